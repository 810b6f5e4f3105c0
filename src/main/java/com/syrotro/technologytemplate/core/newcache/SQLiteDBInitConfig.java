/*
 * Supplies the cache database's name, version and table-creation SQL to the persistence layer. It
 * is one lazily created instance that captures the application context on its first getInstance
 * call.
 */
package com.syrotro.technologytemplate.core.newcache;

import android.content.Context;

import com.syrotro.technologytemplate.core.ahibernate.config.ISQLiteDBInitConfig;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

public final class SQLiteDBInitConfig implements ISQLiteDBInitConfig{
	private Context context;
	private static SQLiteDBInitConfig sqLiteDBInitConfig = null;

	public static final String DATABASE_NAME = "smartfast_cache";

	public static final int DATABASE_VERSION = 1;

	private SQLiteDBInitConfig() {
		
	}
	private SQLiteDBInitConfig(Context newContext) {
		this.context = newContext;
	}

	public static SQLiteDBInitConfig getInstance() {
		if (sqLiteDBInitConfig == null) {
			sqLiteDBInitConfig = new SQLiteDBInitConfig(TTCoreConfigInfo.getInstance().getApplicationContext());
		}
		return sqLiteDBInitConfig;
	}

	@Override
	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	@Override
	public int getDataBaseVersion() {
		return DATABASE_VERSION;
	}

	@Override
	public String getCreateSQL() {
		// Date columns are integers. SQLite ignores declared lengths such as varchar(255), so
		// longer values and file paths still fit.
		String sql = "CREATE TABLE OMC_CACHE (ID INTEGER PRIMARY KEY AUTOINCREMENT,CACHE_KEY varchar(100),CACHE_VALUE varchar(255),SCOPE int(4),EXPIRATION_TIME integer,LASTMODIFIED_TIME integer,LASTVISITED_TIME integer,TYPE int(1));";
		return sql;
	}

	@Override
	public String getUpgradeSQL() {
		String sql = "CREATE TABLE OMC_CACHE (ID INTEGER PRIMARY KEY AUTOINCREMENT,CACHE_KEY varchar(100),CACHE_VALUE varchar(255),SCOPE int(4),EXPIRATION_TIME integer,LASTMODIFIED_TIME integer,LASTVISITED_TIME integer,TYPE int(1));";
		return sql;
	}
}
