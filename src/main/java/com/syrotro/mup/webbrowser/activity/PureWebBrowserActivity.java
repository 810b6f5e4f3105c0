/*
 * Runs a WebView browser screen configured by a WebBrowserVo that getActivityIntent hands over
 * through a static field, and implements the IWebBrowser calls that JavaScript plugin objects make
 * back into the screen. onCreate copies the parameters, creates mHandler, builds the native title
 * bar, progress bar and WebView, registers the "operation" bridge and every plugin from
 * WebBrowserManager, writes the session cookie, then loads the URL. Plugin requests (refresh, run
 * script) and WebView callbacks (title, progress) are posted to mHandler, so the view work runs in
 * handleMessage. onActivityResult routes results by request code, either to a pending file-chooser
 * callback or to the plugin that started the child activity.
 */
package com.syrotro.mup.webbrowser.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.jsinterface.GeneralJS;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.mup.webbrowser.utils.WebBrowserUtils;
import com.syrotro.mup.widgets.CustomToolBarMenu;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns one WebView and its title bar; back navigation, closing and activity results
 * all go through the WebView's history and the request-code maps kept here.
 */
public class PureWebBrowserActivity extends BaseActivity implements IWebBrowser {

    private static final String TAG = PureWebBrowserActivity.class.getSimpleName();
    /**
     * Message "what" codes for mHandler. Any other code, including the 0 sent by onProgressChanged
     * and updateProgressbar, falls through to the progress update.
     */
    private static final int HANDLER_PERFORM_JS_SCRIPT_CODE = 1001;
    private static final int HANDLER_REFRESH_URL_CODE = 1003;
    private static final int HANDLER_SHOW_TITLE_TEXT_FROM_WEB_CODE = 1004;
    /**
     * Activity request codes for the file choosers. onActivityResult checks these before it looks
     * in the plugin map.
     */
    private static final int HANDLER_SELECT_FILE_CODE = 8080;
    private static final int HANDLER_SELECT_FILE_V5_CODE = 8081;


    /**
     * Set once in initData from sInputParams or a default, then read everywhere for URL, title
     * bar, session, zoom and back-navigation settings.
     */
    private WebBrowserVo mWebBrowserData;
    private RelativeLayout mToolbarViewLayout;
    private Toolbar mToolbar;
    private WebView mWebView;
    /**
     * URL last requested. refreshWebView replaces it only with non-empty values, and
     * handleGoBackPage refuses to go back while it is empty.
     */
    private String mUrl =  "";
    private ProgressBar mProgressBar;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    /**
     * Highest progress seen for the current load. 0 means the bar is hidden, and 101 marks the
     * one-second pause after a load reaches 100.
     */
    private int mProgressValue = 0;
    /**
     * Written by getActivityIntent and read by initData; nothing here clears it, so it holds the
     * last value handed over.
     */
    private static WebBrowserVo sInputParams;
    private LinearLayout mTitleLayout;
    private LayoutInflater mLayoutInflater;
    /**
     * Request code to the plugin waiting for that child activity's result. An entry is removed as
     * soon as its result arrives.
     */
    private Map<Integer, IPluginsJS> mActivityRequestPluginsMap = new HashMap<Integer, IPluginsJS>();
    /**
     * Pre-incremented before use, so the first plugin request uses code 2, then 3, 4, and so on.
     */
    private Integer mActivityRequestCode = 1;
    /**
     * Pending file-chooser callbacks. The single-Uri one is used by the legacy openFileChooser
     * overloads and the array one by onShowFileChooser; each is nulled once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * The parameters travel in the static field rather than as intent extras, so the returned
     * intent must be started before another call replaces sInputParams.
     */
    public static Intent getActivityIntent(Context context, WebBrowserVo webBrowserVo){
        Log.i(TAG, "传入Web浏览器数据对象:" + webBrowserVo);
        Intent intent = new Intent(context, PureWebBrowserActivity.class);
        sInputParams = webBrowserVo;
        return intent;
    }

    /**
     * No-op: the rotation request from the interface is ignored.
     */
    @Override
    public void isSupportRatation(boolean isSupportRatation) {

    }

    /**
     * Returns false when it stepped back one page instead of closing. For example, with
     * isSupportGoBack true and history index 2 it calls goBack and returns false; with index 0 it
     * calls finish() and returns true.
     */
    @Override
    public boolean closeWebBrowser(boolean isSupportGoBack) {
        boolean isClosed = true;
        if( handleGoBackPage(isSupportGoBack) ){
            isClosed = false;
        }else{
            finish();
        }
        return isClosed;
    }

    /**
     * No-op, so title JSON sent through the interface never changes the bar; only onReceivedTitle
     * updates it.
     */
    @Override
    public void setTitle(String titleJsonStr) {
    }

    /**
     * Any spinner already showing is dismissed first, so at most one is held and
     * closeProgressDialog always finds the current one.
     */
    @Override
    public void openProgressDialog(String showText) {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, showText, null);
    }

    @Override
    public void closeProgressDialog() {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Posted rather than loaded directly so the load runs on mHandler's thread. A null or empty
     * url reloads mUrl (see refreshWebView).
     */
    @Override
    public void refreshUrl(String url) {
        Message msg = mHandler.obtainMessage();
        msg.obj = url;
        msg.what = HANDLER_REFRESH_URL_CODE;
        mHandler.sendMessage(msg);
    }

    /**
     * Empty scripts are dropped before a message is posted; execJSScript repeats the same check.
     */
    @Override
    public void performJsSript(String jsScript) {
        if( !TextUtils.isEmpty(jsScript) ){
            Message msg = mHandler.obtainMessage();
            msg.obj = jsScript;
            msg.what = HANDLER_PERFORM_JS_SCRIPT_CODE;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * params goes straight into putExtras; no request code is registered, so no result comes back.
     */
    @Override
    public void openActivityUI(Class targetActivity, Bundle params) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(params);
        startActivity(intent);
    }

    /**
     * Registers the plugin under a fresh request code before starting the activity, so
     * onActivityResult can give the result to that same plugin.
     */
    @Override
    public void openActivityUIForResult(IPluginsJS js, Class targetActivity, Bundle params) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(params);
        mActivityRequestPluginsMap.put(++mActivityRequestCode, js);
        this.startActivityForResult(intent, mActivityRequestCode);
    }

    /**
     * Three routes: the Lollipop chooser, the legacy chooser, or the plugin that registered the
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The array callback is answered only on API 21 and above, where
        // FileChooserParams.parseResult exists to turn the result intent into a Uri array.
        if( requestCode == HANDLER_SELECT_FILE_V5_CODE && Build.VERSION.SDK_INT >= 21 ) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadMessageArray = null;
            }
        }else if( requestCode == HANDLER_SELECT_FILE_CODE){
            if (mUploadMessage != null) {
                // Cancelled or data-less results give null. The null is still delivered, so the
                // page's pending upload request completes either way.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }else {
            // Removed on lookup, so each code is answered once; unknown codes find null and are
            // ignored.
            IPluginsJS js = mActivityRequestPluginsMap.get(requestCode);
            mActivityRequestPluginsMap.remove(requestCode);
            if( js != null ) {
                js.onActivityWebBrowserResult(resultCode, data);
            }
        }
    }

    /**
     * The order matters: initData fills mWebBrowserData for everything after it, and initHandler
     * runs before initView because WebView callbacks post to mHandler. initJSInterface needs the
     * mWebView set in initWebView, and keepSession writes the cookie before the first load. The
     * before-flow traffic call is paired with the after-flow call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mup_webbrowser_content_page);
        TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_WEBVIEW);
        initData();
        initHandler();
        initView();
        initJSInterface();
        keepSession();
        refreshWebView(mUrl);
    }
    /**
     * Unregisters all plugins from the shared manager. If a logout URL is configured, it is loaded
     * into the WebView as the screen goes away.
     */
    @Override
    protected void onDestroy() {
        WebBrowserManager.getInstance(this).removeAllJSPlugins();
        if( !TextUtils.isEmpty(mWebBrowserData.getLogoutUrl()) ) {
            mWebView.loadUrl(mWebBrowserData.getLogoutUrl());
        }
        TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_WEBVIEW);
        super.onDestroy();
    }
    /**
     * Back first steps back through page history, unless the main page is marked as not supporting
     * go-back; only then does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if( !handleGoBackPage() ) {
            super.onBackPressed();
        }
    }

    /**
     * Without prior getActivityIntent data a default WebBrowserVo is used, and mUrl takes whatever
     * its getUrl returns.
     */
    private void initData() {
        if( sInputParams != null ){
            mWebBrowserData = WebBrowserUtils.copy(sInputParams);
        }else{
            mWebBrowserData = new WebBrowserVo();
        }
        mUrl = mWebBrowserData.getUrl();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        initTitlebar();
        initProgressbar();
        initWebView();
    }
    /**
     * initTitleLayout must run before the button methods because they add into mTitleLayout. Only
     * NATIVE_APPOINT_SHOW builds native buttons and a title and makes the toolbar visible; other
     * types leave the toolbar as the layout declares it.
     */
    private void initTitlebar() {
        mToolbar = (Toolbar)findViewById(R.id.mup_webbrowser_toolbar);
        mToolbarViewLayout = (RelativeLayout) findViewById(R.id.mup_webbrowser_titlebar_layout);

        //设置Titlebar
        setSupportActionBar(mToolbar);
        initTitleLayout();
        mLayoutInflater = LayoutInflater.from(this);
        // A resource id of 0 or less means no background was set, so the layout's own background
        // stays.
        if( mWebBrowserData.getTitlebarVo().getBgColorResId() > 0 ) {
            mToolbarViewLayout.setBackgroundResource(mWebBrowserData.getTitlebarVo().getBgColorResId());
        }

        switch (mWebBrowserData.getTitlebarVo().getType()) {
            case NATIVE_APPOINT_SHOW:
                showTitleLeftViewFromNative(mWebBrowserData.getTitlebarVo().getLeftBtns());
                showTitleRightViewFromNative(mWebBrowserData.getTitlebarVo().getRightBtns());
                showTitleView(mWebBrowserData.getTitlebarVo().getTitleText());
                showTitleDividerView();
                mToolbar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Left-anchored horizontal row inside the title bar that holds the left buttons and, when the
     * title is left-aligned, the title text after them.
     */
    private void initTitleLayout() {
        mTitleLayout = new LinearLayout(this);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mToolbarViewLayout.addView(mTitleLayout, titleLayoutParams);
    }

    /**
     * The maximum of 100 matches the 0–100 range WebChromeClient reports in onProgressChanged.
     */
    private void initProgressbar() {
        mProgressBar = (ProgressBar)findViewById(R.id.mup_webbrowser_progressbar);
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_bg_x));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.mup_webbrowser_body);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "WebBrowser shouldOverrideUrlLoading url:" + url);
                WebBrowserUtils.loadOrOpenUrl(PureWebBrowserActivity.this, view, mWebBrowserData, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "WebBrowser onPageFinished url:" + url);

                // The built-in error page is recognised by both markers appearing in its URL, and
                // nothing is injected there. Every other page gets the window.close override and
                // the plugin adapter scripts again after each load, because each new page starts a
                // fresh JavaScript context.
                if( !( url.contains("data:text/html") && url.contains("chromewebdata") ) ){
                    execJSGeneralScript();
                    execJSPluginsAdapterScript();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(TAG, "WebBrowser onPageStarted url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i(TAG, "WebBrowser onReceivedError errorCode:" + errorCode + ";description:" + description + ";failingUrl:" + failingUrl);
                view.stopLoading();
                view.loadUrl(getString(R.string.mup_webbrowser_weberror_page));
            }

            // On any certificate error the load is cancelled, so the page never shows.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                //证书校验失败时取消加载
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // The page title reaches the bar only in native title mode with no fixed title text;
            // it is posted so updateTitleText runs on mHandler's thread.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if( mWebBrowserData.getTitlebarVo().getType() == TitlebarType.NATIVE_APPOINT_SHOW &&
                        mWebBrowserData.getTitlebarVo().getTitleText() == null ) {
                    Message msg = mHandler.obtainMessage();
                    msg.what= HANDLER_SHOW_TITLE_TEXT_FROM_WEB_CODE;
                    msg.obj = title;
                    mHandler.sendMessage(msg);
                }
            }

            // Progress only moves forward. A lower report, such as 10 after 80 during a redirect,
            // is ignored until refreshWebView or updateProgressbar resets the value to 0.
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if( progress > mProgressValue ){
                    mProgressValue = progress;
                    mHandler.sendEmptyMessage(0);
                }
            }

            //旧版WebView的文件选择回调
            protected void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        HANDLER_SELECT_FILE_CODE);
            }

            //旧版WebView的文件选择回调
            protected void openFileChooser( ValueCallback valueCallback, String acceptType ) {
                // The raw ValueCallback is stored in the ValueCallback<Uri> field and later
                // receives a single Uri.
                mUploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        HANDLER_SELECT_FILE_CODE);
            }

            //旧版WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), HANDLER_SELECT_FILE_CODE);
            }
            //For Android 5.0
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser( WebView webview, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams ) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                    mUploadMessageArray = null;
                }
                mUploadMessageArray = filePathCallback;
                boolean isAction = true;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, HANDLER_SELECT_FILE_V5_CODE);
                } catch (ActivityNotFoundException e) {
                    mUploadMessageArray = null;
                    ToastUtils.showToast(PureWebBrowserActivity.this, getString(R.string.mup_webbrowser_open_selectfile_failure_toast) );
                    isAction = false;
                }
                return isAction;
            }
        });

        // Pages load without the HTTP cache, with DOM storage on, database and app cache off, and
        // JavaScript on, which the bridges and injected scripts require.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDatabaseEnabled(false);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //4.1以上设置
        if( Build.VERSION.SDK_INT >= 16 ) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        //设置可以放大缩小
        if( mWebBrowserData.isEnableZoomPage() ){
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        // Renders the whole WebView on a software layer instead of a hardware one.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * Runs each non-empty adapter script from the manager's map, in that map's iteration order,
     * after every page load.
     */
    private void execJSPluginsAdapterScript() {
        Map<String, String> customJSPluginsAdapterMap = WebBrowserManager.getInstance(this).getJSPluginsAdapter();
        for (Iterator<Map.Entry<String, String>> it = customJSPluginsAdapterMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if( !TextUtils.isEmpty(entry.getValue()) ){
                execJSScript( entry.getValue() );
            }
        }
    }

    /**
     * The "operation" name is the global the injected window.close override calls. Each plugin
     * receives this activity and the session before it is exposed under its map key as a
     * JavaScript global.
     */
    @SuppressLint("JavascriptInterface")
    private void initJSInterface() {

        //基础提供的JS
        mWebView.addJavascriptInterface(new GeneralJS(this), "operation");

        //Web浏览器中添加其他自定义的JS
        Map<String, IPluginsJS> customJSPluginsMap = WebBrowserManager.getInstance(this).getJSPlugins();
        for (Iterator<Map.Entry<String, IPluginsJS>> it = customJSPluginsMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, IPluginsJS> entry = it.next();
            IPluginsJS plugin = entry.getValue();
            plugin.inWebBrowser(this);
            plugin.setWebSessionId(mWebBrowserData.getSession());
            mWebView.addJavascriptInterface(plugin, entry.getKey());
        }
    }

    /**
     * Replaces the page's window.close so that a close from script reaches the native bridge
     * instead of doing nothing in the WebView.
     */
    private void execJSGeneralScript(){

        //全面域扩展关闭浏览器方法window.close()
        String jsScript = "window.close = function(){operation.closeWebExplorer();}";
        execJSScript(jsScript);
    }

    /**
     * Runs the script by loading it as a URL prefixed with the string resource; empty scripts are
     * skipped.
     */
    private void execJSScript(String jsScript){
        if( !TextUtils.isEmpty(jsScript) ) {
            mWebView.loadUrl(getString(R.string.mup_webbrowser_js_script_key) + jsScript);
        }
    }

    /**
     * Acts only when a session value exists. All cookies are cleared first, then the session
     * string is set as-is for the host of the main URL and, if configured, for the host of the
     * local-visit server URL.
     */
    private void keepSession(){
        String sessionValue = mWebBrowserData.getSession();
        if ( !TextUtils.isEmpty(sessionValue) ) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();
            Uri currentUri = Uri.parse(mWebBrowserData.getUrl());
            cookieManager.setCookie(currentUri.getHost(), sessionValue);
            Log.i(TAG, "Save Session to current url:"+currentUri.getHost()+"-"+sessionValue);

            String remoteUrl = mWebBrowserData.getLocalVisitServerUrl();
            if( !TextUtils.isEmpty(remoteUrl) ) {
                Uri remoteUri = Uri.parse(remoteUrl);
                cookieManager.setCookie(remoteUri.getHost(), sessionValue);
                Log.i(TAG, "Save Session to remote url:"+remoteUri.getHost()+"-"+sessionValue);
            }
        }
    }

    /**
     * Created in onCreate, so it is bound to the main thread's looper and every posted message
     * runs there.
     */
    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_REFRESH_URL_CODE) {
                    refreshWebView((String) msg.obj);
                }else if(msg.what == HANDLER_PERFORM_JS_SCRIPT_CODE) {
                    execJSScript( (String)msg.obj );
                }else if( msg.what == HANDLER_SHOW_TITLE_TEXT_FROM_WEB_CODE ){
                    updateTitleText( (String)(msg.obj) );
                }else {
                    updateProgressbar();
                }
            };
        };
    }

    /**
     * Looks the title up by id across the whole title bar, which also covers mTitleLayout as its
     * child. If no title view exists yet, showTitleView creates one.
     */
    private void updateTitleText( String text ){
        TextView tv = (TextView) mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
        if( tv != null ) {
            tv.setText(text);
        }else {
            showTitleView(text);
        }
    }
    /**
     * Empty text creates nothing, so a later web title can still create the view through
     * updateTitleText. The title is limited to 10 ems with an end ellipsis and is either centred
     * in the bar or appended to the left row after the buttons.
     */
    private void showTitleView(String text) {

        if(!TextUtils.isEmpty(text)){

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView tvTitle = new TextView(this);
            tvTitle.setId(R.id.mup_webbrowser_titlebar_title_text_view);
            tvTitle.setText(text);

            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setMaxEms(10);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            // A segment count of 1 selects the plain-title branch of setTitleViewResource:
            // title-bar text colour or the default.
            setTitleViewResource(tvTitle, 0, 1, false);

            if(mWebBrowserData.isTitleGravityLeft() ){
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleParams.gravity = Gravity.CENTER_VERTICAL;
                mTitleLayout.addView(tvTitle, titleParams);
            }else{
                mToolbarViewLayout.addView(tvTitle, params);
            }
        }
    }
    /**
     * Styles a view as a segmented-control piece when segmentCount > 1. For example, with count 3,
     * index 0 gets the left drawable, index 2 the right and index 1 the middle; selected segments
     * swap the text colour. Segments share width equally (weight 1) with 5dp padding.
     */
    private void setTitleViewResource( TextView segmentView, int segmentIndex, int segmentCount, boolean isSegmentSelected ){

        if( segmentCount > 1 ) {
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

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            segmentView.setLayoutParams(llParams);
            int paddingPx = DisplayUtils.dip2px(this, 5);
            segmentView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        }else{
            // A text colour id of 0 or less means none was configured, so the default toolbar text
            // colour is used.
            int titleTextColorResId = mWebBrowserData.getTitlebarVo().getTextColorResId();
            segmentView.setTextColor(getResources().getColor(titleTextColorResId>0?titleTextColorResId:R.color.mup_webbrowser_toolbar_text_color));
        }

    }

    /**
     * Builds one inflated button per entry: text shown only when non-empty, icon set when its id
     * is positive and cleared otherwise, click listener taken from the entry. A null or empty list
     * falls back to the default close button.
     */
    private void showTitleLeftViewFromNative(List<TitlebarBtnVo> leftBtns) {
        if( leftBtns!=null && leftBtns.size() > 0) {
            for(int i=0; i<leftBtns.size(); i++){

                final TitlebarBtnVo btnVo = leftBtns.get(i);
                final View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
                ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
                TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                if( !TextUtils.isEmpty(btnVo.getText())){
                    tv.setText(btnVo.getText());
                    tv.setVisibility(View.VISIBLE);
                }else{
                    if((mWebBrowserData.isTitleGravityLeft() && "返回".equals(btnVo.getText()))){
                        tv.setVisibility(View.GONE);
                    }
                }

                android.util.Log.e("PurWeb", "come in showTitleLeftViewFromNative,leftText=" + btnVo.getText()+"__imageUrl="+btnVo.getIconResId());
                if( btnVo.getIconResId()>0){
                    iv.setImageResource(btnVo.getIconResId());
                }else{
                    iv.setImageDrawable(null);
                }
                v.setOnClickListener(btnVo.getOnClickListener());
                mTitleLayout.addView(v, params);
            }
        }else{
            showTitleLeftViewDefault();
        }
    }
    /**
     * A single entry becomes a direct button with its own text, icon and listener. With several
     * entries the view shows the "more" icon and opens a popup menu listing every entry.
     */
    private void showTitleRightViewFromNative(final List<TitlebarBtnVo> rightBtns) {
        if( rightBtns!=null && rightBtns.size()>0 ){
            for(int i=0; i<rightBtns.size(); i++){

                final View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
                v.setId(R.id.mup_webbrowser_titlebar_right_view);
                v.setTag(1);

                ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
                TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);

                // Each right view is pinned to the right edge of the title bar and centred
                // vertically.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);

                if( rightBtns.size() > 1 ){
                    iv.setImageResource(R.drawable.webbrowser_titlebar_right_more_icon );
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Menu keys count down from -1 in list order, and the item click maps
                            // them back to list indexes.
                            int menuIndex= -1 ;
                            Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
                            for(TitlebarBtnVo menuItem : rightBtns){
                                menuItems.put(menuIndex--, menuItem.getText());
                            }
                            CustomToolBarMenu popup = new CustomToolBarMenu(PureWebBrowserActivity.this, menuItems, "RIGHT");
                            popup.setOnItemClickListener(new CustomToolBarMenu.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, Map.Entry<Integer, String> entry) {
                                    // Key to index, for example key -3 gives abs 3 minus 1, which
                                    // is index 2, the third button.
                                    int indexId = Math.abs(entry.getKey())-1;
                                    rightBtns.get(indexId).getOnClickListener().onClick(view);
                                }
                            });
                            popup.setOnPopupWindowDismissListener(new CustomToolBarMenu.OnPopupWindowDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setWebbrowserBgAlpha(1f);
                                }
                            });
                            //显示Menu
                            popup.showTooleBarMenu(v);
                            // The window is dimmed to half opacity while the menu is open; the
                            // dismiss listener restores it to 1.
                            setWebbrowserBgAlpha(0.5f);
                        }
                    });
                }else{
                    if( !TextUtils.isEmpty(rightBtns.get(0).getText())){
                        tv.setText(rightBtns.get(0).getText());
                        tv.setVisibility(View.VISIBLE);
                    }

                    if( rightBtns.get(0).getIconResId() > 0){
                        iv.setImageResource(rightBtns.get(0).getIconResId());
                    }else{
                        iv.setImageDrawable(null);
                    }
                    v.setOnClickListener(rightBtns.get(0).getOnClickListener());
                }
                mToolbarViewLayout.addView(v, params);
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window, not only the WebView.
     */
    private void setWebbrowserBgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Default left button that finishes the activity; its text label is hidden when the title is
     * left-aligned and shown otherwise.
     */
    private void showTitleLeftViewDefault() {
        android.util.Log.e("PurWeb", "come in showTitleLeftView");
        final View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
        View leftTextView = (TextView) v.findViewById(R.id.titlebar_btn_text);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(mWebBrowserData.isTitleGravityLeft()){
            leftTextView.setVisibility(View.GONE);
        }else{
            leftTextView.setVisibility(View.VISIBLE);
        }

        mTitleLayout.addView(v, params);
    }

    private void showTitleDividerView() {
        if (mWebBrowserData.getTitlebarVo().isVisibleDivider()) {
            View dividerView = new View(this);
            dividerView.setBackgroundResource(R.color.mup_webbrowser_toolbar_dividerline_bg_color);
            // The height of 2 is in pixels, since LayoutParams takes raw px; it is drawn only when
            // the title bar asks for a divider.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mToolbarViewLayout.addView(dividerView, dividerParams);
        }
    }

    /**
     * An empty url reloads the current mUrl. Progress is reset to 0 before loading so
     * onProgressChanged can count up again.
     */
    private void refreshWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        mProgressValue = 0;
        mProgressBar.setProgress(mProgressValue);
        mWebView.loadUrl(mUrl);
    }

    /**
     * The progress bar's visibility follows mProgressValue: 1–99 shows the bar. Exactly 100 bumps
     * the value to 101, keeps the bar visible and posts another update after 1 second. That update
     * sees 101, hides the bar and resets the value to 0, which is also what happens when it is 0.
     */
    private void updateProgressbar() {
        mProgressBar.setProgress(mProgressValue);
        if (mProgressValue < 100 && mProgressValue > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (mProgressValue == 100) {
            mProgressValue += 1;
            mProgressBar.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mProgressValue = 0;
        }
    }

    /**
     * Back navigation is allowed unless the data marks the main page as not supporting go-back.
     */
    private boolean handleGoBackPage() {
        return handleGoBackPage(!mWebBrowserData.isMainPageNotSupportGoBack());
    }

    /**
     * Goes back only when allowed, the WebView reports history, mUrl is non-empty and the current
     * history index is above 0. It returns true only when goBack was called, so callers know
     * whether the activity should close.
     */
    private boolean handleGoBackPage(boolean isSupportGoBack) {
        if ( isSupportGoBack && mWebView.canGoBack() && !TextUtils.isEmpty(mUrl) ) {
            WebBackForwardList webBackList = mWebView.copyBackForwardList();
            if (webBackList.getCurrentIndex() > 0) {
                mWebView.goBack();
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
