/*
 * Holds a string-to-string parameter map and returns it through getParams. The base StringRequest
 * decides how that map becomes the request body.
 */
package com.pm360.utility.network.netroid.request;

import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.request.StringRequest;

import java.util.Map;

/**
 * 带参对象请求，无json
 */
public class ObjectRequest extends StringRequest {

    /**
     * ParamsJsonRequest reads this same field and sends it as JSON instead.
     */
    protected Map<String, String> mParams;

    public ObjectRequest(int method, String url, Map<String, String> params, Listener<String> listener) {
        super(method, url, listener);
        mParams = params;
    }

    public ObjectRequest(String url, Map<String, String> params, Listener<String> listener) {
        this(Method.GET, url, params, listener);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returns the stored map itself, which may be null.
        LogUtil.e("params = " + mParams);
        return mParams;
    }
}
