/*
 * Sends a map with string keys and values of any type as a single JSON body. The constructor keeps
 * the map, getBody serializes the whole map with GsonUtil into UTF-8 bytes, and getBodyContentType
 * labels the body as JSON.
 */
package com.pm360.utility.network.netroid.request;

import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidLog;
import com.vincestyling.netroid.request.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 封装一个参数类请求为json
 */
public class ObjectParamsJsonRequest extends StringRequest {

    /**
     * Values may be of any type, so one map can hold nested objects as well as strings and
     * numbers.
     */
    protected Map<String, Object> mParams;

    public ObjectParamsJsonRequest(int method, String url, Map<String, Object> objectParams, Listener<String> listener) {
        super(method, url, listener);
        this.mParams = objectParams;
    }

    public ObjectParamsJsonRequest(String url, Map<String, Object> objectParams, Listener<String> listener) {
        this(Method.GET, url, objectParams, listener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            LogUtil.e("params = " + GsonUtil.toJson(mParams));
            if(mParams != null) {
                // A null map leaves the body null. Any other map, including an empty one, is
                // serialized in full.
                body = GsonUtil.toJson(mParams).getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            NetroidLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mParams, "UTF-8");
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        // The charset named here comes from getParamsEncoding, while the bytes from getBody are
        // always UTF-8.
        return "application/json; charset=" + getParamsEncoding();
    }
}
