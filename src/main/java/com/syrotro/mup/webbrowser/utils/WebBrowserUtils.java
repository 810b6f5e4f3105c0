package com.syrotro.mup.webbrowser.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.syrotro.mup.webbrowser.model.WebBrowserVo;

public class WebBrowserUtils {

	/**
	 * Field-by-field shallow copy: session, extern data and titlebar objects are shared with the
	 * source, not duplicated. A null argument throws NullPointerException.
	 */
	public static WebBrowserVo copy(WebBrowserVo webBrowserVo) {
		WebBrowserVo bean = new WebBrowserVo();
		bean.setSession(webBrowserVo.getSession());
		bean.setUrl(webBrowserVo.getUrl());
		bean.setMainPageNotSupportGoBack(webBrowserVo.isMainPageNotSupportGoBack());
		bean.setEnableZoomPage(webBrowserVo.isEnableZoomPage());
		bean.setExternData(webBrowserVo.getExternData());
		bean.setLocalVisitServerUrl(webBrowserVo.getLocalVisitServerUrl());
		bean.setLogoutUrl(webBrowserVo.getLogoutUrl());
		bean.setTitlebarVo(webBrowserVo.getTitlebarVo());
		bean.setTitleGravityLeft(webBrowserVo.isTitleGravityLeft());
		return bean;
	}

	/**
	 * A link is loaded inside the browser only on the host of the page's url or of its local visit
	 * server url.
	 */
	public static boolean isTrustedUrl(WebBrowserVo webBrowserVo, String url) {
		String host = Uri.parse(url).getHost();
		String mainUrl = webBrowserVo.getUrl();
		String mainHost = TextUtils.isEmpty(mainUrl) ? null : Uri.parse(mainUrl).getHost();
		String remoteUrl = webBrowserVo.getLocalVisitServerUrl();
		String remoteHost = TextUtils.isEmpty(remoteUrl) ? null : Uri.parse(remoteUrl).getHost();
		return TextUtils.equals(host, mainHost) || (remoteHost != null && TextUtils.equals(host, remoteHost));
	}

}
