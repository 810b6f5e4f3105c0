/*
 * An object registered under the name "config" that page script calls to push its JSON
 * configuration. The text is parsed into a JSVo and passed to the owning WebBrowserActivity02 or
 * WebBrowserFragment. Which constructor was used decides which method does anything: setData needs
 * the activity and setFragmentData needs the fragment. The no-arg instance only records the data.
 */
package com.syrotro.mup.webbrowser.jsinterface;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.fragment.WebBrowserFragment;
import com.syrotro.mup.webbrowser.model.JSVo;

public class ConfigJS {

    public static final String JS_INTERFACE_NAME = "config";
    private static final String TAG = ConfigJS.class.getSimpleName();

    private WebBrowserActivity02 mActivity;
    private WebBrowserFragment mFragment;
    private String jsData;

    public ConfigJS(WebBrowserActivity02 webBrowserActivity02) {
        mActivity = webBrowserActivity02;
    }

    public ConfigJS(WebBrowserFragment webBrowserFragment) {
        mFragment = webBrowserFragment;
    }

    public ConfigJS() {
    }

    //供html调用的JS，data为JSON格式的参数
    @JavascriptInterface
    public void setData(String data) {
        // The raw text is stored and logged even when no activity is attached.
        jsData = data;
        Log.i(TAG, "JS data to webview is :" + data);
        if (mActivity != null) {
            if (!TextUtils.isEmpty(data)) {
                // isEmpty already rules out null and "", so in practice this check only rejects
                // the literal text "undefined".
                if (checkExist(data)) {
                    mActivity.adjustWebBrowserView(JsonUtils.getObjectVo(jsData, JSVo.class));
                }
            }
        }
    }

    @JavascriptInterface
    public void setFragmentData(String data, int level) {
        // The text is stored before the fragment check, just as in setData.
        jsData = data;
        Log.i(TAG, "JS data to webview is :" + data + ";level is:" + level);
        if (mFragment != null) {
            if (!TextUtils.isEmpty(data)) {
                if (checkExist(data)) {
                    mFragment.adjustWebBrowserView(JsonUtils.getObjectVo(jsData, JSVo.class));
                } else {
                    // When the page sends the literal "undefined", nothing is parsed and the
                    // fragment receives the level instead.
                    mFragment.reportToExecJSConfigScript(level);
                }
            }
        }
    }

    //判断JS传来的数据是否有效（非空且不为"undefined"）
    private boolean checkExist(String data) {
        // For example, "{}" passes, while "undefined" and "" are rejected.
        if (data != null && data.length() >= 1 && !data.equals("undefined")) return true;
        return false;
    }
}
