/*
 * Sends one HTTP GET through the given net config and returns the server's reply as a String.
 */
package com.syrotro.technologytemplate.login.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.INetConfig;
import com.syrotro.technologytemplate.core.remote.RequestMode;

public class WxLoginBC  implements IWxLoginBc {

	@Override
	public String loginWx(INetConfig netConfigInfo, Handler handler, int requestTag) {
		// Uses an empty service path and null parameters, and returns the reply directly.
		return AccessServerRequest.invokeService("", null, RequestMode.HTTP_GET, String.class, netConfigInfo);
	}
}
