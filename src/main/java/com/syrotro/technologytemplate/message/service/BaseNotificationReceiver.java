/*
 * Handles broadcasts fired by notification taps and dismissals, choosing a branch from the int
 * "action" extra. Delete actions only reset the static counters. Any other action first resets the
 * matching counter, then, if a user id is set, parses the JSON "obj" extra into a PushMsgVo and
 * hands it to one of the abstract hooks by its listen flag, falling back to startMainWindow. The
 * static counters are shared with clearAllNotification, and clearChatNotification loops back
 * through onReceive by broadcasting to the package-prefixed action name.
 */
package com.syrotro.technologytemplate.message.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public abstract class BaseNotificationReceiver extends BroadcastReceiver {
    public static final String OBJ = "obj";
    public static final int OPEN = 2;
    public static final int OPEN_CHAT = 4;
    public static final int OPEN_CHAT_LIST = 5;
    public static final int NOTIFY_ID = 10000;
    public static final int NOTIFY_ID_CHAT = NOTIFY_ID + 1;
    /**
     * Not final, unlike the two ids above; it evaluates to 10002 after 10000 and 10001.
     */
    public static int NOTIFY_ID_CHANNEL = NOTIFY_ID_CHAT + 1;
    /**
     * Mutable process-wide counters, cleared by several branches of onReceive and by
     * clearAllNotification.
     */
    public static int NOTIFICATION_COUNT = 0;
    public static int NOTIFICATION_COUNT_CHAT = 0;
    public static final int DEL_CHAT_NOTIFY = 3;
    /**
     * Only a suffix: callers prepend the package name to form the broadcast action.
     */
    public static final String ACTION_RECEIVER = ".service.NotificationReceiver";
    public static final String OPEN_ID = "openId";
    public static final String OPEN_TYPE = "openType";
    public static final String ACTION = "action";
    public static final String NOTE_TYPE = "noteType";
    public static final String OPEN_NOTIFICATION_CENTER = "open_notification_center";
    
	public final static int DEL = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            // A missing extra gives 0, which matches no constant, so it takes the open path
            // without clearing either counter.
            int action = intent.getIntExtra(ACTION,0);
            if(action == DEL){
                NOTIFICATION_COUNT = 0;
            }else if(action == DEL_CHAT_NOTIFY){
                NOTIFICATION_COUNT_CHAT = 0;

            }else{

               if(action == OPEN){
                   NOTIFICATION_COUNT = 0;
               }
               if(action == OPEN_CHAT){
                   NOTIFICATION_COUNT_CHAT = 0;
               }

                // Without a logged-in user nothing is opened.
                if (TTCoreUserInfo.getInstance().getUserId() != null) {
                    try {

                        String obj = intent.getStringExtra(OBJ);
                        // An empty payload skips dispatch and goes straight to the main window.
                        if(!TextUtils.isEmpty(obj)) {
                            PushMsgVo msg = JSON.parseObject(obj, PushMsgVo.class);
                            if (msg != null && msg.getExtras() != null) {
                                if ("Conversation".equals(msg.getListenFlag())) {
                                    // If the chat hook returns false, control falls through to
                                    // startMainWindow.
                                    if(startChatWindow(msg,context)) return;
                                } else if("noteRemind".equals(msg.getListenFlag())
                                        || "channelComment".equals(msg.getListenFlag())) {
                                    //跳转到提醒
                                    optNote(context,msg);
                                    // Returning here keeps the main window from also being opened.
                                    return;

                                } else if ("pushChannelItem".equals(msg.getListenFlag())) {
                                	optChannelItem(context,msg);
                            	    return;
                                }else if ("auditNoteRemind".equals(msg.getListenFlag())) {
                                       openAuditRemindWindow(context,msg);
                                       return;
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A parse or hook failure is only printed, then the main window fallback
                        // still runs.
                        e.printStackTrace();
                    }
                    if(startMainWindow(context)) return;

                }
            }


        }
    }
    protected abstract boolean startMainWindow(Context context);

    protected abstract boolean startChatWindow(PushMsgVo msg, Context context);

    protected abstract void openAuditRemindWindow(Context context,PushMsgVo msg);

    protected abstract void optNote(Context context, PushMsgVo msg);

    protected abstract void optChannelItem(Context context, PushMsgVo msg);


    /**
     * Goes through onReceive, which only zeroes NOTIFICATION_COUNT_CHAT; it does not cancel any
     * posted notification itself.
     */
    public static void clearChatNotification(Context context){
        Intent intent = new Intent(context.getPackageName() + ACTION_RECEIVER);
        intent.putExtra(ACTION, DEL_CHAT_NOTIFY);
        context.sendBroadcast(intent);
    }

    /**
     * Resets both counters directly, without a broadcast, and cancels every notification this app
     * has posted.
     */
    public static void clearAllNotification(Context context) {
        NOTIFICATION_COUNT = 0;
        NOTIFICATION_COUNT_CHAT = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


}
