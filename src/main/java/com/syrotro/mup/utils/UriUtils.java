/*
 * Static helpers over android.net.Uri that test whether a server address is absolute, join a
 * relative path onto a scheme and authority, and split an absolute address into its scheme, its
 * authority, or its scheme-plus-authority prefix, returning null when no result can be formed.
 */
package com.syrotro.mup.utils;

import android.net.Uri;

/**
 * URL处理公共类
 *
 */
public class UriUtils {

	/**
	 * 
	 * 根据指定的scheme、服务器authority以及serverUrl地址
	 * 
	 * 生成访问所需的绝对地址
	 * 
	 * @param scheme 访问协议
	 * @param serverAuthority 服务器地址
	 * @param serverUrl 服务器返回的地址
	 * @return 返回绝对地址；无法生成时返回null
	 */
	public static final String toAbsolutePath(String scheme,String serverAuthority, String serverUrl){

		String res = null;
		// A null or empty serverUrl gives null, and an address that is already absolute is
		// returned unchanged, so scheme and authority are then ignored.
		if(!StringUtils.isEmpty(serverUrl)){
			if(isAbsolutePath(serverUrl)){
				res = serverUrl;
			}else{
				if(!StringUtils.isEmpty(scheme) && !StringUtils.isEmpty(serverAuthority)){
					
					Uri.Builder builder = new Uri.Builder();
					Uri u = builder.scheme(scheme).encodedAuthority(serverAuthority).encodedPath(serverUrl).build();
					res = u.toString();
				}
			}
		}
		
		return res;
	}
	
	/**
	 * 判断地址是否是绝对地址
	 * @param serverUrl
	 * @return
	 */
	public static final boolean isAbsolutePath(String serverUrl){
		boolean res = false;
		if(!StringUtils.isEmpty(serverUrl)){
			res = Uri.parse(serverUrl).isAbsolute();
		}
		
		return res;
	}
	
	/**
	 * 取出协议加服务器地址部分的访问路径
	 * @param serverUrl
	 * @return
	 */
	public static final String getUrlBasePath(String serverUrl){
		
		String res = null;
		Uri uri = Uri.parse(serverUrl);
		if(uri != null && uri.isAbsolute()){
			int index = uri.getSchemeSpecificPart().indexOf(uri.getAuthority());
			int authorityLen = uri.getAuthority().length();
			String hostPath = uri.getSchemeSpecificPart().substring(0, index + authorityLen);
			res = uri.getScheme() + ":" + hostPath;
		}
		
		return res;
	}
	
	/**
	 * 取出访问的协议名
	 * @param serverUrl
	 * @return
	 */
	public static final String getUrlScheme(String serverUrl){

		String res = null;
		Uri uri = Uri.parse(serverUrl);
		if(uri != null && uri.isAbsolute()){
			res = uri.getScheme();
		}
		
		return res;
	}
	
	/**
	 * 取出访问的服务器地址
	 * @param serverUrl
	 * @return
	 */
	public static final String getUrlAuthority(String serverUrl){

		String res = null;
		Uri uri = Uri.parse(serverUrl);
		if(uri != null && uri.isAbsolute()){
			res = uri.getAuthority();
		}
		
		return res;
	}
}
