/*
 * Forwards each pushed share-comment message, unparsed and unfiltered, to the base class's
 * push-message consumers under the "commoneFlag" key, with isLastNotHandle set to false.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.content.Context;

import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class ShareCommentPullMsgHandler extends BasePullMsgHandler {

	public ShareCommentPullMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handShareCommentMsg(msg, msgId);
	}

	public void handShareCommentMsg(PushMsgVo msg, String msgId) {
		boolean isLastNotHandle = false;
		notifyPushMsgConsumers("commoneFlag", msg, isLastNotHandle);
	}

}
