/*
 * Runs raw SQL against the creator's database. It either maps each result row to an entity through
 * EntityMapping or just executes the statement.
 */
package com.syrotro.technologytemplate.core.ahibernate.support;

import android.database.Cursor;

import com.syrotro.technologytemplate.core.ahibernate.util.SQLiteDBCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 按SQL查询并把结果转为实体对象（列名对应实体的@Column）
 */
public final class QueryUtil {

    private QueryUtil() {
    }

    public static <T> List<T> queryBySql(SQLiteDBCreator sqLiteDBCreator, String sql, String[] params, Class<T> clazz) {
        List<T> res = new ArrayList<T>();
        Cursor cursor = sqLiteDBCreator.openDataBase().rawQuery(sql, params);
        try {
            while (cursor.moveToNext()) {
                // Reads rows in order; an empty result gives an empty list.
                res.add(EntityMapping.fromCursor(cursor, clazz));
            }
        } finally {
            // Closed in finally so that a mapping failure does not leak the cursor.
            cursor.close();
        }
        return res;
    }

    /**
     * 执行带参数的SQL（如delete），不取结果
     */
    public static void rawQuery(SQLiteDBCreator sqLiteDBCreator, String sql, String[] params) {
        Cursor cursor = sqLiteDBCreator.openDataBase().rawQuery(sql, params);
        try {
            // Moving the cursor makes the statement actually run, since rawQuery defers execution
            // until rows are read.
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
