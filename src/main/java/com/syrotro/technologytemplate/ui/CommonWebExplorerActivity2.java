/*
 * Hosts a WebView configured by a serializable options object passed in the launching Intent,
 * falling back to defaults when it is missing. onCreate reads the options, builds the title bar
 * and progress bar, wires a WebViewClient and a WebChromeClient, copies a stored session cookie
 * for the configured server host, registers JavaScript bridge objects and loads the URL. Chrome
 * callbacks post title and progress messages to a Handler, which updates the title bar and
 * progress bar. A file chooser request stores a pending callback that onActivityResult completes.
 * When the activity finishes, no-argument methods on the bridge objects are called by reflection
 * and their values are returned as Intent extras.
 */
package com.syrotro.technologytemplate.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.model.CustomWebExplorerVo;
import com.syrotro.technologytemplate.model.JavascrpitInfo;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener because the title bar is created with this activity as its listener,
 * so the left button's click reaches onClick.
 */
public class CommonWebExplorerActivity2 extends TTCoreBaseActivity implements View.OnClickListener {

	/** 自定义Intent数据传递的KEY值 */
	public static final String INTENT_CUSTOM_WEB_EXPLORER_DATA = "custom_web_explorer_data";

	/** 请求标识：webview打开本地文件 **/
	public static final int REQUEST_FILE_PICKER = 1;
	/** webview返回选择文件的路径回调 **/
	public ValueCallback<Uri> mFilePathCallback;
	/** webview返回选择文件的路径回调 **/
	public ValueCallback<Uri[]> mFilePathCallbacks;

	/** 用于处理网页Title */
	public static final int HANDLE_WEB_TITLE_TEXT_CODE = 1001;

	/** 标题栏 */
	private View mTitlebarView;

	/**
	 * Created in initHandler: what equal to HANDLE_WEB_TITLE_TEXT_CODE carries a title string in
	 * obj, and any other what redraws the progress bar from mProgressValue.
	 */
	private Handler mHandler;

	private ProgressBar mProgressBar;

	private CustomWebExplorerVo mCustomWebExplorerVo;
	/** 自定义的Titlebar样式 */
	private CustomTitlebarVo mCustomTitlebarVo;
	
	/** url地址 */
	private String mUrl = "";

	/**
	 * Set to 0..100 by onProgressChanged and reset to 0 by updateView; the handler raises it to
	 * 101 as a marker meaning the load finished and the bar should be hidden.
	 */
	private int mProgressValue = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_web_explorer_2);

		// With no extra, a default options object is used, so mUrl may be empty and refresh then
		// loads whatever mUrl holds.
		mCustomWebExplorerVo = (CustomWebExplorerVo) getIntent().getSerializableExtra(INTENT_CUSTOM_WEB_EXPLORER_DATA);
		if (mCustomWebExplorerVo == null)
			mCustomWebExplorerVo = new CustomWebExplorerVo();
		mUrl = mCustomWebExplorerVo.getUrl();

		mCustomTitlebarVo = mCustomWebExplorerVo.getCustomTitlebarStyle();
		
		// Order matters: initView reads both option fields, and initHandler must run before
		// refresh starts a load, because the chrome callbacks use mHandler as soon as the page
		// reports progress.
		initView();	
		initHandler();
		refresh(mUrl);

	}

	/**
	 * 初始化内容主体
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		initTitlebar();

		mProgressBar = (ProgressBar) findViewById(R.id.tt_progressbar_2);
		mProgressBar.setMax(100);
		// A positive custom drawable id wins; otherwise the title bar style picks one, e.g. style
		// 1 gives the blue bar and any other style the green bar.
		int resId = mCustomWebExplorerVo.getCustomProgressbarBgResId() > 0 ? mCustomWebExplorerVo
				.getCustomProgressbarBgResId() : getProgressBarBgResIdByValue(mCustomWebExplorerVo
				.getTitlebarStyle());
		mProgressBar.setProgressDrawable(getResources().getDrawable(resId));
		
		mWebView = (WebView) findViewById(R.id.tt_web_explorer_2);
		// 隐藏滚动条
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		/** 设置支持JavaScript */
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {

			// These openFileChooser variants carry no @Override; older WebView versions look them
			// up by signature, while onShowFileChooser serves newer ones.
			public void openFileChooser(ValueCallback<Uri> filePathCallback) {
				/** 记录回调路径,打开文件选择器 */
				mFilePathCallback = filePathCallback;
				/** 打开一个文件选择器 */
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// 指定一个类别
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// 设置数据类型为任意类型
				intent.setType("*/*");
				// 开始选择
				startActivityForResult(Intent.createChooser(intent, "文件管理"), REQUEST_FILE_PICKER);
			}

			// The third string is ignored; the call is forwarded to the two-argument variant.
			public void openFileChooser(ValueCallback filePathCallback, String acceptType, String acceptTypes) {
				openFileChooser(filePathCallback, acceptType);
			}

			// The page's accept type goes straight into setType, so the picker is filtered by what
			// the page asked for.
			public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
				/** 记录回调路径,打开文件选择器 */
				mFilePathCallback = filePathCallback;
				/** 打开一个文件选择器 */
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// 指定一个类别
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// 设置数据类型
				intent.setType(acceptType);
				// 开始选择
				startActivityForResult(Intent.createChooser(intent, "文件管理"), REQUEST_FILE_PICKER);
			}

			// Returning true tells the WebView the app now owns filePathCallback and must call it;
			// onActivityResult does so even when the pick is cancelled.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				/** 记录回调路径,打开文件选择器 */
				mFilePathCallbacks = filePathCallback;
				/** 打开一个文件选择器 */
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// 指定一个类别
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// 设置数据类型为任意类型
				intent.setType("*/*");
				// 开始选择
				startActivityForResult(Intent.createChooser(intent, "文件管理"), REQUEST_FILE_PICKER);
				return true;
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				/** 给WebView设置标题,以保证加载完页面后能够显示相应的Title */
				Message msg = mHandler.obtainMessage();
				msg.obj = title;
				msg.what = HANDLE_WEB_TITLE_TEXT_CODE;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The value is kept in a field and only a what-0 signal is sent, so the handler
				// draws whatever value the field holds when the message runs.
				mProgressValue = newProgress;
				mHandler.sendEmptyMessage(0);
			}

		});

		// Uses the URL from the Intent; a later refresh with a different URL does not run this
		// again.
		keepSession(mUrl);

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		// 关闭WebView的DOM存储功能
		mWebView.getSettings().setDomStorageEnabled(false);
		// 关闭WebView的数据库功能
		mWebView.getSettings().setDatabaseEnabled(false);
		// 关闭WebView的AppCache功能
		mWebView.getSettings().setAppCacheEnabled(false);
		// setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version check.
		if (Build.VERSION.SDK_INT >= 16) {
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		/** 是否允许变换页面大小 */
		if (mCustomWebExplorerVo.isEnableZoomPage()) {
			// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(false);
		}

		addJavascript();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is null when the user cancels or no data comes back; the single-Uri callback
		// takes priority, and the array callback gets an empty array instead of null.
		if (requestCode == REQUEST_FILE_PICKER) {
			/** 选择文件结果 */
			Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;

			/** 判断回调路径是否相对应,路径对应则进行返回资源路径重置*/
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(result);
			} else if (mFilePathCallbacks != null) {
				if (result == null)
					mFilePathCallbacks.onReceiveValue(new Uri[] {});
				else
					mFilePathCallbacks.onReceiveValue(new Uri[] { result });
			}
			/** 返回完结果后,会重置回调资源 */
			mFilePathCallbacks = null;
			// Both callbacks are cleared so a later chooser request starts without a stale
			// callback.
			mFilePathCallback = null;
		}

	}

	@SuppressLint("JavascriptInterface")
	private void addJavascript() {
		// Objects can be exposed in two ways: one ready-made object under a given name, and a list
		// of classes instantiated here.
		if (mCustomWebExplorerVo.getJsObject() != null
				&& !TextUtils.isEmpty(mCustomWebExplorerVo.getJsInterfaceName())) {
			mWebView.addJavascriptInterface(mCustomWebExplorerVo.getJsObject(),
					mCustomWebExplorerVo.getJsInterfaceName());
		}
		List<JavascrpitInfo> list = mCustomWebExplorerVo.getJavascriptList();
		if (!ListUtils.isNull(list)) {
			for (int i = 0; i < list.size(); i++) {
				// Each entry yields a new instance, exposed under its objName or, when that is
				// null, its simple class name; objMap is keyed by simple class name, so two
				// entries of one class keep only the later instance there.
				Object obj = findObject(list.get(i));
				String objName = list.get(i).getObjName();
				if (obj != null) {
					objMap.put(obj.getClass().getSimpleName(), obj);
					mWebView.addJavascriptInterface(obj, objName == null ? obj.getClass().getSimpleName() : objName);
				}
			}
		}
	}

	/**
	 * Needs a public no-argument constructor. Each listed method is looked up by name and
	 * parameter types and invoked with getObject(); a missing or throwing method is logged and
	 * skipped. An IllegalAccessException from invoke reaches the outer catch, abandoning the
	 * remaining methods, but the already created instance is still returned.
	 */
	private Object findObject(JavascrpitInfo ji) {
		Object result = null;
		if (ji != null && ji.getObjClass() != null) {
			try {
				Class<?> clazz = ji.getObjClass();
				result = clazz.newInstance();
				List<JavascrpitInfo.JavascrpitMethodInfo> mList = ji.getMethodList();
				if (mList != null) {
					for (int i = 0; i < mList.size(); i++) {
						JavascrpitInfo.JavascrpitMethodInfo jmi = mList.get(i);
						if (jmi != null) {
							Method method;
							try {
								method = clazz.getMethod(jmi.getMethodName(), jmi.getParam());
								method.invoke(result, jmi.getObject());
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Runs from finish. Each callback entry calls a no-argument method on the instance stored in
	 * objMap and puts the value under its intent key; with no JavaScript list the result set
	 * earlier is left unchanged.
	 */
	private void setDataResult() {

		List<JavascrpitInfo> mList = mCustomWebExplorerVo.getJavascriptList();
		if (mList != null) {
			Intent intent = new Intent();
			for (int i = 0; i < mList.size(); i++) {
				JavascrpitInfo ji = mList.get(i);
				if (ji.getObjClass() != null) {

					Object obj = objMap.get(ji.getObjClass().getSimpleName());
					if (obj != null) {
						List<JavascrpitInfo.JavascrpitCallbackInfo> callbackList = ji.getCallbackInfo();
						if (callbackList != null) {
							for (int mi = 0; mi < callbackList.size(); mi++) {
								JavascrpitInfo.JavascrpitCallbackInfo jci = callbackList.get(mi);
								if (jci != null) {
									intent = addResult(intent, obj, jci, ji.getObjClass());
								}
							}
						}
					}
				}
			}
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * The method's return value must be Serializable or null, because it is cast before being
	 * stored as an extra; on reflection errors the Intent is returned without the extra.
	 */
	private Intent addResult(Intent intent, Object obj, JavascrpitInfo.JavascrpitCallbackInfo jci, Class<?> clazz) {
		try {
			Method method = clazz.getMethod(jci.getMethodName());
			Serializable result = (Serializable) method.invoke(obj);
			intent.putExtra(jci.getIntentKey(), result);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * 为指向服务器主机的url地址手动设置cookies
	 * 
	 * @param url
	 *            加载的地址
	 */
	private void keepSession(String url) {
		// The session string is looked up by the configured server's host. All cookies are cleared
		// on each call, then the session is set only when the page host equals the server host
		// ignoring case, so a host differing only in letter case still receives it.
		Uri uri = Uri.parse(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
		String session = HttpRequestUtils.sSessionContainer.get(uri.getHost());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		if (host != null && host.equalsIgnoreCase(uri.getHost())) {
			cookieManager.setCookie(url, session);
		}
	}

	/**
	 * 初始化标题栏;
	 */
	private void initTitlebar() {
		// A full custom style object takes precedence over the numeric title bar style.
		if (mCustomTitlebarVo != null) {
			mTitlebarView = TitlebarUtils.createTitlebar2(CommonWebExplorerActivity2.this, mCustomTitlebarVo, this);
		} else {
			mTitlebarView = TitlebarUtils.createTitlebar2(CommonWebExplorerActivity2.this, this,
					mCustomWebExplorerVo.getTitlebarStyle());
		}

		if (mCustomWebExplorerVo.isShowTitle())
			mTitlebarView.setVisibility(View.VISIBLE);
		else
			mTitlebarView.setVisibility(View.GONE);
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HANDLE_WEB_TITLE_TEXT_CODE) {

					TitlebarUtils.setTitleText(mTitlebarView, (String) msg.obj);
				} else {

					mProgressBar.setProgress(mProgressValue);
					// Worked run: at 40 the bar shows; at 100 the value becomes 101, the bar stays
					// visible and a message is re-posted after 500 ms; that message sees 101 and
					// hides the bar. If a new load resets progress first, the bar stays visible.
					if (mProgressValue < 100) {
						mProgressBar.setVisibility(View.VISIBLE);
					} else if (mProgressValue == 100) {
						mProgressValue++;
						mProgressBar.setVisibility(View.VISIBLE); 
						mHandler.sendEmptyMessageDelayed(0, 500);
					} else {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/***
	 * 通过Titlebar的样式属性获取该样式的进度条背景图;
	 */
	private int getProgressBarBgResIdByValue(int value) {
		// Any value other than 1, including 0 or negatives, keeps the green drawable.
		int result = R.drawable.tt_progress_bar_green_bg;
		switch (value) {
		case 1:
			result = R.drawable.tt_progress_bar_blue_bg;

			break;

		}
		return result;
	}

	private void updateView() {
		/** 进度值重置 */
		mProgressValue = 0;
		// Progress is reset before loading so the bar does not show the previous page's value.
		mProgressBar.setProgress(mProgressValue);
		mWebView.loadUrl(mUrl);
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The scheme is the text before the first colon. Without a colon, or with a scheme
			// starting with "http", the URL loads in this view; anything else, e.g. "tel:123" with
			// scheme "tel", is dropped. Returning true always keeps the WebView from handling
			// navigation itself.
			int index = url.indexOf(":");
			boolean flag = false;
			if (index == -1) {
				flag = true;
			} else {
				String scheme = String.valueOf(url.subSequence(0, index));
				if (scheme.startsWith("http") || scheme.startsWith("https")) {
					flag = true;
				} else {
					flag =false;
				}
			}
			if (flag) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		/** SSL证书错误,交由默认处理(取消加载) */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		/** 请求错误 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/** 证书请求 */
		@Override
		public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
			super.onReceivedClientCertRequest(view, request);
		}
	}

	/**
	 * A null or empty argument keeps the current mUrl and simply reloads it.
	 */
	public void refresh(String newUrl) {
		if (!TextUtils.isEmpty(newUrl)) {
			mUrl = newUrl;
		}
		updateView();
	}

	/**
	 * 页面wap网页的容器
	 */
	private WebView mWebView;
	/**
	 * Filled by addJavascript and read by setDataResult, both keyed by the bridge class's simple
	 * name.
	 */
	private Map<String, Object> objMap = new HashMap<String, Object>();

	@Override
	public void finish() {
		// The result must be set before super.finish so the caller receives the collected extras.
		setDataResult();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_leftbg:
			// finish then calls setDataResult, which replaces this result with one carrying extras
			// when a JavaScript list exists.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 能否返回
			if (mWebView.canGoBack() && (!mCustomWebExplorerVo.isMainPageNotSupportGoBack()||TextUtils.isEmpty(mUrl)||!mUrl.equals(mWebView.getUrl()))) {
				mWebView.goBack();
			} else {
				finish();
			}
		}
		// Returns true for every key, so all key-up events are consumed here.
		return true;
	}

}
