package com.syrotro.mup.httprequest;

/**
 * 网络请求管理器
 */
public interface IRequestManager {

    /**
     * 添加请求到请求队列里面
     * @param request
     */
    public void addRequest(Object request);

    /**
     * 取消请求队列所有请求
     */
    public void cancelRequest();
}
