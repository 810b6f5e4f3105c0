/*
 * A one-button notice dialog. It shows a message and closes when its single button is tapped,
 * after calling an optional click listener. The layout and views are created in onCreate, so the
 * text is applied only when the dialog is first shown.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

/**
 * 提示确认框
 * 
 */
public class CommonOneOptionDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	
	private TextView mContentTextView;
	private Button mBtnKnow;
	private String mContent;
	private String mBtnText;
	
	/**
	 * May be null; the button then only closes the dialog.
	 */
	private View.OnClickListener mOnButtonClickListener;

	public CommonOneOptionDialog(Context context, String content, View.OnClickListener onButtonClickListener) {
		super(context, R.style.tt_confirm_model_dialog);
		this.mContext = context;
		this.mContent = content;
		this.mOnButtonClickListener = onButtonClickListener;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_dialog_common_one_option);
        initView();
    }

	private void initView() {
		mContentTextView = (TextView) findViewById(R.id.dialog_net_failed_content);
		mContentTextView.setText(mContent);
		
		mBtnKnow = (Button) findViewById(R.id.dialog_net_konw_btn);
		mBtnKnow.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_net_konw_btn) {
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onClick(v);
			}
			// The dialog always closes on the button tap, whether or not a listener is set.
			dismiss();
		}
	}
}
