/*
 * Logs in with a name and encrypted password through a proxied server call, then reads the session
 * cookie the HTTP layer stored for the configured server and hands it to a listener. initTmp must
 * run first, because it sets the server URL that the reply handler later reads. Replies come back
 * on the handler and are matched by request tag 666.
 */
package com.syrotro.technologytemplate.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.utils.AppUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.login.bc.CookieBC;
import com.syrotro.technologytemplate.login.bc.ICookieBC;
import com.syrotro.technologytemplate.login.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpGetCookie {
	private getCookieListener mGetCookieListener;
	private int mLoginType;

	/**
	 * Fills the shared global config: the server URL from baseUrl, the image and push URLs from
	 * whatever initConfigInfo loaded, RESTful mode, and a User-Agent header built from app info.
	 */
	public static void initTmp(Context context,String baseUrl){
		TTCoreConfigInfo.initConfigInfo(context);
		TTCoreConfigInfo.server = baseUrl;
		DefaultNetConfig defaultNetConfig = DefaultNetConfig.getInstance();
		defaultNetConfig.setServerUrl(TTCoreConfigInfo.server);
		defaultNetConfig.setImageServerUrl(TTCoreConfigInfo.imageServer);
		defaultNetConfig.setPushMsgServerUrl(TTCoreConfigInfo.pushMsgServer);
		defaultNetConfig.setIsRestful(true);
		HashMap<String, String> httpHeader = new HashMap<String, String>();
		httpHeader.put("User-Agent",AppUtils.getAppInfoForServer(context.getApplicationContext()));
		defaultNetConfig.setHttpHeader(httpHeader);
		TTCoreConfigInfo.getInstance().setDefaultNetConfig(defaultNetConfig);
	}

	public void getCookie(String loginName, String password, getCookieListener getCookieListener){
		// Uses 1 as the default loginType.
		getCookie(loginName, password, 1, getCookieListener);
	}

	public void getCookie(String loginName, String password, int loginType, getCookieListener getCookieListener){
		// Only one listener is held, so a second call made before the first reply replaces it and
		// both replies reach the newer listener.
		this.mGetCookieListener = getCookieListener;
		this.mCookieBC.login(loginName, LoginUtils.encryptLoginPassword(loginName, password), loginType, mHandler, 666);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Map<String, Object> returnMap = (Map<String, Object>) msg.obj;
			if(ResultHelper.checkResponseOK(returnMap)){
				switch (msg.what) {
				case 666:
					String server = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl();
					// The cookie comes from the session store for the current server URL, not from
					// returnMap.
					String getCookie = HttpRequestUtils.getSession(server);
					if(!TextUtils.isEmpty(getCookie)){
						Log.e("HttpGetCookie ", "cookie received");
						mGetCookieListener.getCoolieResult(true,getCookie);
						// Runs only after the listener has received the value, so the stored
						// session for this server is removed once it has been handed over.
						HttpRequestUtils.clearSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
					}else{
						mGetCookieListener.getCoolieResult(false,null);
					}
					break;
				default:
					break;

				}
			}else if(msg.what == 666){
				mGetCookieListener.getCoolieResult(false,null);
			}
		}
	};

	public interface getCookieListener{
		public void getCoolieResult(boolean isOK, String cookie);
	}

	/**
	 * Created with each instance, so calls pass through AccessServerProxy before they reach
	 * CookieBC.
	 */
	private ICookieBC mCookieBC =  (ICookieBC) new AccessServerProxy().getProxyInstance(new CookieBC());

}
