/*
 * Checks connectivity through ConnectivityManager and copies a session cookie into the WebView
 * cookie store.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service can be missing, in which case the device counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 把会话Cookie写给WebView，使网页与接口共用一个会话
     */
    public static void keepSession(String url, String session) {
        // With no session there is nothing to copy, so the cookie store is left alone.
        if (session == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, session);
        // flush writes the cookie to storage now instead of waiting for the store's own sync.
        cookieManager.flush();
    }
}
