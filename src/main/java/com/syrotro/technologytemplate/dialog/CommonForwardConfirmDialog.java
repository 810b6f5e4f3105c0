/*
 * A confirmation dialog for forwarding content. It shows a title, a content line, an optional
 * preview image and an optional comment box above a cancel and a confirm button. Both constructors
 * inflate the layout and run initView right away, so the chained style and hide setters can be
 * called straight after construction. A button tap sends the result to the OnClickButtonListener
 * and then closes the dialog. Confirm also passes the trimmed comment text.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

/**
 * 转发的确认框
 *
 */
public class CommonForwardConfirmDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private ImageView mImageView;
	private EditText mCommentEditText;
	private Button mCancelBtn;
	private Button mConfirmBtn;
	private String mTitle;
	private String mContent;
	private String mPicUrl;
	private String mCancelBtnText;
	private String mConfirmBtnText;
	private Integer mPicResId;
	/**
	 * When false, the content text is cut to one line with an ellipsis. When true, a nonzero
	 * mPicResId can stand in for a missing image.
	 */
	private boolean mIsLink;
	/**
	 * Defaults to true, so the Bitmap constructor, which never sets it, always shows the comment
	 * box.
	 */
	private boolean mIsCommentShow = true;
	
	private OnClickButtonListener mOnButtonClickListener;
	
	private Bitmap mImageBitmap;

	/**
	 * Bitmap variant: leaves mPicUrl and mPicResId null, so a null bitmap hides the image.
	 */
	public CommonForwardConfirmDialog(Context context, String title, String content, Bitmap bitmap, boolean isLink, String cancelBtnText, String confirmBtnText, OnClickButtonListener onButtonClickListener) {
		super(context, R.style.tt_confirm_model_dialog);
		setContentView(R.layout.tt_dialog_common_forward_confirm);
		this.mContext = context;
		this.mTitle = title;
		this.mContent = content;
		this.mImageBitmap = bitmap;
		this.mIsLink = isLink;
		this.mCancelBtnText = cancelBtnText;
		this.mConfirmBtnText = confirmBtnText;
		this.mOnButtonClickListener = onButtonClickListener;
		
		this.initView();
	}
	
	/**
	 * resId is boxed into mPicResId. A value of 0 means there is no fallback image.
	 */
	public CommonForwardConfirmDialog(Context context, String title, String content, String picUrl, boolean isLink, boolean isCommentShow, int resId, String cancelBtnText, String confirmBtnText, OnClickButtonListener onButtonClickListener) {
		super(context, R.style.tt_confirm_model_dialog);
		setContentView(R.layout.tt_dialog_common_forward_confirm);
		this.mContext = context;
		this.mTitle = title;
		this.mContent = content;
		this.mPicUrl = picUrl;
		this.mPicResId = resId;
		this.mIsLink = isLink;
		this.mIsCommentShow = isCommentShow;
		this.mCancelBtnText = cancelBtnText;
		this.mConfirmBtnText = confirmBtnText;
		this.mOnButtonClickListener = onButtonClickListener;
		
		this.initView();
	}
	
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tt_dialog_forward_confirm_title);
		
		if (TextUtils.isEmpty(mTitle)) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			mTitleTextView.setText(mTitle);
		}
		
		mContentTextView = (TextView) findViewById(R.id.tt_dialog_forward_confirm_content);
		if (TextUtils.isEmpty(mContent)) {
			mContentTextView.setVisibility(View.GONE);
		} else {
			mContentTextView.setText(mContent);
		}
		
		// Image source priority: bitmap first, then URL loaded through Picasso, then the resource
		// id (only for links and only when nonzero), else the view is hidden. For example, bitmap
		// null, picUrl null, isLink true and resId 0 gives a hidden image.
		mImageView = (ImageView) findViewById(R.id.tt_dialog_forward_confirm_img);
		if (mImageBitmap == null) {
			if (mPicUrl != null) {
				PicassoImageLoader.load(mContext, mPicUrl, mImageView);
			} else {
				if (mIsLink && mPicResId != null && mPicResId != 0) {
					mImageView.setImageResource(mPicResId);
				} else {
					mImageView.setVisibility(View.GONE);
				}
			}
		} else {
			mImageView.setImageBitmap(mImageBitmap);
		}
		
		// With no text and a visible image, the image width is fixed at 150dp. adjustViewBounds
		// then lets the height follow the image's aspect ratio.
		if (mContentTextView.getVisibility() == View.GONE && mImageView.getVisibility() == View.VISIBLE) {
			//imageview的大小没办法通过自适应图片源的大小，所以这里需要通过设置来调整大小
			int length = DisplayUtils.dip2px(mContext, 150f);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(length, LinearLayout.LayoutParams.WRAP_CONTENT);
			mImageView.setAdjustViewBounds(true);
			mImageView.setLayoutParams(layoutParam);
			
		}
		
		mCommentEditText = (EditText) findViewById(R.id.tt_dialog_forward_confirm_comments);
		
		if (!mIsLink) {
			mContentTextView.setSingleLine(true);
			mContentTextView.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		mCommentEditText.setVisibility(mIsCommentShow ? View.VISIBLE : View.GONE);
		
		mCancelBtn = (Button) findViewById(R.id.tt_dialog_forward_confirm_cancel_btn);
		// An empty label keeps the text set by the layout.
		if (!TextUtils.isEmpty(mCancelBtnText)) {
			mCancelBtn.setText(mCancelBtnText);
		}
		mCancelBtn.setOnClickListener(this);
		
		mConfirmBtn = (Button) findViewById(R.id.tt_dialog_forward_confirm_ok_btn);
		if (!TextUtils.isEmpty(mConfirmBtnText)) {
			mConfirmBtn.setText(mConfirmBtnText);
		}
		mConfirmBtn.setOnClickListener(this);
	}
	
	/**
	 * 设置对话框内容的显示样式
	 * @param styleRId
	 * @return
	 */
	public CommonForwardConfirmDialog setDialogContentStyle(Integer styleRId) {
		if (styleRId != null) {
			mContentTextView.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	/**
	 * 设置取消按钮的显示样式
	 * @param styleRId
	 * @return
	 */
	public CommonForwardConfirmDialog setCancelButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mCancelBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	/**
	 * 设置确认按钮的显示样式
	 * @param styleRId
	 * @return
	 */
	public CommonForwardConfirmDialog setConfirmButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mConfirmBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	/**
	 * 不显示取消按钮
	 * @return
	 */
	public CommonForwardConfirmDialog setCancelButtonHide() {
		mCancelBtn.setVisibility(View.GONE);
		mConfirmBtn.setVisibility(View.VISIBLE);
		findViewById(R.id.tt_dialog_forward_confirm_btn_dividingline).setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * 不显示确认按钮
	 * @return
	 */
	public CommonForwardConfirmDialog setConfirmButtonHide() {
		mCancelBtn.setVisibility(View.VISIBLE);
		mConfirmBtn.setVisibility(View.GONE);
		findViewById(R.id.tt_dialog_forward_confirm_btn_dividingline).setVisibility(View.GONE);
		return this;
	}
	

	@Override
	public void onClick(View v) {
		// The listener is called before dismiss, so it still reads the comment text while the
		// dialog is open. Any click reaching here closes the dialog.
		if (v.getId() == R.id.tt_dialog_forward_confirm_cancel_btn) {
			mOnButtonClickListener.onClickCancel();
		} else if (v.getId() == R.id.tt_dialog_forward_confirm_ok_btn) {
			mOnButtonClickListener.onClickConfirm(this.mCommentEditText.getText().toString().trim());
		}
		this.dismiss();
	}

	/**
	 * onClickConfirm receives the comment box text with surrounding whitespace removed. It can be
	 * empty even when the box is hidden.
	 */
	public static interface OnClickButtonListener {
		public abstract void onClickCancel();
		public abstract void onClickConfirm(String comment);
	}
}
