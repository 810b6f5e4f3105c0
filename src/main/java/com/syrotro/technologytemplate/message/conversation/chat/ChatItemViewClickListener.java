/*
 * Callbacks for a tap, a long press carrying position and on-screen geometry, and a text long
 * press, each with the message's DialogueVo.
 */
package com.syrotro.technologytemplate.message.conversation.chat;

import android.view.View;

import com.syrotro.tt.contacts.vo.DialogueVo;

/**
  * 会话点击事件
*/

public interface ChatItemViewClickListener {

	void onClick(View view, DialogueVo vo);

	void onLongClick(View view, DialogueVo vo, int pos,int left, int top, int height);

	void onTextLongClick(View view, DialogueVo vo, int i, boolean isMe);
}
