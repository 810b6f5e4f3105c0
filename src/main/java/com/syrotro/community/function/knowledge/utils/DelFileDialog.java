/*
 * A confirmation dialog that shows a message and an action button whose text and click listener
 * come from the caller. Its cancel button closes the dialog, and the caller decides whether that
 * cancel button is visible. Everything is wired once, by the full constructor through initView.
 */
package com.syrotro.community.function.knowledge.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.smartwork.gcb.R;

public class DelFileDialog extends Dialog{

    // 删除按钮
    private Button mDelBtn;

    // 取消按钮
    private Button mCancelBtn;

    // 上下文
    private Context mContext;

    // 内容控件
    private TextView mContentText;

    // 内容
    private String mContentStr;

    // 点击事件
    private View.OnClickListener mDelBtnClick;

    // 显示文字内容
    private String mBtnText;

    // 取消按钮的显示状态
    private int leftBtnVisible;

    /**
     * Only the context is stored here; no layout is set and initView is not run.
     */
    public DelFileDialog(Context context){
        super(context);
        mContext = context;
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param content 内容
     * @param btnText 按钮文字
     */
    public DelFileDialog(Context context, String content, String btnText, View.OnClickListener delBtnClick, int leftBtnVisible) {
        super(context, R.style.knowledge_confirm_deldialog_style);
        // The layout is set before initView so the buttons and text view can be found.
        setContentView(R.layout.knowledge_confirm_del_dialog);
        mContext = context;
        mContentStr = content;
        mDelBtnClick = delBtnClick;
        mBtnText = btnText;
        this.leftBtnVisible = leftBtnVisible;
        initView();
    }

    /** 初始化页面数据 */
    private void initView() {

        mDelBtn = (Button) findViewById(R.id.knowledge_confirm_deldialog_delbtn);
        mDelBtn.setText(mBtnText);
        mDelBtn.setOnClickListener(mDelBtnClick);
        mCancelBtn = (Button) findViewById(R.id.knowledge_confirm_deldialog_cancelbtn);
        // Cancel only dismisses the dialog; the action button's listener is responsible for
        // dismissing it on its own path.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // leftBtnVisible is passed straight to setVisibility, so it should be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        mCancelBtn.setVisibility(leftBtnVisible);

        mContentText = (TextView) findViewById(R.id.knowledge_confirm_deldialog_content);
        mContentText.setText(mContentStr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
