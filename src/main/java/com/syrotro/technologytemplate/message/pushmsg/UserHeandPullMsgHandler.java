/*
 * Handles a pushed user-head message: the string form of the extras is taken as a user id, and
 * ImageLoaderManager deletes all stored user heads for that id.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class UserHeandPullMsgHandler extends BasePullMsgHandler {

	public UserHeandPullMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handUserHeand(msg, msgId);
	}

	@Override
	protected void handUserHeand(PushMsgVo msg, String msgId) {
		// Missing extras, or an empty id below, end handling before the image loader is reached.
		if(msg.getExtras()==null) return;
		String userId = msg.getExtras().toString();
		if (!TextUtils.isEmpty(userId)) {
			ImageLoaderManager.getInstance(mContext.getApplicationContext()).delAllUserHead(userId);
		}
		
	}

}
