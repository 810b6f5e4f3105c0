package com.pm360.utility.component.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pm360.utility.R;
import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.network.common.RemoteService;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseWebFragment extends BaseFragment {
    public static final String ENCODE = "UTF-8";

    protected WebView mWebView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_web;
    }

    @Override
    protected void initView() {
        // Settings and clients must be in place before the subclass starts loading, so that the
        // first page already uses them.
        initWebView();
        loadWebViewContent();
    }

    protected void initWebView() {
        mWebView = getViewById(R.id.wv_content);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setDefaultTextEncodingName(ENCODE);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        // Images stay blocked while the page loads so text appears first; onPageFinished lifts the
        // block.
        webSetting.setBlockNetworkImage(true);
        webSetting.setJavaScriptEnabled(true);// 设置运行JS
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 采用最小布局
        webSetting.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 处理页面点击事件的回调
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating and hands the URL to the
                // subclass hook instead.
                if (url.contains("protocol://android")) {
                    parseParams(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
                // Permission is granted only when isServerOrigin matches, and the false third
                // argument means the choice is not remembered.
                callback.invoke(origin, isServerOrigin(origin), false); //注意个函数，第二个参数就是是否同意定位权限（只同意服务器的页面），第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    /**
     * 是否为服务器的页面（定位权限只给这些页面）
     *
     * @param origin 请求定位的页面来源
     * @return
     */
    protected boolean isServerOrigin(String origin) {
        // Only hosts are compared, case-insensitively, so scheme and port are ignored; a null
        // server host denies every origin.
        String serverHost = Uri.parse(RemoteService.getProtocolHostPort()).getHost();
        return serverHost != null && serverHost.equalsIgnoreCase(Uri.parse(origin).getHost());
    }

    /**
     * 重写此方法对接收到的url参数进行获取
     *
     * @param url 网页回调的url
     */
    protected void parseParams(String url) {

    }

    /**
     * 获取参数Map
     *
     * @param url
     * @return
     */
    protected Map<String, String> getParamsMap(String url) {

        Map<String, String> paramMaps = new HashMap<>();

        String paramString = getParamsString(url);
        String[] params = paramString.split("&");
        String[] keyValues;
        for (int i = 0; i < params.length; i++) {
            keyValues = params[i].split("=");
            // With a duplicate key, the later value overwrites the earlier one.
            paramMaps.put(keyValues[0], keyValues[1]);
        }
        return paramMaps;
    }

    /**
     * 获取参数Json对象
     *
     * @param url
     * @param clazz 参数Json对象对应的Class
     * @param <T>   参数Json对象对应的泛型
     * @return
     */
    protected <T> T getParamsByJson(String url, Class<T> clazz) {
        // Used when the page puts a JSON text right after the marker instead of key=value pairs.
        return GsonUtil.fromJson(getParamsString(url), clazz);
    }

    /**
     * 获取链接中协议头之后的参数部分
     *
     * @param url
     * @return
     */
    private String getParamsString(@NotNull String url) {
        int index = url.indexOf("protocol://android");
        String paramString = url.substring(index += "protocol://android".length() + 1);
        return paramString;
    }

    /**
     * 加载网页
     */
    protected abstract void loadWebViewContent();
}
