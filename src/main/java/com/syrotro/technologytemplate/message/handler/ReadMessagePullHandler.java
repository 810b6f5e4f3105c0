/*
 * Handles read-status pushes: the extras are parsed into a ReadMessageModel with fastjson. The
 * push goes to readMessage consumers only when parsing yields a model, and the model itself is not
 * used further.
 */
package com.syrotro.technologytemplate.message.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.technologytemplate.model.ReadMessageModel;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

/**
 * 已读状态处理器
 */
public class ReadMessagePullHandler extends BasePullMsgHandler {

	public ReadMessagePullHandler(Context context) {
		super(context);
	}

	@Override
	public void handleMsg(PushMsgVo msg, String receivedMsgStr) {
		// Pushes without extras are ignored.
		if (msg != null && msg.getExtras() != null) {
			ReadMessageModel rmm = JSON.parseObject(msg.getExtras().toString(), ReadMessageModel.class);
			if (rmm != null) {
				notifyPushMsgConsumers("readMessage", msg, false);
			}
		}

	}
}
