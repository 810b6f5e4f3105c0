/*
 * Cache lifetimes for request results in seconds; for example, CACHE_TIMEOUT_NORMAL.getValue()
 * returns 21600.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 请求结果的缓存策略，值为缓存时效（秒）
 */
public enum CacheMode {
	CACHE_NO(0),						//不缓存
	CACHE_TIMEOUT_SHORT(300),			//缓存5分钟
	CACHE_TIMEOUT_NORMAL(6*60*60),		//缓存6小时
	CACHE_TIMEOUT_LONG(24*60*60);		//缓存24小时

	private final int value;

	CacheMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
