/*
 * Forwards each pushed share-praise message, unparsed and unfiltered, to the base class's
 * push-message consumers under the "praiseFlag" key, with isLastNotHandle set to false.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.content.Context;

import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class SharePraiseMsgPullHandler extends BasePullMsgHandler {

	public SharePraiseMsgPullHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handSharePraiseMsg(msg,msgId);
	}

	public void handSharePraiseMsg(PushMsgVo msg, String msgId) {
		boolean isLastNotHandle = false;
		notifyPushMsgConsumers("praiseFlag", msg, isLastNotHandle);
	}

}
