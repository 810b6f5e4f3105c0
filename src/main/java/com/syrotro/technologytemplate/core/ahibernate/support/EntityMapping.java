/*
 * Maps annotated entity objects to and from SQLite rows by reflection, for use by GeneralDAO and
 * QueryUtil. Only fields carrying @Column take part: on write their values become ContentValues,
 * and on read they are filled from a Cursor by column name. Writes fall back to toString for
 * unlisted types while reads skip those types, so such fields are saved but come back unset.
 */
package com.syrotro.technologytemplate.core.ahibernate.support;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 实体类与表的对应：表名取@Table，列名取@Column，主键为@Id的字段；日期按毫秒数存为整数
 */
final class EntityMapping {

    private EntityMapping() {
    }

    static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> res = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(Column.class) != null) {
                field.setAccessible(true);
                res.add(field);
            }
        }
        return res;
    }

    static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    static Field getIdField(Class<?> clazz) {
        for (Field field : getColumnFields(clazz)) {
            if (field.getAnnotation(Id.class) != null) {
                return field;
            }
        }
        return null;
    }

    static boolean isGenerated(Field field) {
        return field.getAnnotation(GeneratedValue.class) != null;
    }

    static ContentValues toContentValues(Object bo, boolean skipGeneratedId) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumnFields(bo.getClass())) {
                Object value = field.get(bo);
                if (field.getAnnotation(Id.class) != null && isGenerated(field) && skipGeneratedId && value == null) {
                    continue;
                }
                String column = getColumnName(field);
                // Null is written as SQL NULL rather than omitted, so an update overwrites that
                // column with NULL.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Date) {
                    // Dates are stored as epoch milliseconds and read back by fromCursor with new
                    // Date(long).
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Boolean) {
                    // Booleans become 1 or 0; fromCursor treats any non-zero integer as true.
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Builds one object from the cursor's current row using the no-argument constructor via
     * newInstance; the caller must position the cursor first.
     */
    static <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            T bo = clazz.newInstance();
            for (Field field : getColumnFields(clazz)) {
                int index = cursor.getColumnIndex(getColumnName(field));
                // A column that is absent from the result, or that holds NULL, leaves the field at
                // its constructor default, for example 0 for an int.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(bo, cursor.getString(index));
                } else if (type == Integer.class || type == int.class) {
                    field.set(bo, cursor.getInt(index));
                } else if (type == Long.class || type == long.class) {
                    field.set(bo, cursor.getLong(index));
                } else if (type == Boolean.class || type == boolean.class) {
                    field.set(bo, cursor.getInt(index) != 0);
                } else if (type == Double.class || type == double.class) {
                    field.set(bo, cursor.getDouble(index));
                } else if (type == Float.class || type == float.class) {
                    field.set(bo, cursor.getFloat(index));
                } else if (type == Date.class) {
                    // Field types not listed here stay unset even when the column has a value.
                    field.set(bo, new Date(cursor.getLong(index)));
                }
            }
            return bo;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Produces the single argument for an "id=?" clause; String.valueOf turns an id of 42 into
     * "42" and a null id into "null".
     */
    static String[] idWhereArgs(Object bo, Field idField) {
        try {
            return new String[]{String.valueOf(idField.get(bo))};
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
