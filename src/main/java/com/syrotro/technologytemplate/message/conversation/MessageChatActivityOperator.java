/*
 * Opens the chat window. Every entry point builds a ChatWindowData through buildData and wraps it
 * with getIntent. The entry points differ only in where the values come from, the extras added
 * afterwards, and whether the activity is started plainly or for a result. buildData also records
 * the receiver id as the group id for every conversation type except personToPerson. getIntent
 * falls back to ChatWindowActivity when no class is given and adds FLAG_ACTIVITY_NEW_TASK for
 * non-Activity contexts.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.List;

/**
 * 打开聊天窗口：把会话信息装入 ChatWindowData，作为 Intent 参数交给聊天窗口（BaseChatWindowActivity 读取）。
 * 聊天窗口类为空时用 ChatWindowActivity。
 */
public class MessageChatActivityOperator {

	/** Intent 中的会话数据 */
	public static final String INTENT_CHAT_WINDOW_DATA = "tt_msg_intent_chat_window_data";
	/** Intent 中的备注名（打开后显示为标题） */
	public static final String INTENT_USER_REMARK = "tt_msg_intent_chat_window_user_remark";
	/** 是否为新建的群聊（需要先由成员创建会话） */
	public static final String INTENT_IS_NEW_CREATE = "tt_msg_intent_chat_window_new_create";

	/**
	 * 打开已有会话（或与某人的会话，topicId 为空时由服务端按对方 id 找到会话）
	 */
	public static void startActivity(Context context, Class<?> chatClass, String topicId, String sessionName,
			String receiverId, int conversationType, boolean isNeedToRefreshMsg) {
		// An empty badge count (0) is used because this entry point is not opened from the unread
		// list.
		ChatWindowData data = buildData(topicId, sessionName, receiverId, conversationType, isNeedToRefreshMsg, 0);
		context.startActivity(getIntent(context, chatClass, data));
	}

	/**
	 * 与某人（或某群）开始会话
	 */
	public static void startActivity(Context context, Class<?> chatClass, String sessionName, String receiverId,
			int conversationType, boolean isNeedToRefreshMsg) {
		// Delegates with a null topicId.
		startActivity(context, chatClass, null, sessionName, receiverId, conversationType, isNeedToRefreshMsg);
	}

	/**
	 * 打开消息列表中缓存的会话
	 */
	public static void startActivity(Context context, Class<?> chatClass, MessageInfo messageInfo, int countNotRead) {
		// For a cached entry, its id becomes the topic and its contacts id the receiver, and its
		// user type is converted to a conversation type. The message refresh is always on.
		ChatWindowData data = buildData(messageInfo.getId(), messageInfo.getContactsName(), messageInfo.getContactsId(),
				toConversationType(messageInfo.getUserType()), true, countNotRead);
		data.setLatestSessionTime(messageInfo.getTime());
		context.startActivity(getIntent(context, chatClass, data));
	}

	/**
	 * 与选中的多人开始群聊
	 */
	public static void startActivity(Context context, Class<?> chatClass, List<MessageContact> userList,
			String topicId, String groupId) {
		// Defaults isNewCreate to true, so the window treats the group as just created.
		startActivity(context, chatClass, userList, topicId, groupId, true);
	}

	public static void startActivity(Context context, Class<?> chatClass, List<MessageContact> userList,
			String topicId, String groupId, boolean isNewCreate) {
		// The session name is built from the member names. The groupId serves as receiver and the
		// type is fixed at tempGroup, so buildData already stores it as the group id too.
		ChatWindowData data = buildData(topicId, ContactsUtil.getUsersName(userList), groupId,
				ConversationType.tempGroup.getCode(), true, 0);
		data.setGroupId(groupId);
		data.setUserList(userList);
		Intent intent = getIntent(context, chatClass, data);
		// Added after getIntent because buildData's data object does not carry this flag.
		intent.putExtra(INTENT_IS_NEW_CREATE, isNewCreate);
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> chatClass, String topicId, String sessionName,
			String receiverId, int conversationType, boolean isNeedToRefreshMsg, int requestCode, int countNotRead) {
		ChatWindowData data = buildData(topicId, sessionName, receiverId, conversationType, isNeedToRefreshMsg, countNotRead);
		activity.startActivityForResult(getIntent(activity, chatClass, data), requestCode);
	}

	public static void startActivityForResult(Fragment fragment, Class<?> chatClass, String topicId, String sessionName,
			String receiverId, int conversationType, boolean isNeedToRefreshMsg, int requestCode, int countNotRead) {
		ChatWindowData data = buildData(topicId, sessionName, receiverId, conversationType, isNeedToRefreshMsg, countNotRead);
		// The fragment must be attached, since its Activity supplies the Intent's context.
		fragment.startActivityForResult(getIntent(fragment.getActivity(), chatClass, data), requestCode);
	}

	/**
	 * 从消息列表打开会话：带上会话最后一条消息的时间；isDelete 为 true 时（小助手会话）不显示群设置
	 */
	public static void startActivityForResult(Fragment fragment, Class<?> chatClass, String topicId, String sessionName,
			String receiverId, int conversationType, long latestSessionTime, boolean isNeedToRefreshMsg, int requestCode,
			int countNotRead, boolean isDelete) {
		ChatWindowData data = buildData(topicId, sessionName, receiverId, conversationType, isNeedToRefreshMsg, countNotRead);
		data.setLatestSessionTime(latestSessionTime);
		// isDelete true turns the group QR option off; false keeps it on.
		data.setNeedGroupQr(!isDelete);
		fragment.startActivityForResult(getIntent(fragment.getActivity(), chatClass, data), requestCode);
	}

	/**
	 * 从通讯录打开会话，userRemark 不为空时作为标题
	 */
	public static void openChatWindow(Activity activity, Class<?> chatClass, String topicId, String sessionName,
			String receiverId, int conversationType, boolean isNeedToRefreshMsg, int requestCode, int countNotRead,
			String userRemark) {
		ChatWindowData data = buildData(topicId, sessionName, receiverId, conversationType, isNeedToRefreshMsg, countNotRead);
		Intent intent = getIntent(activity, chatClass, data);
		// A null remark is still put as an extra, with a null value.
		intent.putExtra(INTENT_USER_REMARK, userRemark);
		activity.startActivityForResult(intent, requestCode);
	}

	private static ChatWindowData buildData(String topicId, String sessionName, String receiverId,
			int conversationType, boolean isNeedToRefreshMsg, int countNotRead) {
		ChatWindowData data = new ChatWindowData();
		data.setTopicId(topicId);
		data.setSessionName(sessionName);
		data.setUserId(receiverId);
		data.setConversationType(conversationType);
		data.setNeedToRefreshMsg(isNeedToRefreshMsg);
		data.setCountNotRead(countNotRead);
		// Example: personToPerson leaves groupId null, while tempGroup with receiver "g1" gets
		// groupId "g1".
		if (conversationType != ConversationType.personToPerson.getCode()) {
			data.setGroupId(receiverId);
		}
		return data;
	}

	private static Intent getIntent(Context context, Class<?> chatClass, ChatWindowData data) {
		// A null chatClass falls back to ChatWindowActivity.
		Intent intent = new Intent(context, chatClass != null ? chatClass : ChatWindowActivity.class);
		// Starting an activity from a non-Activity context such as the application requires
		// FLAG_ACTIVITY_NEW_TASK. Activity callers stay in their own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(INTENT_CHAT_WINDOW_DATA, data);
		return intent;
	}

	/** 消息列表中的用户类型：1 个人，2 临时群聊，3 工作组 */
	private static int toConversationType(int userType) {
		// Any value other than 2 or 3, including 0 or an unknown code, falls through to
		// personToPerson.
		switch (userType) {
		case 2:
			return ConversationType.tempGroup.getCode();
		case 3:
			return ConversationType.group.getCode();
		default:
			return ConversationType.personToPerson.getCode();
		}
	}
}
