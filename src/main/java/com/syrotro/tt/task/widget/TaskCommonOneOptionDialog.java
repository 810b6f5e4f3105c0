/*
 * Shows a single-button message dialog. The text given to the constructor is put in place when the
 * dialog is created, and pressing the button runs the optional caller listener and then dismisses
 * the dialog.
 */
package com.syrotro.tt.task.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.tt.task.R;

public class TaskCommonOneOptionDialog extends Dialog implements View.OnClickListener {


    private  Context mContext;
    private String mContent;
    private String mBtnText;
    private TextView mContentTextView;
    private Button mBtnKnow;
    private View.OnClickListener mOnButtonClickListener;

    public TaskCommonOneOptionDialog(Context context,String content,View.OnClickListener onClickListener) {
        super(context, R.style.tt_confirm_model_dialog);
        mContext=context;
        mContent=content;
        mOnButtonClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_task_dialog_common_one_option);
        initView();
    }


    /**
     * Runs from onCreate, so the content is applied when the dialog is first shown rather than in
     * the constructor.
     */
    private void initView() {
        mContentTextView = (TextView)findViewById(R.id.dialog_net_failed_content);
        mContentTextView.setText(mContent);
        mBtnKnow = (Button)findViewById(R.id.dialog_net_konw_btn);
        mBtnKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs before dismiss, and with a null listener the button just
        // closes the dialog.
        if(v.getId() == R.id.dialog_net_konw_btn) {
            if(mOnButtonClickListener!=null){
                mOnButtonClickListener.onClick(v);
            }
            dismiss();
        }
    }
}
