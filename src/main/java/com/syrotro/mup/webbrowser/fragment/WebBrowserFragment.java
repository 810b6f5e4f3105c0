/*
 * Hosts a WebView-based browser inside a fragment and bridges it to native code in both
 * directions: Java objects are exposed to page scripts, and Java runs script by loading script
 * URLs. Loading runs in two stages. A setup page loads first and receives session-storage values;
 * then the real URL loads, and after each finished page the namespace, general, plugin-adapter and
 * config scripts are injected in that order. Calls from JavaScript and from plugins are turned
 * into Handler messages, so all view and WebView work runs on the thread that created the Handler.
 * The native or H5 config then redraws the toolbar: left buttons, right menu, title and divider.
 */
package com.syrotro.mup.webbrowser.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.mainpage.framework.activity.BaseFrameworkWithNavigationDrawerActivity1;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.UriUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.jsinterface.ConfigJS;
import com.syrotro.mup.webbrowser.jsinterface.GeneralJS;
import com.syrotro.mup.webbrowser.model.JSMenuItemVo;
import com.syrotro.mup.webbrowser.model.JSNavigationBarVo;
import com.syrotro.mup.webbrowser.model.JSTitleItemVo;
import com.syrotro.mup.webbrowser.model.JSTitleVo;
import com.syrotro.mup.webbrowser.model.JSVo;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.mup.webbrowser.utils.WebBrowserUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.mup.widgets.CustomToolBarMenu;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WebBrwoserFragment，类似于WebBrowser,支持JS扩展
 *
 */
public class WebBrowserFragment extends Fragment implements IWebBrowser {
    /**
     * Log tag shared by every log call in the fragment.
     */
    private static final String TAG = WebBrowserFragment.class.getSimpleName();

    /**
     * Bundle key under which getInstance stores the serialized WebBrowserVo and initData reads it
     * back.
     */
    private static final String ARGUMENTS_WEBBROWSER_DATA = "arguments_webbrowser_data";

    /**
     * Handler message codes, 1001 to 1007. Any other code, including the 0 sent by
     * onProgressChanged and updateProgressbar, falls into the progress-bar branch of
     * handleMessage.
     */
    private static final int HANDLE_FROM_H5_PARAMS_CODE = 1001;
    private static final int HANDLE_ADJUST_LEFT_DRAWER_CODE = 1002;
    private static final int HANDLE_REFRESH_URL_CODE =  1003;
    private static final int HANDLE_PERFORM_JS_SCRIPT_CODE = 1004;
    private static final int HANDLE_DELAY_PERFORM_JS_SCRIPT_CODE = 1005;
    private static final int HANDLE_REPORT_PERFORM_JS_CONFIG_SCRIPT_CODE = 1006;
    private static final int HANDLE_SHOW_TITLE_TEXT_FROM_WEB_CODE = 1007;

    /**
     * Root view inflated in onCreateView; the other view fields below are looked up inside it.
     */
    private View mMainView;
    private AppCompatActivity mActivity;
    private LayoutInflater mLayoutInflater;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ProgressDialog mProgressDialog;
    private RelativeLayout mMainLayout;
    /**
     * Container for every toolbar child view: left buttons, right menu, title and divider.
     * cleanTitlebarViews empties it before an H5 config redraws the bar.
     */
    private RelativeLayout mToolbarViewLayout;//工具栏里面的中间布局区

    /**
     * Configuration passed in through the arguments. initData replaces a missing value with a
     * default instance, so later code never null-checks it.
     */
    private WebBrowserVo mWebBrowserVo;
    /**
     * Created in onCreateView. The public bridge methods post to it, so none of them may be called
     * before the view exists.
     */
    private Handler mHandler;

    private Toolbar mToolbar;

    /**
     * Starts as the setup page and becomes mMainUrl once that page finishes; refreshWebView
     * overwrites it with any non-empty new URL.
     */
    private String mUrl = "";//当前浏览器URL
    /**
     * The target URL from the config. It is loaded only after the setup page, and its scheme and
     * host are used to resolve relative icon URLs and to set cookies.
     */
    private String mMainUrl = "";

    /**
     * Highest progress seen for the current load. The value 101 means "just reached 100, hide on
     * the next tick".
     */
    private int mProgressValue = 0; //网页加载进度值

    /**
     * Script text read once from assets in initData and injected after every non-setup page
     * finishes.
     */
    private String mNamespaceJS;
    /**
     * Per-page config script, read only when the main URL points into the assets path; otherwise
     * it stays null and the level-0 step runs nothing.
     */
    private String mWebContentConfigJS;

    /**
     * Factory that stores the config in the arguments bundle, so the config travels with the
     * fragment's saved arguments instead of a constructor parameter.
     */
    public static WebBrowserFragment getInstance(WebBrowserVo webBrowserVo) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_WEBBROWSER_DATA, webBrowserVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean closeWebBrowser(boolean isCloseNative) {
        return false;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void isSupportRatation(boolean isEnable) {

    }

    /**
     * Shows at most one spinner at a time. Any dialog that is already open is dismissed first, so
     * repeated calls replace the tip rather than stacking dialogs.
     */
    @Override
    public void openProgressDialog(final String tip) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // The dialog is created from mActivity, which initData sets in onCreate, so this must not
        // run before onCreate.
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(mActivity, tip, null);
    }

    /**
     * Does nothing when no dialog is open, so calling it twice has no effect.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Plugins call this, possibly off the UI thread, so the URL is passed through the Handler and
     * loaded by refreshWebView. A null or empty URL reloads the current mUrl.
     */
    @Override
    public void refreshUrl(String newUrl) {
        // obtainMessage reuses a pooled Message bound to this handler.
        Message msg = mHandler.obtainMessage();
        msg.obj = newUrl;
        msg.what = HANDLE_REFRESH_URL_CODE;

        mHandler.sendMessage(msg);
    }

    /**
     * 供JS插件调用来执行JS脚本
     * @param script 要执行的JS脚本
     */
    @Override
    public void performJsSript(String script) {
        // Empty scripts are dropped here, and execJSScript checks again when the message is
        // handled.
        if (!TextUtils.isEmpty(script)) {
            Message msg = mHandler.obtainMessage();
            msg.obj = script;
            msg.what = HANDLE_PERFORM_JS_SCRIPT_CODE;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * 打开目标窗口
     * @param targetActivity 目标Activity
     * @param params Bundle类型,参数
     */
    @Override
    public void openActivityUI(Class targetActivity, Bundle params) {
        // The params bundle is copied into the intent extras as-is; a null bundle goes straight to
        // putExtras.
        Intent intent = new Intent(mActivity, targetActivity);
        intent.putExtras(params);
        mActivity.startActivity(intent);
    }

    /**
     * 打开目标窗口
     * @param pluginsJS IPluginsJS实例
     * @param targetActivity 目标Activity
     * @param params Bundle类型,参数
     */
    @Override
    public void openActivityUIForResult(IPluginsJS pluginsJS, Class targetActivity, Bundle params) {

    }

    /**
     * 处理从JS窗口传过来的参数
     * @param h5InputParams H5传过来的参数
     */
    public void adjustWebBrowserView(JSVo h5InputParams) {
        // Called from the H5 side with the parsed page config; the toolbar update is moved onto
        // the Handler thread.
        Log.i(TAG, String.valueOf(h5InputParams));

        // A null config is logged but never posted, so the toolbar stays unchanged.
        if (h5InputParams != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = h5InputParams;
            msg.what = HANDLE_FROM_H5_PARAMS_CODE;

            mHandler.sendMessage(msg);
        }
    }

    /**
     * 打开或关闭左边侧边栏
     * @param isAdjust true为打开,false为关闭
     */
    public void adjustLeftDrawerView(boolean isAdjust) {
        // The boolean is boxed into msg.obj and unboxed in handleMessage before handleLeftDrawer
        // runs.
        Message msg = mHandler.obtainMessage();
        msg.obj = isAdjust;
        msg.what = HANDLE_ADJUST_LEFT_DRAWER_CODE;

        mHandler.sendMessage(msg);
    }

    /**
     * 报告执行JS Config 对象脚本,主要在H5端调用
     * @param configLevel 配置级别,如页面则为0
     */
    public void reportToExecJSConfigScript(int configLevel) {
        // The H5 side reports which config level it has just sent. Level 0 triggers the per-page
        // config script; levels 1 and above end the chain (see execNextJSConfigScript).
        Message msg = mHandler.obtainMessage();
        msg.obj = configLevel;
        msg.what = HANDLE_REPORT_PERFORM_JS_CONFIG_SCRIPT_CODE;

        mHandler.sendMessage(msg);
    }

    /**
     * Reads the arguments and the asset scripts before any view exists, so the scripts are ready
     * when the first page finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Unregisters every JS plugin from the shared manager before the view goes away, so plugins
     * holding this fragment are no longer handed out.
     */
    @Override
    public void onDestroyView() {
        WebBrowserManager.getInstance(mActivity).removeAllJSPlugins();
        // When a logout URL is set, it is loaded in the WebView that is being torn down, one last
        // request before super.onDestroyView.
        if (!TextUtils.isEmpty(mWebBrowserVo.getLogoutUrl())) {
            mWebView.loadUrl(mWebBrowserVo.getLogoutUrl());
        }
        super.onDestroyView();
    }

    /**
     * Order matters: mActivity must be set first, because both script readers read assets through
     * it.
     */
    private void initData() {
        mActivity = (AppCompatActivity) getActivity();
        // getArguments() is assumed non-null, which holds when the fragment is created through
        // getInstance.
        mWebBrowserVo = (WebBrowserVo) getArguments().getSerializable(ARGUMENTS_WEBBROWSER_DATA);

        if (mWebBrowserVo == null) {
            mWebBrowserVo = new WebBrowserVo();
        }

        // The real target is kept aside while mUrl points to the setup page; onPageFinished swaps
        // them.
        mMainUrl = mWebBrowserVo.getUrl();
        mUrl = getString(R.string.mup_webbrowser_setup_page);

        readJSNamespaceScript();
        readJSWebContentConfigScript();
    }

    /**
     * On an IOException the stack trace is printed and mNamespaceJS stays null, so
     * execJSNamespaceScript skips injection.
     */
    private void readJSNamespaceScript() {
        try {
            mNamespaceJS = AssetsUtils.getFileContent(mActivity, getString(R.string.mup_webbrowser_js_namespace_script_file_relative_path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "read js_interface_namespace.js:" + mNamespaceJS);
    }

    /**
     * Looks for a config script that sits beside the main page inside the assets tree.
     */
    private void readJSWebContentConfigScript() {
        try {

            // Returns early when the main URL does not contain the assets path, leaving
            // mWebContentConfigJS null.
            if (!((mMainUrl.indexOf(getString(R.string.mup_webbrowser_assets_path))) != -1)) {
                return;
            }

            // Removes as many leading characters as the assets path has. The rest goes to
            // FileUtils.getFilePath, and the config file name is appended to the result to form an
            // asset-relative path.
            String jsFilePath = FileUtils.getFilePath(mMainUrl.substring(getString(R.string.mup_webbrowser_assets_path).length(), mMainUrl.length()));
            String jsFile = jsFilePath + getString(R.string.mup_webbrowser_js_webcontent_config_script_file_name);
            Log.i(TAG, "read webcontent config file:" + jsFile);
            mWebContentConfigJS = AssetsUtils.getFileContent(mActivity, jsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "read webcontent config.js:" + mWebContentConfigJS);
    }


    /**
     * Setup order is fixed. The handler must exist before the WebView clients can post to it.
     * Interfaces must be added and cookies set before the first load, or the first page would lack
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView =  inflater.inflate(R.layout.mup_webbrowser_content_page, container, false);

        initHandler();
        initView(mMainView);
        initJSInterface();
        keepSession();
        // mUrl still holds the setup page at this point, so this first load is the setup stage,
        // not the main URL.
        refreshWebView(mUrl);

        return mMainView;
    }

    /**
     * The API annotation covers initWebView's version-gated call to
     * setAllowUniversalAccessFromFileURLs.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(View mainView) {
        mMainLayout = (RelativeLayout) mainView.findViewById(R.id.mup_webbrowser_main_layout);
        initTitlebar(mainView);
        initProgressbar(mainView);
        initWebView(mainView);
    }

    /**
     * Builds the toolbar from native config at creation time; H5 config can later redraw it
     * through updateTitlebar.
     */
    private void initTitlebar(View mainView) {
        mToolbar = (Toolbar) mainView.findViewById(R.id.mup_webbrowser_toolbar);
        mToolbarViewLayout = (RelativeLayout) mainView.findViewById(R.id.mup_webbrowser_titlebar_layout);

        // Makes the toolbar the host activity's action bar, so the activity must be an
        // AppCompatActivity with no action bar of its own.
        mActivity.setSupportActionBar(mToolbar);

        mLayoutInflater = LayoutInflater.from(mActivity);

        // Types not listed here, such as H5_APPOINT_FROM_HIDE, leave the toolbar's layout
        // visibility unchanged until H5 config arrives.
        switch (mWebBrowserVo.getTitlebarVo().getType()) {
            case NATIVE_APPOINT_SHOW:
            case NATIVE_H5_APPOINT_SHOW:
                showTitleLeftViewFromNative(mWebBrowserVo.getTitlebarVo().getLeftBtns());
            // The two NATIVE cases have no break, so after adding the native left buttons they
            // fall through to also add the title and divider and show the toolbar.
            case H5_APPOINT_FROM_SHOW:
                showTitleView(mWebBrowserVo.getTitlebarVo().getTitleText());
                showTitleDividerView();

                // The toolbar is shown only for these three types.
                mToolbar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Max is 100 to match WebChromeClient progress values, which run from 0 to 100.
     */
    private void initProgressbar(View mainView) {
        mProgressBar = (ProgressBar) mainView.findViewById(R.id.mup_webbrowser_progressbar);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_bg_x));
    }

    /**
     * Sets up navigation, error and progress callbacks plus the WebView settings. JS interfaces
     * are added separately in initJSInterface.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(View mainView) {
        mWebView = (WebView) mainView.findViewById(R.id.mup_webbrowser_body);

        //去掉滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true means every navigation is handled by WebBrowserUtils.loadOrOpenUrl,
            // which decides between loading in this view and opening elsewhere; the WebView does
            // not load it by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "WebBrowser shouldOverrideUrlLoading url:" + url);

                WebBrowserUtils.loadOrOpenUrl(mActivity, view, mWebBrowserVo, url);

                return true;
            }

            // Drives the two-stage load and the script injection that follows each page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.i(TAG, "WebBrowser onPageFinished url:" + url);

                // The setup page finishing is the signal to seed sessionStorage and then switch to
                // the main URL. Seeding first means the values are written into the setup page's
                // origin before it is replaced.
                if (getString(R.string.mup_webbrowser_setup_page).equals(url)) {
                    initWebBrowserSessionStorage();
                    mUrl = mMainUrl;
                    //驱动窗口加载URL
                    view.loadUrl(mUrl);

                } else if (!url.contains("data:text/html") || !url.contains("chromewebdata")) {
                    // Namespace first, then the general helpers, since later scripts refer to
                    // objects these create.
                    execJSNamespaceScript();
                    execJSGeneralScript();

                    // The plugin-adapter and config scripts run 500 ms later, through
                    // HANDLE_DELAY_PERFORM_JS_SCRIPT_CODE, after the page's own scripts have had
                    // time to run.
                    mHandler.sendEmptyMessageDelayed(HANDLE_DELAY_PERFORM_JS_SCRIPT_CODE, 500);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.i(TAG, "WebBrowser onPageStarted url:" + url);


            }

            // Any load error stops the current load and replaces it with the bundled error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG, "WebBrowser onReceivedError errorCode:" + errorCode + ";description:" + description + ";failingUrl:" + failingUrl);

                view.stopLoading();
                view.loadUrl(getString(R.string.mup_webbrowser_weberror_page));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate errors never
                // display.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Uses the page title only when the native config asks for a native title bar and
            // gives no title text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The title is posted to the Handler; updateTitleText then either edits the
                // existing title TextView or creates one.
                if (mWebBrowserVo.getTitlebarVo().getType() == TitlebarType.NATIVE_APPOINT_SHOW && mWebBrowserVo.getTitlebarVo().getTitleText() == null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLE_SHOW_TITLE_TEXT_FROM_WEB_CODE;
                    msg.obj = title;
                    mHandler.sendMessage(msg);
                }
            }

            // Reports progress only when it rises above the stored value and the page is not the
            // setup page, so the bar never moves backward and stays hidden during the setup stage.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (!getString(R.string.mup_webbrowser_setup_page).equals(view.getUrl())
                    && newProgress > mProgressValue) {
                    mProgressValue = newProgress;
                    // Message code 0 matches no named code, so handleMessage routes it to
                    // updateProgressbar.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });


        // Every load bypasses the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //使WebView支持html5代码
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDatabaseEnabled(false);


        //关闭WebView缓存支持
        mWebView.getSettings().setAppCacheEnabled(false);


        //启用WebView启用JS
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Literal 16 is JELLY_BEAN, the level that added this setting; older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= 16) {
            //允许file来源页面中的JS访问任意来源的内容
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        // Zoom is enabled by pinch only: built-in zoom is on while the on-screen zoom buttons are
        // hidden.
        if (mWebBrowserVo.isEnableZoomPage()) {
            mWebView.getSettings().setSupportZoom(true);//支持缩放功能
            mWebView.getSettings().setBuiltInZoomControls(true);//启用内置缩放
            mWebView.getSettings().setDisplayZoomControls(false);//隐藏内置缩放控件
        }

        // Forces software rendering for the WebView's layer.
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Injects every non-empty adapter script that the shared manager holds. Map order decides the
     * injection order.
     */
    private void execJSPluginsAdapterScript() {
        Map<String, String> customJSPluginsAdapterMap = WebBrowserManager.getInstance(mActivity).getJSPluginsAdapter();
        Iterator<Map.Entry<String,String>> it = customJSPluginsAdapterMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            if (!TextUtils.isEmpty(entry.getValue())) {
                execJSScript(entry.getValue());
            }
        }
    }
    /**
     * Exposes ConfigJS as "config" and GeneralJS as "operation", then every registered plugin
     * under its map key. The general script and the config scripts call these names.
     */
    @SuppressLint("JavascriptInterface")
    private void initJSInterface() {
        //将java对象映射到JS对象
        mWebView.addJavascriptInterface(new ConfigJS(this), "config");
        mWebView.addJavascriptInterface(new GeneralJS(this), "operation");

        // Before each plugin is exposed, it receives this browser and the session, so it can call
        // back into refreshUrl, performJsSript and the other bridge methods.
        Map<String, IPluginsJS> customJSPluginsMap = WebBrowserManager.getInstance(mActivity).getJSPlugins();
        Iterator<Map.Entry<String,IPluginsJS>> it = customJSPluginsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,IPluginsJS> entry = it.next();
            IPluginsJS plugin = entry.getValue();
            plugin.inWebBrowser(this);
            plugin.setWebSessionId(mWebBrowserVo.getSession());

            mWebView.addJavascriptInterface(plugin, entry.getKey());
        }
    }


    /**
     * Runs after every finished non-setup page, because each new document starts without the
     * namespace.
     */
    private void execJSNamespaceScript() {
        if (!TextUtils.isEmpty(mNamespaceJS)) {
            execJSScript(mNamespaceJS);
        }
    }

    /**
     * 供WebBrwoser初始创建的页面读取外部环境用户登录参数及本地代理服务器URL等
     */
    private void initWebBrowserSessionStorage() {
        // Each non-empty value goes into sessionStorage under a fixed key by formatting it into a
        // single-quoted JS string literal.
        if (!TextUtils.isEmpty(mWebBrowserVo.getExternData())) {
            String jsFormat = "sessionStorage.setItem('loginInfo', '%s');";
            execJSScript(String.format(jsFormat, mWebBrowserVo.getExternData()));
        }

        if (!TextUtils.isEmpty(mWebBrowserVo.getLocalVisitServerUrl())) {
            String jsFormat = "sessionStorage.setItem('nativeUrl', '%s');";
            execJSScript(String.format(jsFormat, mWebBrowserVo.getLocalVisitServerUrl()));
        }
    }

    /**
     * Redirects window.close to the native operation bridge and defines a global leftDrawer whose
     * open and close call back through the same bridge.
     */
    private void execJSGeneralScript() {
        //重载 window.close() 功能
        execJSScript("window.close = function(){operation.closeWebExplorer();}");

        //为左侧边栏增加打开/关闭接口API
        execJSScript("function LeftDrawer(){};" +
                "LeftDrawer.prototype.open=function(){operation.openLeftDrawerView();};" +
                "LeftDrawer.prototype.close=function(){operation.closeLeftDrawerView();};" +
                "var leftDrawer=new LeftDrawer();");
    }

    /**
     * Runs a script by loading the prefix string from resources followed by the script text. Empty
     * scripts are ignored.
     */
    private void execJSScript(String script) {
        if (!TextUtils.isEmpty(script)) {
            mWebView.loadUrl(getString(R.string.mup_webbrowser_js_script_key) + script);
        }
    }

    /**
     * Does nothing without a session value. Otherwise it replaces the whole cookie store with the
     * session string for the main host and, if set, the local server host.
     */
    private void keepSession() {
        String sessionValue = mWebBrowserVo.getSession();
        if (!TextUtils.isEmpty(sessionValue)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All existing cookies are cleared first, so only the session set below remains.
            cookieManager.removeAllCookie();

            // Keyed by host only; a URL with no host passes null to setCookie.
            Uri uri = Uri.parse(mWebBrowserVo.getUrl());
            cookieManager.setCookie(uri.getHost(), sessionValue);
            Log.i(TAG, "Save Session to current url:" + uri.getHost());

            String remoteUrl = mWebBrowserVo.getLocalVisitServerUrl();
            if (!TextUtils.isEmpty(remoteUrl)) {
                Uri remoteUri = Uri.parse(remoteUrl);
                cookieManager.setCookie(remoteUri.getHost(), sessionValue);
                Log.i(TAG, "Save Session to remote url:" + remoteUri.getHost());
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the UI thread
     * in onCreateView. This makes every bridge call below run on that thread.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLE_FROM_H5_PARAMS_CODE) {

                    WebBrowserFragment.this.updateWebBrowser((JSVo) msg.obj);
                } else if (msg.what == HANDLE_ADJUST_LEFT_DRAWER_CODE) {

                    WebBrowserFragment.this.handleLeftDrawer((Boolean) msg.obj);
                } else if (msg.what == HANDLE_REFRESH_URL_CODE) {

                    WebBrowserFragment.this.refreshWebView((String) msg.obj);
                } else if (msg.what == HANDLE_PERFORM_JS_SCRIPT_CODE) {

                    WebBrowserFragment.this.execJSScript((String) msg.obj);
                } else if (msg.what == HANDLE_DELAY_PERFORM_JS_SCRIPT_CODE) {
                    WebBrowserFragment.this.execJSScriptPageFinished();
                } else if (msg.what == HANDLE_REPORT_PERFORM_JS_CONFIG_SCRIPT_CODE) {
                    WebBrowserFragment.this.execNextJSConfigScript((Integer) msg.obj);
                } else if (msg.what == HANDLE_SHOW_TITLE_TEXT_FROM_WEB_CODE) {
                    WebBrowserFragment.this.updateTitleText((String) msg.obj);
                } else {
                    // Default branch: the progress ticks with code 0 from onProgressChanged and
                    // from updateProgressbar's delayed hide.
                    WebBrowserFragment.this.updateProgressbar();
                }
            }

        };
    }

    /**
     * Looks up the plain-title TextView by the id that showTitleView assigns.
     */
    private void updateTitleText(String newTitle) {
        TextView tv = (TextView) mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
        // When the bar shows tabs, a search box or nothing, there is no such TextView, so a plain
        // title is added alongside the existing views.
        if (tv != null ) {
            tv.setText(newTitle);
        } else {
            showTitleView(newTitle);
        }
    }

    /**
     * Acts only when the host is the drawer activity; any other host ignores the request.
     */
    private void handleLeftDrawer(boolean doOpen) {
        if (doOpen) {
            if (mActivity instanceof BaseFrameworkWithNavigationDrawerActivity1) {
                ((BaseFrameworkWithNavigationDrawerActivity1)mActivity).openLeftDrawer();
            }
        } else {
            if (mActivity instanceof BaseFrameworkWithNavigationDrawerActivity1) {
                ((BaseFrameworkWithNavigationDrawerActivity1)mActivity).closeLeftDrawer();
            }
        }
    }

    /**
     * Only the navigation-bar part of the H5 config is used.
     */
    private void updateWebBrowser(JSVo h5Params) {
        updateTitlebar(h5Params.getNavigationBar());

    }

    /**
     * A null navigation bar leaves the toolbar exactly as it is.
     */
    private void updateTitlebar(JSNavigationBarVo jsNavigationBarVo) {

        if (jsNavigationBarVo == null) {
            return;
        }

        // H5 config may change the toolbar only for the three H5-driven types. NATIVE_APPOINT_SHOW
        // ignores it.
        if ((TitlebarType.H5_APPOINT_FROM_HIDE == mWebBrowserVo.getTitlebarVo().getType()) ||
              (TitlebarType.H5_APPOINT_FROM_SHOW == mWebBrowserVo.getTitlebarVo().getType())
                   || (TitlebarType.NATIVE_H5_APPOINT_SHOW == mWebBrowserVo.getTitlebarVo().getType())) {
            // When hidden, the old views are kept and only the toolbar's visibility changes.
            boolean isHidden = jsNavigationBarVo.isHidden();
            if (!isHidden) {
                // Order matters: left and right views are added before the title so that a search
                // title can anchor between them by id.
                cleanTitlebarViews();

                showTitleLeftViewFromH5(jsNavigationBarVo.getLeftMenuItems());
                showTitleRightView(jsNavigationBarVo.getRightMenuItems());
                showTitleView(jsNavigationBarVo.getTitle());
                showTitleDividerView();
            }

            mToolbar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Also removes the divider and title, which the caller adds back.
     */
    private void cleanTitlebarViews() {
        mToolbarViewLayout.removeAllViews();
    }

    /**
     * The title string is either JSON describing tab buttons or a search box, or plain text. Plain
     * text becomes a centred TextView. Empty input adds nothing.
     */
    private void showTitleView(String titleJsonStr) {
        if (!TextUtils.isEmpty(titleJsonStr)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Text that does not parse as a JSTitleVo goes to the plain-text branch at the bottom.
            boolean isTitleViewType = JsonUtils.isObject(titleJsonStr, JSTitleVo.class);
            if (isTitleViewType) {
                JSTitleVo jsTitleVo = JsonUtils.getObjectVo(titleJsonStr, JSTitleVo.class);
                // Tab mode needs at least one item. A tabbtn type with no items, or an unknown
                // type, adds nothing.
                if (getString(R.string.mup_webbrowser_titlebar_title_type_tabbtn).equals(jsTitleVo.getType())
                        && jsTitleVo.getItems() != null
                        && jsTitleVo.getItems().size() > 0) {

                    // The layout's tag holds the currently selected TextView, so the click handler
                    // can deselect it.
                    final LinearLayout btnLayout = new LinearLayout(mActivity);
                    final int titleViewItemCount = jsTitleVo.getItems().size();

                    for(int i=0; i<titleViewItemCount; i++) {
                        final JSTitleItemVo item = jsTitleVo.getItems().get(i);

                        TextView tv = new TextView(mActivity);
                        // The tag is the item index. It picks the segment drawable and becomes the
                        // index in the JS callback.
                        tv.setTag(i);
                        tv.setText(item.getName());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restyles the old selection as unselected and the clicked view as
                                // selected, then stores the clicked view as the new selection.
                                TextView oldSelectedView = (TextView) btnLayout.getTag();
                                WebBrowserFragment.this.setTitleViewResource(oldSelectedView, (Integer) oldSelectedView.getTag(), titleViewItemCount, false);
                                WebBrowserFragment.this.setTitleViewResource((TextView) view, (Integer) view.getTag(), titleViewItemCount, true);

                                btnLayout.setTag(view);

                                // Calls the matching title item's callback in the page config. For
                                // example, a click on the second tab calls items[1].callback().
                                execJSScript("window.MUP.config.navigationBar.title.items[" + view.getTag() + "].callback()");
                            }
                        });

                        // The selected item both gets the selected style and becomes the layout's
                        // stored selection.
                        if (item.isSelected()) {
                            setTitleViewResource(tv, i, titleViewItemCount, true);
                            btnLayout.setTag(tv);
                        } else {
                            setTitleViewResource(tv, i, titleViewItemCount, false);
                        }

                        btnLayout.addView(tv);
                    }

                    mToolbarViewLayout.addView(btnLayout, params);
                } else if (getString(R.string.mup_webbrowser_titlebar_title_type_search_edittext).equals(jsTitleVo.getType())) {
                    // Search mode: the inflated layout fills the width between the left and right
                    // title views.
                    View searchLayout = mLayoutInflater.inflate(R.layout.view_titlebar_title_search_layout, null);
                    searchLayout.setId(R.id.mup_webbrowser_titlebar_search_view);

                    // The width is overridden to MATCH_PARENT; the RIGHT_OF and LEFT_OF rules
                    // below then trim it between the side views.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) getResources().getDimension(R.dimen.mup_webbrowser_titlebar_search_height);

                    // Only the last left button carries the left_view id, so the search box starts
                    // right of the last left button.
                    View leftView = mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_left_view);
                    if (leftView != null) {
                        params.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
                    }

                    View rightView = mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_right_view);
                    if (rightView != null) {
                        params.addRule(RelativeLayout.LEFT_OF, rightView.getId());
                    }

                    final ClearEditText cet = (ClearEditText) searchLayout.findViewById(R.id.titleview_search_input);

                    LinearLayout searchBtnLayout = (LinearLayout) searchLayout.findViewById(R.id.titleview_search_btn_layout);

                    List<JSTitleItemVo> items = jsTitleVo.getItems();
                    if (items != null && items.size() > 0) {
                        JSTitleItemVo item = items.get(0);
                        if (!TextUtils.isEmpty(item.getName())) {
                            searchBtnLayout.setVisibility(View.VISIBLE);
                            searchBtnLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // JSONObject.quote turns the typed text into a quoted JS
                                    // string literal, with quotes and backslashes escaped, before
                                    // it is passed to the callback.
                                    execJSScript("window.MUP.config.navigationBar.title.items[0].callback(" + JSONObject.quote(cet.getText().toString()) + ")");
                                }
                            });

                            ((TextView) searchLayout.findViewById(R.id.titleview_search_btn)).setText(item.getName());
                        }

                        // A hint on the first item replaces the layout's default hint; with no
                        // items, both the button area and the hint stay as inflated.
                        if (!TextUtils.isEmpty(item.getHint())) {
                            cet.setHint(item.getHint());
                        }
                    }

                    mToolbarViewLayout.addView(searchLayout, params);

                    // Touching anywhere in the main layout outside an EditText hides the keyboard
                    // opened for the search box.
                    registerViewTouchEvent(mMainLayout, cet);
                }
            } else {
                // Plain-text title.
                TextView tvTitle = new TextView(mActivity);
                // The fixed id lets updateTitleText find and reuse this view later.
                tvTitle.setId(R.id.mup_webbrowser_titlebar_title_text_view);
                tvTitle.setText(titleJsonStr);
                tvTitle.setGravity(Gravity.CENTER);
                // At most 10 ems wide, with an ellipsis at the end when cut.
                tvTitle.setMaxEms(10);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);

                // Passing count 1 selects the single-title styling: only the text colour is set.
                setTitleViewResource(tvTitle, 0, 1, false);

                mToolbarViewLayout.addView(tvTitle, params);
            }
        }

    }

    /**
     * Walks the view tree recursively, adding a hide-keyboard touch listener to every non-EditText
     * view, containers included.
     */
    private void registerViewTouchEvent(View view, final View searchEditText) {
        // EditText views keep their own touch handling so they can still gain focus and open the
        // keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager)
                            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS );

                    // Returning false lets the touch continue to the view's normal handling after
                    // the keyboard is hidden.
                    return false;
                }
            });
        }

        // The recursion covers views already in the tree; children added later get no listener.
        if (view instanceof  ViewGroup) {
            for (int i=0; i<((ViewGroup)view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                registerViewTouchEvent(innerView, searchEditText);
            }
        }
    }
    /**
     * With several segments, index 0 gets the left drawable, the last index the right drawable and
     * any other index the middle drawable. Selected segments use the toolbar background colour as
     * text colour. For example, with 3 tabs, index 1 unselected gets the mid normal drawable and
     * the toolbar text colour.
     */
    private void setTitleViewResource(TextView segmentView, int segmentIndex, int segmentCount, boolean isSegmentSelected) {
        // With one segment there are no edges to draw, so only the colour is applied.
        if (segmentCount > 1) {
            if (segmentIndex == 0) {
                if (isSegmentSelected) {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_left_bg_selected_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
                } else {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_left_bg_normal_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
                }
            } else if (segmentIndex == segmentCount - 1) {
                if (isSegmentSelected) {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_right_bg_selected_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
                } else {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_right_bg_normal_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
                }
            } else {
                if (isSegmentSelected) {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_mid_bg_selected_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
                } else {
                    segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_mid_bg_normal_x);
                    segmentView.setTextColor(getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
                }
            }

            // Width 0 with weight 1 splits the tab row equally among all segments.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            segmentView.setLayoutParams(llParams);

            // 5 dp of padding, converted to pixels for the current screen density.
            int paddingPx = DisplayUtils.dip2px(mActivity, 5);
            segmentView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        } else {
            // A configured colour resource id above 0 overrides the default toolbar text colour.
            int titleTextColorResId = mWebBrowserVo.getTitlebarVo().getTextColorResId();
            segmentView.setTextColor(getResources().getColor((titleTextColorResId > 0) ? titleTextColorResId : R.color.mup_webbrowser_toolbar_text_color));
        }
    }

    /**
     * Lays out H5 left buttons in a chain from the parent's left edge. With no items, it adds the
     * default back button.
     */
    private void showTitleLeftViewFromH5(List<JSMenuItemVo> leftMenuItems) {
        if (leftMenuItems != null && leftMenuItems.size() > 0) {
            for(int i=0; i<leftMenuItems.size(); i++) {
                JSMenuItemVo itemVo = leftMenuItems.get(i);

                View v =  mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
                // Button i gets id i + 1 and anchors RIGHT_OF i, the id of button i - 1. The last
                // button takes the fixed left_view id instead, so the search title can anchor to
                // it. For example, three buttons get ids 1, 2 and left_view.
                if (i == leftMenuItems.size() - 1) {
                    v.setId(R.id.mup_webbrowser_titlebar_left_view);
                } else {
                    v.setId(i + 1);
                }

                ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
                TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);

                // The tag encodes the item index as -10 - i, for example -10, -11, -12. The click
                // handler reverses it with -10 - tag.
                v.setTag(-10 - i);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The first button aligns to the parent's left; every other button sits right of
                // its predecessor.
                if (i > 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, i);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }

                String name = itemVo.getName();
                String imageUrl = itemVo.getImageUrl();

                // A null name leaves the text hidden as inflated; an empty name still makes the
                // text visible.
                if (name != null) {
                    tv.setText(name);
                    tv.setVisibility(View.VISIBLE);
                }

                // An image URL of "default" keeps the icon the layout was inflated with. Any other
                // non-empty URL is made absolute against the main URL's scheme and authority and
                // loaded at the toolbar icon size.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (!"default".equals(imageUrl)) {
                        String imageIconPath = UriUtils.toAbsolutePath(UriUtils.getUrlScheme(mWebBrowserVo.getUrl()), UriUtils.getUrlAuthority(mWebBrowserVo.getUrl()), imageUrl);

                        int size = (int) getResources().getDimension(R.dimen.mup_webbrowser_titlebar_icon_size);

                        PicassoImageLoader.load(mActivity, imageIconPath, iv, size, size);
                    }
                } else {
                    // No image URL: a named button drops its icon and shows text only. An unnamed
                    // button keeps its icon and shows an empty text view.
                    if (name != null) {
                        iv.setImageDrawable(null);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tag -12 gives -10 - (-12) = 2, so the click calls
                        // leftMenuItems[2].callback() in the page config.
                        execJSScript("window.MUP.config.navigationBar.leftMenuItems[" + (-10 - ((Integer) view.getTag())) + "].callback()");
                    }
                });

                mToolbarViewLayout.addView(v, params);
            }

        } else {
            showTitleLeftViewDefault();
        }
    }

    /**
     * Same chain layout and ids as showTitleLeftViewFromH5, but built from native button data with
     * native click listeners.
     */
    private void showTitleLeftViewFromNative(List<TitlebarBtnVo> leftBtns) {
        if (leftBtns != null && leftBtns.size() > 0) {
            for (int i = 0; i < leftBtns.size(); i++) {
                TitlebarBtnVo btnVo = leftBtns.get(i);

                View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
                ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
                TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);

                if (i == leftBtns.size() - 1) {
                    v.setId(R.id.mup_webbrowser_titlebar_left_view);
                } else {
                    v.setId(i + 1);
                }

                v.setTag(-10 - i);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                if (i > 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, i);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }


                if (!TextUtils.isEmpty(btnVo.getText())) {
                    tv.setText(btnVo.getText());
                    tv.setVisibility(View.VISIBLE);
                }

                // Icon resource ids of 0 or below clear the icon.
                if (btnVo.getIconResId() > 0) {
                    iv.setImageResource(btnVo.getIconResId());
                } else {
                    iv.setImageDrawable(null);
                }

                // The native listener is attached as given; a null listener leaves the button
                // unclickable.
                v.setOnClickListener(btnVo.getOnClickListener());

                mToolbarViewLayout.addView(v, params);
            }
        } else {
            showTitleLeftViewDefault();
        }
    }

    /**
     * Fallback back button: shows its text view, takes the left_view id and finishes the host
     * activity when clicked.
     */
    private void showTitleLeftViewDefault() {
        View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);
        tv.setVisibility(View.VISIBLE);
        v.setId(R.id.mup_webbrowser_titlebar_left_view);

        // Tag -1 lies outside the -10 - i range used by the generated left buttons.
        v.setTag(-1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not only this fragment.
                mActivity.finish();
            }
        });

        mToolbarViewLayout.addView(v , params);
    }

    /**
     * One right item becomes a single button that calls item 0's callback. Several items become a
     * "more" button that opens a popup menu.
     */
    private void showTitleRightView(final List<JSMenuItemVo> rightMenuItems) {
        if (rightMenuItems != null && rightMenuItems.size() > 0) {
            final View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
            // The fixed right_view id lets the search title anchor LEFT_OF this button.
            v.setId(R.id.mup_webbrowser_titlebar_right_view);
            v.setTag(1);

            ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
            TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);

            ImageView ivRedDot = (ImageView) v.findViewById(R.id.titlebar_btn_red_dot);
            TextView tvRedDotCount = (TextView) v.findViewById(R.id.titlebar_btn_red_dot_count);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // Only the count decides the mode; with more than one item, names and icons appear
            // only in the popup.
            if (rightMenuItems.size() > 1) {
                iv.setImageResource(R.drawable.webbrowser_titlebar_right_more_icon);
                //使用Menu Popupwindow
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The popup is rebuilt on every click from the current list. LinkedHashMap
                        // keeps the list order.
                        Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>();

                        int menuIndex = -1;
                        for(JSMenuItemVo menuItem : rightMenuItems) {
                            // Keys count down from -1: the first item gets -1, the second -2, and
                            // so on.
                            menuItems.put(menuIndex--, menuItem.getName());
                        }

                        CustomToolBarMenu popup = new CustomToolBarMenu(mActivity, menuItems, "RIGHT");
                        popup.setOnItemClickListener(new CustomToolBarMenu.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Map.Entry<Integer, String> entry) {
                                // Maps key -k back to list index k - 1. For example, key -2 gives
                                // index 1 and calls rightMenuItems[1].callback().
                                Integer index = Math.abs(entry.getKey()) - 1;

                                execJSScript("window.MUP.config.navigationBar.rightMenuItems[" + index + "].callback()");
                            }
                        });
                        popup.setOnPopupWindowDismissListener(new CustomToolBarMenu.OnPopupWindowDismissListener() {
                            @Override
                            public void onDismiss() {
                                WebBrowserFragment.this.setWebbrowserBgAlpha(1.0f);
                            }
                        });
                        // The window is dimmed to half opacity as the popup opens; the dismiss
                        // listener restores full opacity.
                        popup.showTooleBarMenu(v);

                        WebBrowserFragment.this.setWebbrowserBgAlpha(0.5f);
                    }
                });

            } else {
                // A null or empty name leaves the text hidden.
                if (!TextUtils.isEmpty(rightMenuItems.get(0).getName())) {
                    tv.setText(rightMenuItems.get(0).getName());
                    tv.setVisibility(View.VISIBLE);
                }

                // The image URL is resolved against the main URL's scheme and authority; an empty
                // result clears the icon.
                String imageIconPath =  UriUtils.toAbsolutePath(UriUtils.getUrlScheme(mWebBrowserVo.getUrl()), UriUtils.getUrlAuthority(mWebBrowserVo.getUrl()), rightMenuItems.get(0).getImageUrl());
                if (!TextUtils.isEmpty(imageIconPath)) {
                    int size = (int) getResources().getDimension(R.dimen.mup_webbrowser_titlebar_icon_size);
                    PicassoImageLoader.load(mActivity, imageIconPath, iv, size,size);
                } else {
                    iv.setImageDrawable(null);
                }

                // Unread badge: null shows no badge; an empty string shows a plain red dot.
                String redDotCount = rightMenuItems.get(0).getUnreadCount();
                if (redDotCount != null) {
                    // Strings of 1 or 2 characters show the parsed number, so "07" displays as
                    // "7". Strings of 3 or more characters show an empty badge on the "more"
                    // background.
                    if (redDotCount.length() == 0) {

                        ivRedDot.setVisibility(View.VISIBLE);
                        tvRedDotCount.setVisibility(View.GONE);
                    } else if (redDotCount.length() > 0 && redDotCount.length() < 3){

                        ivRedDot.setVisibility(View.GONE);
                        tvRedDotCount.setVisibility(View.VISIBLE);
                        // Integer.valueOf parses the string, so the count must be digits.
                        tvRedDotCount.setText("" + Integer.valueOf(redDotCount));
                        tvRedDotCount.setBackgroundResource(R.drawable.mup_webbrowser_red_dot_bg);
                    } else if (redDotCount.length() >= 3){

                        ivRedDot.setVisibility(View.GONE);
                        tvRedDotCount.setVisibility(View.VISIBLE);
                        tvRedDotCount.setText("");
                        tvRedDotCount.setBackgroundResource(R.drawable.mup_webbrowser_red_dot_more_bg);
                    }

                }
                // Single-item mode calls the first right item's callback directly.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        execJSScript("window.MUP.config.navigationBar.rightMenuItems[0].callback()");
                    }
                });
            }

            mToolbarViewLayout.addView(v , params);
        }

    }

    /**
     * Changes the alpha of the host activity's whole window, not only this fragment's views.
     */
    private void setWebbrowserBgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Adds the divider only when the title bar config asks for it. It spans the full width at the
     * bottom of the toolbar container.
     */
    private void showTitleDividerView() {
        if (mWebBrowserVo.getTitlebarVo().isVisibleDivider()) {
            View dividerView = new View(mActivity);
            dividerView.setBackgroundResource(R.color.mup_webbrowser_toolbar_dividerline_bg_color);

            // The height is a fixed 2 pixels, not density-scaled.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mToolbarViewLayout.addView(dividerView, dividerParams);
        }
    }

    /**
     * A null or empty URL reloads the current mUrl instead of clearing it.
     */
    private void refreshWebView(String newUrl) {

        if (!TextUtils.isEmpty(newUrl)) {
            mUrl = newUrl;
        }

        // Progress is reset to 0 so onProgressChanged's rising-only check starts fresh for the new
        // load.
        mProgressValue = 0;
        mProgressBar.setProgress(mProgressValue);

        mWebView.loadUrl(mUrl);
    }

    /**
     * Runs 500 ms after a page finishes: plugin adapters first, then the level-0 config request.
     */
    private void execJSScriptPageFinished() {
        execJSPluginsAdapterScript();
        execJSConfigScript();
    }

    /**
     * Serializes the page's MUP config and hands it to the "config" bridge, tagged as level 0.
     */
    private void execJSConfigScript() {

        execJSScript("var resStr = JSON.stringify(window.MUP.config);config.setFragmentData(resStr,0);");
    }

    /**
     * Runs only when a per-page config script was found in assets. It injects the script, then
     * sends the updated config back as level 1.
     */
    private void execJSWebContentConfigScript() {

        if (!TextUtils.isEmpty(mWebContentConfigJS)) {
            //发给JS窗口
            execJSScript(mWebContentConfigJS);

            //同时获取并传给JAVA
            execJSScript("var resStr = JSON.stringify(window.MUP.config);config.setFragmentData(resStr,1);");
        }
    }

    /**
     * Level 0 leads to the per-page config step; level 1 and above stop here, so the chain cannot
     * loop.
     */
    private void execNextJSConfigScript(int configLevel) {
        if ( configLevel < 1) {
            execJSWebContentConfigScript();
        }
    }

    /**
     * A progress value of 1 to 99 shows the bar. Exactly 100 keeps it visible and schedules a hide
     * one second later.
     */
    private void updateProgressbar() {
        mProgressBar.setProgress(mProgressValue);
        if (mProgressValue < 100 && mProgressValue > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (mProgressValue == 100) {
            // Bumping 100 to 101 makes the delayed tick fall into the else branch below instead of
            // scheduling again. For example, 100 → 101, and 1 s later the bar hides and the value
            // resets to 0.
            mProgressValue ++;
            mProgressBar.setVisibility(View.VISIBLE);

            //达到100%时，让进度条小存一段时间，然后自动隐藏
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Covers 0 and 101. The bar is hidden and the value reset so the next load starts from
            // 0.
            mProgressBar.setVisibility(View.GONE);
            mProgressValue = 0;
        }
    }

}
