/*
 * A modal dialog with a title, an optional subtitle, a content text, a progress bar and cancel and
 * confirm buttons. The constructor inflates the layout immediately, so the chained setters for
 * styles, colours and backgrounds work straight after construction. Dismissal is routed so that
 * each close reports once to the listener. Confirm uses super.dismiss to skip the overridden
 * dismiss. Any other call to dismiss, or the cancel button, reports onClickCancel.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

/**
 * 模态进度确认弹框
 * 下端是两个按钮分别是放弃和确认按钮
 */
public class CommonProgressConfirmDialog extends Dialog implements View.OnClickListener {
	private Context mContext;

	private TextView mTitleTextView;
	private TextView mSubTitleTextView;
	private TextView mContentTextView;
	private LinearLayout mContentLayout;
	private LinearLayout llBackground;
	private Button mCancelBtn;
	private Button mConfirmBtn;
    private ProgressBar mProgress;
	private String mTitle;
	private String mSubTitle;
	private String mContent;
	
	private OnClickButtonListener mOnButtonClickListener;

	public CommonProgressConfirmDialog(Context context, String title, String subTitle, String content, 
			OnClickButtonListener onButtonClickListener) {
		super(context, R.style.tt_confirm_model_dialog);
		mContext = context;
		mTitle = title;
		mSubTitle = subTitle;
		mContent = content;
		mOnButtonClickListener = onButtonClickListener;
		setContentView(R.layout.tt_dialog_common_progress_confirm);

		initView();
	}

	
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.dialog_common_progress_confirm_title);
		// An empty title or content keeps the text from the layout.
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleTextView.setText(mTitle);
		}
		
		mSubTitleTextView = (TextView) findViewById(R.id.dialog_common_progress_confirm_subtitle);
		// The subtitle is made visible only when one is given.
		if (!TextUtils.isEmpty(mSubTitle)) {
			mSubTitleTextView.setVisibility(View.VISIBLE);
			mSubTitleTextView.setText(mSubTitle);
		}

		mContentTextView = (TextView) findViewById(R.id.dialog_common_progress_confirm_content);
		if (!TextUtils.isEmpty(mContent)) {
			mContentTextView.setText(mContent);
		}

		mProgress = (ProgressBar) findViewById(R.id.dialog_common_progress_confirm_progress);
		
		mCancelBtn = (Button) findViewById(R.id.dialog_common_progress_confirm_cancel_btn);
		mCancelBtn.setOnClickListener(this);

		mConfirmBtn = (Button) findViewById(R.id.dialog_common_progress_confirm_ok_btn);
		mConfirmBtn.setOnClickListener(this);
		
		mContentLayout = (LinearLayout) findViewById(R.id.dialog_common_progress_confirm_layout);

		llBackground = (LinearLayout) findViewById(R.id.ll_background);
	}
	
	/**
	 * 设置对话框内容的显示样式
	 *
	 * @param styleRId
	 * @return
	 */
	public CommonProgressConfirmDialog setDialogContentStyle(Integer styleRId) {
		if (styleRId != null) {
			mContentTextView.setTextAppearance(mContext, styleRId);
		}
		return this;
	}

	/**
	 * 设置自定义的弹框背景
	 * @param rid
	 * @return
     */
	public CommonProgressConfirmDialog setBackgroundRid(Integer rid) {
		// Null or 0 leaves the layout's background unchanged.
		if (rid != null && rid != 0) {
			llBackground.setBackgroundResource(rid);
		}
		return this;
	}

	/**
	 * 设置自定义的取消按钮背景
	 * @param rid
	 * @return
     */
	public CommonProgressConfirmDialog setCancelBtnBackgroundId(Integer rid) {
		if (rid != null && rid != 0) {
			mCancelBtn.setBackgroundResource(rid);
		}
		return this;
	}

	/**
	 * 设置自定义的确认按钮背景
	 * @param rid
	 * @return
     */
	public CommonProgressConfirmDialog setConfirmBtnBackgroundId(Integer rid) {
		if (rid != null && rid != 0) {
			mConfirmBtn.setBackgroundResource(rid);
		}
		return this;
	}

	/**
	 * 设置取消按钮的显示样式
	 * 
	 * @param styleRId
	 * @return
	 */
	public CommonProgressConfirmDialog setCancelButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mCancelBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}

	/**
	 * 只对确认按钮设置字体颜色
	 * @param colorResId
	 * @return
     */
	public CommonProgressConfirmDialog setConfirmButtonTextColor(Integer colorResId) {
		// Takes a colour resource id and resolves it to a colour value before applying it.
		if (colorResId != null) {
			mConfirmBtn.setTextColor(mContext.getResources().getColor(colorResId));
		}
		return this;
	}

	/**
	 * 只对确认按钮设置字体颜色
	 * @param color
	 * @return
     */
	public CommonProgressConfirmDialog setConfirmButtonTextColorForId(int color) {
		// Takes a colour value directly, such as an ARGB int, not a resource id.
		mConfirmBtn.setTextColor(color);
		return this;
	}

	/**
	 * 给对话框内容设置背景色
	 * @param resId
	 * @return
     */
	public CommonProgressConfirmDialog setDialogBgColorResId(Integer resId) {
		if (resId != null) {
			// Takes a drawable or colour resource id.
			mContentLayout.setBackgroundResource(resId);
		}
		return this;
	}

	/**
	 * 给对话框内容设置背景色
	 * @param colorId
	 * @return
     */
	public CommonProgressConfirmDialog setDialogBgColorId(int colorId) {
		// Takes a colour value, not a resource id.
		mContentLayout.setBackgroundColor(colorId);
		return this;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_common_progress_confirm_cancel_btn) {
			// Uses super.dismiss so that the overridden dismiss does not send a second
			// onClickCancel.
			super.dismiss();
			mOnButtonClickListener.onClickCancel(this);
		} else if (v.getId() == R.id.dialog_common_progress_confirm_ok_btn) {
			// Uses super.dismiss so that confirm reports only onClickConfirm and not also
			// onClickCancel.
			super.dismiss();
			mOnButtonClickListener.onClickConfirm(this);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mOnButtonClickListener.onClickCancel(this);
	}

	/**
	 * Each callback receives the dialog, which is already dismissed when the callback runs.
	 */
	public static interface OnClickButtonListener {
		public abstract void onClickCancel(CommonProgressConfirmDialog dialog);

		public abstract void onClickConfirm(CommonProgressConfirmDialog dialog);
	}
}
