package com.syrotro.mup.webbrowser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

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
		bean.setBackPressedInterceptListener(webBrowserVo.getBackPressedInterceptListener());
		bean.setHtmlData(webBrowserVo.isHtmlData());
		return bean;
	}

	/**
	 * A trusted link is loaded in the view; any other is handed to an app that can open it.
	 */
	public static void loadOrOpenUrl(Context context, WebView view, WebBrowserVo webBrowserVo, String url) {
		if (isTrustedUrl(webBrowserVo, url)) {
			view.loadUrl(url);
		} else {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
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
