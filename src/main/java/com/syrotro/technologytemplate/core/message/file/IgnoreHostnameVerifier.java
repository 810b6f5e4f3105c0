/*
 * Hostname verifier that passes each check to the HttpsURLConnection default verifier, captured at
 * class load, and returns its answer unchanged.
 */
package com.syrotro.technologytemplate.core.message.file;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class IgnoreHostnameVerifier implements HostnameVerifier {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
