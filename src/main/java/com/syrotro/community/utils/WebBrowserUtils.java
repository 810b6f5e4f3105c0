/*
 * Opens a remote URL in WebBrowserActivity02 with zooming off and a fixed title-bar type. The
 * session stored for the configured server's host is attached to the WebBrowserVo passed in the
 * intent.
 */
package com.syrotro.community.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;

public class WebBrowserUtils {
	
	/**
	 * 使用默认的模板来显示网页
	 * 
	 * @param ctx
	 *            上下文
	 * @param remoteUrl
	 *            远程的url
	 */
	public static void openWebBrowser(Context ctx, String remoteUrl) {
		WebBrowserVo webBrowserVo = new WebBrowserVo();

		Uri uri = Uri.parse(TTCoreConfigInfo.getInstance().getDefaultNetConfig()
				.getServerUrl());
		// The session container is keyed by host alone, so the port and path of the server URL
		// play no part. If no session is stored for that host, null is set.
		String tmp = HttpRequestUtils.sSessionContainer.get(uri.getHost());
		webBrowserVo.setSession(tmp);

		webBrowserVo.setEnableZoomPage(false);
		webBrowserVo.setUrl(remoteUrl);
		webBrowserVo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);

		Intent intentToWb = WebBrowserActivity02.getActivityIntent(ctx,
				webBrowserVo);
		ctx.startActivity(intentToWb);
	}
}
