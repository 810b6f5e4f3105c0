/*
 * Subclasses BaseChatDetailsDialog without adding behaviour; its constructor passes the activity,
 * topic id, contact group and chat window data unchanged to the base dialog.
 */
package com.syrotro.community.function.message;

import android.app.Activity;

import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.tt.contacts.vo.ContactGroupVo;

public class ChatDetailsDialog extends BaseChatDetailsDialog {

	public ChatDetailsDialog(Activity context, String topicId, ContactGroupVo contanctGroupVo, ChatWindowData chatWindowData) {
		super(context, topicId, contanctGroupVo, chatWindowData);
	}

}
