/*
 * Hosts a WebView browser screen whose settings come from a static WebBrowserVo that
 * getActivityIntent stores before the Activity starts. onCreate reads that object, loads two
 * script assets, builds the toolbar, configures the WebView, registers JS bridge objects, seeds a
 * session cookie and loads the first URL, in that order. After each finished page, the namespace,
 * window.close override, plugin adapter and config scripts are injected in sequence. Public entry
 * points such as refreshUrl, performJsSript, adjustWebBrowserView and setTitle only post messages
 * to a main-thread Handler, which also drives the progress bar. The toolbar is built either from
 * native settings in the WebBrowserVo or from navigation-bar data the page sends.
 */
package com.syrotro.mup.webbrowser.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.TrafficStatsUtils;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements IWebBrowser so JS bridge objects and plugins can drive this screen through methods
 * such as closeWebBrowser, refreshUrl, performJsSript and the dialog helpers.
 */
public class WebBrowserActivity02 extends BaseActivity implements IWebBrowser {

	private static final String TAG = WebBrowserActivity02.class.getSimpleName();
	
	/**
	 * Request code for the single-Uri file chooser callbacks; onActivityResult routes it to
	 * mUploadMessage.
	 */
	private static final int HANDLER_SELECT_FILE_CODE = 0x1f90;
	/**
	 * Request code for onShowFileChooser; onActivityResult routes it to mUploadMessageArray, on
	 * Lollipop and later only.
	 */
	private static final int HANDLER_SELECT_FILE_V5_CODE = 0x1f91;
	
	/**
	 * Handler message codes. A message with any other what value, including the 0 sent from
	 * onProgressChanged, falls through to updateProgressbar.
	 */
	private static final int HANDLE_FROM_H5_PARAMS_CODE = 0x3EA;
	private static final int HANDLE_PERFORM_JS_SCRIPT_CODE = 0x3E9;
	private static final int HANDLE_REFRESH_URL_CODE = 0x3EB;
	private static final int HANDLE_SET_TITLE_TEXT = 0x3EC;

	/**
	 * Static, so it outlives the Intent and is shared by every instance; the Intent itself carries
	 * no extras. It is null after the process is recreated, which initData covers.
	 */
	private static WebBrowserVo sWebBrowserVo;
	
	private Context mContext;

	private Toolbar mToolbar;
	private RelativeLayout mToolbarViewLayout;
	private ProgressBar mProgressBar;
	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	private RelativeLayout mMainLayout;
	private LayoutInflater mLayoutInflater;
	private LayoutParams leftLayoutParms;
	private LinearLayout llLeftLayout;
	/**
	 * True once page data has configured the toolbar through updateTitlebarFromH5. refreshWebView
	 * and onReceivedError reset it, and updateProgressbar reads it to decide whether to rebuild
	 * the native toolbar for H5_NATIVE_APPOINT_HIDE.
	 */
	private boolean mIsH5AppointTitle = false;

	/**
	 * Created in onCreate with no Looper argument, so it runs on the main thread; WebView and view
	 * calls made from other threads are routed through it.
	 */
	private Handler mHandler;

	private String mUrl = "";
	/**
	 * Highest progress seen for the current load. 0 means idle or reset, 1 to 100 is real
	 * progress, and 101 marks the one-second hold after completion (see updateProgressbar).
	 */
	private int mProgressValue = 0;// 记录进度
	private String mInitConfigJS; //初始化config JS
	private String mNamespaceJS; //命名空间和框架JS
	/**
	 * Pending file-chooser callbacks. Each is held until onActivityResult delivers a value, then
	 * cleared so that a callback is answered at most once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageArray;

	/**
	 * Maps each request code issued by openActivityUIForResult to the plugin waiting for that
	 * result. An entry is removed when its result arrives.
	 */
	private Map<Integer, IPluginsJS> mActivityRequestPluginsMap = new HashMap<Integer, IPluginsJS>();
	/** 请求码 **/
	private Integer mActivityRequestCode = 1;
	
	/**
	 * Sets the shared configuration before the Activity starts and returns a bare Intent. A null
	 * argument is replaced by a default WebBrowserVo, so later code can always dereference
	 * sWebBrowserVo.
	 */
	public static Intent getActivityIntent(Context context, WebBrowserVo webBrowserVo) {
		Log.i(TAG, "传入Web浏览器数据对象:" + webBrowserVo);
		if(webBrowserVo != null) {
			sWebBrowserVo = webBrowserVo;
		} else {
			sWebBrowserVo = new WebBrowserVo();
		}
		return new Intent(context, WebBrowserActivity02.class);
	}

	/**
	 * Returns false when it only stepped back in history and true when it finished the Activity.
	 * Going back requires all three: the caller asks for it, WebView history allows it, mUrl is
	 * not empty, and the back-forward list's current index is above 0. Otherwise the screen
	 * closes.
	 */
	public boolean closeWebBrowser(boolean isSupportGoBack) {
		if(isSupportGoBack && mWebView.canGoBack() && (!TextUtils.isEmpty(mUrl))) {
			WebBackForwardList webBackList = mWebView.copyBackForwardList();
			if (webBackList.getCurrentIndex() > 0) {
				mWebView.goBack();
				return false;
			}
		} 
		finish();
		return true;
	}
	
	@Override
	public void openProgressDialog(String tipMsg) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, tipMsg, null);
	}

	@Override
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * Only posts the URL; the load itself happens on the main thread in refreshWebView, and an
	 * empty URL there reloads the current mUrl.
	 */
	public void refreshUrl(String newUrl) {
		Message msg = mHandler.obtainMessage();
		msg.obj = newUrl;
		msg.what = HANDLE_REFRESH_URL_CODE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 执行JS脚本
	 */
	public void performJsSript(String jsScript){
		// Empty scripts are dropped here, before anything is posted.
		if(!TextUtils.isEmpty(jsScript)) {
			Message msg = mHandler.obtainMessage();
			msg.obj = jsScript;
			msg.what = HANDLE_PERFORM_JS_SCRIPT_CODE;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 打开Activity
	 */
	public void openActivityUI(Class l_ActivityClass, Bundle l_ActivityParams) {
	    // Fire-and-forget launch; nothing is recorded for a result.
	    Intent intent = new Intent(this, l_ActivityClass);
	    intent.putExtras(l_ActivityParams);
	    startActivity(intent);
	}
	
	/**
	 * 打开Activity
	 */
	public void openActivityUIForResult(IPluginsJS l_Plugins, Class l_ActivityClass, Bundle l_ActivityParams) {
		Intent intent = new Intent(this, l_ActivityClass);
		intent.putExtras(l_ActivityParams);
		// Pre-increment, so the first code issued is 2, then 3, and so on. The plugin is stored
		// before the launch so the result can find it.
		mActivityRequestPluginsMap.put(++mActivityRequestCode, l_Plugins);
		startActivityForResult(intent, mActivityRequestCode);
	}
	
	/**
	 *  Activity回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lollipop-and-later chooser result: FileChooserParams.parseResult turns resultCode and
		// data into the Uri array that the page's callback expects.
		if(requestCode == HANDLER_SELECT_FILE_V5_CODE && android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
			if(mUploadMessageArray != null)  {
	            mUploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
	            mUploadMessageArray = null;
	        }
		} else if(requestCode == HANDLER_SELECT_FILE_CODE) {
	        if(mUploadMessage != null) {
	        	// Cancelled or data-less results deliver null, which still answers the pending
	        	// callback.
	        	Uri uri = (data != null && resultCode == Activity.RESULT_OK)? data.getData(): null;
	            mUploadMessage.onReceiveValue(uri);
	            mUploadMessage = null;
	        }
		} else {
			// Any other code is treated as a plugin launch. The entry is removed whether or not a
			// plugin is found, and unknown codes are ignored.
			IPluginsJS plugin = mActivityRequestPluginsMap.get(requestCode);
			mActivityRequestPluginsMap.remove(requestCode);
			if(plugin != null) {
				plugin.onActivityWebBrowserResult(resultCode, data);
			}
		}
	}
	
	/**
	 * Null data is only logged. Otherwise the JSVo is posted so that updateTitlebarFromH5 runs on
	 * the main thread.
	 */
	public void adjustWebBrowserView(JSVo l_JSVo){
		Log.i(TAG, String.valueOf(l_JSVo));
		if(l_JSVo!= null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = l_JSVo;
			msg.what = HANDLE_FROM_H5_PARAMS_CODE;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mup_webbrowser_content_page);
		mContext = this;
		// Portrait is the default; isSupportRatation can release it later.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 默认竖屏
		TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_WEBVIEW);
		// Must come first, because initView, initJSInterface, keepSession and the first load all
		// read sWebBrowserVo or mUrl. initHandler precedes initView because the WebChromeClient
		// posts to mHandler, and keepSession runs before the load so the cookie exists for the
		// first request.
		initData(); // 初始化传递过来的数据
		initHandler();
		initView(); // 初始化视图
		initJSInterface(); //初始化JS接口
		keepSession(); // 保存正式和远程Session
		refreshWebView(mUrl); // 刷新Url
	}

	@Override
	protected void onDestroy() {
		// Clears the plugins this screen registered in WebBrowserManager, so a later screen starts
		// without them.
		WebBrowserManager.getInstance(this).removeAllJSPlugins();
		if(!TextUtils.isEmpty(sWebBrowserVo.getLogoutUrl())) {
			mWebView.loadUrl(sWebBrowserVo.getLogoutUrl()); // 注销页加载完成后再销毁WebView，见onPageFinished
		} else {
			mWebView.destroy();
		}
		TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_WEBVIEW);
		// Clearing the field tells onPageFinished that the screen is gone, so the logout page's
		// finish destroys the WebView instead of injecting scripts.
		mWebView = null;
		super.onDestroy();
	}

	private void initData() {
		if(sWebBrowserVo == null) { // 进程被回收后由系统恢复时，静态数据已丢失
			sWebBrowserVo = new WebBrowserVo();
		}
		// May be null or empty; refreshWebView then keeps it and loads it as is.
		mUrl = sWebBrowserVo.getUrl();
		readJSNamespaceScript();
		readJSInitConfigScript();
	}
	
	/**
	 * 读取命名空间和框架脚本文件
	 */
	private void readJSNamespaceScript() {
		try {
			// On IOException the field stays null, and execJSNamespaceScript then skips the
			// injection.
			mNamespaceJS = AssetsUtils.getFileContent(this, getString(R.string.mup_webbrowser_js_namespace_script_file_relative_path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "read js_interface_namespace.js:" + mNamespaceJS);
	}
	
	/**
	 * 读取初始化Config脚本文件
	 */
	private void readJSInitConfigScript() {
		try {
			// On failure mInitConfigJS stays null, and execJSScript ignores it after each page
			// load.
			mInitConfigJS = AssetsUtils.getFileContent(this, getString(R.string.mup_webbrowser_js_initconfig_script_file_relative_path));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "read js_interface_initconfig.js:" + mInitConfigJS);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(16)
	private void initView() {
		// mMainLayout is kept for registerViewTouchEvent, which hides the keyboard when the page
		// area is touched during a search title.
		mMainLayout = (RelativeLayout) findViewById(R.id.mup_webbrowser_main_layout);
		initTitlebar();
		initProgressbar();
		initWebView();
	}

	/**
	 * 初始化工具栏标题
	 */
	private void initTitlebar() {
		mToolbar = (Toolbar) findViewById(R.id.mup_webbrowser_toolbar);
		mToolbarViewLayout = (RelativeLayout) findViewById(R.id.mup_webbrowser_titlebar_layout);
		// Runs before anything else is added, so the left container is the toolbar layout's first
		// child and carries the id that the search title aligns to.
		createleftLayoutParent();
		
		setSupportActionBar(mToolbar);
		// 布局解析器
		mLayoutInflater = LayoutInflater.from(this);
		// NATIVE_APPOINT_SHOW and NATIVE_H5_APPOINT_SHOW add the native left buttons and then fall
		// through to H5_APPOINT_FROM_SHOW, which sets the title, divider and background and shows
		// the toolbar. Other types leave the toolbar as the layout defines it until page data or
		// updateProgressbar changes it.
		switch(sWebBrowserVo.getTitlebarVo().getType()) {
		case NATIVE_APPOINT_SHOW:
		case NATIVE_H5_APPOINT_SHOW:
			showTitleLeftViewFromNative(sWebBrowserVo.getTitlebarVo().getLeftBtns());
		case H5_APPOINT_FROM_SHOW:
			updateTitleText(sWebBrowserVo.getTitlebarVo().getTitleText());
			showTitleDividerView();
			updateTitlebarBg();
			mToolbar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 创建左边标题栏视图
	 */
	private void createleftLayoutParent() {
		// Rebuilt after every cleanTitlebarViews, because removeAllViews on mToolbarViewLayout
		// also detaches this container. Its id lets a search title be placed RIGHT_OF the left
		// buttons.
		llLeftLayout = new LinearLayout(this);
		llLeftLayout.setOrientation(LinearLayout.HORIZONTAL); // 水平布局
		llLeftLayout.setId(R.id.mup_webbrowser_titlebar_left_view);
		leftLayoutParms = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		leftLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLayoutParms.addRule(RelativeLayout.CENTER_VERTICAL);
		llLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		mToolbarViewLayout.addView(llLeftLayout, leftLayoutParms);
	}

	/**
	 * 初始化进度栏
	 */
	private void initProgressbar() {
		mProgressBar = (ProgressBar) findViewById(R.id.mup_webbrowser_progressbar);
		// Max 100 matches WebChromeClient progress values, so mProgressValue can be set directly.
		mProgressBar.setMax(100);
		Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_bg_x);
		mProgressBar.setProgressDrawable(drawable);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.mup_webbrowser_body);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		// Private app directory used by WebView to store geolocation permissions.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
		webSettings.setGeolocationDatabasePath(dir);  
		webSettings.setGeolocationEnabled(true);  
		String ua = webSettings.getUserAgentString();
		webSettings.setUserAgentString(ua);
		webSettings.setAllowContentAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
	    webSettings.setAppCacheEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
	    mWebView.setHorizontalScrollbarOverlay(true);
	    mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    mWebView.setVerticalScrollBarEnabled(false);
	    
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "WebBrowser shouldOverrideUrlLoading url:" + url);
				// tel: links go to the dialer. Every other URL is handed to WebBrowserUtils, and
				// returning true keeps the WebView from loading any URL by itself.
				if(url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					WebBrowserUtils.loadOrOpenUrl(WebBrowserActivity02.this, view, sWebBrowserVo, url);
				}
				return true;
			}
			
            @Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);
                Log.i(TAG, "WebBrowser onPageFinished url:" + url);
				if (mWebView == null) { // 界面已销毁，注销页已加载完成
					view.destroy();
					return;
				}
				// URLs containing both markers are skipped, so no scripts are injected into them.
				if (url.contains("data:text/html") && url.contains("chromewebdata")) {
					return;
				}
				// 先注入命名空间和框架脚本
				execJSNamespaceScript();
				//逆向第三方框架
				execJSGeneralScript();
				//适配第三方框架适配器
				execJSPluginsAdapterScript();
				// 再每次刷新 config.js
				execJSConfigScript();
				
            }
            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                super.onPageStarted(view, url, favicon);
                Log.i(TAG, "WebBrowser onPageStarted url:" + url);
            }
            @Override  
            public void onReceivedError(WebView view, int errorCode,  
                                        String description, String failingUrl) {
                Log.i(TAG, "WebBrowser onReceivedError errorCode:" + errorCode + ";description:" + description + ";failingUrl:" + failingUrl);
        		// Stops the failed load and shows the bundled error page named by the string
        		// resource. The flag reset lets updateProgressbar restore the native toolbar for
        		// H5_NATIVE_APPOINT_HIDE.
        		view.stopLoading();
        		view.loadUrl(getString(R.string.mup_webbrowser_weberror_page));
        		mIsH5AppointTitle = false;
            } 
            @SuppressLint("NewApi")
            @Override  
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
            
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to the requesting origin for this request only; the false
				// argument asks WebView not to remember the grant.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's own title is used only when no native title text was configured and
				// the type is NATIVE_APPOINT_SHOW. It goes through setTitle, which posts to the
				// Handler.
				if(!TextUtils.isEmpty(title) && sWebBrowserVo.getTitlebarVo().getTitleText() == null && sWebBrowserVo.getTitlebarVo().getType() == TitlebarType.NATIVE_APPOINT_SHOW) {
					setTitle(title);
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 更新进度栏
				if (newProgress > mProgressValue) {
					mProgressValue = newProgress;
					mHandler.sendEmptyMessage(0);
				}
			}
			// Android 版本号小于5.0
			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Held until onActivityResult receives HANDLER_SELECT_FILE_CODE. The three
				// overloads behave alike and ignore acceptType, so any file type is offered.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"),
						HANDLER_SELECT_FILE_CODE);
			}

			// Android 版本号小于5.0
			protected void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						HANDLER_SELECT_FILE_CODE);
			}

			// Android 版本号小于5.0
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						HANDLER_SELECT_FILE_CODE);
			}
			
			@TargetApi(21)
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
					// Returns false, with the callback released, when no app can handle the
					// chooser Intent; the page then gets no result from this request.
					boolean isStarted = true;
					// make sure there is no existing message
			        if (mUploadMessageArray != null) {
			            mUploadMessageArray.onReceiveValue(null);
			            mUploadMessageArray = null;
			        }
			        mUploadMessageArray = filePathCallback;

			        // The Intent is built from the page's own chooser parameters.
			        Intent intent = fileChooserParams.createIntent();
			        try{
	                    startActivityForResult(intent, HANDLER_SELECT_FILE_V5_CODE);
	                } catch (ActivityNotFoundException e) {
			        	mUploadMessageArray = null;
	                    isStarted = false;
	                    ToastUtils.showToast(mContext, getString(R.string.mup_webbrowser_open_selectfile_failure_toast));
	                }
					return isStarted;
			}
		});

		// 允许file协议页面跨域访问
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
		if(sWebBrowserVo.isEnableZoomPage()) {
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(false);
		}
		//使用软件渲染
		mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * 执行自定义适配器脚本
	 */
	private void execJSPluginsAdapterScript() {
		// Runs each plugin adapter script from WebBrowserManager in that map's iteration order,
		// skipping empty entries.
		Map<String, String> customJSPluginsAdapterMap = WebBrowserManager.getInstance(this).getJSPluginsAdapter();
		Iterator<Entry<String, String>> iter = customJSPluginsAdapterMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry =  iter.next();
			if(!TextUtils.isEmpty(entry.getValue())) {
				execJSScript(entry.getValue());
			}
		}
	}

	/**
	 * 初始化JS接口
	 */
	@SuppressLint("JavascriptInterface")
	private void initJSInterface() {
		// The names config and operation become JS globals; the window.close override in
		// execJSGeneralScript depends on the operation bridge. Each plugin receives this browser
		// and the session before it is exposed under its map key.
		mWebView.addJavascriptInterface(new ConfigJS(this), "config");
		mWebView.addJavascriptInterface(new GeneralJS(this), "operation");
		Map<String, IPluginsJS> customJSPluginsMap = WebBrowserManager.getInstance(this).getJSPlugins();
		Iterator<Entry<String, IPluginsJS>> iter = customJSPluginsMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, IPluginsJS> entry =  iter.next();
			IPluginsJS plugin = entry.getValue();
			plugin.inWebBrowser(this);
			plugin.setWebSessionId(sWebBrowserVo.getSession());
			mWebView.addJavascriptInterface(plugin, entry.getKey());
		}
	}

	/**
	 * 执行命名空间和框架JS脚本
	 */
	private void execJSNamespaceScript() {
		if (!TextUtils.isEmpty(mNamespaceJS)) {
			execJSScript(mNamespaceJS);
		}
	}
	
	/**
	 * 执行逆向第三方框架JS脚本
	 */
	private void execJSGeneralScript() {
		// Redirects the page's window.close to the operation bridge's closeWebExplorer.
		String JSGeneral = "window.close = function(){operation.closeWebExplorer();}";
		execJSScript(JSGeneral);
	}
	
	/**
	 * 执行JS脚本
	 */
	private void execJSScript(String l_JSScript) {
		if(!TextUtils.isEmpty(l_JSScript)) {
			// Prefixes the script with the string resource mup_webbrowser_js_script_key and passes
			// it to loadUrl. WebView calls must run on the main thread, which the Handler paths
			// ensure.
			mWebView.loadUrl(getString(R.string.mup_webbrowser_js_script_key) + (l_JSScript));
		}
	}

	/**
	 * 保存正式和远程Session
	 */
	private void keepSession() {
		// Needs both a session and a URL. All existing cookies are removed first, then the session
		// string is set as the cookie for the page URL's host and, if one is set, for the local
		// visit server URL's host.
		String l_Session = sWebBrowserVo.getSession();
		String l_Url = sWebBrowserVo.getUrl();

		if (!TextUtils.isEmpty(l_Session) && !TextUtils.isEmpty(l_Url)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeAllCookie();
			Uri uri = Uri.parse(l_Url);
			cookieManager.setCookie(uri.getHost(), l_Session);
			Log.i(TAG, "Save Session to current url:" + uri.getHost());
			
			String l_VisitServerUrl = sWebBrowserVo.getLocalVisitServerUrl();
			if(!TextUtils.isEmpty(l_VisitServerUrl)){
				Uri remoteUri = Uri.parse(l_VisitServerUrl);
				cookieManager.setCookie(remoteUri.getHost(), l_Session);
				Log.i(TAG, "Save Session to remote url:" + remoteUri.getHost());
			}
		}
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Dispatches on msg.what. Every path touches views or the WebView, so all of them run here
		// on the main thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == HANDLE_FROM_H5_PARAMS_CODE){
					JSVo l_JSVo = (JSVo)msg.obj;
					updateTitlebarFromH5(l_JSVo.getNavigationBar());
				} else if(msg.what == HANDLE_REFRESH_URL_CODE) {
					String l_Url = (String) msg.obj;
					refreshWebView(l_Url);
				} else if(msg.what == HANDLE_PERFORM_JS_SCRIPT_CODE) {
					String l_JsScript = (String) msg.obj;
					execJSScript(l_JsScript);
				} else if(msg.what == HANDLE_SET_TITLE_TEXT) {
					String l_TitleText = (String) msg.obj;
					updateTitleText(l_TitleText);
				} else {
					updateProgressbar();
				}
			}
		};
	}

	/**
	 * Only the plain text title created by createTitleTextView carries this id, so it is updated
	 * in place. Otherwise createTitleView builds a new title view from the string.
	 */
	private void updateTitleText(String l_TitleText) {
		TextView tv_Title = (TextView) mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
		if(tv_Title != null) {
			tv_Title.setText(l_TitleText);
		} else {
			createTitleView(l_TitleText);
		}
	}
	
	/**
	 * Overloads Activity.setTitle for String arguments and routes the text through the Handler
	 * into the toolbar's own title view.
	 */
	public void setTitle(String l_Title) {
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLE_SET_TITLE_TEXT;
		msg.obj = l_Title;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * true allows any orientation; false returns to the portrait default set in onCreate.
	 */
	public void isSupportRatation(boolean l_IsSupport) {
		if(l_IsSupport) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); // 默认可以横屏、竖屏
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 默认竖屏
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	}

	/**
	 * 从H5更新标题栏
	 */
	private void updateTitlebarFromH5(JSNavigationBarVo l_JSNavigationBarVo) {
		// Page data applies only to the four types that allow H5 titles. When hidden, only the
		// toolbar visibility changes and the old views remain; otherwise the bar is rebuilt. The
		// right view is added before the title so that a search title can align LEFT_OF it.
		if (l_JSNavigationBarVo != null
				&& (TitlebarType.H5_APPOINT_FROM_HIDE == sWebBrowserVo.getTitlebarVo().getType()
						|| TitlebarType.H5_APPOINT_FROM_SHOW == sWebBrowserVo.getTitlebarVo().getType()
						|| TitlebarType.NATIVE_H5_APPOINT_SHOW == sWebBrowserVo.getTitlebarVo().getType()
						|| TitlebarType.H5_NATIVE_APPOINT_HIDE == sWebBrowserVo.getTitlebarVo().getType())) {
			boolean isHidden = l_JSNavigationBarVo.isHidden();
			if (!isHidden) {
				cleanTitlebarViews();
				createleftLayoutParent();
				if(sWebBrowserVo.getTitlebarVo().isAlwaysNativeTitlebarLeft()) {
					showTitleLeftViewFromNative(sWebBrowserVo.getTitlebarVo().getLeftBtns());
				} else {
					showTitleLeftViewFromH5(l_JSNavigationBarVo.getLeftMenuItems());
				}
				showTitleRightView(l_JSNavigationBarVo.getRightMenuItems());
				updateTitleText(l_JSNavigationBarVo.getTitle());
				showTitleDividerView();
				updateTitlebarBg();
			}
			mToolbar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
			mIsH5AppointTitle = true;
		}
	}

	/**
	 * Removing every child of mToolbarViewLayout also drops llLeftLayout and the divider, so
	 * callers must call createleftLayoutParent again before adding left buttons.
	 */
	private void cleanTitlebarViews() {
		if(llLeftLayout != null) {
			llLeftLayout.removeAllViews();
		}
		mToolbarViewLayout.removeAllViews();
	}

	/**
	 * 创建标题视图
	 */
	private void createTitleView(String l_Title) {
		// The title string is either a JSON JSTitleVo or plain text. JSON whose type matches the
		// tab resource becomes segmented buttons; JSON matching the search resource becomes a
		// search box; other JSON adds nothing; non-JSON becomes a TextView. An empty title adds
		// nothing.
		if (!TextUtils.isEmpty(l_Title)) {
			boolean isTitleViewType = JsonUtils.isObject(l_Title, JSTitleVo.class);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			if (isTitleViewType) {
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				final JSTitleVo l_TitleVo = JsonUtils.getObjectVo(l_Title, JSTitleVo.class);
				if (getString(R.string.mup_webbrowser_titlebar_title_type_tabbtn).equals(l_TitleVo.getType())
						&& l_TitleVo.getItems() != null
						&& l_TitleVo.getItems().size() > 0) {
					final LinearLayout btnLayout = new LinearLayout(this);
					final int titleViewItemCount = l_TitleVo.getItems().size();
					for (int index = 0; index < titleViewItemCount; index++) {
						final JSTitleItemVo l_TitleItemVO = l_TitleVo.getItems().get(index);
						final TextView segmentView = new TextView(this);
						// The tag holds the segment index for styling and for the callback index.
						// btnLayout's tag holds the currently selected segment view.
						segmentView.setTag(index);
						segmentView.setText(l_TitleItemVO.getName());
						segmentView.setSingleLine();
						segmentView.setEllipsize(TruncateAt.END);
						segmentView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Example with three segments, 0 selected: tapping segment 2
								// restyles 0 as normal, styles 2 as selected, stores it as the
								// selection and runs title.items[2].callback().
								TextView btnOldView = (TextView) btnLayout.getTag();
								if (btnOldView != null) {
									setTitleViewResource(btnOldView, (int) btnOldView.getTag(), titleViewItemCount, false);
								}
								setTitleViewResource((TextView) v, (int) v.getTag(),
										titleViewItemCount, true);
								btnLayout.setTag(v);
								execJSScript("window.MUP.config.navigationBar.title.items["
										+ v.getTag() + "].callback()");
							}
						});
						
						if (l_TitleItemVO.isSelected()) {
							setTitleViewResource(segmentView, index,
									titleViewItemCount, true);
							btnLayout.setTag(segmentView);
						} else {
							setTitleViewResource(segmentView, index,
									titleViewItemCount, false);
						}
						btnLayout.addView(segmentView);
					}
					mToolbarViewLayout.addView(btnLayout, params);
				} else if (getString(R.string.mup_webbrowser_titlebar_title_type_search_edittext).equals(l_TitleVo.getType())){
					View searchLayout = mLayoutInflater.inflate(R.layout.view_titlebar_title_search_layout, null);
					searchLayout.setId(R.id.mup_webbrowser_titlebar_search_view);
					// The search box fills the width between the left container and the right
					// button when those views exist; otherwise only the missing side's rule is
					// left out.
					params.width = LayoutParams.MATCH_PARENT;
					params.height = (int) getResources().getDimension(R.dimen.mup_webbrowser_titlebar_search_height);
					final View toolbarViewLeft = mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_left_view);
					if(toolbarViewLeft != null) {
						params.addRule(RelativeLayout.RIGHT_OF, toolbarViewLeft.getId());
					}
					final View toolbarViewRight = mToolbarViewLayout.findViewById(R.id.mup_webbrowser_titlebar_right_view);
					if(toolbarViewRight != null) {
						params.addRule(RelativeLayout.LEFT_OF, toolbarViewRight.getId());
					}
					final ClearEditText cet = (ClearEditText) searchLayout.findViewById(R.id.titleview_search_input);
					LinearLayout btnLayout = (LinearLayout) searchLayout.findViewById(R.id.titleview_search_btn_layout);
					List<JSTitleItemVo> items = l_TitleVo.getItems();
					// Only the first item configures the search box: its name shows the search
					// button and wires the keyword callback, and its hint fills the input.
					if(items != null && items.size() > 0) {
						final JSTitleItemVo l_SearchItemVo = items.get(0);
						if(!TextUtils.isEmpty(l_SearchItemVo.getName())) {
							btnLayout.setVisibility(View.VISIBLE);
							btnLayout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 转义输入内容，避免破坏JS字符串
									String keyword = cet.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
									execJSScript("window.MUP.config.navigationBar.title.items[0].callback('" + keyword + "')");
								}
							});
							TextView btnSearch = (TextView) searchLayout.findViewById(R.id.titleview_search_btn);
							btnSearch.setText(l_SearchItemVo.getName());
						}
						if(!TextUtils.isEmpty(l_SearchItemVo.getHint())) {
							cet.setHint(l_SearchItemVo.getHint());
						}
					}
					mToolbarViewLayout.addView(searchLayout, params);
					
					// Binds the hide-keyboard listener on the whole main layout tree, so tapping
					// the page or toolbar dismisses the search keyboard.
					registerViewTouchEvent(mMainLayout, cet);
				}
			} else {
				createTitleTextView(l_Title, params);
			}
		}
	}

	/**
	 * 创建文本显示标题
	 */
	private void createTitleTextView(String l_Title, LayoutParams params) {
		// A segment count of 1 selects the single-button styling branch of setTitleViewResource.
		// isTitleGravityLeft places the title inside the left container, after the left buttons;
		// otherwise it is centred.
		TextView tvTitle = new TextView(this);
		tvTitle.setId(R.id.mup_webbrowser_titlebar_title_text_view);
		tvTitle.setText(l_Title);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setMaxEms(10);
		tvTitle.setEllipsize(TruncateAt.END);
		setTitleViewResource(tvTitle, 0, 1, false);
		if (sWebBrowserVo.isTitleGravityLeft()) {
			LinearLayout.LayoutParams titleParms = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			titleParms.gravity = Gravity.CENTER_VERTICAL;
			llLeftLayout.addView(tvTitle, titleParms);
		} else {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mToolbarViewLayout.addView(tvTitle, params);
		}
	}

	/**
	 * 注册视图的触摸事件
	 */
	private void registerViewTouchEvent(View rootView, final View searchEditText) {
		// Recurses through the tree, skipping EditText views so the input can still take focus.
		// The listener returns false, so each touch still reaches the view.
		if (!(rootView instanceof EditText)) { // 如果不是输入框, 则需要绑定事件
			rootView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 2);
					return false;
				}
			});
		}
		if (rootView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
				View innerView = ((ViewGroup) rootView).getChildAt(i);
				registerViewTouchEvent(innerView, searchEditText);
			}
		}
	}
	
	/**
	 * 设置分段标题样式
	 */
	private void setTitleViewResource(TextView segmentView, int segmentIndex,
			int segmentCount, boolean isSegmentSelected) {
		// With two or more segments, index 0 uses left backgrounds, the last index uses right
		// backgrounds and the rest use middle ones; custom resource ids above 0 override the left
		// and right defaults. For example, count 3 gives left, mid, right. A count of 1 sets only
		// the text color and appearance.
		if (segmentCount > 1) { // 标题有两个以上按钮
			if (segmentIndex == 0) {// 第一个按钮
				if (isSegmentSelected) {// 选中
					if(sWebBrowserVo.getTitlebarVo().getTitleLeftBgSelectedResId() > 0) {
						segmentView.setBackgroundResource(sWebBrowserVo.getTitlebarVo().getTitleLeftBgSelectedResId());
					} else {
						segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_left_bg_selected_x);
					}
					if(sWebBrowserVo.getTitlebarVo().getTitleTextSelectedResId() > 0) {
						segmentView.setTextColor(this.getResources().getColor(sWebBrowserVo.getTitlebarVo().getTitleTextSelectedResId()));
					} else {
						segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
					}
				} else {// 未选中
					if(sWebBrowserVo.getTitlebarVo().getTitleLeftBgNormalResId() > 0) {
						segmentView.setBackgroundResource(sWebBrowserVo.getTitlebarVo().getTitleLeftBgNormalResId());
					} else {
						segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_left_bg_normal_x);
					}
					if(sWebBrowserVo.getTitlebarVo().getTitleTextNormalResId() > 0) {
						segmentView.setTextColor(this.getResources().getColor(sWebBrowserVo.getTitlebarVo().getTitleTextNormalResId()));
					} else {
						segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
					}
				}
			} else if (segmentIndex == segmentCount - 1) { // 最后一个按钮
				if (isSegmentSelected) {// 选中
					if(sWebBrowserVo.getTitlebarVo().getTitleRightBgSelectedResId() > 0) {
						segmentView.setBackgroundResource(sWebBrowserVo.getTitlebarVo().getTitleRightBgSelectedResId());
					} else {
						segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_right_bg_selected_x);
					}
					if(sWebBrowserVo.getTitlebarVo().getTitleTextSelectedResId() > 0) {
						segmentView.setTextColor(this.getResources().getColor(sWebBrowserVo.getTitlebarVo().getTitleTextSelectedResId()));
					} else {
						segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
					}
				} else {
					if(sWebBrowserVo.getTitlebarVo().getTitleRightBgNormalResId() > 0) {
						segmentView.setBackgroundResource(sWebBrowserVo.getTitlebarVo().getTitleRightBgNormalResId());
					} else {
						segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_right_bg_normal_x);
					}
					if(sWebBrowserVo.getTitlebarVo().getTitleTextNormalResId() > 0) {
						segmentView.setTextColor(this.getResources().getColor(sWebBrowserVo.getTitlebarVo().getTitleTextNormalResId()));
					} else {
						segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
					}
				}
			} else { // 中间按钮
				if (isSegmentSelected) {// 选中
					segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_mid_bg_selected_x);
					segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_bg_color));
				} else {
					segmentView.setBackgroundResource(R.drawable.toolbar_titleview_btn_mid_bg_normal_x);
					segmentView.setTextColor(this.getResources().getColor(R.color.mup_webbrowser_toolbar_text_color));
				}
			}
			// Width 0 with weight 1 gives every segment an equal share of the tab layout.
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			segmentView.setLayoutParams(llParams);
			int paddingPx = DisplayUtils.dip2px(this, 5);
			segmentView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		} else { // 只有一个按钮
			segmentView.setTextColor(this.getResources().getColor(sWebBrowserVo.getTitlebarVo().getTextColorResId() > 0 ? sWebBrowserVo.getTitlebarVo().getTextColorResId() : R.color.mup_webbrowser_toolbar_text_color));
			segmentView.setTextAppearance(this, R.style.toolbar_title_text_default);
		}
	}

	/**
	 * 从H5显示左边视图
	 */
	private void showTitleLeftViewFromH5(List<JSMenuItemVo> l_LeftMenuItems) {
		// Each button is tagged -10 - index, and the click reverses it: index 2 is tagged -12, and
		// -10 - (-12) gives 2, which selects leftMenuItems[2]. An empty or null list falls back to
		// showTitlebarLeftDefaultFromH5.
		if (l_LeftMenuItems != null && l_LeftMenuItems.size() > 0) {
			for (int index = 0; index < l_LeftMenuItems.size(); index++) {
				JSMenuItemVo l_MenuItemVO = l_LeftMenuItems.get(index);
				View v = getTitlebarBtnView();
				ImageView iv = getTitlebarLeftImageView(v);
				TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);
				v.setTag(-10 - index);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				String l_ItemName = l_MenuItemVO.getName();
				String l_ItemImageKey = l_MenuItemVO.getImageUrl();
				if(l_ItemName != null) {
					tv.setText(l_ItemName);
					tv.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(l_ItemImageKey)) {
					// The image key nativeClose uses the built-in close icon, default keeps the
					// icon from getTitlebarLeftImageView, and anything else is resolved against
					// the page URL's scheme and authority and loaded at the titlebar icon size.
					if ("nativeClose".equals(l_ItemImageKey)) {
						iv.setImageResource(R.drawable.mup_webbrowser_close_icon_x);
					} else if ("default".equals(l_ItemImageKey)) {
						// 保留默认图标
					} else {
						String l_ImageIconPath = UriUtils.toAbsolutePath(
								UriUtils.getUrlScheme(sWebBrowserVo.getUrl()), 
								UriUtils.getUrlAuthority(sWebBrowserVo.getUrl()), 
								l_ItemImageKey);
						int size = getResources().getDimensionPixelSize(R.dimen.mup_webbrowser_titlebar_icon_size);
						PicassoImageLoader.load(this, l_ImageIconPath, iv,
								size, size);
					}
				} else {
					// With no image, a named item shows only its text; an unnamed item keeps the
					// default icon and makes its text view visible.
					if(l_ItemName != null) {
						iv.setImageDrawable(null);
					} else {
						tv.setVisibility(View.VISIBLE);
					}
				}
				// With a left-aligned title, an item named 返回 shows only its icon.
				if(l_ItemName != null && sWebBrowserVo.isTitleGravityLeft() && l_ItemName.equals("返回")) {
					tv.setVisibility(View.GONE);
				}
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						execJSScript("window.MUP.config.navigationBar.leftMenuItems["
								+ (-10 - (int)v.getTag()) + "].callback()");
					}
				});
				llLeftLayout.addView(v, params);
			}
		} else {
			showTitlebarLeftDefaultFromH5();
		}
	}

	/**
	 * When ListUtils.isNull reports the list, two default buttons are used: back, which calls
	 * closeWebBrowser(true) and steps back in history when possible, and close, which calls
	 * closeWebBrowser(false) and finishes. The replacement list is local, so the WebBrowserVo is
	 * not changed.
	 */
	private void showTitleLeftViewFromNative(List<TitlebarBtnVo> l_LeftBtns) {
		if(ListUtils.isNull(l_LeftBtns)) {
			l_LeftBtns = new ArrayList<TitlebarBtnVo>(0);
			TitlebarBtnVo leftBtn = new TitlebarBtnVo();
			leftBtn.setIconResId(R.drawable.mup_webbrowser_native_left_icon_x);
			leftBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeWebBrowser(true);
				}
			});
			l_LeftBtns.add(leftBtn);
			
			TitlebarBtnVo leftCloseBtn = new TitlebarBtnVo();
			leftCloseBtn.setIconResId(R.drawable.mup_webbrowser_close_icon_x);
			leftCloseBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeWebBrowser(false);
				}
			});
			l_LeftBtns.add(leftCloseBtn);
		}
		for(int index = 0; index < l_LeftBtns.size(); index ++) {
			TitlebarBtnVo btnVo = l_LeftBtns.get(index);
			View v = getTitlebarBtnView();
			ImageView iv = getTitlebarLeftImageView(v);
			TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			if(!TextUtils.isEmpty(btnVo.getText())) {
				tv.setText(btnVo.getText());
				tv.setVisibility(View.VISIBLE);
			}
			if(btnVo.getIconResId() > 0) {
				iv.setImageResource(btnVo.getIconResId());
			} else {
				iv.setImageDrawable(null);
			}
			v.setOnClickListener(btnVo.getOnClickListener());
			llLeftLayout.addView(v, params);
		}
	}

	/**
	 * Fallback left button with the configured left icon and a visible text view; tapping it
	 * finishes the Activity without going back in history.
	 */
	private void showTitlebarLeftDefaultFromH5() {
		View v = getTitlebarBtnView();
		getTitlebarLeftImageView(v);
		TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);
		tv.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llLeftLayout.addView(v, params);
	}

	/**
	 * 显示右边视图
	 */
	private void showTitleRightView(final List<JSMenuItemVo> rightMenuItems) {
		if (rightMenuItems != null && rightMenuItems.size() > 0) {
			final View v = getTitlebarBtnView();
			// This id lets a search title align LEFT_OF the right button.
			v.setId(R.id.mup_webbrowser_titlebar_right_view);
			v.setTag(1);
			final ImageView iv = (ImageView) v.findViewById(R.id.titlebar_btn_icon);
			TextView tv = (TextView) v.findViewById(R.id.titlebar_btn_text);
			final ImageView ivRedDot = (ImageView)v.findViewById(R.id.titlebar_btn_red_dot);
			final TextView tvRedDotCount = (TextView)v.findViewById(R.id.titlebar_btn_red_dot_count);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// With more than one item a single overflow button opens a popup keyed -1, -2, and so
			// on. A tap maps the key back with abs(key) - 1, so -3 selects rightMenuItems[2]. The
			// window is dimmed to 0.5 while the popup is open and restored on dismiss.
			if(rightMenuItems.size() > 1) {
				iv.setImageResource(R.drawable.webbrowser_titlebar_right_more_icon);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
						int menuIndex = -1;
						for(JSMenuItemVo menuItem: rightMenuItems) {
							menuItems.put(menuIndex--, menuItem.getName());
						}
						CustomToolBarMenu popup = new CustomToolBarMenu(mContext, menuItems, "RIGHT");
						popup.setOnItemClickListener(new CustomToolBarMenu.OnItemClickListener() {
							
							@Override
							public void onItemClick(View view, Entry<Integer, String> menuItem) {
								int menuIndex = Math.abs(menuItem.getKey()) - 1;
								execJSScript("window.MUP.config.navigationBar.rightMenuItems["
										+ menuIndex + "].callback()");
							}
						});
						
						popup.setOnPopupWindowDismissListener(new CustomToolBarMenu.OnPopupWindowDismissListener() {
							
							@Override
							public void onDismiss() {
								setWebbrowserBgAlpha(1.0f);
							}
						});
						
						popup.showTooleBarMenu(v);
						setWebbrowserBgAlpha(0.5f);
					}
				});
			} else {
				if(!TextUtils.isEmpty(rightMenuItems.get(0).getName())) {
					tv.setText(rightMenuItems.get(0).getName());
					tv.setVisibility(View.VISIBLE);
				}
				// A single item's relative image path is resolved against the page URL's scheme
				// and authority; if the path resolves to empty, the icon is cleared.
				String imageIconPath = UriUtils.toAbsolutePath(UriUtils.getUrlScheme(sWebBrowserVo.getUrl()), UriUtils.getUrlAuthority(sWebBrowserVo.getUrl()), rightMenuItems.get(0).getImageUrl());
				if(!TextUtils.isEmpty(imageIconPath)) {
					int size = getResources().getDimensionPixelSize(R.dimen.mup_webbrowser_titlebar_icon_size);
					PicassoImageLoader.load(this, imageIconPath, iv, size, size);
				} else {
					iv.setImageDrawable(null);
				}
				
				//未读数字
				String redDotCount = rightMenuItems.get(0).getUnreadCount();
				// unreadCount null means no badge; empty means a plain red dot; one or two
				// characters are parsed with Integer.valueOf and shown, so 07 shows 7; three or
				// more characters show the more background with no number.
				if(null != redDotCount){
					if(redDotCount.length() == 0){//为空显示小红点
						ivRedDot.setVisibility(View.VISIBLE);
						tvRedDotCount.setVisibility(View.GONE);
					} else if(redDotCount.length() > 0 && redDotCount.length() < 3){//1-99以内
						ivRedDot.setVisibility(View.GONE);
						tvRedDotCount.setVisibility(View.VISIBLE);
						tvRedDotCount.setText(""+Integer.valueOf(redDotCount));
						tvRedDotCount.setBackgroundResource(R.drawable.mup_webbrowser_red_dot_bg);
					} else if(redDotCount.length() >=3){
						ivRedDot.setVisibility(View.GONE);
						tvRedDotCount.setVisibility(View.VISIBLE);
						tvRedDotCount.setText("");
						tvRedDotCount.setBackgroundResource(R.drawable.mup_webbrowser_red_dot_more_bg);
					}
				}
				
				
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						execJSScript("window.MUP.config.navigationBar.rightMenuItems[0].callback()");
					}
				});
			}
			mToolbarViewLayout.addView(v, params);
		}
	}

	/**
	 * Inflates a fresh button each call and applies the configured text color when its resource id
	 * is above 0.
	 */
	private View getTitlebarBtnView() {
		View v = mLayoutInflater.inflate(R.layout.view_titlebar_btn_layout, null);
		int l_TextColor = sWebBrowserVo.getTitlebarVo().getTextColorResId();
		if(l_TextColor > 0) {
			TextView tv_BtnText = (TextView)v.findViewById(R.id.titlebar_btn_text);
			tv_BtnText.setTextColor(getResources().getColor(l_TextColor));
		}
		return v;
	}
	
	/**
	 * Applies the configured left icon when its resource id is above 0; otherwise the layout's own
	 * icon stays.
	 */
	private ImageView getTitlebarLeftImageView(View viewParent){
		ImageView iv = (ImageView) viewParent.findViewById(R.id.titlebar_btn_icon);
		if(sWebBrowserVo.getTitlebarVo().getLeftIconResId() > 0) {
			iv.setImageResource(sWebBrowserVo.getTitlebarVo().getLeftIconResId());
		}
		return iv;
	}

	private void setWebbrowserBgAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp); 
	}
	
	private void showTitleDividerView() {
		if(sWebBrowserVo.getTitlebarVo().isVisibleDivider()){
			View dividerView = new View(mContext);
			dividerView.setBackgroundResource(R.color.mup_webbrowser_toolbar_dividerline_bg_color);
			// The divider is 2 pixels high and pinned to the toolbar bottom.
			LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
			dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mToolbarViewLayout.addView(dividerView, dividerParams);
			
		}
	}
	
	private void updateTitlebarBg(){
		if(sWebBrowserVo.getTitlebarVo().getBgColorResId() > 0){
			mToolbarViewLayout.setBackgroundResource(sWebBrowserVo.getTitlebarVo().getBgColorResId());
		}
	}

	/**
	 * An empty URL keeps the previous mUrl. In HTML-data mode the argument itself is loaded as
	 * page content, not mUrl. Progress and the H5-title flag are reset so that the new load starts
	 * fresh.
	 */
	private void refreshWebView(String l_Url) {
		if(!TextUtils.isEmpty(l_Url)) {
			mUrl = l_Url;
		}
		mProgressValue = 0;
		mProgressBar.setProgress(mProgressValue); // 进度归零
		if(sWebBrowserVo.isHtmlData()) {
			mWebView.loadData(l_Url, "text/html; charset=UTF-8", null);
		} else {
			mWebView.loadUrl(mUrl);
		}
		mIsH5AppointTitle = false;
	}
	
	/**
	 * 执行配置脚本
	 */
	private void execJSConfigScript() {
		execJSScript(this.mInitConfigJS);
	}

	/**
	 * Progress 1 to 99 shows the bar. At 100 the value is bumped to 101 and a what=0 message is
	 * sent one second later. That next call, or any call at 0, hides the bar, resets to 0 and, for
	 * H5_NATIVE_APPOINT_HIDE pages that sent no title data, rebuilds the native toolbar.
	 */
	private void updateProgressbar() {
		mProgressBar.setProgress(mProgressValue);
		if (mProgressValue < 100 && mProgressValue > 0) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else if (mProgressValue == 100){
			mProgressValue += 1;
			mProgressBar.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mProgressValue = 0;
			if(TitlebarType.H5_NATIVE_APPOINT_HIDE == sWebBrowserVo.getTitlebarVo().getType() && !mIsH5AppointTitle) {
				cleanTitlebarViews();
				createleftLayoutParent();
				showTitleLeftViewFromNative(sWebBrowserVo.getTitlebarVo().getLeftBtns());
				updateTitleText(sWebBrowserVo.getTitlebarVo().getTitleText());
				showTitleDividerView();
				updateTitlebarBg();
				mToolbar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The intercept listener is only notified; the close or back logic still runs afterwards.
		// The method returns true for every key, consuming all key-up events.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sWebBrowserVo.getBackPressedInterceptListener() != null) {
				sWebBrowserVo.getBackPressedInterceptListener().onBackPressed(this);
			}
			// isMainPageNotSupportGoBack turns the back key into an immediate close instead of a
			// history step.
			closeWebBrowser(!sWebBrowserVo.isMainPageNotSupportGoBack());
		}
		return true;
	}
	
}
