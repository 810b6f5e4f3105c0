/*
 * Cache lifetimes for HTTP results, each value in seconds: 0, 300, 21600 (6 hours) and 86400 (24
 * hours), each with a readable label.
 */
package com.syrotro.mup.httprequest;

/**
 * 缓存结果类型
 */
public enum CacheResultType {
    CACHE_NO(0,"不缓存"),                   //不缓存
    CACHE_TIMEOUT_SHORT(300,"缓存5分钟"),   //缓存5分钟
    CACHE_TIMEOUT_NORMAL(6*60*60,"缓存6小时"),    //缓存6小时
    CACHE_TIMEOUT_LONG(24*60*60,"缓存24小时");     //缓存24小时

    /**
     * CacheResultVo multiplies this by 1000 to get milliseconds.
     */
    final int value;
    final String desc;

    CacheResultType(){
        throw new AssertionError();
    }

    CacheResultType(int value,String desc){
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue(){
        return value;
    }
}
