/*
 * Passes each pushed task comment, unparsed, to the base class's isMsgHandle check under the
 * "taskComment" key with isLastNotHandle false; when that check passes, it calls isAppForeground.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.content.Context;

import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class TaskCommentPullMsgHandler extends BasePullMsgHandler {

	public TaskCommentPullMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handTaskComment(msg, msgId);
	}

	private void handTaskComment(PushMsgVo msg, String msgId) {
		boolean isLastNotHandle = false;
		if (isMsgHandle("taskComment", msg, isLastNotHandle)) {
			if (isAppForeground()) {

			} else {

			}
		}
	}

}
