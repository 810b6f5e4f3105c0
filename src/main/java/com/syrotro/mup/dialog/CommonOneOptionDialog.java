/*
 * Shows a message dialog with one button. Its layout is set in onCreate rather than the
 * constructor, so the views exist only once the dialog is being shown. Clicking the button runs
 * the optional listener and then dismisses the dialog.
 */
package com.syrotro.mup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.mup.R;

public class CommonOneOptionDialog extends Dialog implements View.OnClickListener  {
	
	private Context mContext;
	private TextView mContentTextView;
	private Button mBtnKnow;
	private String mBtnText;
	
	private String mContent;
	private View.OnClickListener mOnButtonClickListener;
	
	/**
	 * 提供默认按钮响应（只关闭对话框）
	 * @param context
	 * @param content
	 * @param mOnButtonClickListener
	 */

	public CommonOneOptionDialog(Context context, String content,
								 View.OnClickListener mOnButtonClickListener) {
		// Only stores values; the views are built later in onCreate.
		super(context, R.style.dialog_confirm_model_dialog);
		this.mContext = context;
		this.mContent = content;
		this.mOnButtonClickListener = mOnButtonClickListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_one_option);
		initView();
	}
	
	
	
	private void initView(){
		
		mContentTextView = (TextView) findViewById(R.id.dialog_net_failed_content);
		mContentTextView.setText(mContent);
		mBtnKnow = (Button) findViewById(R.id.dialog_net_konw_btn);
		
		mBtnKnow.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_net_konw_btn) {
			// The listener may be null, in which case the button only closes the dialog.
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onClick(v);
			}
			this.dismiss();
		}
	}
	
}
