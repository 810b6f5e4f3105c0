/*
 * Handles a pushed comment on a channel item: the message extras are parsed from JSON into a
 * ChannelItemCommentVo, and the base class's isMsgHandle check then runs under the
 * "channelComment" key.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class ChannelItemCommentPullMsgHandler extends BasePullMsgHandler {

	public ChannelItemCommentPullMsgHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handCommentMsg(msg, msgId);
	}

	private void handCommentMsg(PushMsgVo msg, String msgId) {
		String myId = TTCoreUserInfo.getInstance().getUserId();
		if(msg==null || msg.getExtras()==null) return;
		ChannelItemCommentVo commentVo = JSON.parseObject(msg.getExtras().toString(),
				ChannelItemCommentVo.class);
		
		// Skipped when no user is logged in, when the parse yields null, or when the comment's
		// author id equals the current user's id, so the user's own comments are ignored.
		if (myId != null && commentVo != null
				&& !myId.equals(commentVo.getCommentUserId())) {
			boolean isLastNotHandle = false;
			if (isMsgHandle("channelComment", msg, isLastNotHandle)) {		
				if ((isAppForeground())) {

				} else {

				}
			}
		}
	}

}
