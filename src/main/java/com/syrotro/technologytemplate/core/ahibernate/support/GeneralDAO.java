/*
 * Performs insert, update and delete for annotated entities. EntityMapping supplies the table
 * name, the column values and the id clause, and the database comes from a SQLiteDBCreator
 * obtained for the given config. After a successful insert, the row ID is copied back into the
 * entity.
 */
package com.syrotro.technologytemplate.core.ahibernate.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syrotro.technologytemplate.core.ahibernate.IGeneralDAO;
import com.syrotro.technologytemplate.core.ahibernate.config.ISQLiteDBInitConfig;
import com.syrotro.technologytemplate.core.ahibernate.util.SQLiteDBCreator;

import java.lang.reflect.Field;

/**
 * 通用DAO的SQLite实现，库由SQLiteDBCreator按初始化配置创建
 */
public class GeneralDAO implements IGeneralDAO {

    private SQLiteDBCreator mSQLiteDBCreator;

    public GeneralDAO(Context context, ISQLiteDBInitConfig dbInitConfig) {
        mSQLiteDBCreator = SQLiteDBCreator.getInstance(context, dbInitConfig);
    }

    /**
     * Fetched from the creator on each call instead of being held in a field.
     */
    private SQLiteDatabase getDatabase() {
        return mSQLiteDBCreator.openDataBase();
    }

    @Override
    public <T> long insertBO(Class<T> clazz, T bo) {
        // SQLiteDatabase.insert returns -1 on failure and otherwise the new row ID.
        long rowId = getDatabase().insert(EntityMapping.getTableName(clazz), null,
                EntityMapping.toContentValues(bo, true));
        Field idField = EntityMapping.getIdField(clazz);
        // The id is written back only after success, only for a @GeneratedValue id, and only while
        // that id is still null.
        if (rowId != -1 && idField != null && EntityMapping.isGenerated(idField)) {
            try {
                if (idField.get(bo) == null) {
                    if (idField.getType() == Long.class || idField.getType() == long.class) {
                        idField.set(bo, rowId);
                    } else {
                        // Any other id type receives the row ID narrowed to int.
                        idField.set(bo, (int) rowId);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return rowId;
    }

    @Override
    public <T> int updateBO(Class<T> clazz, T bo) {
        Field idField = EntityMapping.getIdField(clazz);
        // Writes every @Column field, the id included, to the row whose id column equals the
        // entity's id, and returns the number of rows changed.
        return getDatabase().update(EntityMapping.getTableName(clazz),
                EntityMapping.toContentValues(bo, false),
                EntityMapping.getColumnName(idField) + "=?", EntityMapping.idWhereArgs(bo, idField));
    }

    @Override
    public <T> int deleteBO(Class<T> clazz, T bo) {
        Field idField = EntityMapping.getIdField(clazz);
        return getDatabase().delete(EntityMapping.getTableName(clazz),
                EntityMapping.getColumnName(idField) + "=?", EntityMapping.idWhereArgs(bo, idField));
    }

    @Override
    public <T> int deleteAll(Class<T> clazz) {
        // A null where clause deletes every row and returns how many rows were removed.
        return getDatabase().delete(EntityMapping.getTableName(clazz), null, null);
    }
}
