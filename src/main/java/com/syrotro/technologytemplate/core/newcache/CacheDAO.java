/*
 * Persists cache rows in the OMC_CACHE SQLite table through the base DAO, using the configuration
 * and application context supplied by the two overrides. Lookups match cache_key alone or
 * cache_key plus scope and use only the first row found. Saves update that row in place when it
 * exists, so each key maps to one row. Rows of type 1 point to files on disk, which are deleted
 * when their row is overwritten or removed.
 */
package com.syrotro.technologytemplate.core.newcache;

import android.content.Context;

import com.syrotro.mup.utils.DateUtils;
import com.syrotro.technologytemplate.core.ahibernate.config.ISQLiteDBInitConfig;
import com.syrotro.technologytemplate.core.ahibernate.support.AbstractBaseDAO;
import com.syrotro.technologytemplate.core.ahibernate.support.QueryUtil;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CacheDAO extends AbstractBaseDAO<CacheModel> implements ICacheDAO{
	
	@Override
	public ISQLiteDBInitConfig getSQLiteDBInitConfig() {
		return SQLiteDBInitConfig.getInstance();
	}
	
	@Override
	public Context getContext(){
		return TTCoreConfigInfo.getInstance().getApplicationContext();
	}

	/**
	 * Key, value, type and scope are always written; a date argument that is null keeps the stored
	 * value on update, or stays null on insert.
	 */
	public void saveCache(String key, String value, int type, int scope, Date expirationDate,Date lastmodifiedDate,Date lastvisitedDate) {
	    String sql="select * from OMC_CACHE where cache_key=?";
	    String[] params={key};
	    // Matches on key only, so saving under a different scope overwrites the existing row and
	    // changes its scope.
	    List<CacheModel> OMCCacheModelList= QueryUtil.queryBySql(sqLiteDBCreator,sql,params,CacheModel.class);
	    if(OMCCacheModelList!=null&&OMCCacheModelList.size()>0){
	    	CacheModel cache= OMCCacheModelList.get(0);
	    	// The serialized object file the row pointed to is replaced, so it is deleted.
	    	if(cache.getType()==1){
	    		new File(cache.getValue()).delete();
	    	}
	    	if(expirationDate!=null){
	    		cache.setExpirationDateTime(expirationDate);
	    	}
	    	cache.setKey(key);
	    	cache.setValue(value);
	    	cache.setType(type);
	    	cache.setScope(scope);
	    	if(lastmodifiedDate!=null){
	    		cache.setLastmodifiedDateTime(lastmodifiedDate);		
	    	}
	    	if(lastvisitedDate!=null){	
	    		cache.setLastvisitedDateTime(lastvisitedDate);	    		
	    	}
	    	super.generalDAO.updateBO(CacheModel.class, cache);
	    }else{
	    	CacheModel cache= new CacheModel();
	    	if(expirationDate!=null){
	    		 cache.setExpirationDateTime(expirationDate);
	    	}
	    	cache.setKey(key);
	    	cache.setValue(value);
	    	cache.setType(type);
	    	cache.setScope(scope);
	    	if(lastmodifiedDate!=null){
	    		cache.setLastmodifiedDateTime(lastmodifiedDate);		
	    	}
	    	if(lastvisitedDate!=null){	
	    		cache.setLastvisitedDateTime(lastvisitedDate);	    		
	    	}
	    	super.generalDAO.insertBO(CacheModel.class, cache);
	    }
	}

	/**
	 * Returns the first row with this key whatever its scope, or null when none exists; expiry is
	 * left to the caller.
	 */
	public CacheModel getCache(String key) {
	    String sql="select * from OMC_CACHE where cache_key=?";
	    String[] params={key};
	    List<CacheModel> OMCCacheModelList= QueryUtil.queryBySql(sqLiteDBCreator,sql,params,CacheModel.class);
	    if(OMCCacheModelList!=null&&OMCCacheModelList.size()>0){
	    	CacheModel cache= OMCCacheModelList.get(0);
	    	return cache;
	    }
	    return null;
	}
	
	/**
	 * Same lookup narrowed to one scope, passed as its decimal string, so SCOPE_SESSION is bound
	 * as "2".
	 */
	public CacheModel getCache(String key,int scope) {
	    String sql="select * from OMC_CACHE where cache_key=? and scope=?";
	    String[] params={key,String.valueOf(scope)};
	    List<CacheModel> OMCCacheModelList= QueryUtil.queryBySql(sqLiteDBCreator, sql, params,CacheModel.class);
	    if(OMCCacheModelList!=null&&OMCCacheModelList.size()>0){
	    	CacheModel cache= OMCCacheModelList.get(0);
	    	return cache;
	    }
	    return null;
	}

	/**
	 * Returns true only if a matching row existed; only the first match is deleted, together with
	 * any serialized object file it points to.
	 */
	public boolean removeCache(String key, int scope) {
		boolean seccess = false;
	    String sql="select * from OMC_CACHE where cache_key=? and scope=?";
	    String[] params={key,String.valueOf(scope)};
	    List<CacheModel> OMCCacheModelList= QueryUtil.queryBySql(sqLiteDBCreator, sql, params,CacheModel.class);
	    if(OMCCacheModelList!=null&&OMCCacheModelList.size()>0){
	    	seccess=true;
	    	CacheModel cache= OMCCacheModelList.get(0);
	    	super.generalDAO.deleteBO(CacheModel.class, cache);
	    	if(cache.getType()==1){
	    		new File(cache.getValue()).delete();
	    	}
	    }
		return seccess;
	}

	/**
	 * With isAll false, removes rows whose last-visited time is more than 30 days before now. A
	 * row with a null last-visited time fails the SQL comparison and is kept.
	 */
	public void clearCache(boolean isAll) {
		if(isAll){
			 super.generalDAO.deleteAll(CacheModel.class);
		}else{
	    	long days=30;
	    	// addDay with -30 moves the current time back 30 days; its millisecond value is the
	    	// cutoff bound to the query.
	    	long expTime=DateUtils.addDay(new Date(),0-(int)days).getTime();
	        String sql="delete from OMC_CACHE where LASTVISITED_TIME < ?";
	        String[] params={String.valueOf(expTime)};
	        QueryUtil.rawQuery(sqLiteDBCreator, sql, params);
		}
	}
}
