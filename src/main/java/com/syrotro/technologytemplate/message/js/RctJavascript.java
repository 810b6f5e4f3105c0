/*
 * Exposes user, rtc and topic item ids to a web page and collects a result from it. callBackResult
 * keeps a RctCallbackInfo and sets another with the same values as the "H5_return_data" extra on
 * the hosting activity with RESULT_OK, without finishing that activity. setUserId and setRtcId
 * have no JavascriptInterface annotation, so only native code can set those two ids.
 */
package com.syrotro.technologytemplate.message.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;

import java.io.Serializable;

public class RctJavascript implements Serializable, IPluginsJS {

	private String userId;
	private String rtcId;
	private String topicItemId;
	private RctCallbackInfo rctCallbackInfo;
	private IWebBrowser mWebBrowser;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JavascriptInterface
	public String getUserId() {
		return userId;
	}

	@JavascriptInterface
	public String getRtcId() {
		return rtcId;
	}

	public void setRtcId(String rtcId) {
		this.rtcId = rtcId;
	}

	@JavascriptInterface
	public String getTopicItemId() {
		return topicItemId;
	}

	@JavascriptInterface
	public void setTopicItemId(String topicItemId) {
		this.topicItemId = topicItemId;
	}

	//数据通过3个参数传递
	@JavascriptInterface
	public void callBackResult(String topicItemId, String rtcId, String summary){
		// The field and the intent extra are two separate objects built from the same three
		// arguments; rtcId fills the billno slot.
		rctCallbackInfo = new RctCallbackInfo(topicItemId, rtcId, summary);
		Intent result = new Intent();
		result.putExtra("H5_return_data", new RctCallbackInfo(topicItemId, rtcId, summary));
		// Until inWebBrowser runs, the result stays only in the field; once it has run, the
		// browser must be a WebBrowserActivity02 or the cast fails.
		if(mWebBrowser != null){
			((WebBrowserActivity02) mWebBrowser).setResult(Activity.RESULT_OK, result);
		}
	}

	@JavascriptInterface
	public RctCallbackInfo getRctCallbackInfo() {
		return rctCallbackInfo;
	}

	@JavascriptInterface
	public void setRctCallbackInfo(RctCallbackInfo rctCallbackInfo) {
		this.rctCallbackInfo = rctCallbackInfo;
	}
	
	@Override
	public void inWebBrowser(IWebBrowser webBrowser) {
		this.mWebBrowser = webBrowser;
	}

	@Override
	public void setWebSessionId(String webSessionId) {
		
	}
	
	@Override
	public void onTearDown() {
		
	}

	@Override
	public void onActivityWebBrowserResult(int reslutCode, Intent data) {
		
		
	}
	
	
}
