/*
 * Shows a modal dialog with an optional title, a prefilled text field and cancel and confirm
 * buttons, and reports the outcome to an OnClickButtonListener. The constructor loads the layout,
 * stores the texts and binds the views straight away. Because of that, the style setters, which
 * return this for chaining, can be called right after construction. Cancel always closes the
 * dialog after notifying the listener. Confirm passes the trimmed text and closes only if the
 * listener returns true.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.technologytemplate.R;

/**
 * 描述 纯输入框的确认dialog
 */
public class CommonEditConfirmDialog extends Dialog implements View.OnClickListener{
    /**内容*/
    private EditText mContentTextView;

    /**标题*/
    private TextView mTitleTextView;
    /**取消按钮*/
    private Button mCancelBtn;
    /**确定按钮*/
    private Button mConfirmBtn;

    /**
     * Required. onClick calls it without a null check, so either button throws if it is null.
     */
    private OnClickButtonListener mOnButtonClickListener;

    private Context mContext;


    private String mContent,mTitle;
    private String mCancelBtnText,mConfirmBtnText;

    public CommonEditConfirmDialog(Context context,String editContent,String cancelBtnText,String confirmBtnText,OnClickButtonListener onButtonClickListener){
        // Passes a null title, which initView treats as empty, so the title view is hidden.
        this(context,null,editContent,cancelBtnText,confirmBtnText,onButtonClickListener);
    }


    public CommonEditConfirmDialog(Context context,String title,String editContent,String cancelBtnText,String confirmBtnText,OnClickButtonListener onButtonClickListener){
        super(context, R.style.tt_confirm_edit_model_dialog);
        setContentView(R.layout.tt_dialog_common_edittext_confirm);
        mContext = context;
        mTitle = title;
        mContent = editContent;
        mCancelBtnText = cancelBtnText;
        mConfirmBtnText = confirmBtnText;
        mOnButtonClickListener = onButtonClickListener;
        // Must run after the fields above are set, because it reads them to fill the views.
        initView();
    }

    public void setEditSelection(int index){
        if(mContentTextView != null){
            // The index must lie within the current text. EditText.setSelection throws for a
            // position outside it, for example 5 on a three-character text.
            mContentTextView.setSelection(index);
        }
    }

    private void initView(){
        mContentTextView = (EditText)findViewById(R.id.tt_dialog_edittext_confirm_content);
        mContentTextView.setText(mContent);
        mTitleTextView = (TextView) findViewById(R.id.tt_dialog_edittext_confirm_title);
        if(TextUtils.isEmpty(mTitle)){
            mTitleTextView.setVisibility(View.GONE);
        }else {
            mTitleTextView.setText(mTitle);
        }
        mCancelBtn = (Button)findViewById(R.id.tt_dialog_edittext_confirm_cancel_btn);
        // Null or empty button text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mCancelBtnText)) mCancelBtn.setText(mCancelBtnText);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = (Button)findViewById(R.id.tt_dialog_edittext_confirm_ok_btn);
        if (!TextUtils.isEmpty(mConfirmBtnText)) mConfirmBtn.setText(mConfirmBtnText);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tt_dialog_edittext_confirm_cancel_btn){
            mOnButtonClickListener.onClickCancel();
        }else if(v.getId() == R.id.tt_dialog_edittext_confirm_ok_btn) {
            // The text is trimmed, so "  abc " reaches the listener as "abc", and input of only
            // spaces arrives as an empty string.
            String newContent = mContentTextView.getText().toString().trim();
            if(!mOnButtonClickListener.onClickConfirm(newContent)){
                // Returning false keeps the dialog open, which lets the listener reject the input.
                return;
            }
        }
        // Reached after cancel, after an accepted confirm, and for any other view id that reaches
        // this listener.
        dismiss();
    }


    /**
     * 点击事件处理接口
     */
    public interface OnClickButtonListener {
        /**
         * 描述 点击取消按钮
         */
        void onClickCancel();

        /**
         * 描述 点击确定按钮
         * @return 是否可关闭
         */
        boolean onClickConfirm(String newContent);
    }

    /*---------------样式设置------------*/

    /**
     * 描述 设置content样式
     */
    public CommonEditConfirmDialog setDialogContentStyle(Integer styleRId){
        if (styleRId != null){
            // A null style leaves the current text appearance unchanged.
            mContentTextView.setTextAppearance(mContext,styleRId);
        }
        return this;
    }

    /**
     * 描述 设置内容维多少行限制,输入类型inputType
     */
    public CommonEditConfirmDialog setDialogContentMaxLinesAndInputType(Integer maxLines,Integer inputType){
        // Only a value above 1 allows several lines. For example, 3 allows up to three lines,
        // while null, 0, 1 or a negative value forces single-line mode.
        if(maxLines != null && maxLines > 1){
            mContentTextView.setSingleLine(false);
            mContentTextView.setMaxLines(maxLines);
        }else{
            mContentTextView.setSingleLine(true);
        }
        if(inputType != null){
            // setInputType also sets single-line mode from the multi-line flag in the type, so it
            // can override the line setting made just above.
            mContentTextView.setInputType(inputType);
        }
        return this;
    }

    /**
     * 描述 设置内容hint
     */
    public CommonEditConfirmDialog setDialogContentHintText(String hintText){
        // A null or empty hint keeps whatever hint the field already has.
        if (!TextUtils.isEmpty(hintText)){
            mContentTextView.setHint(hintText);
        }
        return this;
    }



    /**
     * 描述 设置cancelbutton样式
     */
    public CommonEditConfirmDialog setCancelButtonStyle(Integer styleRId){
        // A null style leaves the cancel button's current appearance unchanged.
        if (styleRId != null){
            mCancelBtn.setTextAppearance(mContext,styleRId);
        }
        return this;
    }

    /**
     * 描述 设置confirmbutton样式
     */
    public CommonEditConfirmDialog setConfirmButtonStyle(Integer styleRId){
        if (styleRId != null){
            mConfirmBtn.setTextAppearance(mContext,styleRId);
        }
        return this;
    }

}
