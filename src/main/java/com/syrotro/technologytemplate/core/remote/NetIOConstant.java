/*
 * Holds the network error codes and gives each a default Chinese message; any other code maps to
 * no message.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 网络IO相关常量
 *
 */
public final class NetIOConstant {

	/** 网络连接错误 */
	public static final String IOEXCEPTION = "1002";
	private static final String IOEXCEPTIONTIP = "网络连接错误";

	/** 网络超时 */
	public static final String TIMEOUT = "1001";
	private static final String TIMEOUTTIP = "网络超时";

	/** 主域名连接错误 */
	public static final String HOSTERROR = "1004";
	private static final String HOSTERRORTIP = "主域名连接错误 ";

	/** 网络请求错误 */
	public static final String NETERROR = "1003";
	private static final String NETERRORTIP = "网络请求错误";

	private NetIOConstant() {
		
	}
	
	/**
	 * Calls equals on the constants, so a null or unknown code returns null instead of throwing.
	 */
	public static String getDefaulErrorTip(String code) {
		String retError = null;
		if (TIMEOUT.equals(code)) {
			retError = TIMEOUTTIP;
		} else if (HOSTERROR.equals(code)){
			retError = HOSTERRORTIP;
		} else if (IOEXCEPTION.equals(code)) {
			retError = IOEXCEPTIONTIP;
		} else if (NETERROR.equals(code)) {
			retError = NETERRORTIP;
		}
		return retError;
	}

}
