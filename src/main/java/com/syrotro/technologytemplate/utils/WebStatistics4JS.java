/*
 * Exposes a method to JavaScript in a WebView that closes the open CommonWebExplorerActivity2
 * screen, which it finds through the app's activity manager.
 */
package com.syrotro.technologytemplate.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.syrotro.technologytemplate.core.global.TTActivityManager;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity2;

import java.io.Serializable;

public class WebStatistics4JS implements Serializable {


    private static final long serialVersionUID = -6798702732113106397L;

    /**
     * 关闭网页浏览界面
     */
    @JavascriptInterface
    public void closeWebExplorer(){
        Activity webExplorerActivity = TTActivityManager.getInstance().getActivityByClass(CommonWebExplorerActivity2.class);
        // Nothing happens when no such activity is registered.
        if(webExplorerActivity != null){
            webExplorerActivity.finish();
        }
    }
}
