// Stand-in for Netroid's BasicNetwork (com.vincestyling.netroid.network), which no registry serves: sends through an HttpStack, retries timeouts.
package com.vincestyling.netroid.network;

import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.Network;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.Request;
import com.vincestyling.netroid.stack.HttpStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicNetwork implements Network {

    protected final HttpStack mHttpStack;
    protected final String mDefaultCharset;

    public BasicNetwork(HttpStack httpStack, String defaultCharset) {
        mHttpStack = httpStack;
        mDefaultCharset = defaultCharset;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws NetroidError {
        while (true) {
            HttpURLConnection connection = null;
            try {
                connection = mHttpStack.performRequest(request);
                int statusCode = connection.getResponseCode();
                Map<String, String> headers = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                byte[] data = request.handleResponse(connection);
                NetworkResponse response = new NetworkResponse(statusCode, data, headers,
                        parseCharset(connection.getContentType()));
                if (statusCode < 200 || statusCode > 299) {
                    throw new NetroidError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new NetroidError(e));
            } catch (IOException e) {
                throw new NetroidError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private String parseCharset(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return mDefaultCharset;
    }
}
