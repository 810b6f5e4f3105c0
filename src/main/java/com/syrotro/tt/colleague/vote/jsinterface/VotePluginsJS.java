/*
 * Exposes two JavaScript-callable methods that close the hosting browser Activity. Without an
 * argument, the close reports a cancelled result. With a string argument, the string is returned
 * in the extra "H5_return_data" with an OK result. inWebBrowser must attach the browser first;
 * before that, both calls do nothing. The other plugin callbacks have empty bodies.
 */
package com.syrotro.tt.colleague.vote.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;

import java.io.Serializable;

/**
 * Plugins 交互js
 */
public class VotePluginsJS implements Serializable, IPluginsJS {
    private IWebBrowser mWebBrowser;
    private Context mContext;
    private static final String TAG = VotePluginsJS.class.getSimpleName();

    public VotePluginsJS(Context context) {
        this.mContext = context;
    }
    @JavascriptInterface
    public void closeWebExplorer() {       
        if (mWebBrowser != null) {
            // The cast requires the attached browser to be an Activity.
            Activity activity = (Activity)mWebBrowser;
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();

        }
    }
    @JavascriptInterface
    public void closeWebExplorer(String returnValue) {  
        if (mWebBrowser != null) {
            Activity activity = (Activity)mWebBrowser;
            Intent result = new Intent();
            result.putExtra("H5_return_data", returnValue);
            // The result is set before finish so that it is delivered to the Activity that started
            // this one.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }

    @Override
    public void inWebBrowser(IWebBrowser iWebBrowser) {
        this.mWebBrowser = iWebBrowser;
    }
    @Override
    public void setWebSessionId(String sessionId) {        
    }
    @Override
    public void onTearDown() {
      
    }
    @Override
    public void onActivityWebBrowserResult(int requestCode, Intent data) {
       
    }
}
