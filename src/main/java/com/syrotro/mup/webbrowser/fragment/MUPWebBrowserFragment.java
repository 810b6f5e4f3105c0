/*
 * Shows a web page in a WebView inside a fragment, configured from a WebBrowserVo passed through
 * the arguments. onCreate reads the arguments and builds a Handler. onCreateView then inflates the
 * layout, sets up the WebView clients and settings, writes the session cookie and loads the URL,
 * in that order. Page progress from the chrome client is stored in mProgressValue and drawn by
 * updateProgressbar through the Handler. JS prompt() calls go to MUPJSBridge.callJava. File
 * chooser callbacks are kept until onActivityResult answers them by request code.
 */
package com.syrotro.mup.webbrowser.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.jsinterface.MUPJSBridge;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

/***
 * 
 * 桥接H5与Android的WebView类
 *
 */
public class MUPWebBrowserFragment extends Fragment {
	
    private static final String TAG = MUPWebBrowserFragment.class.getSimpleName();
	/** 接收外部传来参数的key */
	private static final String ARGUMENTS_WEBBROWSER_DATA = "arguments_webbrowser_data";
	
	/** 上传在Android5.0系统以下文件 */
	private static final int HANDLER_SELECT_FILE_CODE = 8080;
	
	/** 上传在Android5.0及以上系统文件 */
	private static final int HANDLER_SELECT_FILE_V5_CODE = 8081;

	/** 显示网页主页面 */
	private WebView mWebView;
	
	/** 显示进度条 */
	private ProgressBar mProgressBar;
	/**
	 * Highest progress seen for the current load. Only onProgressChanged raises it;
	 * updateProgressbar briefly moves it to 101 after a finished load and then resets it to 0.
	 */
	private int mProgressValue = 0;
	
	/**
	 * Messages carry no data. Every message just redraws the bar from mProgressValue, so msg.what
	 * is ignored.
	 */
	private Handler mHandler;
	
	/** 网页参数 */
	private WebBrowserVo mWebBrowserVo;
	
    /**
     * Callback of a pending single-file chooser. It is cleared after delivery so it is answered
     * only once.
     */
    private ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback of a pending multi-file chooser from onShowFileChooser. It is cleared after
	 * delivery, or when the chooser cannot be started.
	 */
	private ValueCallback<Uri[]> mUploadMessageArray;
    
	
	/**
	 * @param webBrowserVo
	 * @return
	 * 创建WebBrowser页面的Fragment实例
	 */
	public static MUPWebBrowserFragment getInstance(WebBrowserVo webBrowserVo){
		
		MUPWebBrowserFragment fragment = new MUPWebBrowserFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENTS_WEBBROWSER_DATA, webBrowserVo);
		fragment.setArguments(args);
		return fragment;
	}
    
	/**
	 * 执行Js脚本
	 * @param script
	 */
	public void runJSScript(String script){
		
		// Null or empty scripts are ignored. The script is appended to the resource prefix string
		// and loaded as a URL, so it runs in the current page. mWebView is set in onCreateView, so
		// this must not be called before the view exists.
		if(!TextUtils.isEmpty(script)){			
			Log.i(TAG, "#MUP WebBrowser run script: " + getString(R.string.mup_webbrowser_js_script_key) + script);
			mWebView.loadUrl(getString(R.string.mup_webbrowser_js_script_key) + script);
		}
	}
    
	/**
	 * 提供给调用者，查看当前页有没有具备返回堆栈
	 * @return
	 */
	public boolean isHomePage(){
		
		// Returns false only when there is back history and the current entry is not the first
		// one. For example, a list of 3 entries with current index 2 gives false; a WebView with
		// no history gives true.
		if(mWebView.canGoBack()){
			WebBackForwardList webBackList = mWebView.copyBackForwardList();
			if(webBackList.getCurrentIndex() > 0){
				return false;
			}
		}
		return true;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initData();
        initHandler();
    }
    
    private void initData(){
    	// Precondition: the fragment was created through getInstance, otherwise getArguments
    	// returns null.
    	mWebBrowserVo = (WebBrowserVo) getArguments().getSerializable(ARGUMENTS_WEBBROWSER_DATA);
    	if(mWebBrowserVo == null){
    		mWebBrowserVo = new WebBrowserVo();
    	}
    }
    
    private void initHandler(){
    	
    	mHandler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			updateProgressbar();
    		}
    	};
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.mup_webbrowser_content_page, container, false);
        
        initView(view);
        // keepSession runs before loadData, so the cookies are already set when the first request
        // for the URL goes out.
        keepSession();
        loadData();
        return view;
    }
	
    private void initView(View mainView){
    	initProgressbar(mainView);
    	initWebView(mainView);
    }
    
    private void initProgressbar(View mainView){
    	
    	mProgressBar = (ProgressBar)mainView.findViewById(R.id.mup_webbrowser_progressbar);
    	mProgressBar.setMax(100);
    	mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar_bg_x));
    }
    
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView(View mainView){
		
		mWebView = (WebView)mainView.findViewById(R.id.mup_webbrowser_body);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "#MUP WebBrowser shouldOverrideUrlLoading url:" + url);
				
				// The default result leaves every navigation inside this WebView; this override
				// only adds logging.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				Log.i(TAG, "#MUP WebBrowser onPageFinished url:" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				Log.i(TAG, "#MUP WebBrowser onPageStarted url:" + url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i(TAG, "#MUP WebBrowser onReceivedError errorCode:" + errorCode + 
							";description:" + description + 
							";failingUrl:" + failingUrl);
				// If no app can handle the ACTION_VIEW intent, the exception is caught and a toast
				// is shown instead. The WebView then stays on the stopped page rather than loading
				// the error page.
				view.stopLoading();
				// 支付宝scheme交给外部应用打开，其余错误显示错误页
				if(failingUrl.contains(getString(R.string.mup_webbrowser_support_alipays_scheme))) {
					try {
						startActivity(new Intent("android.intent.action.VIEW",Uri.parse(failingUrl)));
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast(view.getContext(), getString(R.string.mup_webbrowser_support_alipays_failure_toast));
					}
				}else{
					view.loadUrl(getString(R.string.mup_webbrowser_weberror_page));
				}
			}
			
			//用来处理Https的验证，证书有误时不继续加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				handler.cancel();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
				// Progress only moves upward. For example, reports of 30, 20 and 80 post messages
				// for 30 and 80 only, which keeps the bar from jumping back.
				if(newProgress > mProgressValue){
			    	mProgressValue = newProgress;
					mHandler.sendEmptyMessage(0);
				}
			}
			
			// 通过prompt接收JS对Android的调用
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				
	           Log.i(TAG,"#MUP WebBrowser receive js callAndroid message is :" + message);   
	           // The string returned by MUPJSBridge.callJava becomes the value of prompt() in the
	           // page. Returning true marks the prompt as handled, so no dialog is shown.
	           result.confirm(MUPJSBridge.callJava(view, message));   
	           return true;   
			}
			
            // These openFileChooser overloads carry no @Override. All three store the callback in
            // mUploadMessage and open a chooser for any file type under HANDLER_SELECT_FILE_CODE,
            // ignoring acceptType and capture.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            	
            	mUploadMessage = uploadMsg;
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        intent.setType("*/*");
		        MUPWebBrowserFragment.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), HANDLER_SELECT_FILE_CODE);
            }
            
			protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            	
            	mUploadMessage = uploadMsg;
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        intent.setType("*/*");  
		        MUPWebBrowserFragment.this.startActivityForResult(Intent.createChooser(intent,"File Browser"),  HANDLER_SELECT_FILE_CODE);
            }
            
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
			
            	mUploadMessage = uploadMsg;
		        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        intent.setType("*/*");  
		        MUPWebBrowserFragment.this.startActivityForResult(Intent.createChooser(intent,"File Browser"), HANDLER_SELECT_FILE_CODE);
				
			}

			//For Android 5.0+
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// A callback still waiting from an earlier request is first answered with null, so
				// that earlier request is finished before the new one replaces it.
				if (mUploadMessageArray != null) {
					mUploadMessageArray.onReceiveValue(null);
					mUploadMessageArray = null;
                }

				mUploadMessageArray = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
                // Returning true claims the request. If no activity can handle the intent, the
                // callback is dropped and false is returned, which tells the WebView that no
                // chooser was shown.
                boolean dissub = true;
                try {
                	MUPWebBrowserFragment.this.startActivityForResult(intent, HANDLER_SELECT_FILE_V5_CODE);
                } catch (ActivityNotFoundException e) {
                	mUploadMessageArray = null;
                	ToastUtils.showToast(getActivity(), getString(R.string.mup_webbrowser_open_selectfile_failure_toast));
                	dissub = false;
                }
				return dissub;
			}
		});
		
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDatabaseEnabled(false);
		mWebView.getSettings().setAppCacheEnabled(false);
		
		// 设置WebView可以运行JS脚本
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		// 禁止file协议页面中的JS跨域访问
		if (Build.VERSION.SDK_INT >= 16) {
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		
		// Zoom is on only when the WebBrowserVo asks for it. The on-screen zoom buttons stay
		// hidden, so zooming works by pinch only.
		if(mWebBrowserVo.isEnableZoomPage()) {
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(false);
		}
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * 保存Session，H5需要使用
	 */
	private void keepSession(){
		
		//先保存为客户端的Session
		String sessionValue = mWebBrowserVo.getSession();
		// When the session is empty, nothing is touched and existing cookies are kept. Otherwise
		// all cookies are removed first. The session string is then stored as-is as the cookie
		// value, so it must already be in cookie form.
		if(!TextUtils.isEmpty(sessionValue)){
			
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeAllCookie();  
			
			Uri uri = Uri.parse(mWebBrowserVo.getUrl());
			//首先保存Session到当前访问的地址
			cookieManager.setCookie(uri.getHost(), sessionValue);  
			Log.i(TAG, "#Save Session to current url:" + uri.getHost());
			
			String remoteUrl = mWebBrowserVo.getLocalVisitServerUrl();
			if(!TextUtils.isEmpty(remoteUrl)){
				//再保存Session到远程的地址
				uri = Uri.parse(remoteUrl);
				// The same session value is also written for the host of the server URL, so
				// requests to that host carry it too.
				cookieManager.setCookie(uri.getHost(), sessionValue);
				Log.i(TAG, "#Save Session to remote url:" + uri.getHost());
			}
		}
	}
	
	/***
	 * 加载网页
	 */
	private void loadData(){
		mWebView.loadUrl(mWebBrowserVo.getUrl());
	}
	
	/**
	 * 更新进度条
	 */
	private void updateProgressbar(){
		
		// Trace: for 1 to 99 the bar is shown. At 100 the value becomes 101 and a message is
		// queued 1000 ms later. That next call sees 101, takes the else branch, hides the bar and
		// resets the value to 0, so a full bar stays on screen for about one second.
		mProgressBar.setProgress(mProgressValue);
		if(mProgressValue < 100 && mProgressValue > 0){
			mProgressBar.setVisibility(View.VISIBLE);
		}else if(mProgressValue == 100){
			mProgressValue = mProgressValue + 1;
			mProgressBar.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}else{
			mProgressBar.setVisibility(View.GONE);
			mProgressValue = 0;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
        // parseResult exists from API 21 on. It turns the result code and intent into a Uri array,
        // or null when nothing was chosen, and that value is passed back to the page.
        if (requestCode == HANDLER_SELECT_FILE_V5_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mUploadMessageArray != null){
            	mUploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            	mUploadMessageArray = null;
            }
        }else if (requestCode == HANDLER_SELECT_FILE_CODE) {
            if (null == mUploadMessage) 
                return;
            // A cancelled result, or one without data, delivers null so the page sees no file
            // chosen. The callback is then cleared so it is answered only once.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
}
