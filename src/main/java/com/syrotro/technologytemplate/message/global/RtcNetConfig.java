/*
 * Holds INetConfig settings in one shared instance, created on the first getInstance call. The
 * constructor seeds the server URL from the core default net config. The session id and image
 * server URL start null, and GZip and restful start false, until their setters run. getHttpHeader
 * returns the internal header map itself, so edits a caller makes to it persist.
 */
package com.syrotro.technologytemplate.message.global;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.INetConfig;

import java.util.HashMap;

/**
 * @Description 网络配置Info实现类
 */
public class RtcNetConfig implements INetConfig {

    private static RtcNetConfig sInstance = null;

    private String ImageServerUrl;
    private String mServerUrl;
    private HashMap<String, String> mHttpHeaderMap;
    private String mSessionId;
    private boolean mIsRestful = false;
    private boolean mIsGZip = false;

    private RtcNetConfig() {
        mHttpHeaderMap = new HashMap<String, String>();
        // endsWith runs on the default server URL at once, so that config must provide a non-null
        // URL.
        mServerUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl();
        final String webapp = "webapp/";
        if (mServerUrl.endsWith(webapp) && mServerUrl.length() > webapp.length()) {
            mServerUrl = mServerUrl.substring(0, mServerUrl.length() - webapp.length());
        }
    }

    public static RtcNetConfig getInstance() {
        if (sInstance == null) {
            sInstance = new RtcNetConfig();
        }
        return sInstance;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    public HashMap<String, String> getHttpHeader() {
        // The MOBILE entry is written on each call, so it overrides any MOBILE value passed to
        // setHttpHeader.
        mHttpHeaderMap.put("MOBILE", "android");    // 增加Device标识
        return mHttpHeaderMap;
    }

    public void setHttpHeader(HashMap<String, String> httpHeader) {
        mHttpHeaderMap.clear();
        mHttpHeaderMap.putAll(httpHeader);
    }

    @Override
    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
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
        mIsRestful = isRestful;
    }

    @Override
    public String getImageServerUrl() {
        return ImageServerUrl;
    }

    public void setImageServerUrl(String ImageServerUrl) {
        this.ImageServerUrl = ImageServerUrl;
    }

    @Override
    public String getPushMsgServerUrl() {
        return null;
    }
}
