package com.syrotro.mup.httprequest;

/**
 * 网络请求缓存管理
 */
public interface ICacheManager {
}
