/*
 * Base for push message handlers, providing shared helpers: alert preferences read from
 * UserSettingDB for the current user, a foreground check, passing a message through the consumers
 * PushMsgManager has registered for a type, and posting status bar notifications. Notifications
 * target the same package-prefixed action that BaseNotificationReceiver listens on, and
 * getNotifyBundle and getDelIntent fill in the OBJ and ACTION extras its onReceive reads. Every
 * notify overload skips posting when a PC login is active and isPcNotSound returns false.
 */
package com.syrotro.technologytemplate.message.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.NotificationUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.ImageLoaderManager;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.core.utils.ShowUnreadHelper;
import com.syrotro.tt.pushservice.BasePushMsgHandler;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.TTPushServiceConfigInfo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.List;

/**
 * @ClassName: BasePullMsgHandler
 * @Description: 消息处理基类 包含了消息的全局处理
 */
public abstract class BasePullMsgHandler extends BasePushMsgHandler {
    /**
     * Used for all setting lookups, system services and notification posting.
     */
    protected Context mContext;
    /**
     * Setting key for the PC-online alert row, looked up the same way as topic rows.
     */
    public static final String PCSETTING = "PCSHOUND";
    /**
     * Selects whether a shown notification increments the stored unread count or just displays the
     * current one.
     */
    protected boolean isNotifyBarUnReadTip = false;

    public BasePullMsgHandler(Context context) {
        super();
        mContext = context;
    }

    public BasePullMsgHandler(Context context,boolean isNotifyBarUnReadTip) {
        super();
        mContext = context;
        this.isNotifyBarUnReadTip = isNotifyBarUnReadTip;
    }

    /**
     * With no GLOBAL row the result is 3, with alerts switched off it is -1, and otherwise it is
     * the stored alert type.
     */
    protected int globalAlertType() {
        UserSettingDB usDB = UserSettingDB.getInstance(mContext);
        int alertType = 3;

        UserSettingVo globalVo = usDB.query("GLOBAL",
                TTCoreUserInfo.getInstance().getUserId());
        if (globalVo != null) {
            if (globalVo.getMessageAlert()) {
                alertType = globalVo.getAlertType();
            } else {
                alertType = -1;
            }
        }
        return alertType;
    }

    protected boolean isPcNotSound() {
        UserSettingDB usDB = UserSettingDB.getInstance(mContext);

        UserSettingVo globalVo = usDB.query(PCSETTING,
                TTCoreUserInfo.getInstance().getUserId());
        // A missing row counts as "no sound", so during a PC login notifications are suppressed
        // only when a PC row exists with alerts on.
        return (globalVo == null || !globalVo.getMessageAlert());
    }

    protected boolean isAttention(String topicId) {
        UserSettingDB usDB = UserSettingDB.getInstance(mContext);
        UserSettingVo itemVo = usDB.query(topicId,
                TTCoreUserInfo.getInstance().getUserId());
        // No per-topic row means the topic is followed by default.
        if (itemVo == null) {
            return true;
        } else if (itemVo.getMessageAlert()) {
            return true;
        }
        return false;
    }

    protected boolean isAppForeground() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean appIsBackground = AppUtils.isBackgroundApp(mContext);
         // Counts as foreground only when the screen is on and the app is not in the background.
         return pm.isScreenOn() && !appIsBackground;
    }

    /**
     * Every consumer is called; once one returns true, later ones receive true and their results
     * are ignored. Results false, true, false give true, with the third consumer seeing true.
     */
    protected boolean isMsgHandle(String type, PushMsgVo msg, boolean stopHandler) {
        List<IPushMsgConsumer> pullList = PushMsgManager.getInstance()
                .getPushMsgConsumerList(type);
        if (pullList != null) {
            IPushMsgConsumer pMsg = null;
            for (int i = 0; i < pullList.size(); i++) {
                pMsg = pullList.get(i);
                // 当第一个消费者返回结果后，改变后面的stopHandler状态为true
                if (stopHandler) {
                    pMsg.handlePushMsg(msg, type, stopHandler);
                } else {
                    // If the caller passes true, no consumer result is kept and true is returned.
                    stopHandler = pMsg.handlePushMsg(msg, type, stopHandler);
                }
            }
        }
        return stopHandler;
    }

    /**
     * Earlier consumers receive the incoming flag and only the last consumer's result is returned;
     * a null or empty list returns the flag unchanged.
     */
    protected boolean isLastPageHandle(String type, PushMsgVo msg, boolean stopHandler) {
        List<IPushMsgConsumer> pullList = PushMsgManager.getInstance()
                .getPushMsgConsumerList(type);
        if (pullList != null) {
            IPushMsgConsumer pMsg = null;
            int size = pullList.size();
            for (int i = 0; i < size; i++) {
                pMsg = pullList.get(i);
                // 只有最后一个消费者的结果决定stopHandler
                if (i != (size - 1)) {
                    pMsg.handlePushMsg(msg, type, stopHandler);
                } else {
                    stopHandler = pMsg.handlePushMsg(msg, type, stopHandler);
                }
            }
        }
        return stopHandler;
    }

    /**
     * @param msg
     * @param bundle
     * @param notid
     * @Title: notifySystemStatusBar
     * @Description: 通知栏提醒
     * @return: void
     */
    protected void notifySystemStatusBar(PushMsgVo msg, Bundle bundle,
                                         int notid, RemoteViews remoteView) {
        // 当PC在线时通知栏不提示
        if (TTPushServiceConfigInfo.getInstance().isPCLogin() && !isPcNotSound()) {
            // 不展示通知栏的消息
        } else {
            // Sound and vibration are always on in this form.
            NotificationUtils
                    .getInstance(mContext)
                    .sendNotification(
                            mContext,
                            mContext.getPackageName() + BaseNotificationReceiver.ACTION_RECEIVER,
                            msg.getContent(), R.drawable.app_logo,
                            R.drawable.app_logo, bundle, msg.getTitle(), notid,
                            true, true, remoteView, false);
        }

    }

    protected void notifySystemStatusBar(PushMsgVo msg, Bundle bundle,
                                         int notid, RemoteViews remoteView, PendingIntent delInent, boolean isShowUnread) {
        // 当PC在线时通知栏不提示
        if (TTPushServiceConfigInfo.getInstance().isPCLogin() && !isPcNotSound()) {
            // 不展示通知栏的消息
        } else {
            // Posts the same notification as the four-argument form, with sound and vibration on.
            NotificationUtils
                    .getInstance(mContext)
                    .sendNotification(
                            mContext,
                            mContext.getPackageName() + BaseNotificationReceiver.ACTION_RECEIVER,
                            msg.getContent(), R.drawable.app_logo,
                            R.drawable.app_logo, bundle, msg.getTitle(), notid,
                            true, true, remoteView, false);
        }

    }

    protected void notifySystemStatusBar(PushMsgVo msg, Bundle bundle,
                                         int notid, boolean isSound, boolean isVibrator,  RemoteViews remoteView, PendingIntent delInent) {
        // Delegates with the unread badge turned off.
        notifySystemStatusBar(msg, bundle, notid, isSound, isVibrator, remoteView, delInent, false);
    }

    /**
     * 通知栏显示消息提示
     * @param msg
     * @param bundle
     * @param notid
     * @param isSound
     * @param isVibrator
     * @param remoteView
     * @param delInent
     * @param isShowUnread
     */
    protected void notifySystemStatusBar(PushMsgVo msg, Bundle bundle,
                                         int notid, boolean isSound, boolean isVibrator, RemoteViews remoteView, PendingIntent delInent, boolean isShowUnread) {
        // 当PC在线时通知栏不提示
        if (TTPushServiceConfigInfo.getInstance().isPCLogin() && !isPcNotSound()) {
            // 不展示通知栏的消息
        } else {
            // The returned Notification is what the unread badge helpers attach the count to.
            Notification notification = NotificationUtils.getInstance(mContext).sendNotification(
                    mContext,
                    mContext.getPackageName() + BaseNotificationReceiver.ACTION_RECEIVER,
                    msg.getContent(), R.drawable.app_logo,
                    R.drawable.app_logo, bundle, msg.getTitle(), notid,
                    isSound, isVibrator, remoteView, false);

            //展示未读消息数量
            if(isShowUnread){
                // Adds one to the stored unread count in this mode; otherwise the count already
                // stored is shown as-is.
                if(this.isNotifyBarUnReadTip){
                    ShowUnreadHelper.getInstance(mContext).setUnreadCount(notification,
                            ShowUnreadHelper.getInstance(mContext).getUnreadCount() + 1);
                }else{
                    ShowUnreadHelper.getInstance(mContext).showUnreadCount(notification);
                }
            }
        }
    }

    /**
     * The receiver parses OBJ as PushMsgVo JSON and uses ACTION to pick its branch, so both keys
     * must match BaseNotificationReceiver.
     */
    protected Bundle getNotifyBundle(String payload, int action) {
        // 设置通知栏点击
        Bundle bundle = new Bundle();
        bundle.putString(BaseNotificationReceiver.OBJ, payload);
        bundle.putInt(BaseNotificationReceiver.ACTION, action);
        return bundle;
    }

    protected PendingIntent getDelIntent(int action) {
        Intent delete = new Intent();
        delete.putExtra(BaseNotificationReceiver.ACTION, action);
        delete.setAction(mContext.getPackageName() + BaseNotificationReceiver.ACTION_RECEIVER);
        // With request code 0 and FLAG_CANCEL_CURRENT, an earlier pending delete intent for the
        // same action is cancelled and replaced, so the newest action extra takes effect.
        PendingIntent delInent = PendingIntent.getBroadcast(mContext, 0, delete,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return delInent;
    }

    protected Context getContext(){
        return this.mContext;
    }

    protected void handUserHeand(PushMsgVo msg, String payload) {
        Object extras = msg.getExtras();

        if (extras != null) {
            // The extras object's string form is taken as the user id whose cached head images are
            // removed.
            String userId = extras.toString();
            // An empty id skips the cache removal.
            if(!TextUtils.isEmpty(userId)){
                ImageLoaderManager.getInstance(this.mContext.getApplicationContext()).delAllUserHead(userId);
            }
        }
    }


}
