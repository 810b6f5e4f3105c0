/*
 * A modal progress dialog with optional message text and an optional close button. Closing it with
 * that button, or with the back key when a callback is set, dismisses the dialog and calls
 * IProgressDialogCallback.closeProgressDialog. Views are built in onCreate, so the settings take
 * effect when the dialog is first shown.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrotro.mup.dialog.DialogType;
import com.syrotro.technologytemplate.R;

/**
 * 进度对话框
 */
public class CustomProgressDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener {

	private TextView mContextTextView;
	private ImageButton mCancelDialogBtn;

	private Context mContext;
	private String mContent;
	private boolean mIsWithCancel = true;
	private IProgressDialogCallback mCallback;

	/**
	 * 构造方法 isWithCancel 控制关闭按钮是否显示，true
	 * 关闭按钮显示
	 */
	public CustomProgressDialog(Context context, String content, boolean isWithCancel, IProgressDialogCallback callback) {
		// The window theme comes from the DialogType.DIALOG_MODEL code.
		super(context, DialogType.DIALOG_MODEL.getDialogTypeCode());
		mContext = context;
		mContent = content;
		mIsWithCancel = isWithCancel;
		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_dialog_progress_page);
		initView();
	}

	private void initView() {
		mContextTextView = (TextView) findViewById(R.id.dialog_progress_content);
		
		//内容为空时隐藏文本。
		if (mContent != null && mContent.trim().length() > 0) {
			// Whitespace-only content hides the text view, the same as null.
			mContextTextView.setVisibility(View.VISIBLE);
			mContextTextView.setText(mContent);
		} else {
			mContextTextView.setVisibility(View.GONE);
		}
		mCancelDialogBtn = (ImageButton) findViewById(R.id.dialog_progress_close);
		// The close button and its divider are shown or hidden together.
		if (mIsWithCancel) {
			findViewById(R.id.dialog_progress_dividingline).setVisibility(View.VISIBLE);
			mCancelDialogBtn.setVisibility(View.VISIBLE);
			mCancelDialogBtn.setOnClickListener(this);
		} else {
			mCancelDialogBtn.setVisibility(View.GONE);
			findViewById(R.id.dialog_progress_dividingline).setVisibility(View.GONE);
		}
		setOnKeyListener(this);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is handled here only when a callback exists. Otherwise returning false leaves the
		// key to the default dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCallback != null) {
			this.dismiss();
			mCallback.closeProgressDialog();
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_progress_close) {
			// The dialog is dismissed before the callback runs. A null callback still closes the
			// dialog.
			this.dismiss();
			if (mCallback != null) {
				mCallback.closeProgressDialog();
			}
		}
	}

	/**
	 * 关闭进度对话框的回调方法
	 */
	public static interface IProgressDialogCallback {
		public abstract void closeProgressDialog();
	}
}
