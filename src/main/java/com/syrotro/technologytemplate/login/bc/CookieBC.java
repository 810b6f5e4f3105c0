/*
 * Logs in by posting the user name, password and login type as a map to the server's "login"
 * service. Before the request it clears the stored session for the default server URL, so the
 * login starts without the previous session.
 */
package com.syrotro.technologytemplate.login.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;

import java.util.HashMap;
import java.util.Map;

public class CookieBC  implements ICookieBC {
	@Override
	public void login(String loginName, String password, int loginType, Handler handler, int requestTag) {
		Map<String , Object> params = new HashMap<String, Object>();
		params.put("userName",loginName);
		params.put("password",password);
		params.put("loginType",loginType);
		String server = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl();
		HttpRequestUtils.clearSession(server);
		AccessServerRequest.invokeServiceByPost("login", params, String.class);

	}
}
