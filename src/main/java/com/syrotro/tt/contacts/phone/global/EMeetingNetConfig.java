/*
 * Supplies network settings for a meeting server through INetConfig: server address, session id,
 * headers, encoding and flags. They are held in one lazily created shared instance, so any setter
 * changes what every caller of getInstance sees.
 */
package com.syrotro.tt.contacts.phone.global;

import com.syrotro.technologytemplate.core.remote.INetConfig;

import java.util.HashMap;

public class EMeetingNetConfig implements INetConfig{
	private static EMeetingNetConfig sInstance = null;
	
	private boolean mIsRestful = false;
	private String mSessionId;
	private boolean mIsGZip = false;
	private HashMap<String, String> mHttpHeaderMap = new HashMap<String, String>();
	private String mServerUrl = "http://meeting.example/conference/restful/";
	
	private EMeetingNetConfig() {
	}
	
	public static EMeetingNetConfig getInstance() {
		if(sInstance == null) {
			sInstance = new EMeetingNetConfig();
		}
		return sInstance;
	}
	
	@Override
	public String getImageServerUrl() {
		return null;
	}

	@Override
	public String getSessionId() {
		return mSessionId;
	}
	
	public void setSessionId(String sessionId){
		this.mSessionId = sessionId;
	}

	@Override
	public HashMap<String, String> getHttpHeader() {
		// The entry is re-added on every call, so it survives setHttpHeader replacing the map. The
		// returned map is this object's own field, so a caller's changes to it persist.
		mHttpHeaderMap.put("MOBILE", "android");
		return mHttpHeaderMap;
	}
	
	public void setHttpHeader(HashMap<String, String> headerMap){
		// Replaces all previous headers with the entries of the given map.
		mHttpHeaderMap.clear();
		mHttpHeaderMap.putAll(headerMap);
	}

	@Override
	public String getServerUrl() {
		return mServerUrl;
	}
	
	public void setServerUrl(String serverURL){
		this.mServerUrl = serverURL;
	}

	@Override
	public String getHttpEncoded() {
		return "UTF-8";
	}

	@Override
	public boolean userGZIP() {
		return mIsGZip;
	}
	
	public void setGZip(boolean isZip){
		this.mIsGZip = isZip;
	}

	@Override
	public boolean isRestful() {
		return mIsRestful;
	}
	
	public void setIsRestful(boolean isRestful){
		this.mIsRestful = isRestful;
	}

	@Override
	public String getPushMsgServerUrl() {
		return null;
	}
}
