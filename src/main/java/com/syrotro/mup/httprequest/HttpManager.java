/*
 * Process-wide holder for the pluggable HTTP pieces: request implementation, cache manager,
 * authorizer, default network config, application context and request-manager class. The single
 * instance is created lazily on the first getInstance(). Every getter returns null until its
 * setter has been called, so setup must run before any code reads these values. The request
 * manager is stored as a class, and each getRequestManager() call makes a fresh instance of it.
 */
package com.syrotro.mup.httprequest;

import android.content.Context;

/**
 * 提供http构建必须类
 */
public class HttpManager {
    private static HttpManager instance = null;
    private Context applicationContext;
    private NetConfigVo defaultNetConfig = null;
    private IHttpRequest httpRequest = null;
    private ICacheManager cacheManager = null;
    private IHttpAuthorize httpAuthorize = null;

    private Class<? extends IRequestManager> requestManagerClazz = null;

    private HttpManager(){}

    public static HttpManager getInstance(){
        if(instance==null){
            instance = new HttpManager();
        }

        return instance;
    }

    public void setDefaultNetConfig(NetConfigVo netConfigVo){
        defaultNetConfig = netConfigVo;
    }

    public NetConfigVo getDefaultNetConfig(){
        return defaultNetConfig;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * 设置网络请求实现
     * @param httpRequest
     */
    public void setHttpRequest(IHttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public void setRequestManager(Class<? extends IRequestManager> requestManagerClazz){
        this.requestManagerClazz = requestManagerClazz;
    }

    /**
     * 获取网络请求管理器
     * @return
     */
    public IRequestManager getRequestManager(){
        IRequestManager requestManager = null;
        // Returns null when no class is set or when reflection fails, for example when the class
        // is abstract or lacks an accessible no-argument constructor; the exception is only
        // printed.
        if(requestManagerClazz!=null){
            try {
                requestManager = requestManagerClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return requestManager;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ICacheManager getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(ICacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public IHttpAuthorize getHttpAuthorize() {
        return httpAuthorize;
    }

    public void setHttpAuthorize(IHttpAuthorize httpAuthorize) {
        this.httpAuthorize = httpAuthorize;
    }
}
