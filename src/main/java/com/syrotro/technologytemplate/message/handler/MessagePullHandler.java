/*
 * Turns pushed conversation messages into system chat notifications. handleMsg parses the push
 * extras into a DialogueVo and drops any message whose item id has a stored retract directive. It
 * then offers the push to Conversation consumers and notifies only for messages from another user
 * that were not consumed or that arrive while the app is in the background, provided the topic is
 * followed or the user is mentioned. concatContent supplies the title suffix, and buildMsgView
 * supplies the single-message body. getChatNotifyView switches to a count summary through the
 * shared NOTIFICATION_COUNT_CHAT counter, while the static conversationTopicId remembers the last
 * notified topic.
 */
package com.syrotro.technologytemplate.message.handler;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.dao.chat.RetractDirectiveDB;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.core.utils.ShowUnreadHelper;
import com.syrotro.tt.core.view.NotificationView;
import com.syrotro.tt.core.vo.NotificationVo;
import com.syrotro.tt.pushservice.TTPushServiceConfigInfo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class MessagePullHandler extends BasePullMsgHandler {

	private static final String TAG = MessagePullHandler.class.getSimpleName();
	/**
	 * Static, so all handler instances share the last notified topic and compare each new message
	 * against it.
	 */
	public static String conversationTopicId;

	private Context mContext;
	
	public MessagePullHandler(Context context) {
		super(context);
		mContext = context;
	}

	public MessagePullHandler(Context context, boolean notifyBarUnReadTip) {
		super(context, notifyBarUnReadTip);
		mContext = context;
	}

	/**
	 * 构建聊天通知栏视图，多条未读时显示汇总条数
	 */
	private RemoteViews getChatNotifyView(Context context, DialogueVo dialogueVo) {
		NotificationView mView = getMsgRemoteView(context);
		// The first chat notification, with the counter at zero or below, shows the message and
		// sets the counter to 1. Each later one increments it and shows a summary: a counter of 1
		// becomes 2, and "2" is formatted into tt_push_message_chat_title. A null dialogueVo also
		// takes the summary branch.
		if (BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT <= 0 && dialogueVo != null) {
			BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT = 1;
			NotificationVo mri = buildMsgView(context, dialogueVo);
			mView.build(mri);
		} else {
			BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT++;
			String sAgeFormat = context.getResources().getString(R.string.tt_push_message_chat_title);
			String sFinalAge = String.format(sAgeFormat, BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT + "");
			mView.build(sFinalAge);
		}
		return mView.getView();
	}

	/**
	 * Chooses a type label and a body by dialogue type. Type 0 text is formatted with
	 * formatPullHtml, except for expression types 2 and 3, which keep the raw info. Type 5 leaves
	 * the body empty, and unlisted types get a generic label.
	 */
	private NotificationVo buildMsgView(Context context, DialogueVo dialogueVo) {
		String content = "";
		String msgType;
		switch (dialogueVo.getDialogueType()) {
		case 0:
			msgType = "发来了消息";
			content = ExpressionFaceUtils.formatPullHtml(dialogueVo.getDialogueInfo(), mContext.getApplicationContext()).toString();
			if (dialogueVo.getExpressionType() == 2
					|| dialogueVo.getExpressionType() == 3) {
				msgType = "发来了表情";
				content = dialogueVo.getDialogueInfo();
			}
			break;
		case 1:
			msgType = "发来了图片";
			content ="[图片]";
			break;
		case 2:
			msgType = "发来了网络图片";
			content = "[图片]";
			break;
		case 3:
			msgType = "发来了语音";
			content = "[语音]";
			break;
		case 4:
			msgType = "发来了视频";
			content = "[视频]";
			break;
		case 5:
			msgType = "发来了连接";
			break;
		case 6:
			msgType = "发来了附件";
			content = "[附件]";
			break;
		case 7:
			msgType = "发来了分享";
			content = "[分享]" + dialogueVo.getDialogueInfo();
			break;

		case 11:
			msgType = "发来了RTC单据";
			content = "[RTC]";
			break;
		case 10:
			msgType = "发来了卡片";
			content = "[卡片]" + dialogueVo.getDialogueInfo();
			break;
		case 12:
			msgType = "发来了投票";
			content = "[投票]";
			break;
		case 14:
			msgType = "发来了红包";
			content = "[红包]";
			break;
		case 15:
			msgType = "发来了位置";
			content = "[位置]";
			break;
		case 16:
			msgType = "发来了消息";
			content = " ";
			break;
		default:
			msgType = "新消息";
			content = "【收到一条外星消息，请到PC端查看！】";
			break;
		}
		String pushTitle = context.getResources().getString(R.string.app_name);
		// getConverTopicVo must be non-null here, since its topic type is read without a check.
		int topicType = dialogueVo.getConverTopicVo().getTopicType();
		// Text in topic type 3 is formatted again with formatHtml and prefixed with the sender
		// name, and the title becomes the topic's contact name. If the user is in the at-list,
		// "@zhang hi" with login name zhang becomes "@我  hi". Topic type 1 only adds the sender
		// prefix to the body chosen above.
		if (topicType == 3 && dialogueVo.getDialogueType() == 0) {
			if (ListUtils.isNull(dialogueVo.getAtUserId())
					|| !dialogueVo.getAtUserId().contains(TTCoreUserInfo.getInstance().getUserId())) {
				content = dialogueVo.getUserName() + ":" + ExpressionFaceUtils.formatHtml(dialogueVo.getDialogueInfo(), mContext.getApplicationContext()).toString();
			} else {
				String atMeInfo = ExpressionFaceUtils.formatHtml(dialogueVo.getDialogueInfo(), mContext.getApplicationContext()).toString();
				atMeInfo = atMeInfo.replace("@" + TTCoreUserInfo.getInstance().getLoginName(), "@我 ");
				content = dialogueVo.getUserName() + ":" + atMeInfo;
			}
			pushTitle = dialogueVo.getConverTopicVo().getContactsName();
		}else if(topicType == 1){
			content = dialogueVo.getUserName() + ":" + content;
		}
		

		NotificationVo mri = new NotificationVo();
		mri.setTitle(pushTitle);
		mri.setTime(dialogueVo.getCreateDate());
		mri.setType(msgType);
		
		mri.setContent(content);
		mri.setSmallIcon(0);
		mri.setIcon(R.drawable.app_logo);
		return mri;
	}

	/**
	 * 拼接content
	 */
	protected String concatContent(DialogueVo dialogueVo) {
		// Dialogue types not listed, such as 10 to 13, 15 and 16, return an empty string. Type 7
		// returns the link label followed by the dialogue info.
		String content = "";
		switch (dialogueVo.getDialogueType()) {
		case 0:
			content = ExpressionFaceUtils.formatPullHtml(dialogueVo.getDialogueInfo(), mContext.getApplicationContext()).toString();
			break;
		case 1:
			content = "[图片]";
			break;
		case 2:
			content = "[图片]";
			break;
		case 3:
			content = "[语音]";
			break;
		case 4:
			content = "[视频]";
			break;
		case 5:
			content = "[链接]";
			break;
		case 6:
			content = "[附件]";
			break;
		case 7:
			content = "[链接]" + dialogueVo.getDialogueInfo();
			break;
		case 14:
			content = "[红包]";
			break;
		default:
			break;
		}
		return content;
	}

	@Override
	public void handleMsg(PushMsgVo msgVo, String receivedMsgStr) {
		boolean flag = false;
		if (msgVo != null && msgVo.getExtras() != null) {
			DialogueVo dialogueVo = JsonUtils.getObjectVo(msgVo.getExtras().toString(), DialogueVo.class);
			if (null != dialogueVo) {
				// If a retract directive is stored for this item id, it is deleted and the push
				// goes no further: no consumers and no notification.
				RetractDirectiveVo rdVo = RetractDirectiveDB.getInstance(getContext()).findOne(dialogueVo.getTopicItemId());
				if (null != rdVo) {
					RetractDirectiveDB.getInstance(getContext()).delete(rdVo.getTopicItemId());
					return;
				}
			}

			// Together with isAppForeground, the returned flag controls notification below: it is
			// skipped only when the flag is true and the app is in the foreground.
			flag = notifyPushMsgConsumers("Conversation", msgVo, flag);
			// Pushes with sendType 1 or without a sender id never notify.
			if (dialogueVo != null && dialogueVo.getUserId() != null && dialogueVo.getSendType() != 1) {
				dialogueVo.setServerData(true);
				if (!flag || !isAppForeground()) {
					// Messages whose sender id equals the current user's id raise no notification
					// and no unread refresh.
					if (!dialogueVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId())) {
						boolean atMe = dialogueVo.isAtMessage();
						// atMe ends up true when the dialogue is flagged as an @ message or its
						// at-list holds the current user's id.
						if (!atMe) {
							if (dialogueVo.getAtUserId() != null && dialogueVo.getAtUserId().contains(TTCoreUserInfo.getInstance().getUserId())) {
								atMe = true;
							} else {
								atMe = false;
							}
						}

						// The unread count refreshes for every message that gets this far, even
						// when no notification follows.
						ShowUnreadHelper.getInstance(getContext()).showUnreadCount();
						if (isAttention(dialogueVo.getTopicId()) || atMe) {
							// While PC login is active, the notification goes ahead only if
							// isPcNotSound returns true.
							if (!TTPushServiceConfigInfo.getInstance().isPCLogin() || isPcNotSound()) {
								int alertType = globalAlertType();
								// A value of -1 turns chat notifications off. Otherwise bits 1 and
								// 2 become the two flags passed to notifySystemStatusBar, so 3
								// sets both and 2 sets only the second.
								if (alertType != -1) {
									String notifyPayload = "";
									// When a different conversation arrives while notifications
									// are pending, the notification payload is cleared.
									if (BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT > 0 && conversationTopicId != null
											&& !conversationTopicId.equals(dialogueVo.getTopicId())) {
										notifyPayload = "";
									} else {
										notifyPayload = receivedMsgStr;
									}
									// Updated after the comparison, so the next message is
									// compared with this one.
									conversationTopicId = dialogueVo.getTopicId();
									Bundle bundle = getNotifyBundle(notifyPayload, BaseNotificationReceiver.OPEN_CHAT);

									// The concatContent label is appended to the push title after
									// a full-width colon.
									msgVo.setTitle(msgVo.getTitle() + "：" + concatContent(dialogueVo));
									// The fixed chat id makes each chat notification replace the
									// previous one.
									notifySystemStatusBar(msgVo, bundle, BaseNotificationReceiver.NOTIFY_ID_CHAT, (alertType & 1) == 1,
											(alertType & 2) == 2, getChatNotifyView(mContext, dialogueVo),
											getDelIntent(BaseNotificationReceiver.DEL_CHAT_NOTIFY), true);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A new NotificationView is built for each notification.
	 */
	private NotificationView getMsgRemoteView(Context context) {
		NotificationView mView = new NotificationView(context);
		return mView;
	}
}
