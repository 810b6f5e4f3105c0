/*
 * An object registered under the name "operation" that lets page script close the browser, open or
 * close the drawer, refresh, set the title and toggle rotation. It holds an Activity, a Fragment
 * or both. The drawer calls need a WebBrowserFragment. The remaining calls cast the activity to
 * IWebBrowser, so the host activity must implement it.
 */
package com.syrotro.mup.webbrowser.jsinterface;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.fragment.WebBrowserFragment;

public class GeneralJS {

    public static final String JS_INTERFACE_NAME = "operation";
    private static final String TAG = GeneralJS.class.getSimpleName();

    private Activity mActivity;
    private Fragment mFragment;

    public GeneralJS(Activity activity) {
        mActivity = activity;
    }

    public GeneralJS(Fragment mFragment) {
        this.mFragment = mFragment;
        // The activity is captured once, at construction. If the fragment is not attached yet,
        // getActivity returns null and every call that uses the activity does nothing.
        this.mActivity = mFragment.getActivity();
    }

    public GeneralJS() {
    }

    @JavascriptInterface
    public void closeWebExplorer() {
        Log.i(TAG, "关闭Web浏览器.");
        if (mActivity != null) {
            // finish closes the whole host activity, even when the page is shown in a fragment.
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void openLeftDrawerView(){
        // This does nothing unless the object was built with a WebBrowserFragment. A plain
        // Fragment is skipped.
        if (mFragment != null && mFragment instanceof WebBrowserFragment){
            ((WebBrowserFragment) mFragment).adjustLeftDrawerView(true);
        }
    }

    @JavascriptInterface
    public void closeLeftDrawerView(){
        if (mFragment != null && mFragment instanceof WebBrowserFragment){
            ((WebBrowserFragment) mFragment).adjustLeftDrawerView(false);
        }
    }

    @JavascriptInterface
    public void refresh(){
        // Without a WebBrowserFragment this falls back to the activity, which must be non-null and
        // implement IWebBrowser.
        if (mFragment != null && mFragment instanceof WebBrowserFragment){
            ((WebBrowserFragment) mFragment).refreshUrl(null);
        }else {
            ((IWebBrowser) mActivity).refreshUrl(null);
        }
    }

    @JavascriptInterface
    public void setTitle(String title){
        // The title goes to the activity even when the page lives in a fragment.
        if (mActivity != null){
            ((IWebBrowser) mActivity).setTitle(title);
        }
    }

    @JavascriptInterface
    public void isRatation(boolean status){
        // The flag is passed through unchanged to isSupportRatation on the activity.
        if (mActivity != null){
            ((IWebBrowser) mActivity).isSupportRatation(status);
        }
    }

}
