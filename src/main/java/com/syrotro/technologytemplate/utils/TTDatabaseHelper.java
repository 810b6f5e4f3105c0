/*
 * SQLite helper for a fixed database file at version 1. The caller's CREATE statement runs once,
 * when the file is first created.
 */
package com.syrotro.technologytemplate.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * TT框架本地数据库，建库时执行调用者给出的建表语句
 */
public class TTDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tt_core.db";
    private static final int DB_VERSION = 1;

    private String mCreateTableSql;

    public TTDatabaseHelper(Context context, String createTableSql) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mCreateTableSql = createTableSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Creation waits until a database is
        // first opened; the constructor does not create it.
        db.execSQL(mCreateTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
