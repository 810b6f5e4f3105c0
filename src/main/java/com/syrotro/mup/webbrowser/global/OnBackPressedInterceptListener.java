/*
 * Single-method callback, stored in WebBrowserVo, that is handed the IWebBrowser when the back key
 * is pressed.
 */
package com.syrotro.mup.webbrowser.global;

import com.syrotro.mup.webbase.IWebBrowser;

public interface OnBackPressedInterceptListener {
    void onBackPressed(IWebBrowser webBrowser);
}
