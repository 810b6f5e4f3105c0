package com.syrotro.mup.webbase;

import android.content.Intent;

/**
 * 插件接口
 *
 */
public interface IPluginsJS {
	
	/**
	 * 给插件设置WebView容器 
	 * @param webBrowser
	 */
	public void inWebBrowser(IWebBrowser webBrowser);
	
	/**
	 * 设置Web会话ID
	 * @param webSessionId
	 */
	public void setWebSessionId(String webSessionId);
	
	/**
	 * Activity Result数据的回调
	 * @param resultCode
	 * @param data
	 */
	public void onActivityWebBrowserResult(int resultCode, Intent data);
	
	/**
	 * 销毁插件
	 */
	public void onTearDown();
}
