/*
 * Sends any object as a JSON request body. The constructor stores the object, getBody serializes
 * it with GsonUtil into UTF-8 bytes, and getBodyContentType marks the body as JSON.
 */
package com.pm360.utility.network.netroid.request;

import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidLog;
import com.vincestyling.netroid.request.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 封装一个类请求为json
 */
public class ObjectJsonRequest extends StringRequest {

    protected Object mParams;

    public ObjectJsonRequest(int method, String url, Object moveParams, Listener<String> listener) {
        super(method, url, listener);
        this.mParams = moveParams;
    }

    /**
     * When no method is given, the request uses GET.
     */
    public ObjectJsonRequest(String url, Object moveParams, Listener<String> listener) {
        this(Method.GET, url, moveParams, listener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            LogUtil.e("params = " + GsonUtil.toJson(mParams));
            // A null object skips serialization, so getBody returns null.
            if(mParams != null) {
                body = GsonUtil.toJson(mParams).getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // After logging, result stays null and getBody returns null.
            NetroidLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mParams, "UTF-8");
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        // The charset in this header comes from the base request's getParamsEncoding, while
        // getBody always encodes as UTF-8.
        return "application/json; charset=" + getParamsEncoding();
    }
}
