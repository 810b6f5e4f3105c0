/*
 * Network configuration with a settable server URL and restful flag, fixed UTF-8 encoding, GZIP
 * off and no push message server.
 */
package com.syrotro.technologytemplate.login.bc;

import com.syrotro.technologytemplate.core.remote.INetConfig;

import java.util.HashMap;

public class WxNetConfig implements INetConfig {

	private String mServerUrl;
	private String mSessionId;
	private String mImageServerUrl;
	private HashMap<String, String> mHttpHeaderMap = new HashMap<String, String>();
	/**
	 * Restful by default; setIsRestful can switch it off.
	 */
	private boolean mIsRestful = true;
	private boolean mIsGZip = false;
	@Override
	public String getSessionId() {
		return mSessionId;
	}

	@Override
	public HashMap<String, String> getHttpHeader() {
		// The MOBILE header is put again on every call and the same mutable map is returned, so
		// any entries a caller adds persist across calls.
		mHttpHeaderMap.put("MOBILE", "android");
		return this.mHttpHeaderMap;
	}

	@Override
	public String getServerUrl() {
		return this.mServerUrl;
	}

	@Override
	public String getImageServerUrl() {
		return this.mImageServerUrl;
	}
	@Override
	public String getPushMsgServerUrl() {
		return null;
	}
	public void setServerUrl(String url) {
		mServerUrl = url;
	}

	@Override
	public String getHttpEncoded() {
		return "UTF-8";
	}

	@Override
	public boolean userGZIP() {
		return this.mIsGZip;
	}

	@Override
	public boolean isRestful() {
		return mIsRestful;
	}

	public void setIsRestful(boolean isRestful){
		mIsRestful = isRestful;
	}

}
