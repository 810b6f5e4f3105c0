/*
 * A process-wide singleton that opens browser screens and registers JS plugins. The launch methods
 * build a WebBrowserFragment or an Intent for WebBrowserActivity02 or PureWebBrowserActivity from
 * a WebBrowserVo. The plugin side keeps two maps keyed by the same interface name: one holds the
 * IPluginsJS objects and the other holds adapter script text read from assets. Callers get these
 * maps through the two getters. The application context stored by getInstance is what addJSPlugin
 * uses to read those asset files.
 */
package com.syrotro.mup.webbrowser.global;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbrowser.activity.PureWebBrowserActivity;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.fragment.WebBrowserFragment;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebBrowserManager {

    private static final String TAG = WebBrowserManager.class.getSimpleName();
    private Context mContext;

    private static WebBrowserManager sWebBrowserManager;

    private Map<String, IPluginsJS> mJsPluginsMap = new HashMap<String, IPluginsJS>();

    private Map<String, String> mJsStandardPluginsAdapterMap = new HashMap<String, String>();

    /**
     * Private, so getInstance is the only way to get an instance, and mContext is always set
     * before any method runs.
     */
    private WebBrowserManager() {

    }

    /**
     * The instance is created on the first call only. Every call, including later ones, rebinds
     * mContext to the application context of the argument, so the singleton never holds on to an
     * Activity.
     */
    public static WebBrowserManager getInstance(Context context) {
        if (sWebBrowserManager == null) {
            sWebBrowserManager = new WebBrowserManager();
        }
        sWebBrowserManager.mContext = context.getApplicationContext();
        return sWebBrowserManager;
    }

    public WebBrowserFragment createWebBrowserFragment(WebBrowserVo webBrowserVo){
        return WebBrowserFragment.getInstance(webBrowserVo);
    }


    //跳转到对应参数的WEB页面
    public void startWebBrowserActivity(Context context, WebBrowserVo webBrowserVo) {
        // The intent keeps whatever flags getActivityIntent put on it.
        context.startActivity(WebBrowserActivity02.getActivityIntent(context, webBrowserVo));
    }

    public void openPureWebBrowser(Context context, WebBrowserVo webBrowserVo) {
        context.startActivity(PureWebBrowserActivity.getActivityIntent(context, webBrowserVo));
    }


    /**
     * setFlags replaces every flag already on the intent rather than adding to them. Callers that
     * start from a non-Activity context can pass FLAG_ACTIVITY_NEW_TASK here.
     */
    public void startWebBrowserActivity(Context context, WebBrowserVo webBrowserVo, int intentFlag) {
        Intent intent = WebBrowserActivity02.getActivityIntent(context, webBrowserVo);
        intent.setFlags(intentFlag);
        context.startActivity(intent);
    }

    /**
     * 增加JS插件
     *
     * @param jsInterfaceName JS业务插件名称
     * @param jsInterface     JS业务插件对象
     */
    public void addJSPlugin(String jsInterfaceName, IPluginsJS jsInterface) {
        addJSPlugin(jsInterfaceName, jsInterface, null);
    }

    /**
     * 增加JS插件
     *
     * @param jsInterfaceName JS业务插件名称
     * @param jsInterface     JS业务插件对象
     * @param jsInterfaceAdapterFile 对应标准业务JS桥的适配器文件名
     */
    public void addJSPlugin(String jsInterfaceName, IPluginsJS jsInterface, String jsInterfaceAdapterFile) {
        // An empty name or a null plugin is ignored without any log.
        if (!TextUtils.isEmpty(jsInterfaceName) && jsInterface != null) {
            // Reusing a name replaces the old plugin, and onTearDown is not called on the object
            // that was replaced.
            mJsPluginsMap.put(jsInterfaceName, jsInterface);
            if (!TextUtils.isEmpty(jsInterfaceAdapterFile)){
                try {
                    // If the asset read throws, the plugin stays registered but gets no adapter
                    // entry, and the error is only logged.
                    mJsStandardPluginsAdapterMap.put(jsInterfaceName, AssetsUtils.getFileContent(mContext, jsInterfaceAdapterFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 移除JS插件
     */
    public void removeJSPlugin(String jsInterfaceName) {
        // Teardown runs before removal. An unknown name does nothing, because get returns null and
        // remove is a no-op.
        IPluginsJS plugins = mJsPluginsMap.get(jsInterfaceName);
        if (plugins != null) {
            plugins.onTearDown();
        }
        mJsPluginsMap.remove(jsInterfaceName);
    }

    /**
     * 移除全部JS插件
     */
    public void removeAllJSPlugins() {
        // Every plugin is torn down first and the map is cleared once after the loop, so the map
        // is never changed while it is being iterated. The adapter map is left as it is.
        Iterator<Map.Entry<String,IPluginsJS>> it = mJsPluginsMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,IPluginsJS> entry = it.next();
            IPluginsJS plugins = entry.getValue();
            if (plugins != null) {
                plugins.onTearDown();
            }
        }
        mJsPluginsMap.clear();
    }

    /**
     * 获取JS业务插件的集合
     *
     * @return JS插件的集合
     */
    public Map<String, IPluginsJS> getJSPlugins() {
        // This returns the live internal map, so changes made through it act on the registry
        // itself.
        return mJsPluginsMap;
    }

    /**
     * 获取JS对于标准业务接口的具体实现
     *
     * @return 实现JS标准业务的映射表
     */
    public Map<String, String> getJSPluginsAdapter() {
        // This is also the live map. Its keys are the plugin names whose adapter file was read
        // successfully.
        return mJsStandardPluginsAdapterMap;
    }
}
