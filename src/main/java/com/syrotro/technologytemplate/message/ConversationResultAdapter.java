/*
 * Adds nothing to MessageAdapter; it only forwards the context and message list, giving search
 * results their own adapter type.
 */
package com.syrotro.technologytemplate.message;

import android.content.Context;

import com.syrotro.technologytemplate.message.vo.MessageVo;

import java.util.List;

/**
 * 搜索结果关联消息记录列表
 */
public class ConversationResultAdapter extends MessageAdapter {

	public ConversationResultAdapter(Context context,
			List<MessageVo> messageVos) {
		super(context, messageVos);
	}
}
