/*
 * Receives push SDK callbacks and forwards each of the five unchanged to one shared static
 * MessageHandler. Because the handler is static, replacing it affects every later callback in the
 * process. The default instance handles messages until setMessageHandler is called.
 */
package com.pm360.xiaomiserv.receiver;

import android.content.Context;

import com.pm360.xiaomiserv.helper.MessageHandler;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Starts as a plain MessageHandler so callbacks that arrive before any setup still have a
     * target; MiPushWrapper.init replaces it when given a non-null handler.
     */
    public static MessageHandler sMessageHandler = new MessageHandler();


    /**
     * 设置服务消息处理，不设置走默认方式。<br/>
     * 复写MessageHandler里的方法，可以自定义消息处理业务。<br/>
     * <br/>
     * MessageHandler使用例子：<br/>
     * <pre>
     * public class MessageHandlerExt extends MessageHandler {
     *      &#64;Override
     *      public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
     *          Log.e("MiPush", message.getDescription());
     *          // 将数据传递到Activity显示
     *          if (UIActivity.sInstance != null) {
     *              sInstance.setText(message.getDescription());
     *          }
     *      }
     * }
     * </pre>
     * @param handler
     */
    public static void setMessageHandler(MessageHandler handler) {
        // The handler must be non-null, since each forwarding method calls it without a check.
        sMessageHandler = handler;
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        sMessageHandler.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        sMessageHandler.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        sMessageHandler.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        sMessageHandler.onReceiveRegisterResult(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        sMessageHandler.onCommandResult(context, message);
    }
}
