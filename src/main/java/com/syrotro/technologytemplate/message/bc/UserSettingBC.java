/*
 * Reads and writes user settings by calling the server's userSetting endpoints directly through
 * AccessServerRequest, one request per method. Each method returns the decoded Boolean, single
 * object or list synchronously.
 */
package com.syrotro.technologytemplate.message.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;
import com.syrotro.technologytemplate.model.UserSettingVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设置
 *
 */
public class UserSettingBC implements IUserSettingOpt {

	@Override
	public Boolean saveUserSetting(UserSettingVo vo, Handler handler, int handlerWhat){
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole vo goes under the key vo and is sent with HTTP_POST_OBJ, while removal below
		// uses the plain post helper.
		params.put("vo", vo);
		return AccessServerRequest.invokeService("userSetting/save", params, RequestMode.HTTP_POST_OBJ, Boolean.class);
	}
	
	@Override
	public Boolean removeUserSetting(String topicId, Handler handler, int handlerWhat){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", topicId);
		return AccessServerRequest.invokeServiceByPost("userSetting/remove", params, Boolean.class);
	}
	
	@Override
	public UserSettingVo getOneUserSetting(String topicId, String userId, Handler handler, int handlerWhat){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", topicId);
		params.put("topicId", userId);
		// A single setting is fetched by GET and decoded into one UserSettingVo.
		return AccessServerRequest.invokeService("userSetting/getOne", params, RequestMode.HTTP_GET, UserSettingVo.class);
	}
	
	@Override
	public List<UserSettingVo> getUserSetting(String userId, Handler handler, int handlerWhat){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", userId);
		// Same GET mode, but invokeServiceList decodes the reply as a list of UserSettingVo.
		return AccessServerRequest.invokeServiceList("userSetting/get", params, RequestMode.HTTP_GET, UserSettingVo.class);
	}
	
}
