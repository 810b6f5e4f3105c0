/*
 * Checks host names by passing each call to the platform's default HTTPS host name verifier, which
 * is read once when the class is initialized.
 */
package com.syrotro.technologytemplate.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HOST名称验证，交由系统默认的验证器处理 
 *
 */
class IgnoreHostnameVerifier implements HostnameVerifier {
	
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	@Override
	public boolean verify(String host, SSLSession sslSession) {
		return DEFAULT_VERIFIER.verify(host, sslSession);
	}
}
