/*
 * Connects a web page's JavaScript to native contact screens. The page calls the two
 * @JavascriptInterface methods, which log the request and pass it to protected UI hooks that do
 * nothing here unless a subclass overrides them. The picker request also stores the page's success
 * and failure callback names. When a selection ends, showSelectContactsCallback turns the result
 * into JSON and runs the matching callback through the IWebBrowser handed to inWebBrowser, so
 * inWebBrowser must be called before any result is sent back.
 */
package com.syrotro.mup.contacts.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.contacts.model.MupSelectContactsVo;
import com.syrotro.mup.contacts.model.MupSelectedContactsVo;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;

import java.util.List;

public class MupContactsPluginsJS implements IPluginsJS {

	private static final String TAG = MupContactsPluginsJS.class.getSimpleName();

	public static final String JS_INTERFACE_NAME = "contacts";
	/** js接口vo对象别名 */
	public static final String JS_INTERFACE_ALIAS_NAME = "MUP.controller." + JS_INTERFACE_NAME;
	/** js文件适配器导入文件 */
	public static final String JS_INTERFACE_ADAPTER_FILE = "js/js_interface_adapter_contacts.js";

	/**
	 * Names of the JavaScript functions from the latest showAsStringParam call; a new request
	 * overwrites them, so only the most recent page's callbacks receive a result.
	 */
	private String mSuccessCallback;
	private String mFailureCallback;
	// 用于存储web会话环境标识符 
	private String mWebSessionId;

	protected Context mContext;
	protected IWebBrowser mWebBrowser;

	public MupContactsPluginsJS(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示联系人详情
	 */
	@JavascriptInterface
	public void showContactInfoAsStringParam(String userId) {
		Log.i(TAG, "MupContactsPluginsJS interface is showContactInfo(" + userId + ")");
		showContactsDetailsUI(userId);
	}

	/**
	 * 显示联系人选择控件
	 */
	@JavascriptInterface
	public void showAsStringParam(String optionsStr, String successCallback, String failureCallback) {
		Log.i(TAG, "MupContactsPluginsJS interface is show(" + optionsStr + ")");
		this.mSuccessCallback = successCallback;
		this.mFailureCallback = failureCallback;
		// The options JSON is mapped onto a MupSelectContactsVo by JsonUtils before the hook
		// receives it.
		MupSelectContactsVo selectContactsParam = JsonUtils.getObjectVo(optionsStr, MupSelectContactsVo.class);
		showSelectContactsUI(selectContactsParam);
	}

	// 显示联系人详情UI
	protected void showContactsDetailsUI(String userId) {
	}

	// 显示联系人选择UI
	protected void showSelectContactsUI(MupSelectContactsVo selectContactsParam) {
	}

	/**
	 * Picks the outcome from its inputs: a list that ListUtils reports as present goes to the
	 * success callback as a JSON array; otherwise a non-empty msg is wrapped in one
	 * MupSelectedContactsVo for the failure callback.
	 */
	public void showSelectContactsCallback(List<MupSelectedContactsVo> selectedContactsList, String msg) {
		String jsonParam;
		String callbackName;
		if (ListUtils.isNotNull(selectedContactsList)) {
			jsonParam = JsonUtils.objectToJsonStr(selectedContactsList);
			callbackName = mSuccessCallback;
		} else {
			if (TextUtils.isEmpty(msg)) {
				// With neither a list nor a message, return without running any script.
				return;
			}
			MupSelectedContactsVo selectedContactsVo = new MupSelectedContactsVo(msg);
			jsonParam = JsonUtils.objectToJsonStr(selectedContactsVo);
			callbackName = mFailureCallback;
		}
		// Builds a script such as "var f=onPicked;f([{...}]);", binding the stored callback name
		// to f and then calling it with the JSON as its argument.
		StringBuffer jsInterfaceStr = new StringBuffer("var f=");
		jsInterfaceStr.append(callbackName).append(";f(").append(jsonParam).append(");");
		mWebBrowser.performJsSript(jsInterfaceStr.toString());
	}

	@Override
	public void inWebBrowser(IWebBrowser iWebBrowser) {
		this.mWebBrowser = iWebBrowser;
	}

	@Override
	public void setWebSessionId(String sessionId) {
		mWebSessionId = sessionId;
	}

	@Override
	public void onActivityWebBrowserResult(int resultCode, Intent data) {
	}
	
	@Override
	public void onTearDown() {
		
	}
}
