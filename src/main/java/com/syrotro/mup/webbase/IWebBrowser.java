package com.syrotro.mup.webbase;

import android.os.Bundle;

/**
 * 自定义WebView容器接口
 *
 */
public interface IWebBrowser {

	/**
	 * @param keywords
	 * 执行JS脚本
	 */
	public void performJsSript(String keywords);
	
	/**
	 * 刷新对应的地址
	 * @param newUrl
	 */
	public void refreshUrl(String newUrl);
	
	/**
	 * @param newTitle
	 * 设置新的Title值
	 */
	public void setTitle(String newTitle);
	
	/**
	 * @param isSupport
	 * 是否支持横竖屏转换
	 */
	public void isSupportRatation(boolean isSupport);
	
	/**
	 * 打开等待进度条
	 */
	public void openProgressDialog(String keywords);
	
	/**
	 * 关闭等待进度条
	 */
	public void closeProgressDialog();
	
	/**
	 * 开启页面示图容器
	 * @param intentCls
	 * @param bundle
	 */
	public void openActivityUI(Class intentCls, Bundle bundle);
	
	/**
	 * 开启页面示图容器
	 * @param plugin
	 * @param intentCls
	 * @param bundle
	 */
	public void openActivityUIForResult(IPluginsJS plugin, Class intentCls, Bundle bundle);
	
	/**
	 * @param isForce
	 * @return
	 * 关闭WebBrowser页面
	 * true: 代表立即退出webbrowser页面
	 * fase：代表会根据webbrowser页面的配置还回到上一层或者退出webbrowser页面（webbrowser导航实现）
	 */
	public boolean closeWebBrowser(boolean isForce);
}
