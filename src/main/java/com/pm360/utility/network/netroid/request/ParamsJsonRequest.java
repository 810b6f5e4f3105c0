/*
 * Takes the same string map as ObjectRequest but sends it as a JSON object body. getBody
 * serializes the inherited map with GsonUtil into UTF-8, and getBodyContentType marks the body as
 * JSON. The inherited getParams still returns and logs that map.
 */
package com.pm360.utility.network.netroid.request;

import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 发送参数为json的请求
 */
public class ParamsJsonRequest extends ObjectRequest {

    /**
     * Passes the map to ObjectRequest, which stores it in mParams for getBody below.
     */
    public ParamsJsonRequest(int method, String url, Map<String, String> params, Listener<String> listener) {
        super(method, url, params, listener);
    }

    public ParamsJsonRequest(String url, Map<String, String> params, Listener<String> listener) {
        this(Method.GET, url, params, listener);
    }

    /**
     * 重写此方法将map格式转换为json字符串格式
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            LogUtil.e("params = " + GsonUtil.toJson(mParams));
            // A null map gives a null body. Otherwise every entry goes into one JSON string.
            if(mParams != null) {
                body = GsonUtil.toJson(mParams).getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            NetroidLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mParams, "UTF-8");
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        // The charset comes from getParamsEncoding, while the bytes from getBody are always UTF-8.
        return "application/json; charset=" + getParamsEncoding();
    }
}
