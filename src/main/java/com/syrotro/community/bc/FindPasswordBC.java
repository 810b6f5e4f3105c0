/*
 * Runs password recovery against the accounts service: request a code by phone or email, validate
 * it, then post the new password. Every call is routed with MupNetConfig and returns a
 * FindPasswordResultModel.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.login.model.FindPasswordResultModel;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.login.findpassword.PasswordVo;
import com.syrotro.technologytemplate.network.MupNetConfig;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordBC implements IFindPasswordBC{
	private static final String GIANCODE = "accounts/";

	@Override
	public FindPasswordResultModel gainPhoneValidateCode(String phoneNum,Handler handler, int handlerWhat) {
		// The phone number becomes part of the URL path rather than a parameter, so the parameter
		// map is null.
		return AccessServerRequest.invokeService(GIANCODE+"validateCode/phone/"+phoneNum,null,RequestMode.HTTP_GET,FindPasswordResultModel.class, MupNetConfig.getInstance());
	}

	@Override
	public FindPasswordResultModel gainEmailValidateCode(String emailAddr,Handler handler, int handlerWhat) {
		return AccessServerRequest.invokeService(GIANCODE+"validateCode/email/"+emailAddr,null,RequestMode.HTTP_GET,FindPasswordResultModel.class,MupNetConfig.getInstance());
	}

	@Override
	public FindPasswordResultModel checkValidateCode(String account, String ValidateCode,Handler handler, int handlerWhat) {
		// Account and code are both path segments, e.g. account "a" and code "123" give
		// accounts/validateCode/validate/a/123.
		return AccessServerRequest.invokeService(GIANCODE+"validateCode/validate/"+account+"/"+ValidateCode,null,RequestMode.HTTP_GET,FindPasswordResultModel.class,MupNetConfig.getInstance());
	}

	@Override
	public FindPasswordResultModel keepPassword(PasswordVo passwordVo, Handler handler, int handlerWhat) {
		Map<String,Object> params = new HashMap<String,Object>();
		// The PasswordVo goes under "data" and is sent to the activate endpoint with
		// HTTP_POST_OBJ.
		params.put("data",passwordVo);
		return AccessServerRequest.invokeService(GIANCODE + "activate", params, RequestMode.HTTP_POST_OBJ, FindPasswordResultModel.class, MupNetConfig.getInstance());
	}
}
