/*
 * Supplies the network settings for crash report uploads. A single lazily created instance holds
 * the session id, headers, server URL and the GZIP and REST flags. Both flags start false,
 * encoding is UTF-8, and there is no image or push server. When no server URL is set, requests go
 * to GlobalConfigInfo's Mup server URL.
 */
package com.syrotro.community;

import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.INetConfig;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import java.util.HashMap;

public class CrashFeedbackNetConfig implements INetConfig {
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static CrashFeedbackNetConfig sInstance = null;

	private String mSessionId;

	private HashMap<String, String> mHttpHeaderMap;

	private String mServerUrl;

	private boolean mIsGZip;

	private boolean mIsRestful;

	private CrashFeedbackNetConfig() {
		mIsRestful = false;
		mIsGZip = false;
		mHttpHeaderMap = new HashMap<String, String>();
	}

	public static CrashFeedbackNetConfig getInstance() {
		if (null == sInstance) {
			sInstance = new CrashFeedbackNetConfig();
		}
		return sInstance;
	}

	@Override
	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}

	@Override
	public HashMap<String, String> getHttpHeader() {

	    // Adds MOBILE=android to the stored map on each call, so the header stays present even
	    // after setHttpHeader replaces the map's contents; callers receive the live map itself.
	    mHttpHeaderMap.put("MOBILE", "android");

		return mHttpHeaderMap;
	}

	public void setHttpHeader(HashMap<String, String> httpHeaderMap) {
	    // Clears the map first, so keys from an earlier call don't remain alongside the new ones.
	    mHttpHeaderMap.clear();
		this.mHttpHeaderMap.putAll(httpHeaderMap);
	}

	@Override
	public String getServerUrl() {
		// A null or empty URL falls back to GlobalConfigInfo's Mup server URL, and that value is
		// then kept; a later setServerUrl replaces it.
		if (TextUtils.isEmpty(mServerUrl)) {
			mServerUrl = GlobalConfigInfo.getInstance().getMupServerUrl();
		}
		return mServerUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.mServerUrl = serverUrl;
	}

	@Override
	public String getHttpEncoded() {
		return "UTF-8";
	}

	@Override
	public boolean userGZIP() {
		return mIsGZip;
	}

	public void setGZip(boolean isGZip) {
		mIsGZip = isGZip;
	}

	@Override
	public boolean isRestful() {
		return mIsRestful;
	}

	public void setIsRestful(boolean isRestful) {
		this.mIsRestful = isRestful;
	}

	/*
	 * 图片服务器不使用
	 * 
	 * @see
	 * com.syrotro.technologytemplate.core.remote.INetConfig#getImageServerUrl()
	 */
	@Override
	public String getImageServerUrl() {
		return null;
	}

	/*
	 * 推送服务器不使用
	 * 
	 * @see
	 * com.syrotro.technologytemplate.core.remote.INetConfig#getPushMsgServerUrl
	 * ()
	 */
	@Override
	public String getPushMsgServerUrl() {
		return null;
	}
}
