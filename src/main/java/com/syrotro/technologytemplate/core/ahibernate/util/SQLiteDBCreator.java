/*
 * Creates and opens SQLite databases described by an ISQLiteDBInitConfig. It keeps one helper per
 * database name in a static map, so every caller that names the same database shares one instance
 * and one cached handle. When the platform first creates the file, or finds a higher version, it
 * calls onCreate or onUpgrade. These split the config's create or upgrade script on semicolons and
 * run each non-blank statement in order. openDataBase lazily caches a writable handle, and
 * closeDataBase closes it.
 */
package com.syrotro.technologytemplate.core.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrotro.technologytemplate.core.ahibernate.config.ISQLiteDBInitConfig;

import java.util.HashMap;

public final class SQLiteDBCreator extends SQLiteOpenHelper {

    private SQLiteDBCreator  sqLiteDBCreator;
    private ISQLiteDBInitConfig sqlLiteDBInitConfig;

    /**
     * Keyed by database name, and the first config registered for a name wins.
     */
    static HashMap<String,SQLiteDBCreator>sqlDbs = new HashMap<String,SQLiteDBCreator>();

    private SQLiteDatabase database;

    /**
     * Example: two calls whose configs both name "a.db" return the same object, and the second
     * config's version and scripts are never used.
     */
    public static SQLiteDBCreator getInstance(Context context,ISQLiteDBInitConfig dbInitConfig){
        if(!sqlDbs.containsKey(dbInitConfig.getDataBaseName())){
            SQLiteDBCreator sqLiteDBCreator = new SQLiteDBCreator(context,dbInitConfig);
            sqlDbs.put(dbInitConfig.getDataBaseName(), sqLiteDBCreator);
        }
        return sqlDbs.get(dbInitConfig.getDataBaseName());
    }

    /**
     * 私有构造函数
     * @param context
     * @param dbInitConfig
     */
    private SQLiteDBCreator(Context context,ISQLiteDBInitConfig dbInitConfig){
        // The version given here is what the platform compares with the stored one to choose
        // between onCreate and onUpgrade on first open.
        super(context, dbInitConfig.getDataBaseName(), null, dbInitConfig.getDataBaseVersion());
        sqlLiteDBInitConfig = dbInitConfig;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execSqlConfig(db,sqlLiteDBInitConfig.getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The whole upgrade script runs whatever oldVersion and newVersion are, so it has to work
        // from any earlier version.
        execSqlConfig(db,sqlLiteDBInitConfig.getUpgradeSQL());
    }

    private void execSqlConfig(SQLiteDatabase db,String sqlDB){
        // A statement must not contain a semicolon of its own. Example: "CREATE TABLE a(x);
        // ;CREATE TABLE b(y)" splits into three pieces, and the blank middle one is skipped.
        String [] list = sqlDB.split(";");
        for(String tmp : list){
            tmp = tmp.trim();
            if(tmp.length() > 0){
                try{
                    db.execSQL(tmp);
                }catch (Exception e){
                    // Rethrowing unchecked stops the remaining statements and lets the failure
                    // leave the create or upgrade callback.
                    throw new RuntimeException(e);
                }
            }
        }
        list.clone();
    }

    /**
     * The first call may run onCreate or onUpgrade before returning, and later calls reuse the
     * cached handle until closeDataBase.
     */
    public SQLiteDatabase openDataBase(){
        if(database == null){
            database =  getWritableDatabase();
        }
        return database;
    }

    /**
     * The cached handle is cleared after close, so openDataBase opens a fresh handle
     * afterwards.
     */
    public void closeDataBase(){
        if(database != null){
            database.close();
            database = null;
        }
    }
}
