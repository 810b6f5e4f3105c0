/*
 * Confirmation dialog with a message, an action button whose text and listener come from the
 * caller, and a cancel button that only dismisses. Both constructors that take content set the
 * layout and call initView(), and setDelBtnClick() can attach the action listener later.
 * leftBtnVisible goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
 */
package com.syrotro.tt.colleague.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.tt.colleague.R;

public class DelConfirmDialog extends Dialog {
    private Context mContext;
    private Button mDelBtn;
    private Button mCancelBtn;
    private TextView mContentText;
    private View.OnClickListener mDelBtnClick;
    private String mContentStr;
    private String mBtnText;
    private int leftBtnVisible;
    
    /**
     * Sets no layout and calls no initView(), so mDelBtn stays null and setDelBtnClick only stores
     * the listener.
     */
    public DelConfirmDialog(Context context) {
        super(context);
        mContext = context;
    }
    public void setDelBtnClick(View.OnClickListener click){
        this.mDelBtnClick = click;
        
        // When the button exists, the new listener replaces the current one at once; otherwise it
        // is only stored.
        if (mDelBtn != null) {
            mDelBtn.setOnClickListener(mDelBtnClick);
        }
    }

    public DelConfirmDialog(Context context, String content,String btnText,View.OnClickListener delBtnClick,int leftBtnVisible) {
        super(context, com.syrotro.tt.colleague.R.style.colleague_confirm_deldialog_style);
        setContentView(R.layout.colleague_layout_confirm_del_dialog);
        mContext = context;
        mContentStr = content;
        mDelBtnClick = delBtnClick;
        mBtnText = btnText;
        this.leftBtnVisible = leftBtnVisible;
        initView();
    }

    /**
     * With this constructor the action button has no listener until setDelBtnClick() supplies one.
     */
    public DelConfirmDialog(Context context, String content, String btnText, int leftBtnVisible) {
        super(context, com.syrotro.tt.colleague.R.style.colleague_confirm_deldialog_style);
        setContentView(R.layout.colleague_layout_confirm_del_dialog);
        mContext = context;
        mContentStr = content;
        mBtnText = btnText;
        this.leftBtnVisible = leftBtnVisible;
        initView();
    }

    private void initView() {
        mDelBtn = (Button) findViewById(R.id.colleague_confirm_deldialog_delbtn);
        mDelBtn.setText(mBtnText);
        // mDelBtnClick may be null here, in which case the button has no action on click.
        mDelBtn.setOnClickListener(mDelBtnClick);
        mCancelBtn = (Button) findViewById(R.id.colleague_confirm_deldialog_cancelbtn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelConfirmDialog.this.dismiss();
            }
        });
        mCancelBtn.setVisibility(leftBtnVisible);
        mContentText = (TextView) findViewById(R.id.colleague_confirm_deldialog_content);
        mContentText.setText(mContentStr);
        
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
