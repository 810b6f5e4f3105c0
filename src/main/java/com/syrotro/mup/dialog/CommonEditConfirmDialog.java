/*
 * Shows a confirm dialog with an editable text field prefilled with the given content. The
 * constructor sets the layout and then wires the views, so the chainable setters work right after
 * construction. On confirm, the trimmed text goes to the listener, and the listener's return value
 * decides whether the dialog closes. Cancel always closes.
 */
package com.syrotro.mup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.mup.R;

/*
 * 可编辑的通用确认提示框 
 */
public class CommonEditConfirmDialog extends Dialog implements View.OnClickListener  {

	private EditText mContentTextView;
	private TextView mTitleTextView;
	private Button mCancelBtn;
	private Button mConfirmBtn;
	private Context mContext;
	private String mTitle;
	private String mContent;
	private String mCancelBtnText;
	private String mConfirmBtnText;
	private OnClickButtonListener mOnButtonClickListener;

	/**
	 * Untitled variant: the title is null, so the title view is hidden.
	 */
	public CommonEditConfirmDialog(Context context, String editContent, String cancelBText, String confirmBText, OnClickButtonListener buttonClickListener) {
		this(context, null, editContent, cancelBText, confirmBText, buttonClickListener);
	}

	
	/**
	 * @param title 标题
	 * @param editContent 默认输入框中的文字(可空)
	 * @param cancelBText  取消按钮的文字
	 * @param confirmBText 确认按钮的文字
	 * @param buttonClickListener 回调事件
	 */
	public CommonEditConfirmDialog(Context context, String title, String editContent, String cancelBText, String confirmBText, OnClickButtonListener buttonClickListener) {
		// The layout must be set before initView looks up the views.
		super(context, R.style.dialog_confirm_edit_model_dialog);
		this.setContentView(R.layout.dialog_common_edittext_confirm);
		mContext = context;
		mTitle = title;
		mContent = editContent;
		mCancelBtnText = cancelBText;
		mConfirmBtnText = confirmBText;
		mOnButtonClickListener = buttonClickListener;
		initView();
	}
	
	/**
	 * The index must lie within the current text length; EditText throws for out-of-range
	 * positions.
	 */
	public void setEditSelection(int index){
		if(mContentTextView!=null){
			mContentTextView.setSelection(index);
		}
	}
	
	private void initView(){
		mContentTextView = (EditText) findViewById(R.id.tt_dialog_edittext_confirm_content);
		mContentTextView.setText(mContent);
		
		mTitleTextView = (TextView) findViewById(R.id.tt_dialog_edittext_confirm_title);
		if(TextUtils.isEmpty(mTitle)){
			mTitleTextView.setVisibility(View.GONE);
		}else{
			mTitleTextView.setText(mTitle);
		}
		
		mCancelBtn =  (Button) findViewById(R.id.tt_dialog_edittext_confirm_cancel_btn);
		if(!TextUtils.isEmpty(mCancelBtnText)){
			mCancelBtn.setText(mCancelBtnText);
		}
		mCancelBtn.setOnClickListener(this);
		
		mConfirmBtn = (Button) findViewById(R.id.tt_dialog_edittext_confirm_ok_btn);
		if(!TextUtils.isEmpty(mConfirmBtnText)){
			mConfirmBtn.setText(mConfirmBtnText);
		}
		mConfirmBtn.setOnClickListener(this);
	}
	
	public static interface OnClickButtonListener{
		public void onClickCancel();
		/**
		 * Return true to close the dialog, or false to keep it open with the entered text.
		 */
		public boolean onClickConfirm(String newContent);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tt_dialog_edittext_confirm_cancel_btn){
			mOnButtonClickListener.onClickCancel();
		}else if(v.getId()==R.id.tt_dialog_edittext_confirm_ok_btn){
			// Leading and trailing spaces are removed, e.g. "  abc " arrives as "abc".
			String newContent = mContentTextView.getText().toString().trim();
			boolean isClose = mOnButtonClickListener.onClickConfirm(newContent);
			// A false answer keeps the dialog open, e.g. so the user can correct invalid input.
			if(!isClose){
				return;
			}
		}
		// Reached after cancel, or after a confirm that the listener accepted.
		this.dismiss();
	}
	
	public CommonEditConfirmDialog setDialogContentStyle(Integer styleRId) {
		if (styleRId != null) {
			mContentTextView.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	public CommonEditConfirmDialog setDialogContentMaxLinesAndInputType(Integer maxLines, Integer inputType) {
		// A null value, or a maxLines of 1 or less, forces single-line input; e.g. 3 allows
		// multi-line input capped at three lines. A null inputType keeps the current input type.
		if (maxLines != null && maxLines > 1) {
			mContentTextView.setSingleLine(false);
			mContentTextView.setMaxLines(maxLines);
		}else{
			mContentTextView.setSingleLine(true);
		}
		if (inputType != null) {
			mContentTextView.setInputType(inputType);
		}
		return this;
	}
	
	public CommonEditConfirmDialog setDialogContentHintText(String hintText) {
		if (!TextUtils.isEmpty(hintText)) {
			mContentTextView.setHint(hintText);
		}
		return this;
	}
	
	
	public CommonEditConfirmDialog setCancelButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mCancelBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
	
	public CommonEditConfirmDialog setConfirmButtonStyle(Integer styleRId) {
		if (styleRId != null) {
			mConfirmBtn.setTextAppearance(mContext, styleRId);
		}
		return this;
	}
}
