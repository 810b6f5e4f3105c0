/*
 * Shows a two-button confirm dialog that is fully built in its constructor. The convenience
 * constructors fill unspecified values with null or 0 and all end in the full constructor, which
 * sets the layout and then configures the views. An empty title or content hides that text view,
 * and empty button text keeps the layout's label. A nonzero icon resource shows the icon and
 * left-aligns the title, and a nonzero image resource shows the content image. Chainable setters
 * restyle views afterwards. A button click calls the listener and closes through the superclass,
 * because this class's own dismiss does nothing; close() is the programmatic way to hide it.
 */
package com.syrotro.mup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.R;

/*
 * 通用确认提示框
 * if the icon is not to show, use the constructor without imageRes
 */
public class CommonConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView mContentTextView;
	private TextView mTitleTextView;
	private Button mCancelBtn;
	private Button mConfirmBtn;
	private ImageView ivIcon;
	private ImageView ivContent;
	private Context mContext;
	private String mTitle;
	private String mContent;
	private String mCancelBtnText;
	private String mConfirmBtnText;
	private int imageRes;
	private int imageId;
	private OnClickButtonListener mOnButtonClickListener;
	private ResIds resIds;

	/**
	 * Content-only variant: the title is null, so the title view is hidden.
	 */
	public CommonConfirmDialog(Context context, String content,
			String cancelBText, String confirmBText,
			OnClickButtonListener buttonClickListener) {
		this(context, null, content, cancelBText, confirmBText,
				buttonClickListener);
	}

	/**
	 * @param context
	 * @param title
	 * @param content
	 * @param cancelBText
	 *            取消按钮的文字
	 * @param confirmBText
	 *            确认按钮的文字
	 * @param buttonClickListener
	 */
	public CommonConfirmDialog(Context context, String title, String content,
			String cancelBText, String confirmBText,
			OnClickButtonListener buttonClickListener) {
		// An imageRes of 0 means no icon is shown.
		this(context, 0, title, content, cancelBText, confirmBText,
				buttonClickListener);
	}

	/**
	 * @param context
	 * @param imageRes
	 * @param title
	 * @param content
	 * @param cancelBText
	 * @param confirmBText
	 * @param buttonClickListener
	 */
	public CommonConfirmDialog(Context context, int imageRes, String title,
			String content, String cancelBText, String confirmBText,
			OnClickButtonListener buttonClickListener) {
		// An imageId of 0 means the content image is hidden.
		this(context, imageRes, title, 0, content, cancelBText, confirmBText,
				buttonClickListener);
	}

	/**
	 * @param context
	 * @param title
	 * @param imageId
	 * @param content
	 * @param cancelBText
	 * @param confirmBText
	 * @param buttonClickListener
	 */
	public CommonConfirmDialog(Context context, String title, int imageId,
			String content, String cancelBText, String confirmBText,
			OnClickButtonListener buttonClickListener) {
		this(context, 0, title, imageId, content, cancelBText, confirmBText,
				buttonClickListener);
	}

	/**
	 * 
	 * @param context
	 * @param title
	 * @param imageId
	 * @param content
	 * @param cancelBText
	 * @param confirmBText
	 * @param resId
	 * @param buttonClickListener
	 */
	public CommonConfirmDialog(Context context, String title, int imageId,
			String content, String cancelBText, String confirmBText,
			ResIds resId, OnClickButtonListener buttonClickListener) {
		this(context, 0, title, imageId, content, cancelBText, confirmBText,
				resId, buttonClickListener);
	}

	/**
	 * @param context
	 * @param imageRes
	 * @param title
	 * @param imageId
	 * @param content
	 * @param cancelBText
	 * @param confirmBText
	 * @param buttonClickListener
	 */
	public CommonConfirmDialog(Context context, int imageRes, String title,
			int imageId, String content, String cancelBText,
			String confirmBText, OnClickButtonListener buttonClickListener) {
		this(context, imageRes, title, imageId, content, cancelBText,
				confirmBText, null, buttonClickListener);
	}

	public CommonConfirmDialog(Context context, int imageRes, String title,
			int imageId, String content, String cancelBText,
			String confirmBText, ResIds resIds,
			OnClickButtonListener buttonClickListener) {
		// The layout must be set before initView, because every findViewById there depends on it.
		super(context, R.style.dialog_confirm_model_dialog);
		this.setContentView(R.layout.dialog_common_confirm);

		mContext = context;
		this.imageRes = imageRes;
		mTitle = title;
		mContent = content;
		mCancelBtnText = cancelBText;
		mConfirmBtnText = confirmBText;
		mOnButtonClickListener = buttonClickListener;
		this.imageId = imageId;
		this.resIds = resIds;
		// Views are configured here, so the chainable setters can be used right after
		// construction, before show().
		initView();
	}

	private void initView() {
		mContentTextView = (TextView) findViewById(R.id.tt_dialog_confirm_content);
		if (TextUtils.isEmpty(mContent)) {
			mContentTextView.setVisibility(View.GONE);
		} else {
			mContentTextView.setText(mContent);
		}

		mTitleTextView = (TextView) findViewById(R.id.tt_dialog_confirm_title);
		if (TextUtils.isEmpty(mTitle)) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			mTitleTextView.setText(mTitle);
		}

		mCancelBtn = (Button) findViewById(R.id.tt_dialog_confirm_cancel_btn);
		if (!TextUtils.isEmpty(mCancelBtnText)) {
			mCancelBtn.setText(mCancelBtnText);
		}
		mCancelBtn.setOnClickListener(this);

		mConfirmBtn = (Button) findViewById(R.id.tt_dialog_confirm_ok_btn);
		if (!TextUtils.isEmpty(mConfirmBtnText)) {
			mConfirmBtn.setText(mConfirmBtnText);
		}
		mConfirmBtn.setOnClickListener(this);

		ivIcon = (ImageView) findViewById(R.id.tt_iv_icon);
		// With an icon, the title is left-aligned and the content gets margins of 20 raw pixels
		// (setMargins takes pixels, not dp) on its left-hand side's opposite, top, right and
		// bottom, leaving its left margin 0.
		if (imageRes != 0) {
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setImageResource(imageRes);

			mTitleTextView.setGravity(Gravity.LEFT);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentTextView
					.getLayoutParams();
			lp.setMargins(0, 20, 20, 20);
		}

		ivContent = (ImageView) findViewById(R.id.tt_dialog_confirm_imageview);
		if (imageId != 0) {
			ivContent.setVisibility(View.VISIBLE);
			ivContent.setImageResource(imageId);
		} else {
			ivContent.setVisibility(View.GONE);
		}

		// A color id of 0 leaves that view's color from the layout unchanged.
		if (null != resIds) {
			if (0 != resIds.getContentColorId()) {
				mContentTextView.setTextColor(getContext().getResources()
						.getColor(resIds.getContentColorId()));
			}

			if (0 != resIds.getLeftBtnTextColorId()) {
				mCancelBtn.setTextColor(getContext().getResources().getColor(
						resIds.getLeftBtnTextColorId()));
			}

			if (0 != resIds.getRightBtnTextColorId()) {
				mConfirmBtn.setTextColor(getContext().getResources().getColor(
						resIds.getRightBtnTextColorId()));

			}
		}
	}

	/**
	 * 设置内容及确定，取消按钮的文字颜色
	 * 
	 */
	public static class ResIds {
		int leftBtnTextColorId;
		int rightBtnTextColorId;
		int contentColorId;

		public int getLeftBtnTextColorId() {
			return leftBtnTextColorId;
		}

		public void setLeftBtnTextColorId(int leftBtnTextColorId) {
			this.leftBtnTextColorId = leftBtnTextColorId;
		}

		public int getRightBtnTextColorId() {
			return rightBtnTextColorId;
		}

		public void setRightBtnTextColorId(int rightBtnTextColorId) {
			this.rightBtnTextColorId = rightBtnTextColorId;
		}

		public int getContentColorId() {
			return contentColorId;
		}

		public void setContentColorId(int contentColorId) {
			this.contentColorId = contentColorId;
		}
	}

	/**
	 * A null style id leaves the content unchanged; otherwise the style is applied with the
	 * context given to the constructor.
	 */
	public CommonConfirmDialog setDialogContentStyle(Integer styleRId) {
		if (styleRId != null) {
			mContentTextView.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	public CommonConfirmDialog setCancelButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mCancelBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	public CommonConfirmDialog setCancelButtonTextColor(Integer colorResId) {
		if (colorResId != null) {
			mCancelBtn.setTextColor(mContext.getResources().getColor(colorResId));
		}
		return this;
	}
	
	public CommonConfirmDialog setConfirmButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mConfirmBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}

	public CommonConfirmDialog setConfirmButtonTextColor(Integer colorResId) {
		if (colorResId != null) {
			mConfirmBtn.setTextColor(mContext.getResources().getColor(colorResId));
		}
		return this;
	}

	/**
	 * Turns the dialog into a single-button dialog: hides cancel and the divider line and forces
	 * confirm visible.
	 */
	public CommonConfirmDialog setCancelButtonHide() {
		mCancelBtn.setVisibility(View.GONE);
		mConfirmBtn.setVisibility(View.VISIBLE);
		findViewById(R.id.tt_dialog_confirm_btn_dividingline).setVisibility(
				View.GONE);
		return this;
	}

	/**
	 * Mirror of setCancelButtonHide: only the cancel button stays visible.
	 */
	public CommonConfirmDialog setConfirmButtonHide() {
		mCancelBtn.setVisibility(View.VISIBLE);
		mConfirmBtn.setVisibility(View.GONE);
		findViewById(R.id.tt_dialog_confirm_btn_dividingline).setVisibility(
				View.GONE);
		return this;
	}

	/**
	 * Receives the button clicks; the dialog calls it without a null check.
	 */
	public static interface OnClickButtonListener {
		public void onClickCancel();

		public void onClickConfirm();
	}

	/**
	 * Every click on either button ends in super.dismiss(), because this class's own dismiss() is
	 * empty.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.tt_dialog_confirm_cancel_btn) {
			mOnButtonClickListener.onClickCancel();
		} else if (v.getId() == R.id.tt_dialog_confirm_ok_btn) {
			mOnButtonClickListener.onClickConfirm();
		}

		super.dismiss();
	}

	/**
	 * Overridden to do nothing, so code that calls dismiss() leaves this dialog showing; use
	 * close() to hide it.
	 */
	public void dismiss() {

	}

	public void close() {
		super.dismiss();
	}

}
