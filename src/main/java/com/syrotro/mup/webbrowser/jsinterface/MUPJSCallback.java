/*
 * Holds a WebView and the caller's port id so that a bridged Java method can return a result. It
 * does this by loading a javascript: URL that calls onCallbackJS on the page.
 */
package com.syrotro.mup.webbrowser.jsinterface;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

public class MUPJSCallback {

    private static final String CALLBACK_JS_FORMAT = "javascript:onCallbackJS(%s,%s);";

    private WebView mWebView;
    private String mPort;

    public MUPJSCallback(WebView webView, String port) {
        this.mWebView = webView;
        this.mPort = port;
    }

    public void apply(JSONObject result) {
        // For port "12" and {"ok":true}, this builds javascript:onCallbackJS(12,{"ok":true}). The
        // port is inserted unquoted. result must be non-null.
        String callback = String.format(CALLBACK_JS_FORMAT, mPort, result.toJSONString());
        if (mWebView != null) {
            // With a null WebView, the result is dropped silently.
            mWebView.loadUrl(callback);
        }
    }
}
