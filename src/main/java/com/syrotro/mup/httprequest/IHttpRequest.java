/*
 * Contract for issuing HTTP GET and POST calls to a named service and reporting the outcome
 * through IHttpResponse callbacks. The overloads differ in whether they take a NetConfigVo for the
 * call and whether parameters come as a map or as a single content object. The syncInvoke names
 * mark the synchronous variants.
 */
package com.syrotro.mup.httprequest;

import android.content.Context;

import java.util.Map;

public interface IHttpRequest {
    public void invokeServiceByGet(Context context, NetConfigVo netConfigVo,
                                   String requestService, Map<String,Object> requestParams, IHttpResponse httpResponse);

    public void syncInvokeServiceByGet(Context context, NetConfigVo netConfigVo,
                                   String requestService, Map<String,Object> requestParams,IHttpResponse httpResponse);

    /**
     * This form takes no NetConfigVo; HttpManager holds a default config that callers can set.
     */
    public void invokeServiceByGet(Context context, String requestService,
                                   Map<String,Object> requestParams, IHttpResponse httpResponse);

    public void syncInvokeServiceByGet(Context context,String requestService,
                                   Map<String,Object> requestParams,IHttpResponse httpResponse);

    public void invokeServiceByPost(Context context, NetConfigVo netConfigVo,
                                    String requestService, Map<String,Object> requestParams, IHttpResponse httpResponse);

    public void syncInvokeServiceByPost(Context context,NetConfigVo netConfigVo,
                                    String requestService, Map<String,Object> requestParams, IHttpResponse httpResponse);

    public void invokeServiceByPost(Context context, String requestService,
                                    Map<String,Object> requestParams, IHttpResponse httpResponse);

    /**
     * Posts a single content object instead of a parameter map.
     */
    public void invokeServiceByPost(Context context, NetConfigVo netConfigVo,
                                    String requestService, Object content, IHttpResponse httpResponse);

    public void invokeServiceByPost(Context context, String requestService, Object content, IHttpResponse httpResponse);
}
