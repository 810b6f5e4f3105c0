/*
 * Storage operations for cache rows; type is 0 for a plain string, 1 for a serialized-object file
 * path, 2 for Base64 bytes.
 */
package com.syrotro.technologytemplate.core.newcache;

import java.util.Date;

public interface ICacheDAO {
	public void saveCache(String key,String value,int type,int scope,Date expirationDate,Date lastmodifiedDate,Date lastvisitedDate);
	public CacheModel getCache(String key);
	public CacheModel getCache(String key,int scope);
	public boolean removeCache(String key,int scope);
	public void clearCache(boolean isAll);
}
