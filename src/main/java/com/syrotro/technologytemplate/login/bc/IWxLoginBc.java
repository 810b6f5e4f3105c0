/*
 * Declares a login that runs against a given network configuration and returns a String.
 */
package com.syrotro.technologytemplate.login.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.INetConfig;

public interface IWxLoginBc {
	public String loginWx(INetConfig netConfigInfo, Handler handler, int requestTag);

}
