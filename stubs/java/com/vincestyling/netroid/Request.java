// Stand-in for Netroid's Request (com.vincestyling.netroid), which no registry serves.
package com.vincestyling.netroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Request<T> {

    /** HTTP methods; only POST and PUT send a body. */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    protected static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private Listener<T> mListener;
    private Object mTag;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private long mCacheExpireTime;
    private volatile boolean mCanceled;
    RequestQueue mRequestQueue;

    public Request(int method, String url, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        return mMethod + ":" + mUrl;
    }

    public Listener<T> getListener() {
        return mListener;
    }

    public void setListener(Listener<T> listener) {
        mListener = listener;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    /** Answers younger than this are taken from the queue's disk cache. */
    public void setCacheExpireTime(TimeUnit timeUnit, int amount) {
        mCacheExpireTime = timeUnit.toMillis(amount);
    }

    public long getCacheExpireTime() {
        return mCacheExpireTime;
    }

    public boolean shouldCache() {
        return mCacheExpireTime > 0;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Called on a worker thread just before the request is sent. */
    public void prepare() {
    }

    /** A request that answers by itself (not over HTTP) returns its answer here; null means: go to the network. */
    public NetworkResponse perform() {
        return null;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The form-encoded params, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        String encoding = getParamsEncoding();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=');
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    /** Reads the answer's body; a download overrides this to write it to a file. */
    public byte[] handleResponse(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Turns the answer into the listener's result; throws when it can't. */
    public abstract T parseNetworkResponse(NetworkResponse response) throws NetroidError;

    /** Hands progress to the listener on the main thread. */
    protected void deliverDownloadProgress(final long fileSize, final long downloadedSize) {
        if (mRequestQueue != null) {
            mRequestQueue.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && !mCanceled) {
                        mListener.onProgressChange(fileSize, downloadedSize);
                    }
                }
            });
        }
    }
}
