/*
 * Supplies the name, version and SQL that SQLiteDBCreator.getInstance and GeneralDAO receive for
 * each database.
 */
package com.syrotro.technologytemplate.core.ahibernate.config;

/**
 * SQLite数据库的初始化配置：库名、版本、建表语句和升级语句（多条语句以分号分隔）
 */
public interface ISQLiteDBInitConfig {

    String getDataBaseName();

    int getDataBaseVersion();

    String getCreateSQL();

    String getUpgradeSQL();
}
