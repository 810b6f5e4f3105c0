/*
 * Routes taps on push notifications to screens by overriding hooks of BaseNotificationReceiver.
 * Chat and channel-item pushes carry JSON extras, which fastjson parses into value objects before
 * the matching activity opens. The main-window hook passes control to a listener held by
 * ListenerManager, and the audit-remind and note hooks do nothing.
 */
package com.syrotro.community;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.channel.ChannelItemDetailActivity;
import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class NotificationReceiver  extends BaseNotificationReceiver{

	@Override
	protected boolean startChatWindow(PushMsgVo msg, Context context) {
			boolean isNotification = true;
			DialogueVo dialogueVo = JSON.parseObject(msg.getExtras().toString(), DialogueVo.class);
			// Returns false and opens nothing when the extras do not parse to a dialogue or the
			// dialogue has no topic.
			if (dialogueVo == null) {
				isNotification = false;
			}else{
				ConverContactsTopicVo cct = dialogueVo.getConverTopicVo();
				if (cct == null) {
					isNotification = false;
				}else{
					String contactsName = "";
					// Person-to-person topics use the dialogue's user name as the chat title;
					// every other topic type uses the topic's contacts name.
					if (cct.getTopicType() == ConversationType.personToPerson.getCode()) {
						contactsName = dialogueVo.getUserName();
					}else{
						contactsName = cct.getContactsName();
					}
					MessageChatActivityOperator.startActivity(context, ChatWindowActivity.class, dialogueVo.getTopicId(),contactsName, dialogueVo.getConverTopicVo().getContactsId(), cct.getTopicType(), true);
				}
			}
			return isNotification;
	}

	@Override
	protected boolean startMainWindow(Context context) {
		ListenerManager.getInstance().getOnShowMainPageListener().onShow(context);
		// Always reports false after asking the registered listener to show the main page.
		return false;
	}

	@Override
	protected void openAuditRemindWindow(Context context, PushMsgVo pushMsgVo) {
	}

	@Override
	protected void optNote(Context context, PushMsgVo msg) {
		
	}

	@Override
	protected void optChannelItem(Context context, PushMsgVo msg) {
		ChannelItemVo channelItemVo = JSON.parseObject(msg.getExtras().toString(), ChannelItemVo.class);
		// Opens nothing when the parse result is null.
		if(channelItemVo != null) {
			ChannelItemDetailActivity.startActivity(context, channelItemVo.getTopicItiemId(),channelItemVo.getTitle(),channelItemVo.getGroupId());
		}
	}

}
