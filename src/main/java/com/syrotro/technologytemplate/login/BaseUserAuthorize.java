/*
 * Re-authenticates the user from the account and password remembered in shared preferences,
 * serving as the HTTP layer's IUserAuthorize hook. Both entry points read the same two keys and
 * pass them to subclass login methods with a null Handler and tag 0. An empty or missing value in
 * either key skips the subclass and returns false or -1.
 */
package com.syrotro.technologytemplate.login;

import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;

public abstract class BaseUserAuthorize implements HttpRequestUtils.IUserAuthorize{

	@Override
	public boolean authorize() {
		String userName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account", null);
		String pwd = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_password", null);
		if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)){
			return authorizeLogin(userName, pwd, null, 0);
		}
		return false;
	}

	@Override
	public Integer authorizeWithResultCode() {
		String userName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account", null);
		String pwd      = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_password", null);
		if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)){
			return reLogin(userName, pwd, null, 0);
		}
		return -1;
	}

	/**
	 * Both callers pass no Handler, so the login outcome has to come back through the return
	 * value.
	 */
	abstract protected Integer reLogin(String user,String pwd,Handler handler,int requestTag);
	abstract protected boolean authorizeLogin(String user,String pwd,Handler handler,int requestTag);
}
