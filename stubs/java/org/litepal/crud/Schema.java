// Part of the LitePal stand-in (org.litepal, not served by any registry): how a model class maps to tables, made or widened on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A model's table is its simple class name with an id column and one column a field of a basic
 * type. A field holding another model keeps that row's id in a column "<model>_id"; a collection
 * of models is one-to-many (column "<this>_id" in the other table) unless the other model holds a
 * collection of this one too, then many-to-many through the table "<a>_<b>". A collection of basic
 * values goes to the table "<this>_<field>".
 */
public final class Schema {

    private static final Map<Class<?>, Schema> sSchemas = new HashMap<Class<?>, Schema>();
    private static final Set<Class<?>> sEnsured = new HashSet<Class<?>>();

    final Class<?> type;
    final String table;
    final String fkColumn;
    Field idField;
    final List<Field> columns = new ArrayList<Field>();
    final List<Field> toOne = new ArrayList<Field>();
    final List<Field> toMany = new ArrayList<Field>();
    final List<Field> genericLists = new ArrayList<Field>();

    private Schema(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName();
        this.fkColumn = fkColumn(type);
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> ft = field.getType();
                if (field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id")) {
                    if (ft == int.class || ft == long.class || ft == Integer.class || ft == Long.class) {
                        idField = field;
                    }
                } else if (sqlType(ft) != null) {
                    columns.add(field);
                } else if (DataSupport.class.isAssignableFrom(ft)) {
                    toOne.add(field);
                } else if (Collection.class.isAssignableFrom(ft)) {
                    Class<?> element = elementType(field);
                    if (element != null && DataSupport.class.isAssignableFrom(element)) {
                        toMany.add(field);
                    } else if (element != null && sqlType(element) != null) {
                        genericLists.add(field);
                    }
                }
            }
        }
    }

    public static synchronized Schema of(Class<?> type) {
        Schema schema = sSchemas.get(type);
        if (schema == null) {
            schema = new Schema(type);
            sSchemas.put(type, schema);
        }
        return schema;
    }

    /** Forgets which tables were made, for a database opened anew. */
    public static synchronized void reset() {
        sEnsured.clear();
    }

    /** Makes the tables of this class and of its associations, or adds the columns they lack. */
    public static synchronized Schema ensure(SQLiteDatabase db, Class<?> type) {
        Schema s = of(type);
        if (!sEnsured.add(type)) {
            return s;
        }
        // Columns are only added here, once per class per process or reset, and never dropped or
        // retyped; unlike LitePal, nothing here reads a version number, while LitePal changes its
        // tables when the version in litepal.xml goes up.
        db.execSQL("create table if not exists " + s.table + " (id integer primary key autoincrement)");
        for (Field f : s.columns) {
            addColumn(db, s.table, f.getName(), sqlType(f.getType()));
        }
        for (Field f : s.toOne) {
            ensure(db, f.getType());
            addColumn(db, s.table, fkColumn(f.getType()), "integer");
        }
        for (Field f : s.toMany) {
            Class<?> other = elementType(f);
            Schema o = ensure(db, other);
            if (s.isManyToMany(f)) {
                db.execSQL("create table if not exists " + joinTable(type, other) + " ("
                        + s.fkColumn + " integer, " + o.fkColumn + " integer)");
            } else {
                addColumn(db, o.table, s.fkColumn, "integer");
            }
        }
        for (Field f : s.genericLists) {
            db.execSQL("create table if not exists " + s.genericTable(f) + " ("
                    + f.getName() + " " + sqlType(elementType(f)) + ", " + s.fkColumn + " integer)");
        }
        return s;
    }

    /** True when the element class of this collection field holds a collection of this class too. */
    boolean isManyToMany(Field collectionField) {
        Class<?> other = elementType(collectionField);
        if (other == type) {
            return false;
        }
        for (Field f : of(other).toMany) {
            if (elementType(f) == type) {
                return true;
            }
        }
        return false;
    }

    String genericTable(Field f) {
        return (table + "_" + f.getName()).toLowerCase(Locale.US);
    }

    static String fkColumn(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    static String joinTable(Class<?> a, Class<?> b) {
        String x = a.getSimpleName().toLowerCase(Locale.US);
        String y = b.getSimpleName().toLowerCase(Locale.US);
        return x.compareTo(y) < 0 ? x + "_" + y : y + "_" + x;
    }

    static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) g).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String sqlType) {
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
                    return;
                }
            }
        } finally {
            c.close();
        }
        db.execSQL("alter table " + table + " add column " + column + " " + sqlType);
    }

    /** Puts one basic value into the ContentValues under the column's name. */
    static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Integer || value instanceof Short) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /** Reads the value of the given type at the cursor's column; null for SQL null. */
    static Object get(Cursor c, int index, Class<?> t) {
        if (c.isNull(index)) {
            return null;
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(index);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(index) != 0;
        } else if (t == Date.class) {
            return new Date(c.getLong(index));
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(index);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            return s.isEmpty() ? null : s.charAt(0);
        } else if (t == byte[].class) {
            return c.getBlob(index);
        }
        return c.getString(index);
    }
}
