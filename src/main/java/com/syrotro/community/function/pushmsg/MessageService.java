/*
 * Runs the push-message service for the signed-in user: it gives the base service the current
 * user's credentials, the app id and the push server URL, and registers a pull handler for each
 * message key with PushMsgManager. Command notifications arrive in handleCommand, which acts on
 * the content prefix. A wrong-device error stops the service, sets a forced-logout preference and
 * posts a login-conflict local broadcast on the main thread. ONL/OFL notifications update the
 * PC-login flag and, one second later, pass the device list and state type to command
 * DEVICES_STATE through a handler.
 */
package com.syrotro.community.function.pushmsg;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.handler.MessagePullHandler;
import com.syrotro.technologytemplate.message.handler.ReadMessagePullHandler;
import com.syrotro.technologytemplate.message.handler.RemoveDirectiveHandler;
import com.syrotro.technologytemplate.message.handler.RetractDirectivePullHandler;
import com.syrotro.technologytemplate.message.pushmsg.ChannelItemCommentPullMsgHandler;
import com.syrotro.technologytemplate.message.pushmsg.ChannelPullMsgHandler;
import com.syrotro.technologytemplate.message.pushmsg.ShareCommentPullMsgHandler;
import com.syrotro.technologytemplate.message.pushmsg.SharePraiseMsgPullHandler;
import com.syrotro.technologytemplate.message.pushmsg.TaskCommentPullMsgHandler;
import com.syrotro.technologytemplate.message.pushmsg.UserHeandPullMsgHandler;
import com.syrotro.technologytemplate.socket.service.model.ServerUserInfo;
import com.syrotro.technologytemplate.socketservice.aidl.ResultModel;
import com.syrotro.tt.pushservice.BasePushMsgService;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.PushServiceHelper;
import com.syrotro.tt.pushservice.TTPushServiceConfigInfo;

public class MessageService extends BasePushMsgService {
	private static final String TAG = MessageService.class.getSimpleName();
	public static final String ACTION_DEVICES_STATE
									= "action_devices_state";
	public static final String EXTRA_DEVICES_TYPE
									= "extra_devices_type";
	public static final String EXTRA_DEVICES_VALUE
									= "extra_devices_value";

	/**
	 * Values sent as msg.what and passed on to command DEVICES_STATE alongside the device list, so
	 * receivers can tell online from offline.
	 */
	public final static int DEVICES_ONL_TYPE = 1;
	public final static int DEVICES_OFL_TYPE = 2;
	
	@Override
	protected ServerUserInfo getSocketServiceUser() {
		// Always returns an object: when the user singleton is null, the fields keep their
		// defaults and the method does not return null.
		ServerUserInfo resUserInfo = new ServerUserInfo();
		if(TTCoreUserInfo.getInstance() != null) {
			resUserInfo.setLoginState(TTCoreUserInfo.getInstance().isAuthenticated());
			resUserInfo.setUserName(TTCoreUserInfo.getInstance().getLoginName());
			resUserInfo.setUserId(TTCoreUserInfo.getInstance().getUserId());
			resUserInfo.setPassWord(TTCoreUserInfo.getInstance().getEncryptPwd());
		}
		return resUserInfo;
	}

	@Override
	protected String getMupAppId() {
		return TTCoreConfigInfo.getInstance().getMupAppId();
	}

	@Override
	protected String getPushMsgRootUrl() {
		return TTCoreConfigInfo.getInstance().getDefaultNetConfig().getPushMsgServerUrl();
	}

	@Override
	protected void initPushMsgHandlers() {
		// Each string key picks the handler PushMsgManager uses for that kind of message, and
		// every handler is built with this service as its argument.
		PushMsgManager.getInstance().registerPushMsgHandler("Conversation", new MessagePullHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("RetractDirective", new RetractDirectivePullHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("readMessage", new ReadMessagePullHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("RemoveDirective", new RemoveDirectiveHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("pushChannelItem", new ChannelPullMsgHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("channelComment", new ChannelItemCommentPullMsgHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("commoneFlag", new ShareCommentPullMsgHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("praiseFlag", new SharePraiseMsgPullHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("loadUserHead", new UserHeandPullMsgHandler(this));
		PushMsgManager.getInstance().registerPushMsgHandler("taskComment", new TaskCommentPullMsgHandler(this));
	}

	@Override
	protected void handleCommand(ResultModel result) {
		// Null results and empty content are ignored. Content that starts with none of the three
		// prefixes below also passes through with no effect.
		if(result == null || TextUtils.isEmpty(result.getContent())) {
			return;
		}

		String content = result.getContent();
		Log.i(TAG, "#receive command notification:" + content);
		if(content.startsWith("ERR:WRONG_DEVICEID")) {
			// WRONG_DEVICEID
			String[] cmdValueArray = content.split("#");
			// The device id follows the first '#'. For example, "ERR:WRONG_DEVICEID#d1" splits
			// into two elements and "d1" is posted. A trailing '#' with nothing after it gives one
			// element, because split drops trailing empty strings, so nothing happens.
			if(cmdValueArray != null  &&  cmdValueArray.length >= 2) {
				PushServiceHelper.stopService(this, MessageService.class);
				// The conflict value goes to mReLoginHandler, which turns it into a local
				// broadcast.
				Message msg = mReLoginHandler.obtainMessage();
				msg.obj = cmdValueArray[1];
				msg.sendToTarget();

				// The preference is written after the service has been told to stop and the
				// conflict message has been queued.
				SharedPreferencesUtils.getSharedPreferencesUtils().put("more_devices_force_loginout", true);
			}
		} else if(content.startsWith("ONL:")) {
			// ONL:
			String value = content.substring("ONL:".length());
			// The payload is everything after the prefix. A bare "ONL:" has an empty payload and
			// is dropped before the PC-login flag changes.
			if(TextUtils.isEmpty(value)) {
				return;
			}

			Log.i(TAG, "#receive PC_LOGIN online state notification.");
			// The flag is set at once, but the UI command is sent only after the one-second delay
			// below.
			TTPushServiceConfigInfo.getInstance().setPCLogin(true);
			Message msg = mPCLoginStateHandler.obtainMessage();
			msg.what = DEVICES_ONL_TYPE;
			// The device list is comma-separated: "ONL:a,b" gives obj {"a","b"} with what = 1.
			msg.obj = value.split(",");
			mPCLoginStateHandler.sendMessageDelayed(msg, 1000L);
		} else if(content.startsWith("OFL:")) {
			// OFL:
			String value = content.substring("OFL:".length());
			if(TextUtils.isEmpty(value)) {
				return;
			}

			Log.i(TAG, "#receive PC_LOGIN offline state notification.");
			// Works like the ONL branch, but clears the flag and uses what = DEVICES_OFL_TYPE (2).
			TTPushServiceConfigInfo.getInstance().setPCLogin(false);
			Message msg = mPCLoginStateHandler.obtainMessage();
			msg.what = DEVICES_OFL_TYPE;
			msg.obj = value.split(",");
			mPCLoginStateHandler.sendMessageDelayed(msg, 1000L);
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the service, as no looper is passed;
	 * forwards the device array and the ONL/OFL type to command DEVICES_STATE.
	 */
	private Handler mPCLoginStateHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG, "#send PC_LOGIN cmd to UI.");
			// The first argument is the device String array and the second is the boxed type
			// constant.
			MupCommandsCenter.execute(TTMessageCommandIds.DEVICES_STATE, new Object[]{
					msg.obj, msg.what
			});
		}
	};

	/**
	 * Bound to the main looper, so the broadcast is sent on the main thread whatever thread calls
	 * handleCommand.
	 */
	private Handler mReLoginHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MessageService.this);
			Intent intent = new Intent("tt_msg_intent_broadcast_login_conflict_action");
			// The cast holds because handleCommand only puts a split String element into msg.obj.
			intent.putExtra("tt_msg_intent_broadcast_login_conflict_params", (String)msg.obj);
			localBroadcastManager.sendBroadcast(intent);
		}
	};

}
