/*
 * Shows a web page passed in the launching Intent inside a WebView, with an optional toolbar that
 * closes the screen or shares the link. The static start methods pack the URL, toolbar flag and
 * share details into Intent extras. onCreate reads them back, binds the views, wires the buttons
 * and only then configures and loads the WebView. After each page finishes, injected JavaScript
 * reports document.title to an AdvertActivityForJs bridge, and the share button later reads that
 * stored title. The banner-based start method first asks AdvertUtils whether the banner's display
 * rule allows opening.
 */
package com.syrotro.technologytemplate.widget.advertview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class AdvertActivity extends TTCoreBaseActivity {
	
	private WebView mWebView;
	private RelativeLayout mToolBar;
	private ImageView mHideBtn;
	private ImageView mForwardBtn;
	
	private boolean showBar;
	private String url;
	
	private String mForwardAppName;
	private int mForwardAppPic;
	
	private Dialog mLoadingDialog;
	private AdvertActivityForJs forjs;
	
	
	private String pageTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_advert_main);
		
		// Order matters: initUI needs showBar from initIntent to set the toolbar's visibility, and
		// initData needs the WebView that initUI finds.
		initIntent();
		initUI();
		initEvent();
		initData();
		
	}
	
	private void initUI(){
		
		mWebView = (WebView)findViewById(R.id.mWebView);
		
		mToolBar = (RelativeLayout)findViewById(R.id.tt_adbanner_tool);
		mToolBar.setVisibility(showBar?View.VISIBLE:View.GONE);
		
		
		mHideBtn = (ImageView)findViewById(R.id.tt_adbanner_hide_pic);
		mForwardBtn = (ImageView)findViewById(R.id.tt_adbanner_forward_pic);
	}
	
	private void initEvent(){
		
		mHideBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mForwardBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// forjs is created only when a URL was given; with no bridge, or before a page has
				// reported its title, title is null and the concatenation below inserts the text
				// "null".
				String title = forjs == null ? null : forjs.getPageTitle();
				// Example: with app name "News", title "Sale" and url "U", the shared text is
				// "【News】SaleU", with no separator between title and URL.
				IntentUtils.share(AdvertActivity.this, null, mForwardAppName, "", "【"+mForwardAppName+"】"+title+url);
			}
		});
	}
	
	private void initIntent(){
		url = this.getIntent().getStringExtra("_url");
		showBar = this.getIntent().getBooleanExtra("_showBar",false);
		url = this.getIntent().getStringExtra("_url");
		// -1 is the value kept when the launcher passed no picture resource.
		mForwardAppPic = this.getIntent().getIntExtra("_forwardAppPic",-1);
		mForwardAppName = this.getIntent().getStringExtra("_forwardAppName");
	}
	
	private void initData(){
		
		// With no URL the bridge is never created and the WebView stays unconfigured and blank.
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		forjs = new AdvertActivityForJs(this);
		
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setUseWideViewPort(true);
		// The page reaches forjs as window.controller, and the script in onPageFinished depends on
		// that exact name.
		mWebView.addJavascriptInterface(forjs, "controller");
		
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded in this same WebView instead of being handed to
				// another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A page with a certificate error is not loaded.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs after every page load, so the bridge holds the title of the most
				// recent page when the user shares.
				view.loadUrl("javascript:window.controller.setPageTitle(document.title);");
				super.onPageFinished(view, url);
			}
			
		});
		mWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// When no dialog is assigned, progress is ignored; otherwise the dialog shows
				// while loading and is dismissed at 100.
				if (mLoadingDialog == null) {
					return;
				}
				if (newProgress==100 && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}else if(!mLoadingDialog.isShowing()){
					mLoadingDialog.show();
				}
			}
			
		});
		mWebView.loadUrl(url);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the WebView history first and closes the screen only when there is no
		// earlier page; the key is consumed in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Only the URL is passed, so the toolbar stays hidden because showBar defaults to false.
	 */
	public static final void startAdvertActivity(Context context,String url,int noteType){
		Intent intent = new Intent(context,AdvertActivity.class);
		intent.putExtra("_url", url);
		context.startActivity(intent);
	}

	public static final void startAdvertActivity(Context context,String url,boolean showBar,int forwardAppPic,String forwardAppName){
		Intent intent = new Intent(context,AdvertActivity.class);
		intent.putExtra("_url", url);
		intent.putExtra("_showBar", showBar);
		intent.putExtra("_forwardAppPic", forwardAppPic);
		intent.putExtra("_forwardAppName", forwardAppName);
		context.startActivity(intent);
	}
	
	public static final void startAdvertActivity(Context context,SimpleBannerVo bannerVO,boolean showBar,int forwardAppPic,String forwardAppName){
		// isLimit also saves the showing to preferences, so calling it is what marks the banner as
		// shown; when it returns true, nothing opens.
		if(!AdvertUtils.getInstance().isLimit(bannerVO)){
			Intent intent = new Intent(context,AdvertActivity.class);
			intent.putExtra("_url", bannerVO.getBannerLink());
			intent.putExtra("_showBar", showBar);
			intent.putExtra("_forwardAppPic", forwardAppPic);
			intent.putExtra("_forwardAppName", forwardAppName);
			context.startActivity(intent);
		}
	}
}
