/*
 * Process-wide holder of network settings exposed through INetConfig: a session id, the main,
 * image and push-message server URLs, restful and gzip flags, and a header map. Values live in
 * plain fields written by setters and read back by getters. The text encoding is fixed to UTF-8,
 * restful starts as true and gzip as false. One shared instance is obtained through getInstance.
 */
package com.syrotro.technologytemplate.core.remote;

import java.util.HashMap;

public class DefaultNetConfig implements INetConfig {

	private String mSessionId;
	private String mServerUrl;
    private boolean mIsRestful = true;
    private boolean mIsGZip = false;
    private HashMap<String,String> mHttpHeaderMap = new HashMap<String, String>();
    private String mImageServerUrl;
    private String mPushMsgServerUrl;
    
    private static DefaultNetConfig sInstance = null;
    private DefaultNetConfig() {
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * settings written through it are seen by all readers.
     */
    public static DefaultNetConfig getInstance(){
        if(sInstance == null){
            sInstance = new DefaultNetConfig();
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
        // The MOBILE=android entry is put into the shared map on every read, so it is present even
        // after setHttpHeader replaced the contents without it. Callers get the live map, not a
        // copy.
        mHttpHeaderMap.put("MOBILE", "android");
		return mHttpHeaderMap;
	}

	/**
	 * Replaces the contents of the existing map instead of keeping the caller's map, so later
	 * changes to the argument are not seen here.
	 */
	public void setHttpHeader(HashMap<String, String> httpHeader) {
		mHttpHeaderMap.clear();
		mHttpHeaderMap.putAll(httpHeader);
	}

	@Override
	public String getServerUrl() {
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
	
	public void setGZip(boolean isGZip){
		mIsGZip = isGZip;
	}

	@Override
	public boolean isRestful() {
		return mIsRestful;
	}
	
	public void setIsRestful(boolean isRestful){
		mIsRestful = isRestful;
	}

    @Override
    public String getImageServerUrl() {
        return mImageServerUrl;
    }
    
	public void setImageServerUrl(String imageServerUrl){
		mImageServerUrl = imageServerUrl;
	}

    @Override
    public String getPushMsgServerUrl() {
        return mPushMsgServerUrl;
    }

	public void setPushMsgServerUrl(String pushMsgServerUrl){
		mPushMsgServerUrl = pushMsgServerUrl;
	}
}
