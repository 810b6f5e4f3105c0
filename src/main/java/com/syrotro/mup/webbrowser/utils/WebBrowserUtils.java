package com.syrotro.mup.webbrowser.utils;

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

}
