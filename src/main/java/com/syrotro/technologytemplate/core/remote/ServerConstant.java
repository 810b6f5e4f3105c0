/*
 * Holds one server error code string and returns its default tip for that code, or null for any
 * other code, including null.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 请求错误码
 *
 */
public class ServerConstant {
	/**
	 * 解析错误
	 */
	public static final String RESOLVEERROR = "2001"; 
	
	/**
	 * 解析错误默认提示
	 */
	public static final String RESOLVEERRORTIP = "信息解析失败"; 
	
	public static String getDefaulErrorTip(String errorCode){
		if(RESOLVEERROR.equals(errorCode)){
			return RESOLVEERRORTIP;
		}else{
			return null;
		}
	}
}
