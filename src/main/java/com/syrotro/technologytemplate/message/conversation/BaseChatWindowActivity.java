/*
 * Shared base of the chat screen. onCreate reads the conversation from the Intent, builds the
 * toolbar, message list, text input, voice record toggle and bottom tools, then creates
 * ChatWindowPresenterImpl, which receives this activity as its view. From there, messages and
 * state flow back through the IChatView methods below, most of which forward to the
 * ChatWindowAdapter. Push messages of three types and several command-center events are routed
 * into the presenter or a list refresh. Clicks on items, cards, RTC views and options are passed
 * to abstract methods, so subclasses decide what happens.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.conversation.chat.ChatItemViewClickListener;
import com.syrotro.technologytemplate.message.data.BottomBtnViewContainer;
import com.syrotro.technologytemplate.message.data.BottomButtonController;
import com.syrotro.technologytemplate.message.file.AttachmentsMainDialog;
import com.syrotro.technologytemplate.message.global.ITTMsgFunctionManager;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.global.TTMessageConst;
import com.syrotro.technologytemplate.message.view.BaseChatDetailsDialog;
import com.syrotro.technologytemplate.message.view.BottomToolsView;
import com.syrotro.technologytemplate.message.view.GeographicLocationView;
import com.syrotro.technologytemplate.message.view.MessageQuoteView;
import com.syrotro.technologytemplate.message.view.MessageVoteView;
import com.syrotro.technologytemplate.message.view.BusinessCardView;
import com.syrotro.technologytemplate.message.view.ConversationPopupOptionsWindow;
import com.syrotro.technologytemplate.message.view.MessageCommonView;
import com.syrotro.technologytemplate.message.view.MessageRTCView;
import com.syrotro.technologytemplate.message.view.RecordButton;
import com.syrotro.technologytemplate.message.vo.AnnouncementVo;
import com.syrotro.technologytemplate.message.vo.BusinessCardContactsVo;
import com.syrotro.technologytemplate.message.vo.ConverAffiUsersVo;
import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.ContactGroupVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天窗口的公共部分：读取打开时传入的会话（MessageChatActivityOperator 放入的 ChatWindowData），
 * 建立消息列表、输入框、语音按钮与底部工具栏，由 ChatWindowPresenterImpl 收发消息；
 * 各种点击交给子类处理。
 */
public abstract class BaseChatWindowActivity extends BaseTitleActivity
		implements IChatView, IPushMsgConsumer {

	/** 底部工具栏“图片”打开图片选择时用的请求码（见 BottomButtonController.handlePhoto） */
	private static final int REQUEST_SELECT_IMAGES = 105;

	/**
	 * onCreate registers this activity as consumer for each of these types, and all of them are
	 * passed to the presenter by handlePushMsg.
	 */
	private static final String[] PUSH_MSG_TYPES = { "Conversation", "RetractDirective", "RemoveDirective" };

	/** 最近一次录音的时长（秒），发送语音时读取 */
	private static long sRecordTime;

	private ChatWindowData mChatWindowData;
	private ChatWindowPresenterImpl mChatWindowPresenter;
	private ChatWindowAdapter mAdapter;
	/**
	 * This is the list handed to the adapter's constructor. The four-argument addList inserts into
	 * it directly and then asks the adapter to refresh.
	 */
	private List<DialogueVo> mDataList = new ArrayList<DialogueVo>();

	private Toolbar mToolbar;
	private ListView mListView;
	private EditText mInputEdit;
	private Button mSendBtn;
	private Button mVoiceBtn;
	private RecordButton mRecordBtn;
	private BottomToolsView mBottomToolsView;
	private BottomBtnViewContainer mBottomBtnViewContainer;
	private BaseChatDetailsDialog mChatDetailsDialog;
	private AlertDialog mAnnouncementDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_chat_window_main);
		// 各类消息的视图（按 dialogueType），供聊天列表的行使用
		ChatMessageViewManager.registerView(MessageQuoteView.TYPE, MessageQuoteView.class);
		ChatMessageViewManager.registerView(TTMessageConst.MESSAGE_TYPE_BUSINESSCARD, BusinessCardView.class);
		ChatMessageViewManager.registerView(TTMessageConst.MESSAGE_TYPE_VOTE, MessageVoteView.class);
		ChatMessageViewManager.registerView(TTMessageConst.MESSAGE_TYPE_LOCATION, GeographicLocationView.class);
		// A missing extra falls back to empty data, so later getters and setters on
		// mChatWindowData never hit null.
		mChatWindowData = (ChatWindowData) getIntent().getSerializableExtra(MessageChatActivityOperator.INTENT_CHAT_WINDOW_DATA);
		if (mChatWindowData == null) {
			mChatWindowData = new ChatWindowData();
		}
		String userRemark = getIntent().getStringExtra(MessageChatActivityOperator.INTENT_USER_REMARK);
		// A non-empty remark replaces the session name before initView uses it as the toolbar
		// title.
		if (!TextUtils.isEmpty(userRemark)) {
			mChatWindowData.setSessionName(userRemark);
		}
		mChatWindowData.setPwoer(messagePower());
		mChatWindowData.setAppId(getAppId());

		// The order matters. initView must run before the presenter is built, because the
		// presenter is given mInputEdit. The presenter must exist before initBottomTools, which
		// hands it to BottomButtonController.
		initTTBC();
		initBC();
		initHandler();
		initView();

		mChatWindowPresenter = new ChatWindowPresenterImpl(this, mChatWindowData, mInputEdit, this,
				getMessageFunctionManager(), getAddTempGroupDatesource());
		mChatWindowPresenter.setChatCtrolCallBack(mChatCtrolCallBack);
		mChatWindowPresenter.setChatActivityClass(getClass());
		mChatWindowPresenter.setUnReadView((LinearLayout) findViewById(R.id.tt_chat_window_unread_layout),
				(TextView) findViewById(R.id.tt_chat_window_unread_text));
		initBottomTools();
		initCommands();
		// The same consumer is registered under each type; onDestroy removes it again.
		for (String type : PUSH_MSG_TYPES) {
			PushMsgManager.getInstance().registerPushMsgConsumer(type, this);
		}

		initData();
		// History is requested only after initData, so state set up by a subclass is in place
		// first.
		mChatWindowPresenter.getHistoryData();
		// Announcements are fetched only when the subclass enables them, the conversation is not
		// person-to-person, and a topic id is known.
		if (enableAnnouncement() && mChatWindowData.getConversationType() != ConversationType.personToPerson.getCode()
				&& !TextUtils.isEmpty(mChatWindowData.getTopicId())) {
			mChatWindowPresenter.getAnnouncementList(mChatWindowData.getTopicId());
		}
	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.tt_chat_window_titlebar);
		mToolbar.setTitle(mChatWindowData.getSessionName());
		mToolbar.setNavigationIcon(R.drawable.tt_core_titlebar_left_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeChatWindow();
			}
		});
		// Only one menu item exists, so any menu click opens the member view through the
		// presenter.
		mToolbar.getMenu().add(getString(R.string.tt_message_chat_details_title_default))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				mChatWindowPresenter.showMembers();
				return true;
			}
		});

		mListView = (ListView) findViewById(R.id.tt_chat_window_list);
		mInputEdit = (EditText) findViewById(R.id.tt_chat_window_input);
		mSendBtn = (Button) findViewById(R.id.tt_chat_window_send);
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mInputEdit.getText().toString();
				// Input that is blank after trimming is ignored, and the field is cleared only
				// after a send. Note that the untrimmed text is what gets sent.
				if (!TextUtils.isEmpty(text.trim())) {
					mChatWindowPresenter.sendMesage(text, 0);
					mInputEdit.setText("");
				}
			}
		});
		mVoiceBtn = (Button) findViewById(R.id.tt_chat_window_voice);
		mRecordBtn = (RecordButton) findViewById(R.id.tt_chat_window_record);
		mVoiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle works from the record button's visibility. When the button is hidden,
				// voice mode starts and the text field is hidden; when it is showing, the reverse
				// happens.
				boolean toVoice = mRecordBtn.getVisibility() != View.VISIBLE;
				mRecordBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
				mInputEdit.setVisibility(toVoice ? View.GONE : View.VISIBLE);
				mVoiceBtn.setText(toVoice ? "键盘" : "语音");
			}
		});
		mRecordBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, long time) {
				// The duration is stored before addAttachItem, so getRecordTime already returns
				// this recording's length while the attachment is added.
				sRecordTime = time;
				mChatWindowPresenter.addAttachItem(3, audioPath, false);
			}
		});
		findViewById(R.id.tt_chat_window_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts as a toggle: tools that are showing get dismissed, and tools that are
				// hidden get shown.
				hideBottomTools(mBottomToolsView.isShowing());
			}
		});
	}

	private void initBottomTools() {
		mBottomToolsView = (BottomToolsView) findViewById(R.id.tt_chat_window_bottom_tools);
		BottomButtonController controller = new BottomButtonController(this);
		controller.setChatWindowController(mChatWindowPresenter);
		controller.setAttactFileManager(new AttachmentsMainDialog(this));
		mBottomBtnViewContainer = new BottomBtnViewContainer(BottomBtnViewContainer.DEFAULT);
		mBottomBtnViewContainer.setBottomButtonController(controller);
		// The subclass fills the container before its view lists are handed to the tools view.
		getBottomBtnViewList(mBottomBtnViewContainer);
		mBottomToolsView.setViewLists(mBottomBtnViewContainer.getViewLists());
		mBottomToolsView.setOnItemClickListener(mBottomBtnViewContainer.bb_listener);
	}

	private void initCommands() {
		// 会话成员载入后刷新标题中的人数
		MupCommandsCenter.register(TTMessageCommandIds.MESSAGE_LOAD_TEMP_GROUP_MEMBERS_COMPLETED, new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				List<MessageContact> users = mChatWindowData.getUserList();
				// The count is added to the title only when there are more than two members.
				if (users != null && users.size() > 2) {
					updateTitlebarMemeberCount(users.size());
				}
			}
		});
		// 附件上传、下载的进度与结束（列表为空时由此刷新）
		IMupCommand refresh = new IMupCommand() {
			@Override
			public void execute(Object[] objects) {
				notifyDataSetChanged();
			}
		};
		MupCommandsCenter.register(TTMessageCommandIds.UPDATE_UPLOAD_FILE_TRANSFER, refresh);
		MupCommandsCenter.register(TTMessageCommandIds.UPDATE_UPLOAD_FILE_DONE, refresh);
		MupCommandsCenter.register(TTMessageCommandIds.UPDATE_DOWNLOAD_FILE_TRANSFER, refresh);
	}

	@Override
	protected void onDestroy() {
		// The consumer is removed and playback stopped before the activity goes away. The
		// presenter may be null if onCreate did not reach its creation.
		PushMsgManager.getInstance().removePushMsgConsumer(this);
		if (mChatWindowPresenter != null) {
			mChatWindowPresenter.stopPlaying();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closeChatWindow();
	}

	@Override
	public boolean handlePushMsg(PushMsgVo receivedMsgVo, String msgType, boolean isPostEvent) {
		// The presenter's result is returned unchanged; msgType and isPostEvent are not used.
		return mChatWindowPresenter.dispatchPullMsg(receivedMsgVo);
	}

	// ---------------------------------------------------------------- 供子类与控制器使用

	public ChatWindowData getChatWindowData() {
		return mChatWindowData;
	}

	public ChatWindowAdapter getAdapter() {
		return mAdapter;
	}

	public ChatWindowPresenterImpl getChatWindowController() {
		return mChatWindowPresenter;
	}

	public static long getRecordTime() {
		return sRecordTime;
	}

	/**
	 * 隐藏（true）或显示（false）底部工具栏
	 */
	public void hideBottomTools(boolean hide) {
		// true dismisses the tools and false shows them, matching how the more button passes
		// isShowing.
		if (hide) {
			mBottomToolsView.dismiss();
		} else {
			mBottomToolsView.show();
		}
	}

	public String[] getUsersEmail() {
		return mChatWindowPresenter.getUsersEmail();
	}

	public String getPhone() {
		return mChatWindowPresenter.getPhone();
	}

	public void updateTitleText(String title) {
		mToolbar.setTitle(title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_IMAGES) {
			// 底部工具栏“图片”选中的图片逐张发送
			if (resultCode == RESULT_OK && data != null) {
				List<String> paths = data.getStringArrayListExtra(ImageBrowserMainActivity.INTENT_SELECTED_IMAGES_RESULT);
				if (paths != null) {
					for (String path : paths) {
						// Each path becomes a separate attachment, so picking three images adds
						// three items.
						mChatWindowPresenter.addAttachItem(1, path, true);
					}
				}
				hideBottomTools(true);
			}
			// Returning here keeps the image request from reaching the details dialog or the
			// attachment manager.
			return;
		}
		// Every other request code goes to both the last details dialog and the attachment dialog,
		// which each pick out their own codes.
		if (mChatDetailsDialog != null) {
			mChatDetailsDialog.onDialogResult(requestCode, resultCode, data);
		}
		BottomButtonController controller = mBottomBtnViewContainer.getBottomButtonController();
		if (controller != null && controller.getAttactFileManager() != null) {
			controller.getAttactFileManager().onDialogResult(requestCode, resultCode, data);
		}
	}

	// ---------------------------------------------------------------- 子类实现

	protected void initBC() {
	}

	protected void initHandler() {
	}

	protected void initData() {
	}

	public abstract BottomBtnViewContainer getBottomBtnViewList(BottomBtnViewContainer container);

	protected abstract TTMessageBCManager initTTBC();

	protected abstract void onTextTypeSpanClick(TextSpanClickVo textSpanClickVo);

	protected abstract long shareServiceTime();

	protected abstract void showCantactView(String userId);

	protected abstract BaseChatDetailsDialog getChatDetailsDialog(String title, ContactGroupVo contactGroupVo);

	protected abstract Class<? extends BaseMessageContactActivity> getMessageContactActivityClass();

	protected abstract void showChannelView(DialogueVo dialogVo);

	protected abstract String getAppId();

	protected abstract void onItemViewClick(View view, DialogueVo dialogueVo);

	protected abstract void optionItemClick(int type, DialogueVo dialogueVo, String text);

	protected abstract void openLink(String urlStr);

	protected abstract int messagePower();

	protected abstract void onRtcClick(RtcInfoVo rtcInfoVo);

	protected abstract void onViewClick(View view, DialogueVo dialogueVo, Object object);

	protected abstract void onClickMsgCommonView(View view, DialogueVo dialogueVo);

	protected abstract void onClickBusinessCard(BusinessCardContactsVo contactsVo);

	protected abstract boolean enableAnnouncement();

	protected abstract ITTMsgFunctionManager getMessageFunctionManager();

	protected abstract ITTCoreMessageDatasource getAddTempGroupDatesource();

	// ---------------------------------------------------------------- ChatCtrolCallBack

	/** 控制器回调：会话成员、标题、@人与频道文章（Activity 自身的 getTitle 不能改写，故单独实现） */
	private final ChatWindowPresenterImpl.ChatCtrolCallBack mChatCtrolCallBack = new ChatWindowPresenterImpl.ChatCtrolCallBack() {

		@Override
		public void dismiss() {
			BaseChatWindowActivity.this.finish();
		}

		@Override
		public void showMessageMenber(ContactGroupVo groupVo) {
			// Each request builds a new dialog and keeps it, so onActivityResult can forward
			// results to the latest one.
			mChatDetailsDialog = getChatDetailsDialog(mChatWindowData.getSessionName(), groupVo);
			if (mChatDetailsDialog != null) {
				mChatDetailsDialog.setMessageContactClass(getMessageContactActivityClass());
				mChatWindowPresenter.showMemberDialog(mChatDetailsDialog);
			}
		}

		@Override
		public void updateSoundView(boolean sound) {
			mChatWindowData.setSound(sound);
		}

		@Override
		public void updateTitle(String title) {
			mChatWindowData.setSessionName(title);
			updateTitleText(title);
		}

		@Override
		public String getTitle() {
			return mChatWindowData.getSessionName();
		}

		@Override
		public void atUser(String userId) {
			List<MessageContact> users = mChatWindowData.getUserList();
			if (users != null) {
				for (MessageContact mc : users) {
					// Only the first member with a matching id is mentioned. A null id or no match
					// does nothing.
					if (userId != null && userId.equals(mc.getUserId())) {
						atUser(mc);
						return;
					}
				}
			}
		}

		@Override
		public void atUser(MessageContact mc) {
			mChatWindowPresenter.addAtUser(mc);
		}

		@Override
		public void showCantactInfo(String userId) {
			showCantactView(userId);
		}

		@Override
		public void refreshComplete() {
		}

		@Override
		public void openChannelView(DialogueVo dialogueVo) {
			showChannelView(dialogueVo);
		}
	};

	// ---------------------------------------------------------------- IChatView

	@Override
	public void initListAdapter(ChatWindowPresenterImpl chatWindowPresenter, EditText upInputChatText,
			ChatWindowData chatWindowData, ITTMsgFunctionManager functionManager,
			ChatItemViewClickListener chatItemViewClickListener, ChatWindowAdapter.OnClickDialogueVo chatInstance) {
		// mAdapter stays null until this runs. notifyDataSetChanged checks for that, while the
		// other forwarding methods expect it to be set.
		mAdapter = new ChatWindowAdapter(this, mListView, mDataList, chatWindowPresenter, upInputChatText,
				chatWindowData, functionManager);
		mAdapter.setOnClickDialogueVo(chatInstance);
		mAdapter.setChatItemViewClickListener(new ChatItemViewClickListener() {
			@Override
			public void onClick(View view, DialogueVo vo) {
				onItemViewClick(view, vo);
			}

			@Override
			public void onLongClick(View view, DialogueVo vo, int pos, int left, int top, int height) {
				// A long press on an item and a long press on its text both open the same options
				// popup.
				showOptions(view, vo);
			}

			@Override
			public void onTextLongClick(View view, DialogueVo vo, int i, boolean isMe) {
				showOptions(view, vo);
			}
		});
		mAdapter.setOnItemTypeViewClickListener(new ChatWindowAdapter.OnItemTypeViewClickListener() {
			@Override
			public void onItemTypeViewClick(View tag, DialogueVo dialogueVo, Object vo) {
				onViewClick(tag, dialogueVo, vo);
			}
		});
		mAdapter.setOnRtcClickListener(new MessageRTCView.OnRtcClickListener() {
			@Override
			public void onClick(View view, RtcInfoVo rtcInfoVo) {
				onRtcClick(rtcInfoVo);
			}
		});
		mAdapter.setOnClickMsgCommonViewListener(new MessageCommonView.OnClickListener() {
			@Override
			public void onClick(View v, DialogueVo vo) {
				onClickMsgCommonView(v, vo);
			}
		});
		mAdapter.setOnClickBusinessCardListener(new BusinessCardView.OnClickListener() {
			@Override
			public void onClick(View v, BusinessCardContactsVo cardContactsVo) {
				onClickBusinessCard(cardContactsVo);
			}
		});
		mListView.setAdapter(mAdapter);
	}

	private void showOptions(View anchor, DialogueVo vo) {
		// The last argument is true only when the subclass supplies a function manager.
		new ConversationPopupOptionsWindow(this, anchor, anchor.getWidth(), anchor.getHeight(), 0, 0, vo,
				mChatWindowData, new ChatTextDealDialog.OnChatTextClickListener() {
					@Override
					public void OnClick(int type, DialogueVo dialogueVo, String body) {
						optionItemClick(type, dialogueVo, body);
					}
				}, getMessageFunctionManager() != null);
	}

	@Override
	public void addItemData(DialogueVo vo, int what) {
		mAdapter.addItemData(vo, what);
	}

	@Override
	public void addFailedItem(String sendMessageId) {
		mAdapter.addFailedItem(sendMessageId);
	}

	@Override
	public void addList(List<DialogueVo> vos, int first, boolean scrollToFinal) {
		mAdapter.addList(vos, first, scrollToFinal);
	}

	@Override
	public void addList(List<DialogueVo> vos, int first, boolean scrollToFinal, boolean keepPosition) {
		// A null list leaves both the data and the scroll position untouched.
		if (vos == null) {
			return;
		}
		// The insert index is clamped into [0, size]. For example, with 20 rows, first = -3
		// inserts at 0 and first = 50 appends at 20.
		int index = Math.max(0, Math.min(first, mDataList.size()));
		mDataList.addAll(index, vos);
		mAdapter.notifyDataSetChanged();
		// scrollToFinal takes priority over keepPosition.
		if (scrollToFinal) {
			mListView.setSelection(mDataList.size() - 1);
		} else if (keepPosition) {
			// After older rows are added at the front, selecting vos.size() keeps the row that was
			// on top in view. For example, with 10 rows added, the old first row is now at index
			// 10.
			mListView.setSelection(vos.size());
		}
	}

	@Override
	public void closeChatWindow() {
		// These steps run only when the presenter exists; RESULT_OK is set and the activity
		// finishes in either case.
		if (mChatWindowPresenter != null) {
			mChatWindowPresenter.updateMsgClickItem();
			mChatWindowPresenter.refreshMsg();
			// 离开会话时告知服务端已读
			mChatWindowPresenter.setReadStatus();
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void forceExitChatWindow(String hint) {
		// Unlike closeChatWindow, this sets no result and skips the presenter's read and refresh
		// steps.
		showToast(hint);
		finish();
	}

	@Override
	public void updateItem(DialogueVo dialogueVo) {
		mAdapter.updateItem(dialogueVo);
	}

	@Override
	public void addGroupUserItem(ConverAffiUsersVo converAffiUsersVo) {
		mAdapter.addGroupUserItem(converAffiUsersVo);
	}

	@Override
	public boolean updateRetractDireCtiverItem(DialogueVo dialogueVo) {
		return mAdapter.updateRetractDireCtiverItem(dialogueVo);
	}

	@Override
	public void removeFailedItem(String removeId) {
		mAdapter.removeFailedItem(removeId);
	}

	@Override
	public void removeItem(String removeId) {
		mAdapter.removeItem(removeId);
	}

	@Override
	public Date getFirstItemDate() {
		return mAdapter.getFirstItemDate();
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public List<DialogueVo> getDataList() {
		return mAdapter.getDataList();
	}

	@Override
	public IProgress getIProgress() {
		return mAdapter;
	}

	@Override
	public void setSelection(int i) {
		mListView.setSelection(i);
	}

	@Override
	public void requestFocusFromTouch() {
		mListView.requestFocusFromTouch();
	}

	@Override
	public void setLongRunnable(Runnable r) {
		mAdapter.setLongRunnable(r);
	}

	@Override
	public void setOnChatItemViewClickListener(ChatItemViewClickListener chatInstance) {
		mAdapter.setChatItemViewClickListener(chatInstance);
	}

	@Override
	public void setOnClickBusinessCardListener(BusinessCardView.OnClickListener chatInstance) {
		mAdapter.setOnClickBusinessCardListener(chatInstance);
	}

	@Override
	public void setOnClickMsgCommonViewListener(MessageCommonView.OnClickListener listener) {
		mAdapter.setOnClickMsgCommonViewListener(listener);
	}

	@Override
	public void showChatInput() {
		findViewById(R.id.tt_chat_window_input_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideChatInput() {
		findViewById(R.id.tt_chat_window_input_layout).setVisibility(View.GONE);
		mBottomToolsView.dismiss();
	}

	@Override
	public void updateRtcData(RtcInfoVo rtcInfoVo) {
		mAdapter.updateRtcData(rtcInfoVo);
	}

	@Override
	public void smoothScrollToPosition(int listSize) {
		mListView.smoothScrollToPosition(listSize);
	}

	@Override
	public void setOnRtcClickListener(MessageRTCView.OnRtcClickListener onRtcClickListener) {
		mAdapter.setOnRtcClickListener(onRtcClickListener);
	}

	@Override
	public int getLastVisiblePosition() {
		return mListView.getLastVisiblePosition();
	}

	@Override
	public void clearListView() {
		mAdapter.clearListView();
	}

	@Override
	public void clearDataList() {
		mAdapter.clearDataList();
	}

	@Override
	public DialogueVo getItemtData(String msgId) {
		return mAdapter.getItemtData(msgId);
	}

	@Override
	public void changeProgressView(String msgId, boolean deletePhoto) {
		mAdapter.changeProgressView(msgId, deletePhoto);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mListView.setOnScrollListener(onScrollListener);
	}

	@Override
	public DialogueVo getItem(int first) {
		// An out-of-range index returns null instead of being passed to the adapter.
		if (first < 0 || first >= mAdapter.getCount()) {
			return null;
		}
		return mAdapter.getItem(first);
	}

	@Override
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public List<String> getMyUploadCancelList() {
		return mAdapter.getMyUploadCancelList();
	}

	@Override
	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setOnItemTypeViewClickListener(ChatWindowAdapter.OnItemTypeViewClickListener chatInstance) {
		mAdapter.setOnItemTypeViewClickListener(chatInstance);
	}

	@Override
	public boolean isFailedItem(String stateId) {
		return mAdapter.isFailedItem(stateId);
	}

	@Override
	public void closeAnnouncementDialog() {
		if (mAnnouncementDialog != null) {
			mAnnouncementDialog.dismiss();
		}
	}

	@Override
	public void updateAnnouncementDialogContent(List<AnnouncementVo> announcementList) {
		// A null or empty list leaves any dialog that is already open untouched.
		if (announcementList == null || announcementList.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (AnnouncementVo vo : announcementList) {
			// Each entry adds its title, a newline, its content and a blank line. The trailing
			// blank lines are trimmed afterwards.
			sb.append(vo.getTitle()).append('\n').append(vo.getContent()).append("\n\n");
		}
		// Any previous dialog is dismissed first, so only one announcement dialog is ever kept
		// open.
		closeAnnouncementDialog();
		mAnnouncementDialog = new AlertDialog.Builder(this).setTitle("群公告").setMessage(sb.toString().trim())
				.setPositiveButton(R.string.confirm, null).show();
	}

	@Override
	public void closeProgressDialog() {
		super.closeProgressDialog();
	}

	@Override
	public void openProgressDialog(String message) {
		super.openProgressDialog(message);
	}

	@Override
	public void updateTitlebarMemeberCount(int count) {
		String name = mChatWindowData.getSessionName();
		// The count is appended to the session name, so "Team" with 5 gives "Team(5)" and a null
		// name gives "(5)". The stored session name is not changed.
		updateTitleText((name == null ? "" : name) + "(" + count + ")");
	}

	@Override
	public void refreshChatSimpleInfoToUI(String topicId, String sendUserId, String buzzId) {
		// Empty values do not overwrite what is already stored, and sendUserId is not used.
		if (!TextUtils.isEmpty(topicId)) {
			mChatWindowData.setTopicId(topicId);
		}
		if (!TextUtils.isEmpty(buzzId)) {
			mChatWindowData.setBuzzId(buzzId);
		}
		updateTitleText(mChatWindowData.getSessionName());
	}

	@Override
	public boolean isSelfSend(DialogueVo dialogue) {
		return mAdapter.isSelfSend(dialogue);
	}
}
