/*
 * Shows the members of a conversation in a dialog so that one of them can be picked for an
 * @-mention. After the dialog starts, it waits 300 ms and asks for the member list if the chat
 * data holds none. The reply comes back through mHandler, is stored in the chat data, and the list
 * is rebuilt with setViewValue. Typing in the search field filters the list, and touching a letter
 * in the index jumps the list to that letter. All delayed show and hide work for the index and the
 * letter overlay runs on the same mHandler, and picking a member with a user id hands it to the
 * listener and closes the dialog.
 */
package com.syrotro.technologytemplate.message.cantact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.conversation.TTMessageBCManager;
import com.syrotro.technologytemplate.message.data.ContactsUtil;
import com.syrotro.technologytemplate.widget.QuickSearchView;
import com.syrotro.tt.contacts.vo.ConversationListVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class AtUserListDialog extends Dialog {
	Toolbar mToolbar;
	private QuickSearchView qsv_latter;
	private ListView listView;
	private EditText et_search;
	private MessageCantactData mcData;
	private Context mContext;

	private OnChoiseItemListener mOnChoiseItemListener;
	private MessageCantactAdapter mcAdapter;

	private Handler mHandler;
	private TextView showLatter;
	/**
	 * A single shared instance, so that removeCallbacks can cancel a hide that is already waiting
	 * before a new one is posted.
	 */
	private QuickViewThread quickThread = new QuickViewThread();
	/**
	 * Touch scrolling cancels any waiting hide and shows the letter index. When scrolling goes
	 * idle, the index is hidden 2000 ms later unless another touch cancels the hide first.
	 */
	private AbsListView.OnScrollListener scroll_listener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					AtUserListDialog.this.mHandler.removeCallbacks(AtUserListDialog.this.quickThread);
					AtUserListDialog.this.qsv_latter.showView();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					AtUserListDialog.this.mHandler.postDelayed(
							AtUserListDialog.this.quickThread, 2000L);
					break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private ProgressDialog mProgressDialog;

	private ChatWindowData mChatWindowData;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Only keeps the context, the chat data and the listener here; views and the handler are not
	 * created until onCreate.
	 */
	public AtUserListDialog(Context pContext, ChatWindowData chatWindowData,
			OnChoiseItemListener mOnChoiseItemListener) {
		super(pContext, R.style.tt_dialog_no_title);
		mContext = pContext;
		mChatWindowData = chatWindowData;
		this.mOnChoiseItemListener = mOnChoiseItemListener;
	}

	/**
	 * Wraps the given list together with the conversation type. Because setViewValue calls this
	 * each time, the letter indexes and search results always follow the latest member list.
	 */
	private void init(List<MessageContact> mcList) {
		MessageContactIntentParam mcip = new MessageContactIntentParam();
		mcip.setConversationType(mChatWindowData.getConversationType());
		this.mcData = new MessageCantactData(mcList, mcip);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_message_chat_members_page);
		initHandler();
		initView();
		setViewValue();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fetch runs only when the chat data has a null or empty member list, so a
		// conversation whose members are already loaded skips the request. mHandler already exists
		// here because a Dialog runs onCreate before onStart.
		this.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AtUserListDialog.this.mChatWindowData.getUserList() == null || AtUserListDialog.this.mChatWindowData.getUserList().isEmpty()) {
					getMembers();
				}
			}
		}, 300L);
	}

	private static final int HANDLER_GET_PERSON = 1000;

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case AtUserListDialog.HANDLER_GET_PERSON:
						// msg.obj is read as the response map. On success the converted
						// participants are saved back into the chat data, so later dialogs reuse
						// them, and the list is rebuilt. The progress dialog is closed on both
						// success and failure.
						ConversationListVo chatListVo = (ConversationListVo)ResultHelper.getResponseData((Map)msg.obj);
						if (chatListVo != null) {
							List<MessageContact> list = ContactsUtil.convert(chatListVo.getParticipants());
							AtUserListDialog.this.mChatWindowData.setUserList(list);
							setViewValue();
						} else {
							ToastUtils.showToast(AtUserListDialog.this.mContext, AtUserListDialog.this.mContext.getString(R.string.tt_message_chat_load_members_info_failure));
						}
						closeProgressDialog();
						break;
				}
			}
		};
	}

	/** 初始化view数据 */
	private void initView() {
		initTitlebar();
		this.listView = ((ListView)findViewById(R.id.lv_message_cantact_list));
		this.qsv_latter = ((QuickSearchView)findViewById(R.id.qsv_message_cantact_quicksearch));
		this.et_search = ((EditText)findViewById(R.id.et_message_cantact_search));
		this.showLatter = ((TextView)findViewById(R.id.conversation_member_at_name_dialogtext));
	}

	/** 设置view中数据 */
	private void setViewValue() {
		// Called from onCreate and again after a fetch. Each call builds a new adapter over the
		// full list and connects the listeners again.
		init(mChatWindowData.getUserList());
		this.qsv_latter
				.setOnTouchingLetterChangedListener(this.qsv_listener);
		this.mcAdapter = new MessageCantactAdapter(getContext());
		this.mcAdapter.setList(this.mcData.getAllData());
		this.listView.setAdapter(this.mcAdapter);
		this.listView.setOnScrollListener(this.scroll_listener);
		this.et_search.addTextChangedListener(this.textWatcher);
		this.listView.setOnItemClickListener(this.lvItemClickListener);
		// The letter overlay stays hidden until a letter is touched.
		this.showLatter.setVisibility(View.INVISIBLE);
	}

	/** 初始化标题 */
	private void initTitlebar() {
		this.mToolbar = ((Toolbar)findViewById(R.id.chat_members_page_titlebar));
		updateTitleText("选择@的人");
		this.mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
		this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AtUserListDialog.this.dismiss();
			}
		});
	}

	/** 修改标题 */
	public void updateTitleText(String newTitleText) {
		this.mToolbar.setTitle(newTitleText);
	}

	/** 搜索文本框的文本变化监听器 (当搜索框内容有变化时,出现过滤的列表) */
	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// A null or empty query brings back the full list. Otherwise the filtered list is
			// shown, and the query text is also passed to the adapter.
			if(s == null || s.toString().equals("")) {
				AtUserListDialog.this.mcAdapter.setList(AtUserListDialog.this.mcData.getAllData());
			} else {
				List<MessageContact> list = AtUserListDialog.this.mcData.getSearchList(s.toString());
				AtUserListDialog.this.mcAdapter.setList(list, s.toString());
			}
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private QuickSearchView.OnTouchingLetterChangedListener qsv_listener = new QuickSearchView.OnTouchingLetterChangedListener() {
		public void onTouchingLetterChanged(String s) {
			// A missing entry or -1 means the letter has no members, so the list stays where it
			// is, but the overlay still shows the letter.
			Map<String, Integer> map = AtUserListDialog.this.mcData.getLatterIndexs();
			Integer index = map.get(s);
			if ((index != null) && (index.intValue() != -1)) {
				AtUserListDialog.this.listView.setSelection(index.intValue());
			}
			AtUserListDialog.this.showLatter.setText(s);
			AtUserListDialog.this.showLatter.setVisibility(View.VISIBLE);
			AtUserListDialog.this.qsv_latter.showView();
			// The index hide is cancelled and posted again, so touching one letter at 0 ms and
			// another at 1500 ms hides the index at 3500 ms. Each touch posts a new overlay hide
			// that is never cancelled, so the overlay disappears 500 ms after each touch.
			AtUserListDialog.this.mHandler.removeCallbacks(AtUserListDialog.this.quickThread);
			AtUserListDialog.this.mHandler.postDelayed(new OverlayThread(), 500L);
			AtUserListDialog.this.mHandler.postDelayed(AtUserListDialog.this.quickThread, 2000L);
		}
	};

	private AdapterView.OnItemClickListener lvItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The item comes from the adapter that is currently set, so it may be the full list or
			// the filtered one. Items without a user id are ignored, and the dialog stays open.
			MessageContact mc = (MessageContact) parent
					.getAdapter().getItem(position);

			if((mc != null) && (mc.getUserId() != null) && (AtUserListDialog.this.mOnChoiseItemListener != null)) {
				AtUserListDialog.this.mOnChoiseItemListener.choiseItem(mc);
				AtUserListDialog.this.dismiss();
			}

		}

	};

	public void getMembers() {
		// Shows a spinner and then requests the conversation for the topic id. The reply arrives
		// at mHandler with what set to HANDLER_GET_PERSON, and that handler closes the spinner.
		openProgressDialog(AtUserListDialog.this.mContext.getString(R.string.tt_message_chat_load_members_info));

		TTMessageBCManager.getInstance().getConversationBC().queryConversationList(mChatWindowData.getTopicId(), new Date(), 1, false, AtUserListDialog.this.mHandler, HANDLER_GET_PERSON);
	}

	/**
	 * Dismisses any spinner that is still open first, so only one progress dialog is tracked at a
	 * time.
	 */
	public void openProgressDialog(String msg) {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
		this.mProgressDialog = ToastUtils.showSpinnerProgressDialog(this.mContext, msg, null);
	}

	public void closeProgressDialog() {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
	}

	/**
	 * A Runnable posted to mHandler, not a separate thread; it hides the letter index.
	 */
	private class QuickViewThread implements Runnable {
		private QuickViewThread() {
		}

		public void run() {
			AtUserListDialog.this.qsv_latter.goneView();
		}
	}

	/**
	 * Removes the letter overlay with GONE, while setViewValue starts it out as INVISIBLE.
	 */
	private class OverlayThread implements Runnable {
		private OverlayThread() {
		}

		public void run() {
			AtUserListDialog.this.showLatter.setVisibility(View.GONE);
		}
	}

	/**
	 * Gets the chosen contact right before the dialog dismisses itself.
	 */
	public interface OnChoiseItemListener {
		public void choiseItem(MessageContact mc);
	}

}
