// Stand-in for Netroid's StringRequest (com.vincestyling.netroid.request), which no registry serves.
package com.vincestyling.netroid.request;

import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.Request;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    public StringRequest(String url, Listener<String> listener) {
        this(Method.GET, url, listener);
    }

    @Override
    public String parseNetworkResponse(NetworkResponse response) throws NetroidError {
        try {
            return new String(response.data, response.charset);
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }
}
