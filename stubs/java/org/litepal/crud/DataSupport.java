// Stand-in for LitePal's DataSupport (org.litepal.crud), which no registry serves: models saved to and found in SQLite (see Schema for the mapping).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataSupport {

    /** The row id; 0 while the object is not saved. */
    long baseObjId;

    private Set<String> fieldsToSetToDefault;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row when it is saved already; false when that fails. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveThrows() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = Connector.getDatabase();
            db.beginTransaction();
            try {
                saveTo(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw new DataSupportException(e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Names a field that updateAll is to write back to its default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<String>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    /**
     * Writes the fields that differ from a new instance's, and those named by setToDefault, into
     * every row that the conditions match; returns how many rows changed.
     */
    public int updateAll(String... conditions) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = Connector.getDatabase();
            // The class's tables are made, or given the columns they lack, the first time it is
            // used here, whereas LitePal builds its tables from the mapping list in litepal.xml
            // when its database opens.
            Schema s = Schema.ensure(db, getClass());
            Object empty = newInstance(getClass());
            ContentValues values = new ContentValues();
            try {
                for (Field f : s.columns) {
                    Object value = f.get(this);
                    Object defaultValue = f.get(empty);
                    boolean isDefault = value == null ? defaultValue == null : value.equals(defaultValue);
                    if (!isDefault || (fieldsToSetToDefault != null && fieldsToSetToDefault.contains(f.getName()))) {
                        Schema.put(values, f.getName(), value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new DataSupportException(e.getMessage(), e);
            }
            if (fieldsToSetToDefault != null) {
                fieldsToSetToDefault.clear();
            }
            if (values.size() == 0) {
                return 0;
            }
            return db.update(s.table, values, clause(conditions), args(conditions));
        }
    }

    public static synchronized ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static synchronized ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null, false);
    }

    /** Saves every object in one transaction; throws, saving none, when one fails. */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.saveTo(db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DataSupportException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the matching rows (all when no conditions), with the rows of other models that point
     * at them, their join rows and their stored value lists.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        Schema s = Schema.ensure(db, modelClass);
        String where = clause(conditions);
        String[] args = args(conditions);
        String ids = "(select id from " + s.table + (where == null ? "" : " where " + where) + ")";
        int rows = 0;
        db.beginTransaction();
        try {
            for (Field f : s.toMany) {
                Class<?> other = Schema.elementType(f);
                if (other == modelClass) {
                    continue;
                }
                if (s.isManyToMany(f)) {
                    db.delete(Schema.joinTable(modelClass, other), s.fkColumn + " in " + ids, args);
                } else {
                    rows += db.delete(Schema.of(other).table, s.fkColumn + " in " + ids, args);
                }
            }
            for (Field f : s.genericLists) {
                db.delete(s.genericTable(f), s.fkColumn + " in " + ids, args);
            }
            rows += db.delete(s.table, where, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        Schema s = Schema.ensure(db, modelClass);
        return db.update(s.table, values, clause(conditions), args(conditions));
    }

    // ---- internals ----

    void saveTo(SQLiteDatabase db) throws IllegalAccessException {
        Schema s = Schema.ensure(db, getClass());
        ContentValues values = new ContentValues();
        for (Field f : s.columns) {
            Schema.put(values, f.getName(), f.get(this));
        }
        for (Field f : s.toOne) {
            DataSupport other = (DataSupport) f.get(this);
            if (other != null && other.isSaved()) {
                values.put(Schema.fkColumn(f.getType()), other.baseObjId);
            }
        }
        if (isSaved()) {
            db.update(s.table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = db.insertOrThrow(s.table, null, values);
            if (s.idField != null) {
                if (s.idField.getType() == int.class || s.idField.getType() == Integer.class) {
                    s.idField.set(this, (int) baseObjId);
                } else {
                    s.idField.set(this, baseObjId);
                }
            }
        }
        String[] self = {String.valueOf(baseObjId)};
        // Members are gathered per associated class first: two collections of one class share
        // the same foreign key (or join table), so the links are cleared once and then set for all.
        Map<Class<?>, Set<Long>> members = new HashMap<Class<?>, Set<Long>>();
        for (Field f : s.toMany) {
            Class<?> otherClass = Schema.elementType(f);
            Set<Long> ids = members.get(otherClass);
            if (ids == null) {
                ids = new HashSet<Long>();
                members.put(otherClass, ids);
            }
            Collection<?> items = (Collection<?>) f.get(this);
            if (items != null) {
                for (Object m : items) {
                    if (m != null && ((DataSupport) m).isSaved()) {
                        ids.add(((DataSupport) m).baseObjId);
                    }
                }
            }
        }
        for (Map.Entry<Class<?>, Set<Long>> entry : members.entrySet()) {
            Class<?> otherClass = entry.getKey();
            if (isManyToMany(s, otherClass)) {
                String join = Schema.joinTable(getClass(), otherClass);
                db.delete(join, s.fkColumn + " = ?", self);
                for (Long id : entry.getValue()) {
                    ContentValues row = new ContentValues();
                    row.put(s.fkColumn, baseObjId);
                    row.put(Schema.fkColumn(otherClass), id);
                    db.insert(join, null, row);
                }
            } else {
                String otherTable = Schema.of(otherClass).table;
                ContentValues clear = new ContentValues();
                clear.putNull(s.fkColumn);
                db.update(otherTable, clear, s.fkColumn + " = ?", self);
                ContentValues link = new ContentValues();
                link.put(s.fkColumn, baseObjId);
                for (Long id : entry.getValue()) {
                    db.update(otherTable, link, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        }
        for (Field f : s.genericLists) {
            String table = s.genericTable(f);
            db.delete(table, s.fkColumn + " = ?", self);
            Collection<?> items = (Collection<?>) f.get(this);
            if (items != null) {
                for (Object item : items) {
                    ContentValues row = new ContentValues();
                    Schema.put(row, f.getName(), item);
                    row.put(s.fkColumn, baseObjId);
                    db.insert(table, null, row);
                }
            }
        }
    }

    private static boolean isManyToMany(Schema s, Class<?> otherClass) {
        for (Field f : s.toMany) {
            if (Schema.elementType(f) == otherClass) {
                return s.isManyToMany(f);
            }
        }
        return false;
    }

    /** Rows of the model's table that match, in the given order; eager also loads associated models. */
    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, boolean eager) {
        SQLiteDatabase db = Connector.getDatabase();
        Schema.ensure(db, modelClass);
        return query(db, modelClass, "select * from " + Schema.of(modelClass).table
                + (clause(conditions) == null ? "" : " where " + clause(conditions))
                + (orderBy == null ? "" : " order by " + orderBy), args(conditions), eager);
    }

    private static <T> List<T> query(SQLiteDatabase db, Class<T> modelClass, String sql, String[] args, boolean eager) {
        Schema s = Schema.of(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args);
        try {
            Map<String, Integer> index = new HashMap<String, Integer>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                index.put(c.getColumnName(i).toLowerCase(Locale.US), i);
            }
            List<Long> toOneIds = new ArrayList<Long>();
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                DataSupport ds = (DataSupport) model;
                ds.baseObjId = c.getLong(index.get("id"));
                if (s.idField != null) {
                    s.idField.set(model, Schema.get(c, index.get("id"), s.idField.getType()));
                }
                for (Field f : s.columns) {
                    Integer i = index.get(f.getName().toLowerCase(Locale.US));
                    if (i != null) {
                        Object value = Schema.get(c, i, f.getType());
                        if (value != null || !f.getType().isPrimitive()) {
                            f.set(model, value);
                        }
                    }
                }
                if (eager) {
                    for (Field f : s.toOne) {
                        Integer i = index.get(Schema.fkColumn(f.getType()));
                        toOneIds.add(i == null || c.isNull(i) ? null : c.getLong(i));
                    }
                }
                result.add(model);
            }
            c.close();
            for (int r = 0; r < result.size(); r++) {
                DataSupport ds = (DataSupport) result.get(r);
                String[] self = {String.valueOf(ds.baseObjId)};
                for (Field f : s.genericLists) {
                    Class<?> element = Schema.elementType(f);
                    List<Object> items = new ArrayList<Object>();
                    Cursor gc = db.query(s.genericTable(f), new String[]{f.getName()}, s.fkColumn + " = ?", self, null, null, null);
                    while (gc.moveToNext()) {
                        items.add(Schema.get(gc, 0, element));
                    }
                    gc.close();
                    f.set(ds, f.getType().isAssignableFrom(ArrayList.class) ? items : new HashSet<Object>(items));
                }
                if (!eager) {
                    continue;
                }
                for (int k = 0; k < s.toOne.size(); k++) {
                    Field f = s.toOne.get(k);
                    Long id = toOneIds.get(r * s.toOne.size() + k);
                    if (id != null) {
                        List<?> one = query(db, f.getType(), "select * from " + Schema.of(f.getType()).table
                                + " where id = ?", new String[]{String.valueOf(id)}, false);
                        f.set(ds, one.isEmpty() ? null : one.get(0));
                    }
                }
                for (Field f : s.toMany) {
                    Class<?> other = Schema.elementType(f);
                    String otherTable = Schema.of(other).table;
                    List<?> members;
                    if (s.isManyToMany(f)) {
                        members = query(db, other, "select * from " + otherTable + " where id in (select "
                                + Schema.fkColumn(other) + " from " + Schema.joinTable(modelClass, other)
                                + " where " + s.fkColumn + " = ?)", self, false);
                    } else {
                        members = query(db, other, "select * from " + otherTable + " where " + s.fkColumn + " = ?", self, false);
                    }
                    f.set(ds, f.getType().isAssignableFrom(ArrayList.class) ? members : new HashSet<Object>(members));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException(e.getMessage(), e);
        } finally {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DataSupportException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
