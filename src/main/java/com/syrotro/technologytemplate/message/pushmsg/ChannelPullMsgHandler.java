/*
 * Turns a pushed channel item into a status-bar notification with a custom view. The extras are
 * parsed into a ChannelItemVo. With a user logged in, the notification is posted when the
 * isLastPageHandle check for "pushChannelItem" fails or the app is in the background, and then
 * only if isAttention holds for the item's group. The custom view shows the group name, the
 * creation time and the item title.
 */
package com.syrotro.technologytemplate.message.pushmsg;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.core.view.NotificationView;
import com.syrotro.tt.core.vo.NotificationVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class ChannelPullMsgHandler extends BasePullMsgHandler {

	public ChannelPullMsgHandler(Context context) {
		super(context);
	}
	
	private NotificationView getMsgRemoteView(Context context) {
		NotificationView view = new NotificationView(context);
		return view;
	}

	@Override
	public void handleMsg(PushMsgVo msg, String msgId) {
		handChannelContentMsg(msg, msgId);
	}

	private void handChannelContentMsg(PushMsgVo msg, String msgId) {
		String myId = TTCoreUserInfo.getInstance().getUserId();
		if(msg==null || msg.getExtras()==null) return;
		ChannelItemVo channelItemVo = JSON.parseObject(msg.getExtras().toString(),
				ChannelItemVo.class);

		if (myId != null && channelItemVo != null) {
			boolean isLastNotHandle = false;
			if (!isLastPageHandle("pushChannelItem", msg, isLastNotHandle) || !isAppForeground()) {
				if (isAttention(channelItemVo.getGroupId())) {
					int style = globalAlertType();
					Bundle bundle = getNotifyBundle(msgId, 2);
					// Changes the title of the passed message itself, prefixing it with the group
					// name and a full-width colon, e.g. group "News" and title "Update" give
					// "News：Update".
					msg.setTitle(channelItemVo.getGroupName() + "：" + msg.getTitle());
					// NOTIFY_ID_CHANNEL is shared static state and is post-incremented, so each
					// channel notification gets a new id instead of replacing the last one. Sound
					// and vibrate are read as bits of the global alert style, so DEFAULT_SOUND
					// alone enables sound only.
					notifySystemStatusBar(msg, bundle, BaseNotificationReceiver.NOTIFY_ID_CHANNEL++,
							(style & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND,
							(style & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE,
							getRemoteViews(mContext, channelItemVo),
							getDelIntent(2));
				}
			}
		}
	}
	
	private RemoteViews getRemoteViews(Context context,
			ChannelItemVo channelItemVo) {
		NotificationView mView = getMsgRemoteView(context);
		if (channelItemVo != null) {
			mView.build(buildMriView(channelItemVo));
			// The shared NOTIFICATION_COUNT grows only when an item view is actually built.
			BaseNotificationReceiver.NOTIFICATION_COUNT++;
		}
		return mView.getView();
	}

	private NotificationVo buildMriView(ChannelItemVo itemVo) {
		NotificationVo mri = new NotificationVo();
		mri.setTitle(itemVo.getGroupName());
		mri.setTime(itemVo.getCreateTime());
		mri.setContent(itemVo.getTitle());
		mri.setSmallIcon(0);
		mri.setIcon(R.drawable.tt_content_icon_subscription);
		return mri;
	}

}
