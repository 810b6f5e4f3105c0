/*
 * Extends the base chat window with the actions a user can start from a conversation: bottom-bar
 * buttons, clicks on message spans and cards, popup options on a message, and web pages for votes,
 * red packets and RTC. Server calls go through business components wrapped by AccessServerProxy,
 * and their replies come back as Message objects to mHandler, whose what code picks the next step.
 * Pages and pickers started for a result return through onActivityResult, keyed by the QUEST_* and
 * ACTIVITY_* request codes. The member list cached on getChatWindowData() must be loaded before
 * dialing or a conference call. The Cht permission must be fetched before its confirm dialog is
 * shown.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.download.DownloadTaskCallback;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsPersoninfoActivity;
import com.syrotro.technologytemplate.message.ContactsPluginsJS;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.RecentlyContactActivity;
import com.syrotro.technologytemplate.message.bc.IMessageChannelBC;
import com.syrotro.technologytemplate.message.bc.IMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.IMessageConversationBC;
import com.syrotro.technologytemplate.message.bc.MessageChannelBC;
import com.syrotro.technologytemplate.message.bc.MessageChannelOpt;
import com.syrotro.technologytemplate.message.bc.MessageContactsBC;
import com.syrotro.technologytemplate.message.bc.MessageConversationBC;
import com.syrotro.technologytemplate.message.bc.TTMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.TTMessageConversationBC;
import com.syrotro.technologytemplate.message.bc.UserSettingBC;
import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.dao.chat.ChatHistoryDB;
import com.syrotro.technologytemplate.message.dao.chat.Talk;
import com.syrotro.technologytemplate.message.data.BottomBtnViewContainer;
import com.syrotro.technologytemplate.message.data.BusinessCardData;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.technologytemplate.message.data.MessageRtcData;
import com.syrotro.technologytemplate.message.data.MessageVoteData;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;
import com.syrotro.technologytemplate.message.dialog.PhoneDialog;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.js.MsgVotePluginsJS;
import com.syrotro.technologytemplate.message.js.RctJavascript;
import com.syrotro.technologytemplate.message.js.RedPackagePluginsJS;
import com.syrotro.technologytemplate.message.phone.dialog.PhoneTypeSelectDialog;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.technologytemplate.message.view.ConversationPopupOptionsWindow;
import com.syrotro.technologytemplate.message.view.MessageLinkView;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;
import com.syrotro.technologytemplate.model.CustomWebExplorerVo;
import com.syrotro.technologytemplate.model.conversation.MessageVoteInfo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity2;
import com.syrotro.technologytemplate.utils.RandomUtil;
import com.syrotro.tt.contacts.bc.IPhoneBC;
import com.syrotro.tt.contacts.bc.PhoneBC;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.phone.dialog.ChtPhoneConfirmDialog;
import com.syrotro.tt.contacts.phone.utils.ChtPhoneUtils;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneVo;
import com.syrotro.tt.contacts.phone.vo.UserChtPermissionVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MemberVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.contacts.vo.MessageItemModel;
import com.syrotro.tt.core.vo.ChannelItemCardVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天窗口界面逻辑
 */
public class ChatWindowActivity extends BaseChatWindowActivity {

	//畅会通电话会议选择联系人请求码
	private static final int ACTIVITY_CHT_PHONE_SELECTED_CONTACTS_REQUEST = 2001;
	//加入群组
	private static final int HANDLER_ADD_GROUP_CODE = 3001;
	//获取群组信息
	private static final int HANDLER_GET_GROUP_NAME_CODE = 3002;
	//获取畅会通电话权限
	private static final int HANDLER_GET_CHT_PHONE_PERMISSION = 1001;
	//收藏频道
	private static final int NET_CHANNEL_MY_FAVORITE = 1002;
	//聊天界面直拨电话请求码
	private static final int HANDLER_CHT_PHONE_REQUEST = 1003;
	/**
	 * Posted with a 50000 ms delay after a direct-dial request succeeds, so the confirm dialog
	 * closes by itself about 50 seconds later.
	 */
	private static final int HANDLER_CLOSE_CHT_CONFIRM_DIALOG = 1004;
	
	//下载附件执行结果:文件下载失败
	private static final int HANDLER_DOWNLOAD_FILE_FAILURE = 1005;
	//下载附件执行结果:关闭进度条
	private static final int HANDLER_CLOSE_PROGRESS_DIALOG = 1006;
	/**
	 * The handler acts on this code only while mIsNeedWaitForMemberInfo is true, and it clears the
	 * flag so the failure toast appears once.
	 */
	private static final int HANDLER_FORCE_CLOSE_WAIT_FOR_MEMBER_INFO = 1007;
	
	/**
	 * Created in initBC behind AccessServerProxy. Both the permission lookup and the call creation
	 * reply to mHandler, under HANDLER_GET_CHT_PHONE_PERMISSION and HANDLER_CHT_PHONE_REQUEST.
	 */
	private IPhoneBC mPhoneBC;
	
	/**
	 * The one reply handler shared by the phone, member-list, favorite, group-name and download
	 * flows. It is null until initHandler runs, so no request that targets it may start before
	 * then.
	 */
	private Handler mHandler;
	private boolean mIsNeedWaitForMemberInfo;
	/**
	 * Holds the RTC item from the last onRtcClick. The rtcInfoVo field further down is a separate
	 * field; openRtc fills it and the QUEST_RTC_CODE result reads it.
	 */
	private RtcInfoVo mRtcInfoVo;
	
	/**
	 * Filled from the HANDLER_GET_CHT_PHONE_PERMISSION reply. handleUserChtPermission reads it and
	 * expects it to be non-null, which the handler checks before the call.
	 */
	private UserChtPermissionVo mUserChtPermissionVo;
	/**
	 * Built anew each time handleUserChtPermission passes its checks. The handler later closes it,
	 * or resets it when the dial reply is empty, so it must exist before HANDLER_CHT_PHONE_REQUEST
	 * can arrive.
	 */
	private ChtPhoneConfirmDialog mChtPhoneConfirmDialog;
	private static final String TAG = ChatWindowActivity.class.getSimpleName();

	//下载附件存放路径
	private File mLocalPath;
	//网络请求：获取会话成员
	private static final int HANDLER_GET_PERSON = 5000;
	/**
	 * Request code for loading members ahead of a conference call. Its reply caches the members
	 * and opens the contact picker, while HANDLER_GET_PERSON's reply goes on to showDialPhone
	 * instead.
	 */
	private static final int HANDLER_GET_GROUP_PERSON = 6000;

	/**
	 * Request code used when opening the chat window of a group that was just joined through a
	 * business card.
	 */
	private static final int INTENT_START_CHAT_WINDOW_REQUEST = 20021;
	/**
	 * 聊天界面底部按钮点击事件监听
	 */
	private AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener()
	{
		// The item id is compared with the same R.string ids that getBottomBtnViewList passes to
		// addBottomView, so a button's label resource doubles as its action key. Every branch
		// checks its feature switch again at click time.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

			// Resource ids are ints, so narrowing the long id here drops nothing.
			int id = (int)itemId;

			if (R.string.email == id) {
				//发送邮件
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableMail4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					sendEmail();
				}
			} else if (R.string.phone == id) {
				// The phone button is added to every person-to-person chat without a check, so
				// this is the only place its feature switch is enforced.
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enablePhone4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
					return;
				}
				// When members are already cached the dial flow starts at once. Otherwise
				// getMembers shows a spinner, and the HANDLER_GET_PERSON reply caches the list and
				// then calls showDialPhone.
				if (ListUtils.isNotNull(getChatWindowData().getUserList())) {
					showDialPhone();
				} else {
					getMembers(HANDLER_GET_PERSON);
				}

			} else if (R.string.phone_meeting == id) {
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enablePhoneMeeting4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					//启动畅会通电话会议
					openSelectedContactsDialog();
				}
			} else if (R.string.moving_dialog_title_task == id) {
				// If project CC tasks are off, a plain task broadcast is sent only when tasks are
				// on, and if both are off the click does nothing. If project CC tasks are on, the
				// member list minus the current user goes out on a separate broadcast.
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableProjectCCTask4ChatBottom()) {
					if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableTask4ChatBottom()) {
						// 任务抄送
						sendTaskAdd("");
					}
				} else {
					List<MessageContact> messageContacts = newNotMeList(getChatWindowData().getUserList());
					Intent intent = new Intent("tt_msg_intent_broadcast_add_project_cc_task_action");
					// The cast cannot fail because newNotMeList always builds an ArrayList, and
					// putExtra needs a concrete list type here.
					intent.putExtra("tt_msg_intent_broadcast_add_project_cc_task_params", (ArrayList<MessageContact>)messageContacts);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			} else if (R.string.str_message_card == id) {
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableBusinessCard4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					// The empty map means nothing is preselected. The pick comes back under
					// QUEST_CARE_CODE and is sent as a card message.
					Intent intent = SelectContactsActivity.getActivityIntent(ChatWindowActivity.this, new LinkedHashMap<String, ContactsDbVo>(), false);
					startActivityForResult(intent, QUEST_CARE_CODE);
				}
			} else if (R.string.str_message_vote == id) {
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableVote4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					// The conversation's topic id is passed as the group id that addVote appends
					// to the create-vote page path.
					addVote(getChatWindowData().getTopicId());
				}
			} else if (R.string.str_message_redpacket == id) {
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableRedPackage4ChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					// Person-to-person chats get the single red-packet page. Temp groups and
					// groups get the group page, which also carries the company code.
					if(getChatWindowData().getConversationType() == ConversationType.personToPerson.getCode()) {
						sendRedpacket(true);
					} else {
						sendRedpacket(false);
					}
				}
			} else if (R.string.place == id) {
				if (!TTMessageConfigInfo.getInstance().getMsgFunctionManager().enable4PositionChatBottom()) {
					ToastUtils.showToast(mContext, "增值服务，请联系管理员开通!");
				} else {
					// The map command receives this activity and the value 107 as its parameter
					// array.
					Object[] parms = { ChatWindowActivity.this, 107 };
					MupCommandsCenter.execute(TTMessageCommandIds.OPEN_MAP_COMMAND_ID, parms);
				}
			} else {
				// Reached by any id that no branch above matches.
				Toast.makeText(ChatWindowActivity.this, "开发中...", Toast.LENGTH_SHORT).show();
			}
		}
	};


	@Override
	protected void initBC() {
		// The base setup runs first, then messageConversationBC is replaced with a proxied
		// instance. joinGroup relies on that instance, so it needs initBC to have run.
		super.initBC();
		mPhoneBC = (IPhoneBC)new AccessServerProxy().getProxyInstance(new PhoneBC());
		messageConversationBC = (IMessageConversationBC)new AccessServerProxy().getProxyInstance(new MessageConversationBC());
	}

	/**
	 * 初始化Handler
	 */
	@Override
	protected void initHandler() {
		super.initHandler();
		// The no-argument Handler constructor binds to the Looper of the thread that calls
		// initHandler, and every reply below is processed there.
		mHandler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Runs for every message, so any reply, whether success or failure, ends whatever
				// spinner the request opened. That covers getMembers, the permission lookup,
				// joinGroup and file downloads.
				closeProgressDialog();
				// Nothing more is needed here, because the unconditional closeProgressDialog above
				// has already done the work.
				if(msg.what == HANDLER_CLOSE_PROGRESS_DIALOG) {
					//关闭进度条
				}  else if(msg.what == HANDLER_FORCE_CLOSE_WAIT_FOR_MEMBER_INFO) {
					// The flag guard makes the failure toast show once, even if this message is
					// posted more than once.
					if(mIsNeedWaitForMemberInfo) {
						mIsNeedWaitForMemberInfo = false;
						ToastUtils.showToast(mContext, getString(R.string.tt_message_chat_load_members_info_failure));
					}
				} else if(msg.what == HANDLER_CLOSE_CHT_CONFIRM_DIALOG) {
					mChtPhoneConfirmDialog.close();
				} else if(msg.what == HANDLER_DOWNLOAD_FILE_FAILURE) {
					ToastUtils.showToast(mContext, "网络异常，打开文件失败");
				} else {
					// The two member-list codes are handled first. Control then still falls into
					// the generic status check below, where a code of 0 matches no branch and a
					// non-zero or missing code adds a cannot-connect toast.
					if(msg.what == HANDLER_GET_PERSON) {
						// getResponseData extracts the payload from the reply map, and a null
						// result is treated as a failed load.
						ConversationListVo chatListVo = (ConversationListVo)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
						if(chatListVo != null) {
							// Caching the converted participants on the chat data lets later phone
							// or conference clicks skip the network fetch.
							List<MessageContact> list = ContactsUtil.convert(chatListVo.getParticipants());
							//加载群聊列表
							getChatWindowData().setUserList(list);
							showDialPhone();
						}else {
							ToastUtils.showToast(mContext, mContext.getString(R.string.tt_message_chat_load_members_info_failure));
						}
						closeProgressDialog();
					} else if(msg.what == HANDLER_GET_GROUP_PERSON) {
						// Same load and cache as HANDLER_GET_PERSON, but it goes on to the contact
						// picker. That is why a member-less conference click finishes here.
						ConversationListVo chatListVo = (ConversationListVo)ResultHelper.getResponseData((Map<String, Object>)msg.obj);
						if(chatListVo != null) {
							List<MessageContact> list = ContactsUtil.convert(chatListVo.getParticipants());
							//加载群聊列表
							getChatWindowData().setUserList(list);
							//启动畅会通电话会议
							startActivityForResult(SelectContactsActivity.getActivityIntent(mContext,
									null,
									true, 
									SelectContactsActivity.UIComponentsController.HIDE_SEARCH_LAYOUT.getCode()
									| SelectContactsActivity.UIComponentsController.HIDE_ORGS_LAYOUT.getCode()
									| SelectContactsActivity.UIComponentsController.PROVIDE_CONTACTS.getCode(), 
									excludeMe((ArrayList<MessageContact>) getChatWindowData().getUserList())),
									ACTIVITY_CHT_PHONE_SELECTED_CONTACTS_REQUEST);
						}else {
							ToastUtils.showToast(mContext, mContext.getString(R.string.tt_message_chat_load_members_info_failure));
						}
						closeProgressDialog();
					}
					// Every reply is expected to be a map carrying requestStatusCode and
					// resultValue, and only a code of 0 counts as success.
					Map<String, Object> result = (Map<String, Object>)msg.obj;
					Integer code = (Integer)result.get("requestStatusCode");
					// A missing code and a non-zero code both show the cannot-connect message, but
					// only the non-zero one appends the code, giving for example "...(500)".
					if(code != null && code == 0) {
						if(msg.what == HANDLER_GET_CHT_PHONE_PERMISSION) {//用户畅会通电话权限
							mUserChtPermissionVo = (UserChtPermissionVo)result.get("resultValue");
							if(mUserChtPermissionVo != null) {
								handleUserChtPermission();
							}else {
								ToastUtils.showToast(mContext, "无法连接畅会通服务");
							}
						} else if(msg.what == HANDLER_CHT_PHONE_REQUEST) {//处理直拨电话请求
							// A non-empty resultValue means the call was set up, so the confirm
							// dialog is closed 50 s later. An empty value resets the dialog so the
							// user can press it again.
							if(!TextUtils.isEmpty((String)result.get("resultValue"))) { 
								mHandler.sendEmptyMessageDelayed(HANDLER_CLOSE_CHT_CONFIRM_DIALOG, 50000);
							}else {
								ToastUtils.showToast(mContext, "拨打畅会通中断，请重试");
								mChtPhoneConfirmDialog.reset();
							}
						} else if (msg.what == NET_CHANNEL_MY_FAVORITE) { 
							ToastUtils.showToast(mContext, "收藏成功");
						} else if (msg.what == HANDLER_GET_GROUP_NAME_CODE) {
							closeProgressDialog();
							// The reply for the joined group supplies both the topic id and the
							// display name used to open its chat window.
							ConversationListVo resVo = (ConversationListVo) result.get("resultValue");
							String groupTopicId = resVo.getTopicId();
							String groupTopicName = resVo.getConverVo().getContactsName();
							openGroupChatWindow(groupTopicId, groupTopicName);
						}
					}else {
						if(code != null) {
							ToastUtils.showToast(mContext, getString(R.string.tt_not_connect_server) + "("+ code +")");
						}else {
							ToastUtils.showToast(mContext, R.string.tt_not_connect_server);
						}
					}
				}
			}
		};
	}

	@Override
	protected void initData() {
		super.initData();
		// The download directory is created on entry, because downloadOpenFile and openFile build
		// every file path under it.
		mLocalPath = FileUtils.getDefaultLocalDownloadPath(mContext);
		if(mLocalPath != null && !mLocalPath.exists()) {
			mLocalPath.mkdirs();
		}
		// Asks whether the topic is active and passes this activity as the receiver of the answer.
		TTMessageConfigInfo.getInstance().getMsgFunctionManager().getTopicIsActive(getChatWindowData().getTopicId(), this);
	}

	@Override
	protected void onDestroy() {
		// These helpers and command registrations are process-wide. Clearing them here stops them
		// from keeping or calling back into this activity after it is destroyed.
		ExpressionFaceUtils.setImageCallBack(null);
		ExpressionFaceUtils.clearTransformation();
		BusinessCardData.clearBusinessCardData();
		MessageRtcData.clearMessageRtcData();
		MessageVoteData.clearMessageVoteData();
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_LOAD_TEMP_GROUP_MEMBERS_COMPLETED);
		MupCommandsCenter.unRegister(TTMessageCommandIds.UPDATE_UPLOAD_FILE_TRANSFER);
		MupCommandsCenter.unRegister(TTMessageCommandIds.UPDATE_UPLOAD_FILE_DONE);
		MupCommandsCenter.unRegister(TTMessageCommandIds.UPDATE_DOWNLOAD_FILE_TRANSFER);
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_REDPACK_RECEIVE_INFO);
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_SEND_REDPACK);
		MupCommandsCenter.unRegister(TTMessageCommandIds.UPDATE_CHAT_USER_HEAD_PIC);
		MupCommandsCenter.unRegister(TTMessageCommandIds.CHAT_CONTROLL_REFASH);
		super.onDestroy();
		// Called after super.onDestroy so that a spinner still open at exit is dismissed.
		closeProgressDialog();
	}

	/**
	 * Person-to-person calls need double authority, and groups need conference authority. Both
	 * also need remaining call time above 0, and each failed check shows its own toast. Only
	 * pressing yes in the confirm dialog sends createChtPhone, whose reply arrives as
	 * HANDLER_CHT_PHONE_REQUEST.
	 */
	private void handleUserChtPermission() {
		if(getChatWindowData().getConversationType() == ConversationType.personToPerson.getCode()) {//自己和对方
			if(mUserChtPermissionVo.isDoubleAuthority()) {//验证通过
				if (mUserChtPermissionVo.getCallTime() > 0) {
					mChtPhoneConfirmDialog = new ChtPhoneConfirmDialog(mContext, mUserChtPermissionVo.getCallTime()).setOnClickListener(new ChtPhoneConfirmDialog.OnClickListener() {
						@Override
						public void onClickYes(Dialog dialog) {
							ChtPhoneVo vo = new ChtPhoneVo();
							vo.setUserId(TTCoreUserInfo.getInstance().getUserId());
							vo.setCompanyCode(TTCoreUserInfo.getInstance().getCurrentCompanyCode());
							vo.setAppId(TTCoreConfigInfo.getInstance().getMupAppId());
							// Conference type 3 is used for a two-person call, with every cached
							// member, the current user included, as participants.
							vo.setConferenceType(3);
							vo.setMemberList(ChtPhoneUtils.messageContactToChtPhoneMember(getChatWindowData().getUserList()));
							mPhoneBC.createChtPhone(vo, mHandler, HANDLER_CHT_PHONE_REQUEST);
						}
					});
					mChtPhoneConfirmDialog.show();
				}else {
					ToastUtils.showToast(mContext, "您当月的畅会通通话时间已用完");
				}
			}else {
				ToastUtils.showToast(mContext, "您不具备畅会通电话权限");
			}
		}else {
			//群聊
			if(mUserChtPermissionVo.isConfAuthority()) {//验证通过
				if (mUserChtPermissionVo.getCallTime() > 0) {
					mChtPhoneConfirmDialog = new ChtPhoneConfirmDialog(mContext, mUserChtPermissionVo.getCallTime()).setOnClickListener(new ChtPhoneConfirmDialog.OnClickListener() {
						@Override
						public void onClickYes(Dialog dialog) {
							ChtPhoneVo vo = new ChtPhoneVo();
							vo.setUserId(TTCoreUserInfo.getInstance().getUserId());
							vo.setCompanyCode(TTCoreUserInfo.getInstance().getCurrentCompanyCode());
							vo.setAppId(TTCoreConfigInfo.getInstance().getMupAppId());
							// Type 2 marks the group conference. Its name is the current date and
							// time, because a picked member set has no title of its own.
							vo.setConferenceType(2);
							vo.setConferenceName(TimeUtils.formatDate(new Date(), TimeUtils.FormatTimeType.SimpleDateTime));
							vo.setMemberList(ChtPhoneUtils.memberToChtPhoneMember(mChtMeetingMemberList));
							mPhoneBC.createChtPhone(vo, mHandler, HANDLER_CHT_PHONE_REQUEST);
						}
					});
					mChtPhoneConfirmDialog.show();
				}else {
					ToastUtils.showToast(mContext, "您当月的畅会通通话时间已用完");
				}
			}else {
				ToastUtils.showToast(mContext, "您不具备畅会通电话会议权限");
			}
		}
	}

	/**
	 * Buttons appear in the order they are added. Person-to-person chats start with phone, red
	 * packet and mail, and groups start with phone meeting, red packet and vote. Every type then
	 * gets task, place and business card when enabled.
	 */
	@Override
	public BottomBtnViewContainer getBottomBtnViewList(BottomBtnViewContainer container) {
		//两人聊天界面，为“打电话”，群聊界面，为“电话会议”
		if(getChatWindowData().getConversationType() == ConversationType.personToPerson.getCode()) {
			// Added with no feature check. The click handler shows the value-added toast when the
			// switch is off.
			container.addBottomView(R.string.phone, R.drawable.open_icon_phone, item_listener);

			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableRedPackage4ChatBottom()) {
				container.addBottomView(R.string.str_message_redpacket, R.drawable.open_icon_redpacket, item_listener);
			}
			// Visibility here depends on isMail4ChatBottomAvailable, while the click handler
			// checks enableMail4ChatBottom. The button can therefore show and still answer with
			// the value-added toast.
			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
					isMail4ChatBottomAvailable()) {
				container.addBottomView(R.string.email, R.drawable.open_icon_emil, item_listener);
			}
		}else if(getChatWindowData().getConversationType() == ConversationType.tempGroup.getCode() ||
				getChatWindowData().getConversationType() == ConversationType.group.getCode())
		{
			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
					enablePhoneMeeting4ChatBottom()) {
				container.addBottomView(R.string.phone_meeting,R.drawable.open_icon_phone,item_listener);
			}
			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableRedPackage4ChatBottom()) {
				container.addBottomView(R.string.str_message_redpacket, R.drawable.open_icon_redpacket, item_listener);
			}

			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
					enableVote4ChatBottom()) {
				container.addBottomView(R.string.str_message_vote, R.drawable.message_vote_icon, item_listener);
			}
		}
		// Shown when plain tasks are enabled. The click handler may still route to project CC
		// tasks when that switch is on.
		if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
				enableTask4ChatBottom()) {
			container.addBottomView(R.string.moving_dialog_title_task, R.drawable.open_icon_work, item_listener);
		}

		if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
				enable4PositionChatBottom()) {
			container.addBottomView(R.string.place, R.drawable.message_place_icon, item_listener);
		}
		if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().
				enableBusinessCard4ChatBottom()) {
			container.addBottomView(R.string.str_message_card, R.drawable.message_card_icon, item_listener);
		}
		return container;
	}

	/**
	 * Shared by openRtc and openMsgCommonView, so a RESULT_OK from either page calls updateRtc
	 * with the rtcInfoVo last stored by openRtc.
	 */
	public static final int QUEST_RTC_CODE = 55;
	public static final int QUEST_CARE_CODE = 56;
	public static final int QUEST_VOTE_CODE = 57;

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == QUEST_CARE_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// The picker returns a userId-to-contact map, and only the first entry the
				// iterator yields is used. If two contacts are picked, only one card is sent.
				HashMap<String, ContactsDbVo> chooiceData = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
				if(chooiceData != null && chooiceData.keySet().iterator().hasNext()) {
					ContactsDbVo cvo = chooiceData.get(chooiceData.keySet().iterator().next());
					if(cvo != null) {
						// Sends the chosen contact's user id as a message of type 10 through the
						// chat controller.
						getChatWindowController().sendMessage(cvo.getUserId(), 10);
					}
				}
			}
		} else if (requestCode == QUEST_VOTE_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// The vote page hands back a string, which is wrapped as a type-12 dialogue. It is
				// shown at once in the adapter and saved to local history with status 0.
				String value = data.getStringExtra("H5_return_data");
				if (value != null) {
					DialogueVo dialogueVo = newDialogueVo(value);
					getAdapter().addItemData(dialogueVo, getChatWindowData().getConversationType());
					ChatHistoryDB.getInstance(mContext.getApplicationContext()).save(new Talk(dialogueVo, 0));
				}
				//隐藏底部KeyBoard
				hideBottomTools(false);
			}
		} else if (requestCode == QUEST_RTC_CODE) {
			if (resultCode == RESULT_OK) {
				// Refreshes the adapter using the field set in openRtc, not the intent data.
				getAdapter().updateRtc(rtcInfoVo);
			}
		} else if (requestCode == ACTIVITY_CHT_PHONE_SELECTED_CONTACTS_REQUEST) {
			if(resultCode == RESULT_OK && data != null) {
				HashMap<String, ContactsDbVo> selectedMembersMap = (HashMap<String, ContactsDbVo>)data.getSerializableExtra("_resultChooice");
				// The picker list had the current user removed by excludeMe, so getMe adds them
				// back. Since the map is keyed by userId, a duplicate would replace rather than
				// add. The new list replaces mChtMeetingMemberList before the permission request
				// goes out.
				if(selectedMembersMap != null && selectedMembersMap.size() > 0) {
					ContactsDbVo me = getMe();
					selectedMembersMap.put(me.getUserId(), me);
					List<MemberVo> selectedMembersList = ContactsUtils.convert(selectedMembersMap);
					mChtMeetingMemberList.clear();
					mChtMeetingMemberList.addAll(selectedMembersList);
					openProgressDialog("读取畅会通电话会议信息，请稍后...");
					mPhoneBC.getUserChtPermission(TTCoreUserInfo.getInstance().getUserId(), 
							TTCoreUserInfo.getInstance().getCurrentCompanyCode(), 
							mHandler, 
							HANDLER_GET_CHT_PHONE_PERMISSION);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Finds the current user's full entry in the cached member list by probing with a contact that
	 * has only the user id set, so it relies on MessageContact equality matching that probe. The
	 * user must be present, otherwise indexOf returns -1 and get throws.
	 */
	private ContactsDbVo getMe() {
		MessageContact me = new MessageContact();
		me.setUserId(TTCoreUserInfo.getInstance().getUserId());
		List<MessageContact> members = getChatWindowData().getUserList();
		me = members.get(members.indexOf(me));
		return ContactsUtils.convert(me);
	}

	/**
	 * 将H5传过来的数据转换为DialogueVo
	 * @param msg
	 * @return
	 */
	private DialogueVo newDialogueVo(String msg) {
		// Builds a locally shown dialogue for the current user in this topic, stamped with the
		// current time. A random topic item id identifies it in the adapter and in ChatHistoryDB.
		DialogueVo tem = new DialogueVo();
		tem.setTopicId(getChatWindowData().getTopicId());
		// Type 12 is the same value onViewClick routes to openVote, so tapping the new item opens
		// the vote details.
		tem.setDialogueType(12);
		tem.setDialogueInfo(msg);
		tem.setUserId(TTCoreUserInfo.getInstance().getUserId());
		tem.setUserName(TTCoreUserInfo.getInstance().getUserName());
		tem.setCreateDate(new Date());
		// Marked as server data with expression type 0, so the item is treated as a message that
		// was already sent.
		tem.setServerData(true);
		tem.setExpressionType(0);
		tem.setTopicItemId(RandomUtil.getRandomId());
		ConverContactsTopicVo vo = new ConverContactsTopicVo();
		vo.setContactsId(getChatWindowData().getUserId());
		vo.setContactsName(getChatWindowData().getSessionName());
		vo.setTopicType(getChatWindowData().getConversationType());
		tem.setConverTopicVo(vo);
		return tem;
	}

	@Override
	protected TTMessageBCManager initTTBC() {

		// All four components are wrapped by AccessServerProxy before they are handed to the
		// TTMessageBCManager singleton. Every later TTMessageBCManager.getInstance() call in this
		// class depends on this setup having run.
		IMessageConversationBC conversationBC = (IMessageConversationBC)new AccessServerProxy().getProxyInstance(new MessageConversationBC());
		IMessageContactsBC contactsBC = (IMessageContactsBC)new AccessServerProxy().getProxyInstance(new MessageContactsBC());
		IMessageChannelBC channelBC = (IMessageChannelBC)new AccessServerProxy().getProxyInstance(new MessageChannelBC());
		IUserSettingOpt userSettingBC = (IUserSettingOpt)new AccessServerProxy().getProxyInstance(new UserSettingBC());
		TTMessageBCManager.initTTMessageBCManager(new TTMessageConversationBC(conversationBC), new TTMessageContactsBC(contactsBC), new MessageChannelOpt(channelBC), userSettingBC);
		return TTMessageBCManager.getInstance();
	}

	/**
	 * Chooses the action by the span type code. -1 opens the raw URL and 0 sends the span name
	 * through sendXiaoWaLi. Codes 1 and 2 broadcast task pages, 5 and 8 read JSON content for a
	 * link or attachment, and 9, 10, 20 and 21 open function-manager pages or an external contact.
	 * Unknown codes and a null span do nothing.
	 */
	@Override
	protected void onTextTypeSpanClick(TextSpanClickVo textSpanClickVo) {
		if (textSpanClickVo != null) {
			switch (textSpanClickVo.getType()) {
			case -1:
				String url = textSpanClickVo.getContent();
				openWebBrowser(url, 0, TitlebarType.NATIVE_APPOINT_SHOW);
				break;
			case 0:
				String content = textSpanClickVo.getName();
				sendXiaoWaLi(content);
				break;
			case 1:
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tt_msg_intent_broadcast_open_task_mainpage_action"));
				break;
			case 2:
				Intent intent = new Intent("tt_msg_intent_broadcast_open_task_details_action");
				intent.putExtra("tt_msg_intent_broadcast_open_task_details_params",
						textSpanClickVo);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				break;
			case 5:
				// The content is JSON holding a url field. A download link is saved and opened as
				// a file under a name taken from the URL, and any other link opens in the browser.
				String urlAll = JsonUtils.getString(textSpanClickVo.getContent(), "url");
				if (!TextUtils.isEmpty(urlAll)) {
					if (FileUtils.isFileFromDownloadUrl(urlAll)) {
						String fileName = FileUtils.getFileNameFromDownloadUrl(urlAll);
						downloadOpenFile(urlAll, fileName);
					} else {
						openWebBrowser(urlAll, 0, TitlebarType.NATIVE_APPOINT_SHOW);
					}
				}
				break;
			case 8:
				// The attachment needs a name. attachUrl is tried first, then attachId is turned
				// into a download URL. When the name or both sources are empty, nothing happens.
				String fileName = JsonUtils.getString(textSpanClickVo.getContent(), "attachName");
				if (!TextUtils.isEmpty(fileName)) {
					String urlPath = JsonUtils.getString(textSpanClickVo.getContent(), "attachUrl");
					if (TextUtils.isEmpty(urlPath)) {
						urlPath = JsonUtils.getString(textSpanClickVo.getContent(), "attachId");
						if (!TextUtils.isEmpty(urlPath)) {
							urlPath = MsgInfoUtils.getDownloadAttachmentsUrl(urlPath);
							// 下载文件
							downloadOpenFile(urlPath, fileName);
						}
					} else {
						// 下载文件
						downloadOpenFile(urlPath, fileName);
					}
				}
				break;
			case 9:
				TTMessageConfigInfo.getInstance().getMsgFunctionManager().openNewOrgApprovalPage(mContext,
						textSpanClickVo.getContent());
				break;
			case 10:
				// The external user id comes from the JSON content, and the flag tells the details
				// screen it was opened from outside the contacts list.
				Intent intent2 = new Intent(mContext, ExternalContactsPersoninfoActivity.class);
				intent2.putExtra("_contactsId",
						JsonUtils.getString(textSpanClickVo.getContent(), "externalUserId"));
				intent2.putExtra("_isFromOtherContacts", true);
				startActivity(intent2);
				break;
			case 20:
				TTMessageConfigInfo.getInstance().getMsgFunctionManager().openYggaLibsPage(mContext,
						textSpanClickVo.getContent());
				break;
			case 21:
				TTMessageConfigInfo.getInstance().getMsgFunctionManager().openAnnouncementFromCICI(this,
						textSpanClickVo.getContent());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 下载本地文件后执行打开
	 * @param urlAll
	 * @param fileName
	 */
	private void downloadOpenFile(String urlAll, String fileName) {
		File file = new File(mLocalPath,fileName);
		if (!isInLocalPath(file)) {
			Log.w(TAG, "文件名无效：" + fileName);
			ToastUtils.showToast(mContext, "打开文件失败");
			return;
		}
		if (!file.exists()) {
			openProgressDialog("正在打开文件，请稍后...");
			// 下载文件
			downloadFile(urlAll, fileName);
		} else {
			openFile(fileName);
		}
	}

	/**
	 * Compares canonical paths, which removes ".." and symlinks. A separator is appended to the
	 * base so that /dl does not match /dl2/a.pdf. With base /data/dl, /data/dl/a.pdf passes and
	 * /data/dlx/a.pdf fails. A null mLocalPath falls back to the canonical form of an empty path,
	 * and an IOException counts as outside.
	 */
	private boolean isInLocalPath(File file) {
		try {
			String base = (mLocalPath != null ? mLocalPath : new File("")).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Nothing happens when IntentUtils returns no intent. A missing viewer app gets its own toast,
	 * and any other exception is only logged.
	 */
	private void openFile(String fileName) {
		Intent intent =IntentUtils.openFile(new File(mLocalPath,fileName).getAbsolutePath());
		if(intent != null) {
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				ToastUtils.showToast(mContext, "暂无打开此类文件的应用，请安装对应的软件");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载附件
	 * @param url 下载地址
	 */
	private void downloadFile(String url, String fileName) {
		Log.i(TAG, "监听到下载url:"+ url);
		DownloadTaskVo downloadTaskVo = new DownloadTaskVo();
		downloadTaskVo.setUrl(url);
		downloadTaskVo.setLocalFilePath(mLocalPath);
		downloadTaskVo.setFileName(fileName);
		Log.i(TAG, "下载文件名："+ fileName);
		downloadTaskVo.setCancelTask(false);
		downloadTaskVo.setDownloadTaskCallback(new DownloadTaskCallback() {

			@Override
			protected void downloadStartCallback(int count) {
				Log.i(TAG, "开始下载文件，文件大小： " + count + " 字节");
			}

			@Override
			protected void downloadProgressCallback(int len) {
				Log.i(TAG, "已下载文件大小： " + len + " 字节");
			}

			@Override
			protected void downloadExceptionCallback(String s) {   
				Log.i(TAG, s);      
				// The failure message makes mHandler dismiss the spinner opened in
				// downloadOpenFile and show the network toast.
				mHandler.sendEmptyMessage(HANDLER_DOWNLOAD_FILE_FAILURE);
			}

			@Override
			protected void downloadCompleteCallback() {
				Log.i(TAG, "下载文件成功（" + url + ")");
				mHandler.sendEmptyMessage(HANDLER_CLOSE_PROGRESS_DIALOG);
				openFile(fileName);
			}

			@Override
			protected void downloadCancelCallback() {
				mHandler.sendEmptyMessage(HANDLER_CLOSE_PROGRESS_DIALOG);
			}
		});
		// The queue is opened before the task is added, so the new task is picked up.
		DownloadTaskHelper.openDownloadQueue();
		DownloadTaskHelper.addDownloadTask(downloadTaskVo);
	}

	/**
	 * 发送小娃哩的消息
	 * @param text
	 */
	private void sendXiaoWaLi(String text) {
		if (getChatWindowData() != null && getChatWindowData().getConversationType() != ConversationType.personToPerson.getCode() && getChatWindowData().getUserList() != null) {
			List<MessageContact> list = getChatWindowData().getUserList();
			for (int i = 0; i < list.size(); i++) {
				MessageContact mc = list.get(i);
				if (mc != null && TTCoreConfigInfo.getInstance().getCICIUserId().equals(mc.getUserId())) {
					getChatWindowController().addAtUserList(mc);
					text = "@" + mc.getUserName() + " " + text;
				}
			}
		}
		getChatWindowController().sendMesage(text, 0);
	}

	@Override
	protected long shareServiceTime() {
		// Reads the stored service time and falls back to 0 when nothing was ever saved.
		return SharedPreferencesUtils.getSharedPreferencesUtils().getLong("ismart_key_servicetime", 0);
	}

	//发送邮件
	private void sendEmail(){
		String[] usersEmail = getUsersEmail();
		if(usersEmail == null || usersEmail.length < 1){
			Toast.makeText(this, R.string.tt_conversation_he_not_set_email, Toast.LENGTH_SHORT).show();
		}else{
			Intent returnIt = new Intent(Intent.ACTION_SEND);
			String[] tos = usersEmail;
			returnIt.putExtra(Intent.EXTRA_EMAIL, tos);
			returnIt.setType("message/rfc822");

			startActivity(Intent.createChooser(returnIt, "Choose Email Client"));
		}
	}

	@Override
	protected void showCantactView(String userId) {
		ContactsDbVo contactsVo = new ContactsDbVo();
		contactsVo.setUserId(userId);
		Intent intent = new Intent("tt_msg_intent_broadcast_open_contacts_details_by_vo_action");
		intent.putExtra("tt_msg_intent_broadcast_open_contacts_details_params", contactsVo);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * A null or empty number shows a toast. Otherwise the number is passed through
	 * escapeTelephoneSymbol before the call dialog shows it.
	 */
	private void sendPhoneNative() {
		String callPhoneNum = getPhone();
		if (callPhoneNum == null || "".equals(callPhoneNum)) {
			Toast.makeText(this, R.string.tt_conversation_he_not_set_phone_num, Toast.LENGTH_SHORT).show();
		} else {
			PhoneDialog.showCallPhoneDialog(this,
					StringUtils.escapeTelephoneSymbol(callPhoneNum),
					TTCoreUserInfo.getInstance().getUserId());
		}
	}

	/**
	 * The picker flags are OR-ed bit codes that hide search and organisations and show only the
	 * supplied contacts, which are the members minus the current user. Without cached members, the
	 * HANDLER_GET_GROUP_PERSON reply opens the same picker once the load finishes.
	 */
	private void openSelectedContactsDialog() {
		if(ListUtils.isNotNull(getChatWindowData().getUserList())) {
			//启动畅会通电话会议
			startActivityForResult(SelectContactsActivity.getActivityIntent(mContext, 
					null,
					true, 
					SelectContactsActivity.UIComponentsController.HIDE_SEARCH_LAYOUT.getCode()
					| SelectContactsActivity.UIComponentsController.HIDE_ORGS_LAYOUT.getCode()
					| SelectContactsActivity.UIComponentsController.PROVIDE_CONTACTS.getCode(), 
					excludeMe((ArrayList<MessageContact>) getChatWindowData().getUserList())),
					ACTIVITY_CHT_PHONE_SELECTED_CONTACTS_REQUEST);
		}else {
			getMembers(HANDLER_GET_GROUP_PERSON);
		}
	}

	/**
	 * Returns a copy with the current user removed when the list contains them. Otherwise it
	 * returns the same list object, which may be null. Membership again relies on MessageContact
	 * equality matching a probe that has only the user id set.
	 */
	private ArrayList<MessageContact> excludeMe(ArrayList<MessageContact> userList) {
		MessageContact me = new MessageContact();
		me.setUserId(TTCoreUserInfo.getInstance().getUserId());
		ArrayList<MessageContact> res;
		if(userList != null && userList.contains(me)) {
			res = new ArrayList<MessageContact>(0);
			res.addAll(userList);
			res.remove(me);
		}else {
			res = userList;
		}
		return res;
	}

	/**
	 * Always returns a new ArrayList, empty for null input, keeping every contact whose user id
	 * differs from the current user's. For example, [me, other] gives [other].
	 */
	private List<MessageContact> newNotMeList(List<MessageContact> mcList) {
		List<MessageContact> newList = new ArrayList<MessageContact>();
		if (mcList != null) {
			for (int i=0; i< mcList.size(); i++) {
				MessageContact mc = mcList.get(i);
				if (!TTCoreUserInfo.getInstance().getUserId().equals(mc.getUserId())) {
					newList.add(mc);
				}
			}
		}

		return newList;
	}

	/**
	 * The content is empty from the bottom bar and is the selected message text from the popup
	 * option, so the task form can be prefilled.
	 */
	private void sendTaskAdd(String content) {
		//多聊群聊 或一聊
		List<MessageContact> messageContacts = newNotMeList(getChatWindowData().getUserList());
		Intent intent = new Intent("tt_msg_intent_broadcast_add_task_action");
		intent.putExtra("tt_msg_intent_broadcast_add_task_params", (ArrayList<MessageContact>)messageContacts);
		intent.putExtra("tt_msg_intent_broadcast_add_task_params_extra", content);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	protected BaseChatDetailsDialog getChatDetailsDialog(String title, ContactGroupVo contactGroupVo) {
		return TTMessageConfigInfo.getInstance().getMsgFunctionManager().
				getChatDetailsDialog(this, title, contactGroupVo, getChatWindowData());
	}

	@Override
	protected Class<? extends BaseMessageContactActivity> getMessageContactActivityClass() {
		return TTMessageConfigInfo.getInstance().getMsgFunctionManager().getMessageContactActivityClass();
	}

	@Override
	protected void showChannelView (DialogueVo dialogVo) {
		if (dialogVo != null) {
			ChannelItemCardVo channelItemCardVo = dialogVo.getChannelItemCardVo();
			if (channelItemCardVo != null) {
				Intent intentBroadcast = new Intent("tt_msg_intent_broadcast_open_channels_details_action");
				intentBroadcast.putExtra("tt_msg_intent_broadcast_open_channels_details_params", channelItemCardVo);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
			}
		}
	}

	@Override
	protected String getAppId() {
		return TTCoreConfigInfo.getInstance().getMupAppId();
	}

	/**
	 * Stamps the current user and time, then saves through the conversation component. The reply
	 * goes to a fresh Handler with code 0 that nothing here reads.
	 */
	public void sendMesage(DialogueVo dialog) {
		if(TTCoreUserInfo.getInstance() != null) {
			dialog.setUserId(TTCoreUserInfo.getInstance().getUserId());
			dialog.setUserName(TTCoreUserInfo.getInstance().getUserName());
			dialog.setCreateDate(new Date());
			TTMessageBCManager.getInstance().getConversationBC().saveConversation(dialog, new Handler(), 0);
		}
	}

	/**
	 * Only link views react, opening their URL. A dialogue without content stops before the view
	 * type is checked.
	 */
	@Override
	protected void onItemViewClick(View view, DialogueVo dialogueVo) {
		if (dialogueVo != null && dialogueVo.getMsgItem() != null) {
			MessageItemModel mim = dialogueVo.getMsgItem();
			if (mim.getContent() == null) {
				return;
			}
			if (view instanceof MessageLinkView) {
				String urlStr = ((MessageLinkView) view).getUrlStr();
				if (urlStr != null) {
					openLink(urlStr);
				}
			}
		}
	}

	/**
	 * Forward and share hand the dialogue to other screens. Collect marks the channel item with
	 * value 1 and confirms through NET_CHANNEL_MY_FAVORITE, and task sends a task broadcast.
	 * Delete and retract change the adapter and local history only after the server answers with
	 * success.
	 */
	@Override
	protected void optionItemClick(int type, DialogueVo dialogueVo, String text) {
		switch (type) {
		case ConversationPopupOptionsWindow.OPTION_FORWARD:
			RecentlyContactActivity.startActivity(this, dialogueVo);
			break;
		case ConversationPopupOptionsWindow.OPTION_SHARE:
			Intent intent = new Intent("tt_msg_intent_broadcast_colleague_add_share_action");
			intent.putExtra("tt_msg_intent_broadcast_colleague_add_share_params",
					dialogueVo);
			intent.putExtra("tt_msg_intent_broadcast_colleague_add_share_params_extra", text);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			break;
		case ConversationPopupOptionsWindow.OPTION_COLLECT:
			TTMessageBCManager.getInstance().getChannelOpt().setMyFavoriteChannel(dialogueVo.getChannelItemCardVo().getChannelItemId(), 1, mHandler, NET_CHANNEL_MY_FAVORITE);
			break;
		case ConversationPopupOptionsWindow.OPTION_DELETE:
			TTMessageBCManager.getInstance().getConversationBC().removeConversationDialogue(dialogueVo.getTopicId(), dialogueVo.getTopicItemId(),
					new Handler(){
				public void handleMessage(Message msg){
					@SuppressWarnings("unchecked")
					Map<String,Object> result = (Map<String,Object>)msg.obj;
					Integer code = (Integer)result.get("requestStatusCode");
					if(code != null && code == 0){
						Boolean b = (Boolean)result.get("resultValue");
						// Local removal happens only when the server returns a true result, so a
						// failed delete leaves both the list and ChatHistoryDB unchanged.
						if(b != null && b){
							getAdapter().removeItem(dialogueVo);
							ChatHistoryDB.getInstance(getApplicationContext()).delete(dialogueVo.getTopicItemId());
						}
					}
				}
			}, 0);
			break;
		case ConversationPopupOptionsWindow.OPTION_TASK:
			sendTaskAdd(text);
			break;
		case ConversationPopupOptionsWindow.OPTION_RETRACT:
			// Retraction is allowed only within 60000 ms of creation. A message sent 45 s ago can
			// be retracted, one sent 61 s ago is silently ignored, and one without a creation date
			// is ignored too.
			if (dialogueVo != null && dialogueVo.getCreateDate() != null && System.currentTimeMillis() - dialogueVo.getCreateDate().getTime() < 60000) {//撤回时效
				final DialogueVo tmp = dialogueVo;
				TTMessageBCManager.getInstance().getConversationBC().retractConversation(dialogueVo.getTopicItemId(), new Handler(){
					public void handleMessage(Message msg){
						@SuppressWarnings("unchecked")
						Map<String, Object> result = (Map<String,Object>)msg.obj;
						Integer code = (Integer)result.get("requestStatusCode");
						if (code == 0) {
							// On success the text is replaced with the retract notice and the item
							// is updated in place. Its local history row is deleted.
							tmp.setDialogueInfo("撤回一条消息");
							ChatHistoryDB.getInstance(getApplicationContext()).delete(tmp.getTopicItemId());
							getAdapter().updateRetractDireCtiverItem(tmp);
						}
					}}, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开浏览器
	 */
	@Override
	protected void openLink(String urlStr) {

		//内嵌html页面设置
		Intent intent = new Intent(this, CommonWebExplorerActivity.class);
		// The page URL and a back-button title bar style are passed as extras to the web explorer
		// activity.
		intent.putExtra("visit_web_url_addr", urlStr);
		//自定义标题栏样式设置
		CustomTitlebarVo customWebExplorerStyle = new CustomTitlebarVo();
		customWebExplorerStyle.setBgResId(R.drawable.tt_core_titlebar_default_bg_x);
		customWebExplorerStyle.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
		customWebExplorerStyle.setLeftText("返回");
		customWebExplorerStyle.setLeftTextColorResId(android.R.color.white);
		intent.putExtra("web_explorer_custom_style", customWebExplorerStyle);

		startActivity(intent);
	}

	@Override
	protected int messagePower() {
		// Permissions are combined as bit flags. The download flag adds 1, so the result is 0 or
		// 1.
		int power = 0;
		//设置是否可以下载附件
		power |= downloadFile();
		return power;
	}

	private int downloadFile() {
		return TTCoreUserInfo.getInstance().isDownloadFile()? 1:0;
	}

	/**
	 * Set by openRtc and read when QUEST_RTC_CODE returns RESULT_OK, so it must be set before
	 * either page reports back.
	 */
	private RtcInfoVo rtcInfoVo;
	@Override
	protected void onRtcClick(RtcInfoVo rtcInfoVo) {
		// With an rtcId the query is "?rtcId=..&topicItemId=..&userId=..", and without one it
		// starts at topicItemId. The login email is appended as loginName in every case.
		mRtcInfoVo = rtcInfoVo;
		String param = "";
		if (rtcInfoVo != null) {
			if (rtcInfoVo.getRtcId() != null && rtcInfoVo.getRtcId().length() > 0) {

				param = param + "?rtcId=" + mRtcInfoVo.getRtcId() + "&topicItemId=" + mRtcInfoVo.getTopicItemId() + "&userId=" + TTCoreUserInfo.getInstance().getUserId();
			} else {

				param = param + "?topicItemId=" + mRtcInfoVo.getTopicItemId()  + "&userId=" + TTCoreUserInfo.getInstance().getUserId(); 
			}
		}
		param = param + "&loginName=" + TTCoreUserInfo.getInstance().getEmail();
		openRtc("https://rtc.example/html5/rtc/rtc.html" + param, rtcInfoVo);
	}

	/**
	 * The JavaScript plugin is registered under its class simple name before launch, so the page
	 * can reach it. With a null rtcInfoVo the plugin is registered with no ids set.
	 */
	private void openRtc(String urlStr, RtcInfoVo rtcInfoVo) {

		this.rtcInfoVo = rtcInfoVo;
		WebBrowserVo vo = new WebBrowserVo();
		vo.setEnableZoomPage(false);

		vo.setUrl(urlStr);
		vo.setMainPageNotSupportGoBack(true);
		vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
		RctJavascript rctJs  = new RctJavascript();
		if (rtcInfoVo != null) {
			rctJs.setRtcId(rtcInfoVo.getRtcId());
			rctJs.setUserId(TTCoreUserInfo.getInstance().getUserId());
			rctJs.setTopicItemId(rtcInfoVo.getTopicItemId());
		}

		WebBrowserManager.getInstance(this).addJSPlugin(RctJavascript.class.getSimpleName(), rctJs);
		startActivityForResult(WebBrowserActivity02.getActivityIntent(this, vo), QUEST_RTC_CODE);
	}

	/**
	 * Opens the second web explorer with a prepared page description and expects a result under
	 * the given code.
	 */
	private void skipWebActvityForResult(CustomWebExplorerVo cwVo, int code) {

		Intent intent = new Intent(this, CommonWebExplorerActivity2.class);

		intent.putExtra("custom_web_explorer_data", cwVo);
		startActivityForResult(intent, code);
	}

	private void skipWebActvity(CustomWebExplorerVo cwVo) {

		Intent intent = new Intent(this, CommonWebExplorerActivity2.class);

		intent.putExtra("custom_web_explorer_data", cwVo);

		startActivity(intent);
	}

	/**
	 * Pairs the URL with a back-button title bar that shows the given title.
	 */
	private CustomWebExplorerVo webActivityTitle(String urlStr, String title) {
		CustomWebExplorerVo customWebExplorerVo = new CustomWebExplorerVo();
		CustomTitlebarVo customWebExplorerStyle = new CustomTitlebarVo();
		customWebExplorerStyle.setBgResId(R.drawable.tt_core_titlebar_default_bg_x);
		customWebExplorerStyle.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
		customWebExplorerStyle.setLeftText("返回"); 
		customWebExplorerStyle.setText(title);
		customWebExplorerStyle.setLeftTextColorResId(android.R.color.white);
		customWebExplorerVo.setCustomTitlebarStyle(customWebExplorerStyle);
		customWebExplorerVo.setUrl(urlStr);
		return customWebExplorerVo;
	}

	private void openVote(Object object) {
		if (object != null && object instanceof MessageVoteInfo) {
			// The vote id is appended to the server URL's hash route. The "operation" plugin is
			// registered first, and the result returns under QUEST_VOTE_CODE.
			String urlStr = DefaultNetConfig.getInstance().getServerUrl() + "#/vote/voteDetail/" + ((MessageVoteInfo)object).getVoteId();
			WebBrowserManager.getInstance(this).addJSPlugin("operation", new MsgVotePluginsJS(this));
			openWebBrowser(urlStr, QUEST_VOTE_CODE, TitlebarType.H5_APPOINT_FROM_SHOW);
		}
	}

	/**
	 * 添加投票
	 * @param groupId
	 */
	private void addVote(String groupId) {
		// The create-vote path comes from a string resource and is followed directly by the group
		// id.
		String urlStr = DefaultNetConfig.getInstance().getServerUrl() + getString(R.string.chat_create_vote_url_path) + groupId;
		WebBrowserManager.getInstance(this).addJSPlugin("operation", new MsgVotePluginsJS(this));
		openWebBrowser(urlStr, QUEST_VOTE_CODE, TitlebarType.H5_APPOINT_FROM_SHOW);
	}

	/**
	 * The session cookie is looked up by the host of the configured server URL. A request code of
	 * 0 means no result is expected, so 0 cannot serve as a real request code here.
	 */
	private void openWebBrowser(String url, int activityRequestCode, TitlebarType titlebarType) {
		WebBrowserVo vo = new WebBrowserVo();
		Uri uri =  Uri.parse(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
		String sessionValue = HttpRequestUtils.sSessionContainer.get(uri.getHost());
		vo.setSession(sessionValue);

		vo.setEnableZoomPage(false);

		vo.setUrl(url);
		vo.setMainPageNotSupportGoBack(true);
		vo.getTitlebarVo().setType(titlebarType);

		vo.setTitleGravityLeft(true);
		if (activityRequestCode == 0) {
			startActivity(WebBrowserActivity02.getActivityIntent(this, vo));
		} else {
			startActivityForResult(WebBrowserActivity02.getActivityIntent(this, vo),
					activityRequestCode);
		}
	}


	/**
	 * Both page variants pass the user's head picture id. The right title button opens a detail
	 * page in its own browser with the same server session. The "redpack" plugin is registered
	 * before the page opens, and no result is awaited.
	 */
	private void sendRedpacket(boolean isSingleConversation) {
		WebBrowserVo vo = new WebBrowserVo();
		if(isSingleConversation) {
			vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() 
					+ getString(R.string.tt_message_redpacket_html5_single)
					+ "?userPicId=" + TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
		} else {
			vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() 
					+ getString(R.string.tt_message_redpacket_html5_groupredpack)
					+ "?currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode()
					+ "&userPicId=" + TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
		}
		vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
		vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
		vo.getTitlebarVo().setTitleText(getString(R.string.tt_message_redpacket_title));
		vo.setTitleGravityLeft(true);
		List<TitlebarBtnVo> rightBtns = new ArrayList<TitlebarBtnVo>(1);
		TitlebarBtnVo rightBtn = new TitlebarBtnVo();
		rightBtn.setText(getString(R.string.tt_message_redpacket_title_righttext));
		rightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				WebBrowserVo vo = new WebBrowserVo();
				vo.setUrl(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() 
						+ getString(R.string.tt_message_redpacket_html5_detail)
						+ "?currentCompanyCode=" + TTCoreUserInfo.getInstance().getCurrentCompanyCode()
						);
				vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
				vo.getTitlebarVo().setBgColorResId(R.color.tt_message_redpacket_title_bg_color);
				vo.getTitlebarVo().setTitleText(getString(R.string.tt_message_redpacket_title_righttext));
				vo.setTitleGravityLeft(true);
				vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));

				WebBrowserManager.getInstance(mContext).openPureWebBrowser(mContext, vo);
			}
		});
		rightBtns.add(rightBtn);
		vo.getTitlebarVo().setRightBtns(rightBtns);
		vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
		WebBrowserManager.getInstance(this).addJSPlugin("redpack", new RedPackagePluginsJS(this));
		WebBrowserManager.getInstance(this).openPureWebBrowser(this, vo);
	}

	@Override
	protected void onViewClick(View view, DialogueVo dialogueVo, Object object) {
		if (dialogueVo != null) {
			switch (dialogueVo.getDialogueType()) {
			// Type 12 is the vote dialogue built by newDialogueVo, and any other type is ignored.
			case 12:
				openVote(object);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Empty info, clock-in cards, timer alerts and to-do cards stop early with a toast or a
	 * workflow page. Otherwise the info is used as a URL with login, topic and user parameters
	 * appended. For example "page" becomes
	 * "page?loginName=L&topicItemId=T&topicId=P&userId=U&username=N".
	 */
	@Override
	protected void onClickMsgCommonView(View view, DialogueVo dialogueVo) {
		if (dialogueVo != null) {
			if (TextUtils.isEmpty(dialogueVo.getDialogueInfo())) {
				return;
			}
			if ("打卡".equals(dialogueVo.getDialogueTypeDesc())) {
				ToastUtils.showToast(this, "移动端暂时不能打卡");
				return;
			}

			if (dialogueVo.getDialogueInfo().contains("timer/alert.html")) {
				ToastUtils.showToast(this, "移动端暂不支持显示");
				return;
			}

			if (getString(R.string.message_chat_cardview_todo_label).equals(dialogueVo.getDialogueTypeDesc())) {
				TTMessageConfigInfo.getInstance().getMsgFunctionManager().openWorkflowLibsPage(this);
				return;
			}

			String url = dialogueVo.getDialogueInfo();
			if (!url.endsWith("?")) {
				url = url + "?";
			}
			// Type 13 drops the added "?" and adds loginName with "&", because its info already
			// carries a query string. For example "page?x=1" becomes "page?x=1&loginName=L&...".
			if (dialogueVo.getDialogueType() == 13) {
				url = dialogueVo.getDialogueInfo();
				url = url + "&loginName=" + TTCoreUserInfo.getInstance().getLoginName();
			} else {
				url = url + "loginName=" + TTCoreUserInfo.getInstance().getLoginName();
			}
			url = url + "&topicItemId=" + dialogueVo.getTopicItemId();
			url = url + "&topicId=" + dialogueVo.getTopicId();
			url = url + "&userId=" + TTCoreUserInfo.getInstance().getUserId();
			url = url + "&username=" + convert(TTCoreUserInfo.getInstance().getUserName());
			openMsgCommonView(url);
		}
	}

	private String convert(String loginName) {
		String loginSimpleName = "";
		if (!TextUtils.isEmpty(loginName)) {
			String[] nameArray = loginName.split("@");
			if (nameArray != null && nameArray.length > 0) {
				loginSimpleName = nameArray[0];
			} else {
				loginSimpleName = loginName;
			}
		}
		return loginSimpleName;
	}

	/**
	 * Registers the contacts plugin, with its script adapter and the server session, before
	 * launch. The result returns under QUEST_RTC_CODE, which onActivityResult treats as an RTC
	 * refresh.
	 */
	private void openMsgCommonView(String url) {
		WebBrowserVo vo = new WebBrowserVo();
		vo.setEnableZoomPage(false);
		vo.setUrl(url);
		vo.setMainPageNotSupportGoBack(true);
		vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);

		vo.setSession(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
		IPluginsJS contactsPluginJs = new ContactsPluginsJS(this);
		contactsPluginJs.setWebSessionId(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
		WebBrowserManager.getInstance(this).addJSPlugin("contacts", contactsPluginJs,  "js/js_interface_adapter_contacts.js"); 
		startActivityForResult(WebBrowserActivity02.getActivityIntent(this, vo), QUEST_RTC_CODE);
	}

	@Override
	protected void onClickBusinessCard(BusinessCardContactsVo contactsVo) {
		// Card type 1 opens a person's details by id and type 2 joins the group whose id the card
		// carries. Other types are ignored.
		if (contactsVo.getCardType() == 1) {
			Intent intent = new Intent("tt_msg_intent_broadcast_open_contacts_details_by_id_action");
			intent.putExtra("tt_msg_intent_broadcast_open_contacts_details_params", contactsVo.getUserId());
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} else if (contactsVo.getCardType() == 2) {
			joinGroup(contactsVo.getUserId());
		}
	}

	@Override
	protected boolean enableAnnouncement() {
		return TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableAnnouncement4Chat();
	}

	@Override
	protected ITTMsgFunctionManager getMessageFunctionManager() {
		return TTMessageConfigInfo.getInstance().getMsgFunctionManager();
	}

	@Override
	protected ITTCoreMessageDatasource getAddTempGroupDatesource() {
		// The datasource is built for this activity first. When one exists, the business id,
		// business type and session name are attached as parameters for the next screen. The
		// return value may be null.
		TTMessageConfigInfo.getInstance().getDatasourceManager().buildMessageDatasourceByActivity(this);
		if(TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource() != null) {
			ChatWindowData mChatWindowData = getChatWindowData();
			//服务间跳转时传递的附加参数
			Bundle mUrlBundle = new Bundle(); 
			mUrlBundle.putString("buzzId", mChatWindowData.getBuzzId());
			mUrlBundle.putString("buzzType", mChatWindowData.getBuzzType());
			mUrlBundle.putString("topicTitle", mChatWindowData.getSessionName());
			TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource().setUrlParams(mUrlBundle);
		}
		return TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource();
	}

	public void getMembers(int code) {
		// The spinner stays until the reply reaches mHandler, whose closeProgressDialog ends it.
		// The code passed in decides whether dialing or the picker follows.
		openProgressDialog(mContext.getString(R.string.tt_message_chat_load_members_info));
		TTMessageBCManager.getInstance().getConversationBC().queryConversationList(getChatWindowData().getTopicId(), new Date(), 1, false, mHandler, code);
	}

	/**
	 * 拨打电话
	 */
	private void showDialPhone() {
		// When Cht calling is enabled, the dialog lets the user pick it, which requests the
		// permission and continues in handleUserChtPermission. Otherwise the first member other
		// than the current user is dialed, so in [me, other] the other member's number is used.
		if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableChtPhone4Chat()) {
			Log.e("chatsize",""+getChatWindowData().getUserList().size());
			new PhoneTypeSelectDialog(mContext, getChatWindowData())
			.setOnClickListener(new PhoneTypeSelectDialog.OnClickListener() {
				@Override
				public void onClickChtPhone(Dialog dialog) {
					openProgressDialog("读取畅会通信息，请稍后...");
					dialog.dismiss();
					mPhoneBC.getUserChtPermission(TTCoreUserInfo.getInstance().getUserId(), 
							TTCoreUserInfo.getInstance().getCurrentCompanyCode(), 
							mHandler, 
							HANDLER_GET_CHT_PHONE_PERMISSION);
				}
			}).show();
		} else {
			List<MessageContact> others = newNotMeList(getChatWindowData().getUserList());
			if (others.isEmpty()) {
				ToastUtils.showToast(mContext, getString(R.string.tt_message_chat_load_members_info_failure));
				return;
			}
			MessageContact contact = others.get(0);
			IntentUtils.startDial(mContext, contact.getNumber(), contact.getUserId(), contact.getUserName(), true);
		}
	}

	/**
	 * Replaced on every picker result and read only by the group branch of
	 * handleUserChtPermission.
	 */
	private List<MemberVo> mChtMeetingMemberList = new ArrayList<MemberVo>(0);


	/**
	 * 加入群组，入群成功后加载该群组讨论组，启动聊天窗口  
	 */
	public void joinGroup(String groupTopicId) {

		// On success, error code 0 means no change was made, and the existing topic id comes from
		// getOldTopicId. Code 1 uses the id passed in, and code 2 reports that the group is full.
		// Either topic id is then queried under HANDLER_GET_GROUP_NAME_CODE so mHandler can open
		// the chat window.
		Handler joinGroupHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				int what = msg.what;
				Map<String,Object> result = (Map<String,Object>)msg.obj;
				Integer code = (Integer)result.get("requestStatusCode");
				if(what == HANDLER_ADD_GROUP_CODE) {
					if(code != null && code == 0) {
						ConverAffiUsersVo resVo = (ConverAffiUsersVo)result.get("resultValue");
						String mGroupTopicId;
						switch(resVo.getErrorCode()) {
						case 0://无操作
						case 1://成功
							if(resVo.getErrorCode() == 0) {//无操作，取原有的id
								mGroupTopicId = resVo.getOldTopicId();
							}else {//成功，从传入的id里面取
								mGroupTopicId = groupTopicId;
							}
							messageConversationBC.queryConversationList(mGroupTopicId, null, 1, false, mHandler, HANDLER_GET_GROUP_NAME_CODE);
							break;
						case 2://满员
							ToastUtils.showToast(mContext, "加入群组失败，该群已达到人员上线");
							break;
						default:
							break;
						}
					}else {
						ToastUtils.showToast(mContext, "加入群组失败，请重试");
					}
					closeProgressDialog();
				}
			}

		};

		// Only the current user is added to the group's members.
		List<String> newUsers = new ArrayList<String>(0);
		newUsers.add(TTCoreUserInfo.getInstance().getUserId());
		openProgressDialog("正在加入群组，请稍后...");
		messageConversationBC.updateAffiliatedUser(groupTopicId, newUsers, null, joinGroupHandler, HANDLER_ADD_GROUP_CODE);
	}

	/**
	 * Opens this same activity for the group as a temp-group conversation, passing the topic id as
	 * both the topic and the id argument.
	 */
	private void openGroupChatWindow(String groupTopicId, String groupTopicName) {
		MessageChatActivityOperator.startActivityForResult(this,
				ChatWindowActivity.class,
				groupTopicId,
				groupTopicName,
				groupTopicId,
				ConversationType.tempGroup.getCode(),
				true,
				INTENT_START_CHAT_WINDOW_REQUEST, 0);
	}

	/**
	 * Assigned in initBC with a proxied instance and used by joinGroup for both the join request
	 * and the follow-up query.
	 */
	private IMessageConversationBC messageConversationBC;
}
