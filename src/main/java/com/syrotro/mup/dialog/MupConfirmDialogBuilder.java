/*
 * Builds a confirm dialog. The constructor puts the layout into a styled Dialog and looks up its
 * views. The chained setters change text, visibility and listeners on those views, and build hands
 * back the one Dialog they all act on. The cancel and close buttons dismiss the dialog by default
 * until a listener replaces that, while the positive button has no click handling until one is
 * set. Setting close text, setting a close listener or calling showOnlyCloseBtn swaps the button
 * row for the lone close button.
 */
package com.syrotro.mup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义确认对话框
 */
public class MupConfirmDialogBuilder {

	private Context mContext;

	private Dialog mDialog;
	// 根布局
	private LinearLayout mAllScreenLayout;
	// 标题
	private TextView mTitleTv;
	// 内容
	private TextView mContentTv;
	// 取消按钮
	private Button mNegativeBtn;
	// 确定按钮
	private Button mPositiveBtn;
	// 关闭按钮
	private Button mCloseBtn;
	// 按钮所在layout
	private LinearLayout mConfirmBtnLayout;

	/**
	 * The layout and views are set up here, so any setter can be chained straight after
	 * construction.
	 */
	public MupConfirmDialogBuilder(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.model_dialog);
		mDialog.setContentView(R.layout.mup_dialog_confirm);
		this.initView();
	}

	private void initView() {
		mAllScreenLayout = (LinearLayout) mDialog
				.findViewById(R.id.mup_dialog_confirm_all_screen_layout);
		mTitleTv = (TextView) mDialog.findViewById(R.id.mup_dialog_confirm_title);
		mContentTv = (TextView) mDialog.findViewById(R.id.mup_dialog_confirm_content);
		mNegativeBtn = (Button) mDialog.findViewById(R.id.mup_dialog_confirm_cancel_btn);
		// This is the default handler; setNegativeBtnOnClickListener replaces it, and after that
		// dismissing is left to the caller's listener.
		mNegativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mPositiveBtn = (Button) mDialog.findViewById(R.id.mup_dialog_confirm_ok_btn);
		mConfirmBtnLayout = (LinearLayout) mDialog.findViewById(R.id.mup_dialog_confirm_btn_layout);
		mCloseBtn = (Button) mDialog.findViewById(R.id.mup_dialog_confirm_close_btn);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Null or empty text is ignored and the layout's text stays; the same check guards the other
	 * text setters.
	 */
	public MupConfirmDialogBuilder setContentText(String contentText) {
		if (!TextUtils.isEmpty(contentText))
			mContentTv.setText(contentText);
		return this;
	}

	/**
	 * Only positive resource ids are applied; 0 leaves the layout's own background.
	 */
	public MupConfirmDialogBuilder setScreenBg(int resRId) {
		if (resRId > 0) {
			mAllScreenLayout.setBackgroundResource(resRId);
		}
		return this;
	}

	/**
	 * The title view is only made visible when non-empty text is given.
	 */
	public MupConfirmDialogBuilder setTitleText(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTitleTv.setVisibility(View.VISIBLE);
			mTitleTv.setText(title);
		}
		return this;
	}

	public MupConfirmDialogBuilder setNetativeText(String netativeText) {
		if (!TextUtils.isEmpty(netativeText))
			mNegativeBtn.setText(netativeText);
		return this;
	}

	/**
	 * Non-empty close text also switches to close-only mode: the close button shows and the
	 * confirm button row is gone.
	 */
	public MupConfirmDialogBuilder setCloseText(String closeText) {
		if (!TextUtils.isEmpty(closeText)) {
			mCloseBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setText(closeText);
			mConfirmBtnLayout.setVisibility(View.GONE);
		}
		return this;
	}

	public MupConfirmDialogBuilder setPositiveText(String positiveText) {
		if (!TextUtils.isEmpty(positiveText))
			mPositiveBtn.setText(positiveText);
		return this;
	}

	public interface OnClickListener {
		void onClick(Dialog dialog);
	}

	/**
	 * This replaces the default dismiss handler, so the listener gets the Dialog and must dismiss
	 * it itself if that is wanted. A null listener keeps whichever handler was set before.
	 */
	public MupConfirmDialogBuilder setNegativeBtnOnClickListener(
			final OnClickListener listener) {
		if (listener != null) {
			mNegativeBtn.setOnClickListener(null);
			mNegativeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(mDialog);
				}
			});
		}
		return this;
	}

	/**
	 * As with the negative button, the listener replaces the default dismiss, and setting it also
	 * switches to close-only mode.
	 */
	public MupConfirmDialogBuilder setCloseBtnOnClickListener(
			final OnClickListener listener) {
		if (listener != null) {
			mCloseBtn.setOnClickListener(null);
			mCloseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(mDialog);
				}
			});
			mCloseBtn.setVisibility(View.VISIBLE);
			mConfirmBtnLayout.setVisibility(View.GONE);
		}
		return this;
	}

	public MupConfirmDialogBuilder setPositiveBtnOnClickListener(
			final OnClickListener listener) {
		if (listener != null)
			mPositiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(mDialog);
				}
			});
		return this;
	}

	public MupConfirmDialogBuilder showOnlyCloseBtn() {
		mCloseBtn.setVisibility(View.VISIBLE);
		mConfirmBtnLayout.setVisibility(View.GONE);
		return this;
	}
	
	public MupConfirmDialogBuilder setCancelable(boolean cancelable) {
		mDialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * Every call returns the same Dialog, so changes made through the builder after build still
	 * reach it.
	 */
	public Dialog build() {
		return mDialog;
	}

}
