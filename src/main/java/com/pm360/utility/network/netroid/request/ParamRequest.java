/*
 * Sends the text form of an arbitrary object as the request body, encoded in UTF-8. The content
 * type is left to the base StringRequest.
 */
package com.pm360.utility.network.netroid.request;

import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.request.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 请求正文类型为普通字符串的请求实现
 */
public class ParamRequest extends StringRequest {

    protected Object mParams;

    public ParamRequest(int method, String url, Object params, Listener<String> listener) {
        super(method, url, listener);
        this.mParams = params;
    }

    public ParamRequest(String url, Object params, Listener<String> listener) {
        this(Method.GET, url, params, listener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            // The body is the object's toString, so mParams must be non-null. A String is sent
            // unchanged.
            body = mParams.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the stack trace is printed and getBody returns null.
            e.printStackTrace();
        }
        return body;
    }

}
