/*
 * Reads the status code and the data out of a request result map using the ResultConst keys,
 * checks it for success, and picks a localized failure message for the user by code range.
 */
package com.syrotro.technologytemplate.core.remote;

import android.content.Context;

import com.syrotro.technologytemplate.core.R;

import java.util.Map;

public final class ResultHelper {

	public static Object getResponseData(final Map<String,Object> resultObject){
		return resultObject.get(ResultConst.RESULT_KEY_DATA);
	}
	
	/**
	 * Returns null when no code is stored; a stored value that is not an Integer throws
	 * ClassCastException.
	 */
	public static Integer getResponseCode(final Map<String,Object> resultObject){
		return (Integer) resultObject.get(ResultConst.RESULT_KEY_CODE);
	}
	
	/**
	 * 获取缺省的远程请求错误文本描述信息（提示用户）
	 * @param context
	 * @param resultObject  请求结果对象
	 * @return 错误文本描述信息
	 */
	public static String getStringDefaultFailureText4User(final Context context,final Map<String,Object> resultObject){
		// Unboxing throws NullPointerException if the map holds no code. For example, 9999 gives
		// the first text, 1000 the second, and 2015 or -1 an empty string.
		int code = getResponseCode(resultObject);
		if(ResultConst.RESULT_ERROR_CONNECT_EXCEPTION == code){
			return context.getString(R.string.tt_core_http_request_failure_text_1_for_user);
		}else if(code > 0 && code < 2000){
			return context.getString(R.string.tt_core_http_request_failure_text_2_for_user);
		}
		return "";
	}
	
	public static boolean checkResponseOK(final Map<String,Object> resultObject){
		boolean result = false;
		// A non-null map without a code still throws on unboxing here rather than returning false.
		if(resultObject!=null && (Integer)resultObject.get(ResultConst.RESULT_KEY_CODE) == ResultConst.RESULT_OK){
			result = true;
		}
		return result;
	}
	
}
