/*
 * Supplies request settings read by HttpUtil.getResponse: encoding, session id, extra headers,
 * gzip flag, and server addresses.
 */
package com.syrotro.technologytemplate.core.remote;

import java.util.HashMap;

/**
 * 网络请求配置
 *
 */
public interface INetConfig {

	String getServerUrl();

	String getHttpEncoded();

	String getSessionId();

	HashMap<String, String> getHttpHeader();

	String getPushMsgServerUrl();

	String getImageServerUrl();
	
	boolean userGZIP();
	
	boolean isRestful();

}
