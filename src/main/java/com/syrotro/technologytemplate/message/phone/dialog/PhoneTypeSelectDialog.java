/*
 * Offers a bottom-anchored choice between a normal phone call and a cht phone call to the other
 * party of a one-to-one chat. The constructors store the chat data and build the views through
 * initView, and onCreate then calls initData to pick the other party and bind the call buttons.
 * The normal button dials that party's number and dismisses. The cht button hands the dialog to
 * the listener set through setOnClickListener, or just dismisses when no listener is set.
 */
package com.syrotro.technologytemplate.message.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatWindowData;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出正常的电话和有语电话
 */
public class PhoneTypeSelectDialog extends Dialog {

	private Button mBtnCancel;
	private LinearLayout mMainLayout;
	
	private TextView mTvUserName;
	private Button mBtnNormalPhone;
	private Button mBtnChtPhone;

	private ChatWindowData mChatData;
	private OnClickListener mListener;
	private Context mContext;
	
	/**
	 * Callback for the cht button; once a listener is set, the dialog leaves its own dismissal to
	 * it.
	 */
	public static interface OnClickListener {
		void onClickChtPhone(Dialog dialog);
	}
	
	public PhoneTypeSelectDialog(Context context, ChatWindowData chatData) {
		super(context, DialogType.DIALOG_MODEL.getDialogTypeCode());
		mContext = context;
		mChatData = chatData;
		initView();
	}

	/**
	 * Builds person-to-person chat data by hand: the target sits at index 0, where initData looks
	 * first, and the blank second contact keeps the list at two entries so the fallback read of
	 * index 1 stays in range.
	 */
	public PhoneTypeSelectDialog(Context context, String targetUsername, String targetUserNumber) {
		super(context, DialogType.DIALOG_MODEL.getDialogTypeCode());
		mContext = context;
		mChatData = new ChatWindowData();
		mChatData.setConversationType(ConversationType.personToPerson.getCode());
		List<MessageContact> chatUserList = new ArrayList<MessageContact>(2);
		MessageContact targetUser = new MessageContact();
		targetUser.setUserName(targetUsername);
		targetUser.setNumber(targetUserNumber);
		chatUserList.add(targetUser);
		chatUserList.add(new MessageContact());
		mChatData.setUserList(chatUserList);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_phone_type_select);
		mTvUserName = (TextView) findViewById(R.id.phone_type_select_username);
		mBtnChtPhone = (Button) findViewById(R.id.phone_type_select_cht_phone);
		mBtnNormalPhone = (Button) findViewById(R.id.phone_type_select_normal_phone);
		mBtnCancel = (Button) findViewById(R.id.phone_type_select_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mMainLayout = (LinearLayout) findViewById(R.id.phone_type_select_main_layout);
		// Full width with bottom gravity pins the main layout to the bottom of its parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		mMainLayout.setLayoutParams(params);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * A conversation that is not person-to-person, or whose user list is empty or starts with
	 * null, leaves both call buttons disabled and the name unset.
	 */
	private void initData() {
		if (mChatData.getConversationType() != ConversationType.personToPerson.getCode() || 
				   mChatData.getUserList().size() <= 0 || mChatData.getUserList().get(0) == null) {
			mBtnNormalPhone.setEnabled(false);
			mBtnChtPhone.setEnabled(false);
			return;
		}
		
		MessageContact contactOther = mChatData.getUserList().get(0);
		String myName = TTCoreUserInfo.getInstance().getUserName();
		// The first entry may be the logged-in user, and then the second entry is the other party,
		// e.g. [me, Bob] shows Bob. With only one entry the method returns, and neither button
		// gets a click listener.
		if (contactOther.getUserName().equals(myName)) {
			if (mChatData.getUserList().size() <= 1) {
				return;
			}
			contactOther = mChatData.getUserList().get(1);
		}
		
		// A final copy is needed so the anonymous listeners can capture the chosen contact.
		final MessageContact contact = contactOther;
		mTvUserName.setText(contact.getUserName());
		mBtnNormalPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startDial(mContext, contact.getNumber());
				dismiss();
			}
		});
		mBtnChtPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickChtPhone(PhoneTypeSelectDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Returns this for chaining; the listener is read at click time, so it may be set any time
	 * before the click.
	 */
	public PhoneTypeSelectDialog setOnClickListener(OnClickListener listener) {
		mListener = listener;
		return this;
	}

}
