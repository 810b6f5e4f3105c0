/*
 * Gives static access to one lazily opened xUtils database and wraps its calls so that a
 * DbException is logged and reported as null or false instead of thrown. getDb builds the
 * DaoConfig once and caches the manager for all later calls.
 */
package com.pm360.utility.helper.db;

import com.pm360.utility.utils.LogUtil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * 本地数据库（xUtils），需先调用 Global.initApplicationEnv
 */
public class DBManager {

    public static final String DB_NAME = "pm360.db";
    public static final int DB_VERSION = 1;

    private static DbManager sDbManager;

    /**
     * Synchronized so that two threads making the first call at the same moment can't both build a
     * DbManager.
     */
    private static synchronized DbManager getDb() {
        if (sDbManager == null) {
            DbManager.DaoConfig config = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
            sDbManager = x.getDb(config);
        }
        return sDbManager;
    }

    /**
     * 表中全部记录，出错时为null
     */
    public static <T> List<T> findAll(Class<T> clazz) {
        try {
            return getDb().findAll(clazz);
        } catch (DbException e) {
            LogUtil.e("findAll failed: " + e.getMessage());
            // Null, not an empty list, signals the failure here, so callers must check for it
            // before iterating.
            return null;
        }
    }

    /**
     * 按主键保存或更新，成功时为true
     */
    public static boolean saveOrUpdate(Object entity) {
        try {
            getDb().saveOrUpdate(entity);
            return true;
        } catch (DbException e) {
            LogUtil.e("saveOrUpdate failed: " + e.getMessage());
            return false;
        }
    }
}
