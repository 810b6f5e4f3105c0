/*
 * Holds cached response bytes under a key, together with an absolute expiry time in milliseconds
 * that is fixed at construction.
 */
package com.syrotro.mup.httprequest;

import java.io.Serializable;

/**
 * 缓存结果对象
 */
public class CacheResultVo implements Serializable {

    /**
     * 定义缓存key
     */
    private final String key;

    /**
     * 缓存数据
     */
    private byte[] data;

    /**
     * 缓存时间戳
     */
    private long expiredTimestamp = 0;

    public CacheResultVo(String key,byte[] data,CacheResultType cacheResultType){
        this.key = key;
        this.data = data;
        long currentTimestamp = System.currentTimeMillis();//毫秒
        // Expiry is now plus the type's seconds times 1000: CACHE_TIMEOUT_SHORT adds 300000 ms,
        // and CACHE_NO gives an expiry equal to the creation time.
        this.expiredTimestamp = currentTimestamp + cacheResultType.getValue() * 1000;
    }

    public String getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }

    public long getExpiredTimestamp() {
        return expiredTimestamp;
    }
}
