/*
 * Shared constants: login result codes, the Intent.ACTION_SEND action for calls from other apps,
 * and the key for data returned from H5 pages.
 */
package com.syrotro.community;

import android.content.Intent;

public interface Const {

    /** 登录验证成功 */
    public static final int LOGIN_SUCCESS = 0;

	/** 登录验证失败 更多设备互斥 */
	public static final int LOGIN_FAILURE_DEVICE_CONFLICT = 4;

	/** Intent Action Name 外部App来调用本App **/
    public static final String INTENT_ACTION_NAME_EXTERNAL_APP_CALL = Intent.ACTION_SEND;

	/** app内部H5页面返回时数据拼接key **/
	public static final String INTENT_H5_RETURN_DATA_KEY = "H5_return_data";

}
