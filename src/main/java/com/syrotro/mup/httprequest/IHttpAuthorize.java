package com.syrotro.mup.httprequest;

import java.util.Map;

/**
 * Http请求授权
 * */
public interface IHttpAuthorize {

    /**
     * 处理网络配置(获取最新的的网络请求配置)
     * @return
     */
    public NetConfigVo authNetConfig();

    /**
     * 处理请求参数
     * @return
     */
    public Map<String, Object> authRequestParams();

    /**
     * 处理请求服务
     * @return
     */
    public String authRequestService();

    /**
     * 处理全局的请求模式
     * @return
     */
    public RequestMode authRequestMode();
}
