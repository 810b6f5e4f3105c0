/*
 * Popup menu for a tapped chat message. For text it offers copy, task, launch_zhidao and share;
 * for a failed message, resend; for voice, a speaker/earpiece toggle; for channel messages,
 * forward. The from code given at construction decides which row group is visible, and the delete
 * row appears only when the isdelete constructor asks for it. onClick does copy, resend and voice
 * switching itself and hands the other actions to OnChatTextClickListener, with a type constant,
 * the DialogueVo and the message text. Without a logged-in user nothing runs; otherwise each click
 * dismisses the dialog.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.voice.Voice;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.List;

/**
 * 点击消息后弹出的功能列表对话框
 * 
 */
public class ChatTextDealDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Type codes passed to OnChatTextClickListener.OnClick to say which action was picked.
	 */
	public static final int KNOWTYPE = 2;
	public static final int TASKTYPE = 1;
	public static final int SHARETYPE = 3;
	public static final int CHANNELTYPE = 4;
	public static final int DELETEMESSAGETYPE = 5;
	private TextView txtCopy, txtLaunchTask, txtLaunchZhiDao, txtLaunchShare,
			txtVoice;
	private LinearLayout textLine, failLine, voiceLine,deleteMessage;
	private Context mContext;
	private String copyString;
	private int mConversationType;
	private String mUserId;
	private List<MessageContact> mUserList;
	private String mSessionName;
	/**
	 * One of the FROM_ constants; 0 or any other value leaves the layout's default visibility
	 * untouched.
	 */
	private int from = 0;
	private OnChatTextClickListener clickListener;
	private DialogueVo mDialogueVo;

	public static final int FROM_TEXT = 1;
	public static final int FROM_FAILED_TEXT = 2;
	public static final int FROM_VOICE = 3;
	public static final int FROM_CHANNEL = 4;
	private boolean  isDeleteMsg = false;

	public ChatTextDealDialog(Context context, String copyString, int curConversationType,
			String chatId, List<MessageContact> userList, String sessionName,
			int from, DialogueVo dialogueVo,
			OnChatTextClickListener clickListener) {
		super(context, R.style.tt_deal_msg_dialog_transparent);
		mContext = context;
		this.copyString = copyString;
		mConversationType = curConversationType;
		mUserId = chatId;
		mUserList = userList;
		mSessionName = sessionName;
		this.from = from;
		this.clickListener = clickListener;
		mDialogueVo = dialogueVo;
		setContentView(R.layout.tt_chat_text_deal_dialog);
		setCanceledOnTouchOutside(true);
		initView();
	}

	/**
	 * This constructor and the next set no click listener, so the task, launch_zhidao, share,
	 * forward and delete rows only dismiss the dialog.
	 */
	public ChatTextDealDialog(Context context, String copyString, int curConversationType,
			String chatId, List<MessageContact> userList, String sessionName,
			DialogueVo dialogueVo, int from) {
		super(context, R.style.tt_deal_msg_dialog_transparent);
		mContext = context;
		this.copyString = copyString;
		mConversationType = curConversationType;
		mUserId = chatId;
		mUserList = userList;
		mSessionName = sessionName;
		this.from = from;
		mDialogueVo = dialogueVo;
		setContentView(R.layout.tt_chat_text_deal_dialog);
		setCanceledOnTouchOutside(true);
		initView();

	}
	/**
	 * The only constructor that can show the delete row; the others leave isDeleteMsg false.
	 */
	public ChatTextDealDialog(Context context, String copyString, int curConversationType,
			String chatId, List<MessageContact> userList, String sessionName,
			DialogueVo dialogueVo, int from,boolean isdelete) {
		super(context, R.style.tt_deal_msg_dialog_transparent);
		mContext = context;
		this.copyString = copyString;
		mConversationType = curConversationType;
		mUserId = chatId;
		mUserList = userList;
		mSessionName = sessionName;
		this.from = from;
		mDialogueVo = dialogueVo;
		isDeleteMsg = isdelete;
		setContentView(R.layout.tt_chat_text_deal_dialog);
		setCanceledOnTouchOutside(true);
		initView();

	}
	/**
	 * Must run after setContentView. Delete visibility is set here because initVisibility never
	 * touches deleteMessage.
	 */
	public void initView() {
		txtCopy = (TextView) findViewById(R.id.copy);
		txtLaunchTask = (TextView) findViewById(R.id.launch_task);
		txtLaunchZhiDao = (TextView) findViewById(R.id.launch_zhidao);
		txtLaunchShare = (TextView) findViewById(R.id.launch_share);
		txtVoice = (TextView) findViewById(R.id.voice_change_text);
		textLine = (LinearLayout) findViewById(R.id.text_Lin);
		failLine = (LinearLayout) findViewById(R.id.resendLin);
		voiceLine = (LinearLayout) findViewById(R.id.voice_change_line);
		deleteMessage = (LinearLayout) findViewById(R.id.delete_message);
		if (isDeleteMsg) {
			deleteMessage.setVisibility(View.VISIBLE);
		}
		registerListeners();
		initVisibility();
	}

	private void registerListeners() {
		txtCopy.setOnClickListener(this);
		txtLaunchTask.setOnClickListener(this);
		txtLaunchZhiDao.setOnClickListener(this);
		txtLaunchShare.setOnClickListener(this);
		failLine.setOnClickListener(this);
		voiceLine.setOnClickListener(this);
		deleteMessage.setOnClickListener(this);
	}

	private void initVisibility() {

		if (from == FROM_TEXT) {
			textLine.setVisibility(View.VISIBLE);
			failLine.setVisibility(View.GONE);
			voiceLine.setVisibility(View.GONE);

		} else if (from == FROM_FAILED_TEXT) {
			textLine.setVisibility(View.GONE);
			failLine.setVisibility(View.VISIBLE);
			voiceLine.setVisibility(View.GONE);

		} else if (from == FROM_VOICE) {
			textLine.setVisibility(View.GONE);
			failLine.setVisibility(View.GONE);
			voiceLine.setVisibility(View.VISIBLE);
			changeVoiceText();
		} else if (from == FROM_CHANNEL) {
			textLine.setVisibility(View.GONE);
			failLine.setVisibility(View.GONE);
			voiceLine.setVisibility(View.VISIBLE);
			sendChannel();
		}

	}

	private void sendChannel() {

		txtVoice.setText("转发");
	}

	private void changeVoiceText() {
		// The label offers the mode to switch to.
		if (Voice.getInstance(mContext).getCurMode() == Voice.MODE_EARPHONE)
		{
			txtVoice.setText("切换为扬声器模式");
		} else
			txtVoice.setText("切换为听筒模式");
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// No action, copy included, runs without a logged-in user id; the early return also skips
		// dismiss, so the dialog stays open under the toast.
		if (TextUtils.isEmpty(TTCoreUserInfo.getInstance().getUserId())) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.tt_common_not_login),
					Toast.LENGTH_LONG).show();
			return;
		}
		int id = v.getId();
		if (R.id.copy == id) {
			ClipboardManager clip = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The message text may hold HTML; it is rendered with Html.fromHtml and only the plain
			// text goes on the clipboard.
			clip.setText(Html.fromHtml(copyString).toString());
		} else if (R.id.launch_task == id) {
			if (clickListener != null)
				clickListener.OnClick(TASKTYPE, mDialogueVo, copyString);
		} else if (R.id.launch_zhidao == id) {
			if (clickListener != null)
				clickListener.OnClick(KNOWTYPE, mDialogueVo, copyString);
		} else if (R.id.launch_share == id) {
			if (clickListener != null)
				clickListener.OnClick(SHARETYPE, mDialogueVo, copyString);
		} else if (R.id.resendLin == id) {
			// Resend is delegated by executing the CHAT_CONTROLL_REFASH command through
			// MupCommandsCenter; the dialog holds no message to resend.
			MupCommandsCenter.execute(TTMessageCommandIds.CHAT_CONTROLL_REFASH);
		} else if (R.id.voice_change_line == id) {
			if (from == FROM_CHANNEL) {
				if (clickListener != null)
					clickListener.OnClick(CHANNELTYPE, mDialogueVo, copyString);
			} else
				handlerVoiceClick();
		}else if(R.id.delete_message == id){
			if(clickListener != null)
				clickListener.OnClick(DELETEMESSAGETYPE, mDialogueVo, copyString);	
		}
		// Reached after any handled click, including right after handlerVoiceClick has posted its
		// delayed label update.
		dismiss();
	}

	private void handlerVoiceClick() {
		Voice.getInstance(mContext).changeReceiverMode();
		// 延迟500毫秒后刷新切换按钮的文字
		voiceLine.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeVoiceText();
			}
		}, 500);
	}

	public int getFrom() {
		return from;
	}

	/**
	 * Changing from after construction does not redo the visibility set in initView; it only
	 * changes which branch onClick takes for the voice row.
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * Callback for actions the dialog does not carry out itself; type is one of the type constants
	 * and body is the raw copyString, with any HTML unchanged.
	 */
	public interface OnChatTextClickListener {
		void OnClick(int type, DialogueVo mDialogueVo, String body);
	}
}
