/*
 * Declares a login call taking credentials, login type, a Handler and a request tag.
 */
package com.syrotro.technologytemplate.login.bc;

import android.os.Handler;

public interface ICookieBC {
	public void login(String loginName, String password, int loginType, Handler handler, int requestTag);
}
