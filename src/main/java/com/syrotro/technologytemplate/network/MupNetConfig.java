/*
 * Holds the network settings that INetConfig exposes for requests to the MUP server, in one lazily
 * created shared instance. Setters store the session id, headers, server URL and the GZIP and REST
 * flags, and later getter calls read them back. The server URL falls back to GlobalConfigInfo
 * while it is empty. Each header request adds a fixed MOBILE entry.
 */
package com.syrotro.technologytemplate.network;

import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.INetConfig;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import java.util.HashMap;

/**
 * MUP服务请求网络配置类
 * 
 */
public class MupNetConfig implements INetConfig {
	private static MupNetConfig sInstance = null;
	private boolean mIsRestful = false;
	private boolean mIsGZip = false;
	private String mSessionId;
	private HashMap<String, String> mHttpHeaderMap = new HashMap<String, String>();
	private String mServerUrl;

	private MupNetConfig() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MupNetConfig getInstance() {
		if (sInstance == null) {
			sInstance = new MupNetConfig();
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
		// Written on every read, so the MOBILE entry is present again even after setHttpHeader has
		// cleared the map.
		mHttpHeaderMap.put("MOBILE", "android");
		return mHttpHeaderMap;
	}

	public void setHttpHeader(HashMap<String, String> headerMap) {
		// Replaces rather than merges: old entries are dropped and the caller's entries are copied
		// into the existing map, which keeps its identity.
		this.mHttpHeaderMap.clear();
		this.mHttpHeaderMap.putAll(headerMap);
	}

	@Override
	public String getServerUrl() {
		// A null or empty URL triggers a lookup in GlobalConfigInfo, and the result is cached; an
		// earlier non-empty setServerUrl value skips the lookup.
		if (TextUtils.isEmpty(mServerUrl)) {
			mServerUrl = GlobalConfigInfo.getInstance().getMupServerUrl();
		}
		return mServerUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.mServerUrl = serverUrl;
	}

	@Override
	public String getImageServerUrl() {
		return null;
	}

	@Override
	public String getPushMsgServerUrl() {
		return null;
	}

	@Override
	public String getHttpEncoded() {
		// The encoding is fixed and cannot be changed through a setter.
		return "UTF-8";
	}

	@Override
	public boolean userGZIP() {
		return mIsGZip;
	}

	public void setGZip(boolean gZip) {
		this.mIsGZip = gZip;
	}

	@Override
	public boolean isRestful() {
		return mIsRestful;
	}

	public void setIsRestful(boolean isRestful) {
		this.mIsRestful = isRestful;
	}

}
