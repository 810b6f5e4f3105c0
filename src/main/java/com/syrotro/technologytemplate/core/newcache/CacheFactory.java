/*
 * Hands out one shared Cache and one shared CacheManager, each created on first request and reused
 * afterwards.
 */
package com.syrotro.technologytemplate.core.newcache;

public class CacheFactory {
	static private ICache cache;
	static private ICacheManager cacheManager;
	static public ICache getCache(){
		if(cache==null){
			cache=new Cache();
		}
		return cache;
	}
	
	static public ICacheManager getCacheManager(){
		if(cacheManager==null){
			cacheManager=new CacheManager();
		}
		return cacheManager;
	}
}
