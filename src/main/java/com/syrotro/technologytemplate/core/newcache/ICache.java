/*
 * Public cache contract; scopes are stored with each row, and Cache.set reads timeout as seconds.
 */
package com.syrotro.technologytemplate.core.newcache;

public interface ICache {
	public static final int SCOPE_APP = 1;
	public static final int SCOPE_SESSION = 2;
	public static final int TIMEOUT_NONE = -1;
	public Object get(String key);
	public Object get(String key,int scope);
	public void set(String key,Object value,int scope,int timeout);
	public boolean remove(String key,int scope);
}
