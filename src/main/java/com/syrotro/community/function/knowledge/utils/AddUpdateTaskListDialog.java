/*
 * A dialog for entering or editing a task list name, with a title, an input box, a character
 * counter and confirm/cancel buttons whose click listeners come from the caller. The full
 * constructor inflates the layout and then runs initView, which binds the views, sets the counter
 * and enables confirm only when a non-blank name is present. After that, a text watcher keeps the
 * confirm button and counter in step with typing. Callers read the result through getEditStr or
 * getEditText, usually from their own confirm listener.
 */
package com.syrotro.community.function.knowledge.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.StringUtils;
import com.syrotro.smartwork.gcb.R;

/**
 * mMaxLength is only shown in the counter text; nothing in this class limits how much can be
 * typed.
 */
public class AddUpdateTaskListDialog extends Dialog{

    // 确定按钮
    private Button mConfirmBtn;

    // 取消按钮
    private Button mCancelBtn;

    // 上下文
    private Context mContext;

    // 标题控件
    private TextView mTitleText;

    // 内容控件
    private EditText mTaskListName;

    //输入框中字数显示
    private TextView mCountText;

    // 标题
    private String mTitleStr;

    // 名称
    private String mTaskListNameStr;

    // 确定事件
    private View.OnClickListener mConfirmClick;

    // 取消事件
    private View.OnClickListener mCancelClick;

    // 允许的最大长度
    private int mMaxLength;

    //编辑框布局
    private RelativeLayout mTaskNameLayout;

    /**
     * 构造函数
     * @param context 上下文
     * @param titleStr 标题
     * @param cancelClick 取消事件
     * @param confirmClick 确定事件
     */
    public AddUpdateTaskListDialog(Context context, String titleStr,
                                 View.OnClickListener cancelClick, View.OnClickListener confirmClick) {
        // Only the context is stored here; no layout is set and initView is not run, so the view
        // fields stay null.
        super(context);
        mContext = context;
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param titleStr 标题
     * @param tasklistname 任务名称
     * @param cancelClick 取消事件
     * @param confirmClick 确定事件
     */
    public AddUpdateTaskListDialog(Context context, String titleStr, String tasklistname,
                                 View.OnClickListener cancelClick, View.OnClickListener confirmClick, int maxLength) {
        super(context, R.style.knowledge_confirm_deldialog_style);
        // The content view must be set before initView, because every findViewById there looks up
        // views in this layout.
        setContentView(R.layout.knowledge_department_addorupdate_tasklist_dialog);
        mContext = context;
        mTitleStr = titleStr;
        mTaskListNameStr = tasklistname;
        mCancelClick = cancelClick;
        mConfirmClick = confirmClick;
        mMaxLength = maxLength;
        initView();
    }

    /** 初始化页面数据 */
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.knowledge_department_tasklist_dialog_title);
        mTitleText.setText(mTitleStr);
        mCountText = (TextView) findViewById(R.id.knowledge_department_tasklist_dialog_edit_counttext);
        mConfirmBtn = (Button) findViewById(R.id.knowledge_department_tasklist_dialog_confirm);
        mConfirmBtn.setOnClickListener(mConfirmClick);
        mCancelBtn = (Button) findViewById(R.id.knowledge_department_tasklist_dialog_cancel);
        mCancelBtn.setOnClickListener(mCancelClick);

        // The initial state is computed by hand because setText below runs before the watcher is
        // added, so the watcher never sees the preset name. A blank or whitespace-only name shows
        // "(0/20)" for a maxLength of 20 and disables confirm.
        if (StringUtils.isEmptyWithTrim(mTaskListNameStr)) {
            mCountText.setText("(" + 0 + "/" + mMaxLength + ")");
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.knowledge_colleague_addshare_blue_diable));
        } else {
            // The count uses the untrimmed length, so a preset name of "  ab " with maxLength 20
            // shows "(5/20)".
            mCountText.setText("(" + mTaskListNameStr.length() + "/" + mMaxLength +")");
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.knowledge_dialog_btn_color));
        }
        mTaskNameLayout = (RelativeLayout) findViewById(R.id.knowledge_department_tasklist_dialog_edittext_layout);
        mTaskListName = (EditText) findViewById(R.id.knowledge_department_tasklist_dialog_edittext);
        mTaskListName.setText(mTaskListNameStr);
        mTaskListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input disables confirm, and the counter keeps its previous value
                // in this branch.
                if (s.toString().trim().length() == 0) {
                    mConfirmBtn.setEnabled(false);
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.knowledge_colleague_addshare_blue_diable));
                }else{
                    String str = s.toString();
                    // Otherwise the counter shows the full untrimmed length: typing "abc" with
                    // maxLength 20 gives "(3/20)" and enables confirm.
                    mCountText.setText("(" + str.length() + "/" + mMaxLength + ")");
                    if (str.length() == 0) {
                        mConfirmBtn.setEnabled(false);
                        mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.knowledge_colleague_addshare_blue_diable));
                    } else {
                        mConfirmBtn.setEnabled(true);
                        mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.knowledge_dialog_btn_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置编辑框布局的高度
     * @param height
     */
    public void setEditLayoutHeight(int height){
        // The cast requires the edit layout's parent to be a LinearLayout, or a ClassCastException
        // is thrown; height is in pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTaskNameLayout.getLayoutParams();
        lp.height = height;
        mTaskNameLayout.setLayoutParams(lp);
    }

    /**
     * 获取编辑框对象
     * @return
     */
    public EditText getEditText(){
        return mTaskListName;
    }

    /**
     * 获取输入的编辑框的值
     * @return
     */
    public String getEditStr(){
        // Leading and trailing spaces are removed, so "  ab " is returned as "ab".
        String editStr = mTaskListName.getText().toString().trim();
        return editStr;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
