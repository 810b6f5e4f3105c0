/*
 * Sends the whole request object as one Gson JSON string in "param", as plain, non-JSON
 * parameters.
 */
package com.pm360.utility.network.common;

import com.pm360.utility.json.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class WrapperParamsRequestBuilder<T> extends RequestBuilder<T>{
	/**
	 * Shared by every builder; once set, it is added to each wrapped request.
	 */
	public static String tokenId;

	public static void setTokenId(String tokenId) {
		WrapperParamsRequestBuilder.tokenId = tokenId;
	}
	
	@Override
	public boolean isJSONParams() {
		return false;
	}
	
	public <T> Map<String, T> getWrapperParams(Object paramsObject){
		Map<String, T> params = new HashMap<String, T>();
		params.put("param", (T) GsonUtil.toJson(paramsObject));
		// The "tokenId" entry is left out while no token is set.
		if(tokenId != null) params.put("tokenId", (T) tokenId);
		return params;
	}
	
}
