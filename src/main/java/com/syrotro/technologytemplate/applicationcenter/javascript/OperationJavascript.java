/*
 * JavaScript bridge method that closes the browser screen hosting the page. It looks for a running
 * CommonWebExplorerActivity2 first and falls back to WebBrowserActivity02, finishing whichever it
 * finds. It does nothing if neither is open.
 */
package com.syrotro.technologytemplate.applicationcenter.javascript;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.technologytemplate.core.global.TTActivityManager;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity2;

import java.io.Serializable;

/**
 * 应用中心网页应用的 JavaScript 接口（以 "operation" 注入）：网页调用 closeWebExplorer 关闭所在的浏览界面
 */
public class OperationJavascript implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * On API 17 and later, only methods carrying this annotation can be called from page script.
     * Such calls arrive on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void closeWebExplorer() {
        Activity webExplorerActivity = TTActivityManager.getInstance().getActivityByClass(CommonWebExplorerActivity2.class);
        if (webExplorerActivity == null) {
            webExplorerActivity = TTActivityManager.getInstance().getActivityByClass(WebBrowserActivity02.class);
        }
        if (webExplorerActivity != null) {
            webExplorerActivity.finish();
        }
    }
}
