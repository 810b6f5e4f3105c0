/*
 * Declares user-setting operations: read by key prefix or by single key, save, and remove. Each
 * takes a Handler and a request code alongside its direct return value.
 */
package com.syrotro.technologytemplate.message.dataopt;

import android.os.Handler;

import com.syrotro.technologytemplate.model.UserSettingVo;

import java.util.List;

public interface IUserSettingOpt {
	public List<UserSettingVo> getUserSetting(String keyPrefix,Handler handler,int requestCode);
	public UserSettingVo getOneUserSetting(String key,String defaultValue,Handler handler,int requestCode);
	public Boolean saveUserSetting(UserSettingVo item,Handler handler,int requestCode);
	public Boolean removeUserSetting(String settingKey,Handler handler,int requestCode);
}
