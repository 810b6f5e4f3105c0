/*
 * Shows the current user's conversation list: it fills a shared list from the local message cache,
 * then merges the server's reply into it, re-sorts it and writes the new rows back to the cache.
 * Push messages of several registered types and commands registered with MupCommandsCenter update
 * single rows in place, and every change ends with Collections.sort and notifyDataSetChanged on
 * the adapter that wraps the same list. The newest message time is kept in mLastMsgDate and
 * persisted through MsgPageUtils after each cache load, merge or push sync. onCreateView must read
 * the arguments before building the toolbar, and onDestroy removes every command and push
 * registration made at creation. Toolbar actions open search, contact picking, channels or a QR
 * scan whose result joins a group through two chained server calls on mHandler.
 */
package com.syrotro.technologytemplate.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.mup.scanning.CaptureActivity;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.utils.ViewUtils;
import com.syrotro.technologytemplate.core.fragment.BaseSupportFragment;
import com.syrotro.technologytemplate.core.global.ITTCoreDatasourceManager;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.message.activity.PcSigninActivity;
import com.syrotro.technologytemplate.message.bc.IMessageContactsBC;
import com.syrotro.technologytemplate.message.bc.IMessageConversationBC;
import com.syrotro.technologytemplate.message.bc.MessageContactsBC;
import com.syrotro.technologytemplate.message.bc.MessageConversationBC;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.core.IMsgFragment;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.dao.msg.MsgHistoryDB;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.technologytemplate.message.util.RedPackageUtils;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.technologytemplate.message.utils.MsgPageUtils;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;
import com.syrotro.technologytemplate.model.ReadMessageModel;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.global.ContactsUtils;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's IMsgFragment callback target for clicks, long clicks and the row actions,
 * consumes push messages, and handles toolbar menu and PC-hint clicks.
 */
public class MessageFragment extends BaseSupportFragment implements IPushMsgConsumer, View.OnClickListener,IMsgFragment, Toolbar.OnMenuItemClickListener{

	private static final String TAG = MessageFragment.class.getSimpleName();
	
	/**
	 * Page number for the pull gestures: pull-down resets it to 1 and pull-up increments it before
	 * requesting that page.
	 */
	private int mPagePosition = 1;
	/**
	 * The same list instance is handed to MessageAdapter, so every mutation here must be followed
	 * by notifyDataSetChanged; the list is re-sorted with Collections.sort after inserts, which
	 * relies on MessageVo's natural ordering.
	 */
	private List<MessageVo> mMessageDataList = new ArrayList<MessageVo>(0);
	protected MessageAdapter mMessageListAdapter;

	private long mLastMsgDate; // 记录最新的消息时间戳,该消息的状态不一定是成功状态
	/**
	 * Classify from the arguments; when set, the cache is read by classify instead of company,
	 * rows are saved with it, and initDatasource publishes it as the current classify that
	 * MESSAGE_MAIN_REFRESH compares against.
	 */
	private String mMsgInfoClassify;
	private Context mContext;
	private PullToRefreshListView mMsgListView;
	private View mEmptyContentView;
	private LocalBroadcastManager mLocalBroadcastManager;
	private ITTCoreDatasourceManager mDatasourceManager;
	private ITTMsgFunctionManager messageFunctionManager;

	/**
	 * Only one dialog is kept: openProgressDialog dismisses any previous one before showing a new
	 * one.
	 */
	private ProgressDialog mProgressDialog = null;// 进度框
	private Handler mHandler;
	/**
	 * what-codes for mHandler: the join reply (HANDLER_ADD_GROUP_CODE) triggers the name query
	 * whose reply arrives as HANDLER_GET_GROUP_NAME_CODE.
	 */
	private final static int HANDLER_ADD_GROUP_CODE = 3001;
	private final static int HANDLER_GET_GROUP_NAME_CODE = 3002;
	private String mQRResultCode;
	/**
	 * Cleared before a join request, filled from the join reply and then replaced by the topic id
	 * from the name query.
	 */
	private String mGroupTopicId;
	/**
	 * Last Conversation push parsed in handlePushMsg.
	 */
	private DialogueVo mPushDialogueVo;

	/** 是否缓存存在客服消息项 */
	private boolean mIsCacheExistCICIMsg = false;

	/**
	 * Both business objects are wrapped by AccessServerProxy; their replies come back through the
	 * Handler and what-code passed to each call.
	 */
	private IMessageContactsBC messageContactsBC;
	private IMessageConversationBC messageConversationBC;
	protected View mMainView;

	/**
	 * Order matters: mContext must be set before initArguments, whose initDatasource casts it to
	 * Activity, and initArguments must run before initView, because the toolbar reads
	 * mHideTitlebar and title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment framework adds the returned view to the
		// container.
		mMainView = inflater.inflate(getLayoutId(), container, false);
		mContext = getActivity();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		// Restores the persisted newest-message time before any load, since loads only ever raise
		// it.
		mLastMsgDate = MsgPageUtils.getLastMsgDate();

		initArguments();
		initView(mMainView);
		initBC();
		initHandler();
		initCommand();
		// 注册push消息收集
		initPushMsg();

		return mMainView;
	}

	/**
	 * Subclasses may return another layout, which must still contain every view id that initView
	 * and initTitlebar look up.
	 */
	protected int getLayoutId() {
		return R.layout.activity_base_message_main;
	}

	private void initBC() {
		// Each interface is backed by a fresh proxy around a new implementation; the fields stay
		// null until this runs, and deleteMsg and the handler use them without a null check.
		messageContactsBC = (IMessageContactsBC) new AccessServerProxy().getProxyInstance(new MessageContactsBC());
		messageConversationBC = (IMessageConversationBC) new AccessServerProxy().getProxyInstance(new MessageConversationBC());
	}

	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// Every message posted here must carry a Map in obj holding requestStatusCode, since the
		// cast and lookup run before the what-code is checked.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				Integer code = (Integer) result.get("requestStatusCode");

				if(what == HANDLER_ADD_GROUP_CODE){
					// 处理用户扫一扫，加入二维码群组
					if (code != null && code == 0) {
						ConverAffiUsersVo resVo = (ConverAffiUsersVo) result.get("resultValue");
						// A non-zero error code in a successful reply is reported as already being
						// a member of the group.
						if(resVo.getErrorCode()==0){
							mGroupTopicId = resVo.getOldTopicId();
							//根据topicid 获取群组名称,回调更新界面
							messageConversationBC.queryConversationList(mGroupTopicId, null, 1, false, mHandler, HANDLER_GET_GROUP_NAME_CODE);
						}else{
							closeProgressDialog();
							ToastUtils.showToast(mContext, "您已在群组中，不能重复加入");
						}
					} else {
						closeProgressDialog();
						ToastUtils.showToast(mContext, "加入群组失败，请重试");
					}
				}else if(what == HANDLER_GET_GROUP_NAME_CODE){
					// The dialog is closed on every name-query reply, successful or not.
					closeProgressDialog();
					String groupTopicName = "";
					// On failure the title stays "" and mGroupTopicId keeps the id from the join
					// reply, so the chat window still opens, without a name.
					if (code != null && code == 0) {
						ConversationListVo resVo = (ConversationListVo) result.get("resultValue");
						mGroupTopicId = resVo.getTopicId();
						groupTopicName = resVo.getConverVo().getContactsName();
					}
					//该二维码是群聊二维码,直接进入群聊页面
					openGroupChatWindow(mGroupTopicId,groupTopicName);
				}else{
					// Any other what-code only closes the dialog.
					closeProgressDialog();
				}
			}
		};
	}
	/**
	 * 打开群聊界面
	 * @param groupTopicId
	 * @param groupTopicName:标题
	 */
	private void openGroupChatWindow(String groupTopicId, String groupTopicName) {
		// The topic id fills both the topic and the user-id slots, the type is always tempGroup
		// and the unread count is 0.
		MessageChatActivityOperator.startActivityForResult(this,ChatWindowActivity.class, groupTopicId,
				groupTopicName, groupTopicId, ConversationType.tempGroup.getCode(), true,INTENT_START_CHAT_WINDOW_REQUEST,0);
	}		

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the dialog with the view so it cannot outlive the layout it was shown over.
		closeProgressDialog();
	}
	private void initView(View view) {
		initTitlebar(view);

		// listview
		mMsgListView = (PullToRefreshListView) view.findViewById(R.id.mainpage_listview);
		// Pull gestures are disabled, so the refresh listener below only fires if the mode is
		// changed later.
		mMsgListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Initial empty hint; refreshMsgListData swaps in a different hint once a load leaves the
		// list empty.
		mMsgListView.setEmptyView(ViewUtils.getEmptyView(mContext,
				mContext.getString(R.string.message_mainpage_initdata_hint)));
		mMsgListView.getRefreshableView().setDividerHeight(0);
		mMsgListView.getRefreshableView().setDrawSelectorOnTop(true);

		// The adapter receives the live mMessageDataList, not a copy.
		mMessageListAdapter = new MessageAdapter(this, mMessageDataList);
		mMsgListView.setAdapter(mMessageListAdapter);
		mMsgListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down reloads from page 1 with pageSize 0, the same call
				// refreshDataWithNetwork makes.
				mPagePosition = 1;
				refreshDataWithNetwork();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mPagePosition++;
				loadMsgListDataFromInternet(mPagePosition, 0);
			}
		});

		/** 登录pc提示框 **/
		mPcOnlineLayout = (LinearLayout) view.findViewById(R.id.mainpage_pc_online_layout);
		// Taps on the PC-online bar reach onClick, which opens PcSigninActivity.
		mPcOnlineLayout.setOnClickListener(this);
		mMainpagePcOnlineText = (TextView) view.findViewById(R.id.mainpage_pc_online_text);
	}

	private void initTitlebar(View view) {
		mToolbar = (Toolbar) view.findViewById(R.id.mainpage_titlebar);

		//如果隐藏titlebar，那么直接跳过titlebar初始化过程
		if (mHideTitlebar) {
			mToolbar.setVisibility(View.GONE);
		} else {
			mToolbar.setVisibility(View.VISIBLE);
			// The back icon is shown only when the function manager allows going back.
			if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableMsgGoBack()){
				mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
			}
			// Empty tab content gives the bare title.
			updateToolbarTitle("");

			// Causes onCreateOptionsMenu to be called, which fills the toolbar's own menu.
			setHasOptionsMenu(true);
			((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);

			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back navigation finishes with RESULT_CANCELED before delegating to the
					// activity's back handling.
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().onBackPressed();
				}
			});
		}
	}

	/**
	 * The base title is the string resource unless a title argument was given; non-empty tab
	 * content is appended in parentheses, e.g. title "Work" and tabContent "3" give "Work(3)".
	 */
	public void updateToolbarTitle(String tabContent) {
		String msgTitle = mContext.getString(R.string.message_mainpage_titlebar_title);
		if (!TextUtils.isEmpty(title)) {
			//传入的标题不为空
			msgTitle = title;
		}
		if(!TextUtils.isEmpty(tabContent)){
			mToolbar.setTitle(msgTitle + "(" + tabContent + ")");
		}else{
			mToolbar.setTitle(msgTitle);
		}
	}

	@Override
	public void onClickMsgListItem(int position) {
		// 点击event
		if (mMessageListAdapter != null) {
			// The list position is shifted down by one before indexing the adapter, so position 1
			// maps to the first item.
			MessageVo messageVo = mMessageListAdapter.getItem(position - 1);
			if (messageVo != null) {

				int userType = messageVo.getUserType();
				// Types 1 to 7 open a chat; only 1, 2 and 3 map to a specific conversation type,
				// and 4 to 7 keep the personToPerson default.
				if (userType >= 1 && userType <= 7) {
					String topicId = messageVo.getId();
					String conversationName = messageVo.getContactsName();
					String userId = messageVo.getContactsId();

					int type = ConversationType.personToPerson.getCode();
					switch (userType) {
					case 1:// 个人用户
						type = ConversationType.personToPerson.getCode();
						break;
					case 2:// 临时群聊
						type = ConversationType.tempGroup.getCode();
						break;
					case 3:// 工作组
						type = ConversationType.group.getCode();
						break;
					}

					Class c = ChatWindowActivity.class;
					
					// True when the row's contact is the configured support user; handed to the
					// chat window as its last argument.
					boolean isDelete = TTCoreConfigInfo.getInstance().getCICIUserId().equals(userId);

					MessageChatActivityOperator.startActivityForResult(this, c, topicId, conversationName,
							userId, type, messageVo.getTime(), true,INTENT_START_CHAT_WINDOW_REQUEST,messageVo.getMsgCount(),isDelete);
				}else if(userType == 8){
					// Type 8 (channels) and type 10 (audit reminders) are opened by local
					// broadcast instead of a chat window; other types do nothing.
					mLocalBroadcastManager.sendBroadcast(new Intent("tt_channels_intent_broadcast_open_channels_mainpage_action"));
				}else if(userType == 10){
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("tt_msg_intent_broadcast_open_audit_remind_action"));
				}
			}
		}
	}
	@Override
	public Activity getParentActivity() {
		return this.getActivity();
	}

	@Override
	public boolean onLongClickMsgListItem(final int position) {
		// The dialog receives this fragment as its IMsgFragment; the click is always reported as
		// consumed, even when nothing is shown.
		if (this.messageContactsBC != null && mMessageListAdapter != null) {
			// 聊天每一条的item的长按
			final MessageVo selectedMsgInfo = mMessageListAdapter.getItem(position - 1);
			MsgPageUtils.showCommonListDialog(mContext, selectedMsgInfo, position, this);
		}

		return true;
	}

	@Override
	public void deleteMsg(final MessageVo selectedMsgInfo, final int position){
		// The server delete runs first; the row leaves the list and the cache only when the reply
		// has what 1 and data true, so a failed delete changes nothing locally.
		messageContactsBC.removeConverContact(selectedMsgInfo.getId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
					Boolean isDelete = (Boolean) ResultHelper.getResponseData((Map)msg.obj);
					if (isDelete) {
						mMessageListAdapter.removeItem(position);
						MsgHistoryDB.getInstance(mContext).delete(selectedMsgInfo.getId(), TTCoreUserInfo.getInstance().getUserId());
					}
                }
            }
        },1);
	}

	@Override
	public void setMsgMyFavor(final MessageVo selectedMsgInfo) {
		// The server receives the inverted flag (favorite sends 0, otherwise 1) without waiting
		// for a reply; the local row and cache flip at once.
		messageConversationBC.setMyCollectionFavoriteConver(selectedMsgInfo.getId(), selectedMsgInfo.isFavoriteConver() ? 0 : 1);
		selectedMsgInfo.setIsFavoriteConver(selectedMsgInfo.isFavoriteConver() ? 0 : 1);
		mMessageListAdapter.notifyDataSetChanged();
		MsgHistoryDB.getInstance(mContext).update(MsgInfoUtils.convertToDBMessageInfo(selectedMsgInfo, mMsgInfoClassify));
	}

	@Override
	public void setMsgSticky(final MessageVo selectedMsgInfo, boolean currentStickyState) {
		// The server gets the inverse of the row's stored flag, while the local row takes the
		// inverse of currentStickyState passed by the caller.
		messageConversationBC.setConverSticky(selectedMsgInfo.getId(), selectedMsgInfo.isSticky() ? 0 : 1);

		selectedMsgInfo.setSticky(!currentStickyState);
		// Re-sorted because the sticky flag may change the row's place in MessageVo's ordering.
		Collections.sort(mMessageDataList);
		mMessageListAdapter.notifyDataSetChanged();
		MsgHistoryDB.getInstance(mContext).update(MsgInfoUtils.convertToDBMessageInfo(selectedMsgInfo, mMsgInfoClassify));
	}

	/**
	 * Ten push types are registered; handlePushMsg has branches for Conversation, noteRemind,
	 * pushChannelItem, RetractDirective, readMessage and auditNoteRemind, and the rest reach its
	 * final return false.
	 */
	private void initPushMsg() {
		PushMsgManager.getInstance().registerPushMsgConsumer("Conversation", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("pushChannelItem", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("noteRemind", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("taskComment", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("RemindMessage", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("RetractDirective", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("readMessage", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("RemoveDirective", this);
		PushMsgManager.getInstance().registerPushMsgConsumer("auditNoteRemind",this);
		PushMsgManager.getInstance().registerPushMsgConsumer("deptaudit", this);
	}

	/** 载入本地聊天消息，缓存加载 **/
	private void loadMsgListDataFromCache() {
		List<MessageInfo> msgCacheList;

		// With a classify argument rows are read by classify; otherwise by the current company
		// code.
		if (!TextUtils.isEmpty(mMsgInfoClassify)) {
			msgCacheList = MsgHistoryDB.getInstance(mContext).findByUserIdAndMsgInfoClassify(TTCoreUserInfo.getInstance().getUserId(), mMsgInfoClassify);
		} else {
			msgCacheList = MsgHistoryDB.getInstance(mContext).findByUserIdAndCompanyCode(TTCoreUserInfo.getInstance().getUserId(), 
					TTCoreUserInfo.getInstance().getCurrentCompanyCode());
		}
		List<MessageInfo> showMsg = new ArrayList<MessageInfo>();
		if (ListUtils.isNotNull(msgCacheList)) {
			// A non-empty buzzId argument keeps only cached rows with that buzzId.
			if(!TextUtils.isEmpty(buzzId)){
				for(int i=0;i<msgCacheList.size();i++){
					if(buzzId.equals(msgCacheList.get(i).getBuzzId())){
						showMsg.add(msgCacheList.get(i));
					}
				}
				msgCacheList = showMsg;
			}
			// The list is cleared only when the cache returned rows; an empty cache leaves the
			// current list untouched.
			mMessageDataList.clear();
			boolean isExistCICI = false;
			for (MessageInfo msgCache : msgCacheList) {
				MessageVo messageVo = MsgInfoUtils.convertToModelMessageInfo(msgCache);

				MsgPageUtils.setMessageInfoSound(mContext, messageVo);
				if(MsgInfoUtils.checkCiCiMsg(messageVo)){
					isExistCICI = true;
				}
				mMessageDataList.add(messageVo);

				// Raises the newest-message time from each cached row, so it never goes backwards.
				if (msgCache.getTime() > mLastMsgDate) {
					mLastMsgDate = msgCache.getTime();
				}
			}
			// Recomputed from this load alone, so a cache without a support row resets the flag.
			mIsCacheExistCICIMsg = isExistCICI;
			Collections.sort(mMessageDataList);
			mMessageListAdapter.notifyDataSetChanged();

			MsgPageUtils.setLastMsgDate(mLastMsgDate);
		}
	}

	/** 载入用户聊天信息，进行同步操作 **/
	private void loadMsgListDataFromInternet(int pageNo, int pageSize) {
		// Re-run on every request so the datasource exists and carries the current classify and
		// argument bundle.
		this.initDatasource();
		messageContactsBC.queryMessage(pageNo, pageSize, 1, mLastMsgDate, 
				TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource(),new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The pull indicator is stopped on every reply, success or failure.
				mMsgListView.onRefreshComplete();
				if (ResultHelper.checkResponseOK((Map)msg.obj)) {
					List<ConverContactsVo> converContactsVos = (List<ConverContactsVo>) ResultHelper.getResponseData((Map)msg.obj);
					List<MessageVo> newMessageVoList = MsgInfoUtils.converContactsVos2MessageInfos(converContactsVos);
					// Empty reply and empty list: either a placeholder support row is added and
					// merged below, or the empty list is merged at once so the empty hint is
					// shown.
					if (ListUtils.isNull(newMessageVoList) && mMessageListAdapter.getCount() == 0) {
						if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableCICI4MessageList()) {
							newMessageVoList.add(createCICIEmptyMsg());
							mIsCacheExistCICIMsg = true;
						}else{
							refreshMsgListData(newMessageVoList);
						}
					}
					if (ListUtils.isNotNull(newMessageVoList)) {
						// 获取草稿箱消息
						newMessageVoList = MsgPageUtils.getDraftTextList(mContext, newMessageVoList);
						MsgPageUtils.setMessageInfoSound(mContext, newMessageVoList);
						refreshMsgListData(newMessageVoList);
					}
				} else {
					ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map)msg.obj));
				}

			}
		},0);
	}

	/** 每次网络返回最新数据，都进行界面刷新和缓存更新 **/
	private void refreshMsgListData(List<MessageVo> newMessageVoList) {
		// 数据列表中移除旧的重复项,包含缓存
		List<MessageVo> removeMsgInfos = new ArrayList<MessageVo>();
		boolean isExistCICIMsg = false;
		Map<String, MessageVo> messageInfoMap = new HashMap<String, MessageVo>();

		//应用中心获取消息状态
		MessageVo infoRmaiton = null;
		// Indexes the current rows by id, remembers the type-8 row and notes whether a support row
		// is already present.
		for (MessageVo msg : mMessageDataList) {
			messageInfoMap.put(msg.getId(), msg);
			if(msg.getUserType()==8){
				infoRmaiton = msg;
			}
			boolean isCiciMsg = MsgInfoUtils.checkCiCiMsg(msg);
			if (isCiciMsg) {
				isExistCICIMsg = true;
			}
		}

		for (MessageVo msgInfo : newMessageVoList) {
			// buzzId and buzzType come from shared preferences here, not from the fragment
			// arguments.
			msgInfo.setBuzzId(SharedPreferencesUtils.getSharedPreferencesUtils(mContext).getString("buzzId", ""));
			msgInfo.setBuzzType(SharedPreferencesUtils.getSharedPreferencesUtils(mContext).getString("buzzType", ""));

			// E.g. the list holds a type-8 row and a type-8 row arrives: the old one is removed
			// and the new one skips the support and id checks, but is still added below.
			if(infoRmaiton!=null&&msgInfo.getUserType()==infoRmaiton.getUserType()){
				removeMsgInfos.add(infoRmaiton);
				continue;
			}

			boolean isCiciMsg = MsgInfoUtils.checkCiCiMsg(msgInfo);
			if (isCiciMsg) {
				isExistCICIMsg = true;
				msgInfo.setCiciMsg(true);
			}
			// Rows whose id already exists are dropped from the old list so the incoming version
			// is the only copy.
			MessageVo oldMsgInfo = messageInfoMap.get(msgInfo.getId());
			if (oldMsgInfo != null) {
				removeMsgInfos.add(oldMsgInfo);
			}
		}
		mMessageDataList.removeAll(removeMsgInfos);
		if (!mIsCacheExistCICIMsg && !isExistCICIMsg) {//如果缓存中和新数据中都不存在客服消息，需要系统预制客服消息
			if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableCICI4MessageList()) {
				newMessageVoList.add(createCICIEmptyMsg());
				mIsCacheExistCICIMsg = true;
			}
		}
		// Incoming rows go in unsorted and the whole list is then sorted.
		mMessageDataList.addAll(newMessageVoList);
		Collections.sort(mMessageDataList);
		if (mMessageDataList.size() == 0) {
			// 显示空列表提示
			mMsgListView.setEmptyView(ViewUtils.getEmptyView(mContext, mContext.getString(R.string.message_mainpage_empty_hint)));
		}
		mMessageListAdapter.notifyDataSetChanged();

		// 更新到数据库
		List<MessageInfo> newMessageInfoCacheList = new ArrayList<MessageInfo>();
		// Only incoming rows are written to the cache, and each may raise mLastMsgDate.
		for (MessageVo msg : newMessageVoList) {
			newMessageInfoCacheList.add(MsgInfoUtils.convertToDBMessageInfo(msg, mMsgInfoClassify));
			if (msg.getTime() > mLastMsgDate) {// 更新最新的消息
				mLastMsgDate = msg.getTime();
			}
		}

		MsgHistoryDB.getInstance(mContext).save(newMessageInfoCacheList, TTCoreUserInfo.getInstance().getUserId(),
				TTCoreUserInfo.getInstance().getCurrentCompanyCode());

		MsgPageUtils.setLastMsgDate(mLastMsgDate);
	}

	/** 创建客服消息 **/
	private MessageVo createCICIEmptyMsg() {
		MessageVo ciciMsgInfo = new MessageVo();
		ciciMsgInfo.setUserType(1);
		ciciMsgInfo.setContactsId(TTCoreConfigInfo.getInstance().getCICIUserId());
		ciciMsgInfo.setContactsName(TTCoreConfigInfo.getInstance().getCICIUserName());
		ciciMsgInfo.setMsgCount(0);
		ciciMsgInfo.setContactsInfo("");
		ciciMsgInfo.setSticky(true);
		ciciMsgInfo.setSendUserId(TTCoreConfigInfo.getInstance().getCICIUserId());
		ciciMsgInfo.setSendUserName(TTCoreConfigInfo.getInstance().getCICIUserName());
		ciciMsgInfo.setCiciMsg(true);

		return ciciMsgInfo;
	}

	/** 同步push消息到当前的缓存中 **/
	private void syncPushMsgToCache(MessageVo pushMsgInfo) {
		// A row from the support user is stored under the current user's id; this changes the
		// passed object, not only the cached copy.
		if (TTCoreConfigInfo.getInstance().getCICIUserId().equals(pushMsgInfo.getUserId())) {
			pushMsgInfo.setUserId(TTCoreUserInfo.getInstance().getUserId());
		}

		MessageInfo msgInfoCache = MsgInfoUtils.convertToDBMessageInfo(pushMsgInfo, mMsgInfoClassify);
		// Raises mLastMsgDate, then saves the row for the current user and company and persists
		// the time.
		if (pushMsgInfo.getTime() > mLastMsgDate) {// 更新最新的消息
			mLastMsgDate = pushMsgInfo.getTime();
		}
		MsgHistoryDB.getInstance(mContext).save(msgInfoCache, TTCoreUserInfo.getInstance().getUserId(),
				TTCoreUserInfo.getInstance().getCurrentCompanyCode());

		MsgPageUtils.setLastMsgDate(mLastMsgDate);
	}

	@Override
	public void onStart() {
		super.onStart();

		// 清空所有的通知
		BaseNotificationReceiver.clearAllNotification(mContext);
	}

	@Override
	protected void refreshData() {
		// Runs only on an empty list: cache first for an immediate display, then the network.
		if (mMessageDataList.size() == 0) {
			loadMsgListDataFromCache();
			refreshDataWithNetwork();
		}
	}
	public void refreshDataWithNetwork(){
		loadMsgListDataFromInternet(1, 0);
	}

	/** 收到push消息事件，进行消息过滤，校验，业务处理等 **/
	@Override
	public boolean handlePushMsg(PushMsgVo msg, String pushType, boolean isCurrChatView) {
		// Without a message or extras the push is declined with false; a push the function manager
		// filters is reported as handled with true.
		if (msg != null && msg.getExtras() != null) {
			boolean isFiltering = TTMessageConfigInfo.getInstance().getMsgFunctionManager()
					.isFilteringMsgFragementPushMsg(mContext, msg, pushType);
			if(isFiltering){
				return true;
			}
		} else {
			return false;
		}

		if (pushType.equals("Conversation")) {
			mPushDialogueVo = JsonUtils.getObjectVo(msg.getExtras().toString(), DialogueVo.class);
			// Only pushes with a sender, for the current company and with send type other than 1
			// update the list.
			if (!TextUtils.isEmpty(mPushDialogueVo.getUserId())
					&& (TTCoreUserInfo.getInstance().getCurrentCompanyCode()).equals(mPushDialogueVo.getCompanyCode())
					&& 1 != mPushDialogueVo.getSendType()
					&& mMessageListAdapter != null) {

				// 更新聊天item内容，并返回
				boolean updateMessageInfo4PushMsg = mMessageListAdapter.updateMessageInfo4PushMsg(mPushDialogueVo, isCurrChatView);
				List<MessageVo> dataList = mMessageListAdapter.getMessageInfoList();
				// With an empty adapter list the push is reported handled without touching the
				// rows.
				if (ListUtils.isNotNull(dataList)) {
					if (!mPushDialogueVo.isAtMessage()) {
						boolean isAtMeMsg = MsgPageUtils.checkIsAtMeMsg(mPushDialogueVo);
						mPushDialogueVo.setAtMessage(isAtMeMsg);
					}
					// refreshShowPushMsg reads both the topic object and the creation date, so it
					// runs only when both exist.
					if (mPushDialogueVo.getConverTopicVo() != null && mPushDialogueVo.getCreateDate() != null) {
						refreshShowPushMsg(mPushDialogueVo, isCurrChatView);
					}
					return updateMessageInfo4PushMsg;
				} else {
					return true;
				}
			}
		}else if(pushType.equals("noteRemind")){
			// 不做处理
		}else if(pushType.equals("pushChannelItem")){
			ChannelItemVo channelItemVo = JsonUtils.getObjectVo(msg.getExtras().toString(), ChannelItemVo.class);
			if(channelItemVo != null){
				// Only one channel row is kept: the old one is removed and the loop left at once,
				// which also avoids changing the list during further iteration.
				for (MessageVo msgInfo : mMessageDataList){
					if(msgInfo.getUserType() == 8){
						mMessageDataList.remove(msgInfo);
						break;
					}
				}
				MessageVo channelMsgInfo = new MessageVo(channelItemVo);
				mMessageDataList.add(0, channelMsgInfo);
				Collections.sort(mMessageDataList);
				mMessageListAdapter.notifyDataSetChanged();
				return true;
			}
		}else if ("RetractDirective".equals(pushType)) {
			// A retraction is shown as a new last message for its topic, built from four fields of
			// the directive; this branch then returns false.
			RetractDirectiveVo rdVo = JSON.parseObject(msg.getExtras().toString(), RetractDirectiveVo.class);
			com.syrotro.tt.contacts.vo.DialogueVo dv = new com.syrotro.tt.contacts.vo.DialogueVo();
			dv.setTopicId(rdVo.getTopicId());
			dv.setTopicItemId(rdVo.getTopicItemId());
			dv.setDialogueInfo(rdVo.getDialogueInfo());
			dv.setUserPicId(rdVo.getUserPicId());
			refreshShowPushMsg(dv, isCurrChatView);
		} else if ("readMessage".equals(pushType)) {//批量设置已读
			ReadMessageModel model = JSON.parseObject(msg.getExtras().toString(), ReadMessageModel.class);
			if(model!=null && model.getTopicId()!=null){
				for (int i = 0; i < mMessageDataList.size(); i++) {
					MessageVo mi = mMessageDataList.get(i);
					if (mi!=null && model.getTopicId().equals(mi.getId())) {
						// Only rows with unread messages are changed and re-cached, so repeated
						// read notices cause no writes.
						if (mi.getMsgCount() != 0) {
							mi.setMsgCount(0);
							mMessageListAdapter.notifyDataSetChanged();
							syncPushMsgToCache(mi);
						}
					}
				}
			}
		}else if("auditNoteRemind".equals(pushType)){
			UserNoteVo userNoteVo = JsonUtils.getObjectVo(msg.getExtras().toString(), UserNoteVo.class);
			if(userNoteVo!=null){
				// Same replacement as for channels, for the single type-10 audit row, whose name
				// comes from the push title.
				for(MessageVo messageVo : mMessageDataList){
					if(messageVo.getUserType()==10){
						mMessageDataList.remove(messageVo);
						break;
					}
				}
				MessageVo auditMsgVo = MsgInfoUtils.convert4Audit(userNoteVo);
				auditMsgVo.setContactsName(msg.getTitle());
				mMessageDataList.add(0, auditMsgVo);
				Collections.sort(mMessageDataList);
				mMessageListAdapter.notifyDataSetChanged();
				return true;
			}
		}

		return false;
	}

	/** handle接受push消息列表展现,更新聊天item内容 **/
	@SuppressWarnings("unchecked")
	private void refreshShowPushMsg(DialogueVo dialogueVo, boolean isHandle) {
		if (ListUtils.isNotNull(mMessageDataList)) {
			boolean isNewMsgTopic = true;
			String ciciUserId = TTCoreConfigInfo.getInstance().getCICIUserId();
			String ciciUserName = TTCoreConfigInfo.getInstance().getCICIUserName();
			String meUserId = TTCoreUserInfo.getInstance().getUserId();
			String sendUserId = dialogueVo.getUserId();// 接收消息的人，可能是我发送，可能是别人发送
			for (int index = 0; index < mMessageDataList.size(); index++) {
				MessageVo msg = mMessageDataList.get(index);
				// 处理我与客服对话，我发出的消息,缓存刷新
				if (msg.getId() == null && ciciUserId.equals(msg.getSendUserId())) {
					if (ciciUserId.equals(sendUserId)
							|| (meUserId.equals(sendUserId) && ciciUserId.equals(dialogueVo.getConverTopicVo().getReciverUserId()))) {
						msg.setId(dialogueVo.getTopicId());
						// 删除缓存
						MsgHistoryDB.getInstance(mContext).deleteCICIMsg(ciciUserId, ciciUserName);
					}
				}

				if (msg.getId() != null && msg.getId().equals(dialogueVo.getTopicId())) {
					// The row is removed, updated and reinserted at the front, and the loop breaks
					// right after so the shifted indexes are not reused.
					mMessageDataList.remove(msg);

					isNewMsgTopic = false;

					msg.setContactsInfo(dialogueVo.getDialogueInfo());
					msg.setTopicType(dialogueVo.getDialogueType());
					msg.setSendType(dialogueVo.getSendType());
					if (dialogueVo.getCreateDate() != null) {
						msg.setTime(dialogueVo.getCreateDate().getTime());
					}

					// 如果当前是@的消息，直接更新
					if (msg.getAtMessage() != 2) {
						msg.setAtMessage(!dialogueVo.isAtMessage() ? 1 : 2);
					}
					// 当前正在查看或自己发送的消息，未读数清零
					if (isHandle || (dialogueVo.getUserId() != null && dialogueVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId()))) {
						msg.setMsgCount(0);
					}

					// 发送消息用户id,name
					if (!TextUtils.isEmpty(dialogueVo.getUserId()) && !TextUtils.isEmpty(dialogueVo.getUserName())) {
						msg.setSendUserId(dialogueVo.getUserId());
						msg.setSendUserName(dialogueVo.getUserName());
					}

					// 传输文件的消息，更新下item
					if (ListUtils.isNotNull(dialogueVo.getAttachsVo()) && dialogueVo.getAttachsVo().get(0).getAttachsName() != null) {
						msg.setAttachsName(dialogueVo.getAttachsVo().get(0).getAttachsName());
					}

					// Group and temp-group rows take the name from the topic; person-to-person
					// rows keep theirs.
					if (dialogueVo.getConverTopicVo() != null && dialogueVo.getConverTopicVo().getContactsName() != null
							&& dialogueVo.getConverTopicVo().getTopicType() != ConversationType.personToPerson.getCode()) {
						msg.setContactsName(dialogueVo.getConverTopicVo().getContactsName());
					}

					mMessageDataList.add(0, msg);
					syncPushMsgToCache(msg);
					break;
				}
			}
			// 处理新的消息topic
			if (isNewMsgTopic) {
				// No row matched the topic id, so a new row is built from the push and cached.
				MessageVo msg = new MessageVo(dialogueVo, 1);

				mMessageDataList.add(0, msg);
				syncPushMsgToCache(msg);
			}

			// Sorted once after either path.
			Collections.sort(mMessageDataList);
			mMessageListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Request codes used to tell apart the results arriving in onActivityResult.
	 */
	private static final int INTENT_START_CHAT_WINDOW_REQUEST	 	= 20021;
	private static final int	INTENT_SELECT_CONTACTS_REQUEST = 4001;
	private static final int	INTENT_START_CAPTURE_REQUEST = 2001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns a map keyed by user id; the current user is preselected in
		// onMenuItemClick.
		if (requestCode == INTENT_SELECT_CONTACTS_REQUEST && data != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, ContactsDbVo> selectedContacts = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
			/** 如果选择的参与人数大于0，进行新建或打开聊天窗口 **/
			if (selectedContacts.size() > 0) {
				List<MessageContact> membersList = new ArrayList<MessageContact>(0);
				for (ContactsDbVo contactsVo : selectedContacts.values()) {
					MessageContact member = new MessageContact();
					member.setUserId(contactsVo.getUserId());
					member.setUserName(contactsVo.getUserName());
					// 补充头像
					member.setUserPicId(contactsVo.getUserPic());
					membersList.add(member);
				}
				// 加入自己到参会人列表
				MessageContact me = new MessageContact();
				me.setUserId(TTCoreUserInfo.getInstance().getUserId());
				me.setUserName(TTCoreUserInfo.getInstance().getUserName());
				me.setUserPicId(TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
				// The current user is added only when no equal entry is already in the list.
				if (!membersList.contains(me)) {
					membersList.add(me);
				}

				if(membersList.size()==2){// 单聊
					membersList.remove(me);
					Class c = ChatWindowActivity.class;
					MessageContact you = membersList.get(0);
					MessageChatActivityOperator.startActivityForResult(this, c, null, you.getUserName(),
							you.getUserId(), ConversationType.personToPerson.getCode(), true, INTENT_START_CHAT_WINDOW_REQUEST,0);
					return;
				}

				// Two members returned above, so this starts a group chat only for three or more,
				// with no topic id.
				if (membersList.size() >=2) {
					/** 有多个参与者，进行群聊 **/
					MessageChatActivityOperator.startActivity(mContext, ChatWindowActivity.class, membersList, null, null);
				}
			}
		}else if (requestCode == INTENT_START_CAPTURE_REQUEST && resultCode == Activity.RESULT_OK) {
			// 处理扫描结果
			mQRResultCode = data.getStringExtra("SCAN_RESULT");//解码结果
			// The scan result must be JSON holding a topicId; otherwise the user is asked for a
			// group code.
			if(mQRResultCode!=null){
				String groupTopicId = JsonUtils.getString(mQRResultCode, "topicId");
				if(!TextUtils.isEmpty(groupTopicId)){
					List<String> newUsers = new ArrayList<String>(0);
					newUsers.add(TTCoreUserInfo.getInstance().getUserId());
					// Cleared so an id from an earlier join cannot be opened if the reply lacks
					// one.
					mGroupTopicId = "";
					openProgressDialog("正在加入群组，请稍后...");
					messageConversationBC.updateAffiliatedUser(groupTopicId, newUsers, null,mHandler,HANDLER_ADD_GROUP_CODE);
				}else{
					ToastUtils.showToast(mContext, "不能识别的二维码，请扫描群组二维码");
				}
			}else{
				ToastUtils.showToast(mContext, "请把二维码放入扫描框内");
			}
		}
	}

	/**
	 * Cursor for the double-click jump; it wraps to 0 and persists between clicks.
	 */
	int noReadMsgIndex = 0;
	/**
	 * Filters cached rows in loadMsgListDataFromCache.
	 */
	private String buzzId = "";
	//业务应用传值
	private String buzzType = "";

	/**
	 * Subclasses may set these before onCreateView; arguments override them when present.
	 */
	protected boolean mHideTitlebar = false;
	protected String title = "";
	/**
	 * Kept so initDatasource can pass the arguments to the datasource on later calls.
	 */
	private Bundle bundle;

	private void initArguments() {
		bundle = this.getArguments();
		if(bundle!=null ){
			// Each key overrides the field default only when present in the arguments.
			if (bundle.containsKey("arguments_hide_titlebar")) {
				mHideTitlebar = bundle.getBoolean("arguments_hide_titlebar", false);
			}
			if (bundle.containsKey("arguments_msginfo_classify")) {
				mMsgInfoClassify = bundle.getString("arguments_msginfo_classify", "");
			}
			if (bundle.containsKey("title")) {
				title = bundle.getString("title", "");
			}
			if (bundle.containsKey("buzzId")) {
				this.buzzId = bundle.getString("buzzId", "");
			}
			if(bundle.containsKey("buzzType")){
				this.buzzType = bundle.getString("buzzType", "");
			}
			// Runs only when arguments exist; loadMsgListDataFromInternet calls initDatasource
			// again in every case, then with a null bundle.
			this.initDatasource();
		}
	}
	private void initDatasource(){
		// Publishes the classify so command handlers can compare incoming rows against it.
		TTCoreConfigInfo.getInstance().setCurrentMsgClassify(mMsgInfoClassify);
		// Casts mContext, so it needs the hosting activity assigned first.
		TTMessageConfigInfo.getInstance().getDatasourceManager().buildMessageDatasourceByActivity((Activity)mContext);
		// 如果存在数据源，传入参数，提供消息相关参数
		if (TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource() != null) {
			TTMessageConfigInfo.getInstance().getDatasourceManager().getMessageDatasource().setUrlParams(bundle);
		}

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// 执行界面跳转或其他操作
		if (R.id.mainpage_titlebar_right_2 == item.getItemId()) {
			mLocalBroadcastManager.sendBroadcast(new Intent("module_search_intent_broadcast_open_search_mainpage_action"));
		} else if (R.id.mainpage_titlebar_right_11 == item.getItemId()) {
			// Preselects the current user in the picker, keyed by user id.
			HashMap<String, ContactsDbVo> chooiceData = new HashMap<String, ContactsDbVo>();// 默认已选择的人员数据的键值对集合：key用户id
			ContactsDbVo vo = new ContactsDbVo();
			vo.setUserId(TTCoreUserInfo.getInstance().getUserId());
			vo.setUserName(TTCoreUserInfo.getInstance().getUserName());
			vo.setUserPicId(TTCoreUserInfo.getInstance().getLoginUserHeadPicId());
			chooiceData.put(TTCoreUserInfo.getInstance().getUserId(), vo);

			// Only the first classify entry decides the picker mode: "-1" opens it without the
			// classify page.
			String[] classify = ContactsUtils.userType2ContactsClassify(mContext,TTCoreUserInfo.getInstance().getUserType());
			String myContactsClassify  = classify[0];
			Intent intent = SelectContactsActivity.getActivityIntent(mContext
					, chooiceData, true,
					TTMessageConfigInfo.getInstance().getMsgFunctionManager().getNewChatUIComponentsController().getCode());
			if("-1".equals(myContactsClassify)){
				intent.putExtra("_isClassifyPage", false);
			}else{
				intent.putExtra("_isClassifyPage", true);
			}
			startActivityForResult(intent, INTENT_SELECT_CONTACTS_REQUEST);

		} else if (R.id.mainpage_titlebar_right_12 == item.getItemId()) {
			//应用中心
			mLocalBroadcastManager.sendBroadcast(new Intent("tt_channels_intent_broadcast_open_channels_mainpage_action"));
		} else if (R.id.mainpage_titlebar_right_14 == item.getItemId()) {
			// 点击扫描代码
			Intent intent = new Intent(mContext,CaptureActivity.class);
			startActivityForResult(intent, INTENT_START_CAPTURE_REQUEST);
		}
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Works on the toolbar's own menu rather than the passed one and clears it first, so
		// repeated calls do not duplicate items.
		Menu mainMenu = mToolbar.getMenu();
		mainMenu.clear();
		// Read-only mode leaves the toolbar without items and without a click listener.
		if(!TTMessageConfigInfo.getInstance().getMsgFunctionManager().isOnlyRead(getActivity())){
			mToolbar.inflateMenu(R.menu.tt_message_mainpage_toolbar);
			mToolbar.setOnMenuItemClickListener(this);
		}
		Menu toolBarMenu = mToolbar.getMenu();
		// Each of the four items is shown or hidden by its own function-manager switch.
		if(!TTMessageConfigInfo.getInstance().getMsgFunctionManager().isOnlyRead(getActivity())){
			if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideSearch4MessageList()){
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_2).setVisible(false);
			}else{
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_2).setVisible(true);
			}
			if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideChannels4MessageList()){
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_12).setVisible(false);
			}else{
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_12).setVisible(true);
			}
			if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideCreateChat4MessageList()){
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_11).setVisible(false);
			}else{
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_11).setVisible(true);
			}
			if(TTMessageConfigInfo.getInstance().getMsgFunctionManager().hideScanCode4MessageList()){
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_14).setVisible(false);
			}else{
				toolBarMenu.findItem(R.id.mainpage_titlebar_right_14).setVisible(true);
			}
		}
		// The toolbar's menu, not the passed one, is handed on to the superclass.
		super.onCreateOptionsMenu(mainMenu, inflater);
	}

	// 登录PC提示
	private LinearLayout mPcOnlineLayout;
	private TextView mMainpagePcOnlineText;
	/**
	 * Device states shared by DEVICES_STATE payloads and updateSignInState messages.
	 */
	private static final int STATE_PC_ONELINE = 1;// PC端上线
	private static final int STATE_PC_OFFLINE = 2;// PC端离线
	protected Toolbar mToolbar;

	public void chgHintVisibility(boolean visibility) {}

	/**
	 * Bound to the looper of the thread that creates the fragment; handlerDeviceState posts here
	 * instead of changing the PC bar directly.
	 */
	private Handler updateSignInState = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_PC_ONELINE:
				mPcOnlineLayout.setVisibility(View.VISIBLE);
				// The hint text is refreshed from the user's alert setting each time the bar
				// appears.
				checkLocalMessageAlert();
				break;
			case STATE_PC_OFFLINE:
				mPcOnlineLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (R.id.mainpage_pc_online_layout == v.getId()) {
			Intent ipcSignin = new Intent(mContext, PcSigninActivity.class);
			startActivity(ipcSignin);
		}
	}

	/**
	 * 注册消息页面相关的COMMAND
	 */
	private void initCommand() {
		MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_MAIN_REFRESH, new IMupCommand() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(Object[] objs) {
				// Six-argument form: topic JSON, sound flag, local-update flag, sticky flag, draft
				// flag and classify.
				if (objs != null && objs.length >= 6) {
					String dialogueVoJsonStr = (String) objs[0];
					boolean isSound = (Boolean) objs[1];
					boolean isLocalUpdate = (Boolean) objs[2];
					boolean isSticky = (Boolean) objs[3];
					boolean isDraftText = (Boolean) objs[4];
					String msgClassify = (String) objs[5];
					DialogueVo msgInfoItem = null;
					try {
						// Unparseable JSON leaves the item null, and the command then does
						// nothing.
						msgInfoItem = JSON.parseObject(dialogueVoJsonStr, DialogueVo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (msgInfoItem != null) {
						MessageVo msgInfo = new MessageVo(msgInfoItem, 0);
						if (isDraftText) {
							// 如果是草稿箱读取出来默认为true值
							msgInfo.setDraftText(msgInfoItem.getDialogueInfo());
						} else {
							// 如果不是草稿箱都default为""值
							msgInfo.setDraftText("");
						}
						// 收到的红包消息替换显示文字
						if (!TextUtils.isEmpty(msgInfo.getContactsInfo())
								&& msgInfoItem.getDialogueType() == 0
								&& msgInfoItem.getSendType() == 2) {
							msgInfo.setContactsInfo(RedPackageUtils.getReceivedRedPackageText(mContext,msgInfoItem.getDialogueInfo(), true));
						}
						boolean isNewMsg = true;
						boolean stickyIsChange = false;
						for (MessageVo mi : mMessageDataList) {
							if (mi.getId() != null && mi.getId().equals(msgInfo.getId())) {
								isNewMsg = false;

								// Narrows the draft flag to true only when the draft text actually
								// changed.
								isDraftText = isDraftText && !msgInfo.getDraftText().equals(mi.getDraftText());
								// isSame is true when the stored time differs from the incoming
								// time.
								boolean isSame = mi.getTime() != msgInfo.getTime();
								if (mi.isSticky() != isSticky) {
									stickyIsChange = true;
								}

								// Same name, same sticky state, same time, no unread messages and
								// same draft: the row is left alone.
								if (msgInfoItem.getConverTopicVo().getContactsName().equals(mi.getContactsName())
										&& !stickyIsChange
										&& !isSame
										&& mi.getMsgCount() <= 0
										&& msgInfo.getDraftText().equals(mi.getDraftText())) {
									// 无变化，不需要更新
									break;
								}

								mi.setContactsInfo(msgInfo.getContactsInfo());
								mi.setTime(msgInfo.getTime());

								mi.setSendUserId(msgInfo.getSendUserId());
								mi.setSendUserName(msgInfo.getSendUserName());

								mi.setTopicType(msgInfo.getTopicType());
								mi.setContactsName(msgInfoItem.getConverTopicVo().getContactsName());
								mi.setMsgCount(0);
								mi.setDraftText(msgInfo.getDraftText());// 更新草稿内容
								mi.setSticky(isSticky);// 更新置顶状态

								// A changed time or draft moves the row to the front before
								// re-sorting.
								if (isSame
										|| !msgInfoItem.getConverTopicVo()
										.getContactsName()
										.equals(mi.getContactsName()) || isDraftText) {
									// 更新了时间、联系人名称或草稿时移到头部
									mMessageDataList.remove(mi);
									mMessageDataList.add(0, mi);
								}
								Collections.sort(mMessageDataList);

								// Clears any @ marker and writes the updated row back to the
								// cache.
								mi.setAtMessage(1);
								mMessageListAdapter.notifyDataSetChanged();

								MsgHistoryDB.getInstance(mContext).update(MsgInfoUtils.convertToDBMessageInfo(mi, mMsgInfoClassify));
								break;
							}
						}

						// 判断是否为当前消息分类
						boolean isSameMsgClassify = (TextUtils.isEmpty(TTCoreConfigInfo.getInstance().getCurrentMsgClassify()) && TextUtils
								.isEmpty(msgClassify))
								|| (!TextUtils.isEmpty(TTCoreConfigInfo.getInstance().getCurrentMsgClassify()) && TTCoreConfigInfo
								.getInstance().getCurrentMsgClassify()
								.equals(msgClassify));

						// New rows are added only for the current classify and are not written to
						// the cache here.
						if (isNewMsg && isSameMsgClassify) {
							msgInfo.setSound(isSound);

							mMessageDataList.add(0, msgInfo);
							Collections.sort(mMessageDataList);
							mMessageListAdapter.notifyDataSetChanged();
						}
					}
				} else if (objs != null && objs.length == 2) {
					String id = (String) objs[0];
					String title = (String) objs[1];
					for (MessageVo mi : mMessageDataList) {
						if (mi.getId() != null && mi.getId().equals(id)) {
							mi.setContactsName(title);
							Collections.sort(mMessageDataList);
							mi.setAtMessage(1);

							mMessageListAdapter.notifyDataSetChanged();
							break;
						}
					}
					// The cache row is renamed even when the conversation is not in the list.
					MessageInfo messageInfo = MsgHistoryDB.getInstance(mContext).find(id, TTCoreUserInfo.getInstance().getUserId());
					if (messageInfo != null) {
						messageInfo.setContactsName(title);
						MsgHistoryDB.getInstance(mContext).update(messageInfo);
					}
				}
			}
		});
		// 注册本地聊天总数数据更新
		MupCommandsCenter.register(TTChannelsCommandIds.REFRESH_CHANNEL_NO_READ_COUNT, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// The first argument is the channel unread count applied to the type-8 row.
				if (obj.length > 0) {
					for (MessageVo mi : mMessageDataList) {
						if (mi.getUserType() == 8) {
							mi.setMsgCount((Integer) obj[0]);
							mMessageListAdapter.notifyDataSetChanged();

							MsgHistoryDB.getInstance(mContext).update(MsgInfoUtils.convertToDBMessageInfo(mi, mMsgInfoClassify));
							break;
						}
					}
				}
			}
		});

		/** 登录PC **/
		Log.i(TAG, "#register to handle PC_LOGIN cmd.");
		MupCommandsCenter.register(TTMessageCommandIds.DEVICES_STATE, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				Log.i(TAG,"#handleCommand to receive PC_LOGIN cmd,and execute to show hint.");
				handlerDeviceState(obj);

			}
		});

		// 消息模块内部刷新主页命令（聊天窗口新建会话并存入本地后）
		MupCommandsCenter.register(TTMessageCommandIds.MSG_MAIN_REFRESH, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// Reloads from cache only, e.g. after a chat window saved a new conversation
				// locally.
				loadMsgListDataFromCache();
			}
		});

		// 注册消息页面刷新命令
		MupCommandsCenter.register(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST_WITHOUT_NETWORK, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				loadMsgListDataFromCache();
			}
		});

		// 从网络刷新数据
		MupCommandsCenter.register(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST_WITH_NETWORK, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				refreshDataWithNetwork();
			}
		});

		// 重新加载缓存并从网络刷新
		MupCommandsCenter.register(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// Cache first for an immediate list, then a network refresh merged on top.
				loadMsgListDataFromCache();
				refreshDataWithNetwork();
			}
		});

		// 选择模块按钮
		MupCommandsCenter.register(TTMessageCommandIds.SIGNOUT_PC_COMMAND, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				if(obj!=null){
					if(obj.length!=0){
						// The first argument picks between opening the file-transfer chat and
						// refreshing the PC hint text.
						int type = (Integer) obj[0];
						switch (type) {
							case PcSigninActivity.SEND_FILE_TYPE:
								goToFileSend();
								break;
							case PcSigninActivity.CHANGED_TYPE_TYPE:
								checkLocalMessageAlert();
								break;
						}
					}
				}

			}
		});

		// 定位到下一条有未读消息的会话
		MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_DOUBLE_CLICK_NO_READ, new IMupCommand() {
			@Override
			public void execute(Object[] objects) {

				// Scans from the saved cursor, wrapping past the end, for at most size + 1 steps
				// and selects the first row with unread messages. E.g. 3 rows, cursor 1, only row
				// 2 unread: row 1 is skipped, row 2 gives selection 2, the cursor wraps to 0 and
				// the list selects position 3.
				List<MessageVo> messageVos = mMessageListAdapter.getAllInfos();
				int interruptIndex = 0;
				// Restarts at 0 when the list shrank below the cursor.
				if (noReadMsgIndex >= messageVos.size()) {
					noReadMsgIndex = 0;
				}
				while( noReadMsgIndex < messageVos.size() && interruptIndex<=messageVos.size()) {
					interruptIndex++;
					MessageVo messageVo = messageVos.get(noReadMsgIndex);
					int selection = noReadMsgIndex;
					noReadMsgIndex++;
					if(noReadMsgIndex >= messageVos.size()){
						noReadMsgIndex = 0;
					}
					if (messageVo.getMsgCount()>0) {
						if( messageVo.getUserType() != 8 || messageVo.getUserType() != 8){
							// The list position is the row index plus one, matching the shift used
							// in onClickMsgListItem.
							mMsgListView.getRefreshableView().setSelection(selection+1);
							break;
						}
					}
				}

			}
		});
	}

	private void handlerDeviceState(Object[] obj) {
		// Only a payload of exactly a String[] and an Integer is handled; any other shape is
		// ignored.
		if (obj.length == 2 && obj[0] instanceof String[]
				&& obj[1] instanceof Integer) {
			String[] devices;
			int type;

			devices = (String[]) obj[0];
			type = (Integer) obj[1];

			switch (type) {

				case STATE_PC_ONELINE:// 1上线

					if (devices != null) {
						for (String device : devices) {
							// A message is posted for each "PC" entry, so a repeated entry posts
							// more than once.
							if ("PC".equals(device)) {
								Log.i(TAG,"#show PC_LOGIN hint,send handler msg.");
								updateSignInState.obtainMessage(
										STATE_PC_ONELINE).sendToTarget();
							}
						}
					}
					break;

				case STATE_PC_OFFLINE:// 2 下线

					if (devices != null) {
						for (String device : devices) {
							if ("PC".equals(device)) {
								updateSignInState.obtainMessage(
										STATE_PC_OFFLINE).sendToTarget();
								// After a PC goes offline, command SIGNOUT_PC is sent for other
								// listeners.
								MupCommandsCenter
								.execute(12025);
							}
						}
					}

					break;
			}

		}

	}

	private void checkLocalMessageAlert(){
		//检查用户是否设置 本地消息提醒
		UserSettingDB usDb = UserSettingDB.getInstance(mContext);
		// The setting is stored under the key "PCSHOUND" for the current user.
		UserSettingVo userSettingVo = usDb.query("PCSHOUND", TTCoreUserInfo.getInstance().getUserId());
		// A missing setting is created with alerts on and saved, so the default is on.
		if(userSettingVo == null){
			//默认开启PCSHOUND
			userSettingVo = new UserSettingVo();
			userSettingVo.setAppId(TTCoreConfigInfo.getInstance().getMupAppId());
			userSettingVo.setTopicId("PCSHOUND");
			userSettingVo.setUserId(TTCoreUserInfo.getInstance().getUserId());
			userSettingVo.setMessageAlert(true);
			usDb.save(userSettingVo);
		}
		// The bar's text follows the alert setting.
		if(userSettingVo.getMessageAlert()){
			// 根据提醒设置更改提示语句
			mMainpagePcOnlineText.setText(mContext.getString(R.string.tt_message_mainpage_login_pc_hint_hint));
		}else{
			mMainpagePcOnlineText.setText(mContext.getString(R.string.tt_message_mainpage_login_pc_hint));
		}
	}

	@Override
	public void onDestroy() {
		// Every command registered in initCommand is unregistered here.
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_MAIN_REFRESH);
		MupCommandsCenter.unRegister(TTChannelsCommandIds.REFRESH_CHANNEL_NO_READ_COUNT);
		MupCommandsCenter.unRegister(TTMessageCommandIds.SIGNOUT_PC_COMMAND);
		MupCommandsCenter.unRegister(TTMessageCommandIds.MSG_MAIN_REFRESH);
		MupCommandsCenter.unRegister(TTMessageCommandIds.DEVICES_STATE);
		MupCommandsCenter.unRegister(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST_WITHOUT_NETWORK);
		MupCommandsCenter.unRegister(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST_WITH_NETWORK);
		MupCommandsCenter.unRegister(TTMessageCommandIds.REFRESH_MESSAGE_PAGE_LIST);
		MupCommandsCenter.unRegister(TTMessageCommandIds.MESSAGE_DOUBLE_CLICK_NO_READ);
		// The push registrations made in initPushMsg are removed before the superclass is
		// destroyed.
		PushMsgManager.getInstance().removePushMsgConsumer(this);
		super.onDestroy();
	}

	public int getIntervalHours(Date one, Date two) {
		// Whole hours from two to one, cut toward zero: 150 minutes gives 2, minus 90 minutes
		// gives -1; a null two gives 0.
		if(two == null){
			return 0;
		}
		long second = (one.getTime() - two.getTime()) / 1000;
		long minute = second / 60;
		return  (int) (minute / 60);
	}


	/** 打开进度条 **/
	private void openProgressDialog(String msg){
		// Replaces any open dialog instead of stacking a second one.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(mContext, msg,null);
	}
	/** 关闭进度条 **/
	private void closeProgressDialog(){
		// Safe to call repeatedly; the field is nulled after dismissing.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private void goToFileSend(){
		// 打开文件传输助手会话
		Class c = ChatWindowActivity.class;
		String conversationName = "文件传输助手";
		// Looks for a row whose id equals this fixed user id and reuses its topic id, time and
		// type; without one the chat opens with a null topic id and the current time.
		String userId = "25da594c78304cf5a7bb7d5ead5457e6";
		String topicId = null;
		int type = ConversationType.personToPerson.getCode();
		boolean isDelete = false;
		long time = new Date().getTime();
		for (MessageVo mi : mMessageDataList) {
			if (mi.getId() != null && mi.getId().equals(userId)) {
				topicId = mi.getId();
				time = mi.getTime();
				switch (mi.getUserType()) {
					case 1:// 个人
						type = ConversationType.personToPerson.getCode();
						break;
					case 2:// 临时群聊
						type = ConversationType.tempGroup.getCode();
						break;
					case 3:// 工作组
						type = ConversationType.group.getCode();
						break;
				}
				break;
			}
		}

		MessageChatActivityOperator.startActivityForResult(this, c, topicId,
				conversationName, userId, type, time, true, INTENT_START_CHAT_WINDOW_REQUEST,0,isDelete);
	}

	/**
	 * 获取消息列表数据
	 */
	public List<MessageVo> getMessageDataList(){
		// Returns the live list, not a copy; changes must be followed by notifyDataSetChanged.
		return mMessageDataList;
	}
}
