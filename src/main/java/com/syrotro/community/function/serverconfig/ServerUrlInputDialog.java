/*
 * Shows a dialog with an optional title, three editable address fields pre-filled from the
 * constructor, and cancel and confirm buttons. The constructor inflates the layout and binds the
 * views at once, so setDialogContentMaxLinesAndInputType can be called straight after construction
 * and before show. Cancel notifies the listener and then dismisses. Confirm trims the three fields
 * and passes them to the listener, and it dismisses only when the listener returns true, so a
 * listener can keep the dialog open while the user corrects the input.
 */
package com.syrotro.community.function.serverconfig;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.register.R;

public class ServerUrlInputDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private Button mCancelBtn;
    private Button mConfirmBtn;
    private TextView mTitleTextView;
    /** app url */
    private EditText mContentTextViewUrl;

    /** ws url */
    private EditText mContentTextViewWsUrl;

    /** mup url */
    private EditText mContentTextViewMupUrl;

    private String mTitle;

    private String mCancelBtnText;
    private String mConfirmBtnText;
    /** app url */
    private String mContentUrl;

    /** ws url */
    private String mContentWsUrl;

    /** mup url */
    private String mContentMupUrl;
    /**
     * Receives both button events. It is called without a null check, so a listener must be
     * supplied.
     */
    private OnClickButtonListener mOnButtonClickListener;

    /**
     *
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param editContentUrl
     *            AppUrl
     * @param editContentWsUrl
     *            应用推送
     * @param editContentMup
     *            MUPUrl
     * @param cancelBtnText
     *            取消按钮文字
     * @param confirmBtnText
     *            确定按钮文字
     * @param onButtonClickListener
     *            回调
     */
    public ServerUrlInputDialog(Context context, String title, String editContentUrl, String editContentWsUrl,
                                String editContentMup, String cancelBtnText, String confirmBtnText,
            OnClickButtonListener onButtonClickListener) {
        // The layout must be set before initView runs, because initView looks up every view in it.
        // The arguments are stored before initView so that it can copy them into the views.
        super(context, R.style.dialog_confirm_edit_model_dialog);
        setContentView(com.syrotro.smartwork.gcb.R.layout.dialog_server_url_change);
        mContext = context;
        mTitle = title;
        mContentUrl = editContentUrl;
        mContentWsUrl = editContentWsUrl;
        mContentMupUrl = editContentMup;
        mCancelBtnText = cancelBtnText;
        mConfirmBtnText = confirmBtnText;
        mOnButtonClickListener = onButtonClickListener;
        initView();
    }

    private void initView() {
        mContentTextViewUrl = (EditText) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_content_url);
        mContentTextViewUrl.setText(mContentUrl);

        mContentTextViewWsUrl = (EditText) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_content_wsurl);
        mContentTextViewWsUrl.setText(mContentWsUrl);

        mContentTextViewMupUrl = (EditText) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_content_mupurl);
        mContentTextViewMupUrl.setText(mContentMupUrl);

        mTitleTextView = (TextView) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_confirm_title);

        // A null or empty title hides the title view rather than showing blank text.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(mTitle);
        }

        mCancelBtn = (Button) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_confirm_cancel_btn);
        // A null or empty label leaves the button with the text the layout gives it. The confirm
        // button below follows the same rule.
        if (!TextUtils.isEmpty(mCancelBtnText)) {
            mCancelBtn.setText(mCancelBtnText);
        }
        mCancelBtn.setOnClickListener(this);

        mConfirmBtn = (Button) findViewById(com.syrotro.smartwork.gcb.R.id.server_input_confirm_ok_btn);
        if (!TextUtils.isEmpty(mConfirmBtnText)) {
            mConfirmBtn.setText(mConfirmBtnText);
        }
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After the listener is notified, cancel falls through to the dismiss call below
        // unconditionally.
        if (v.getId() == com.syrotro.smartwork.gcb.R.id.server_input_confirm_cancel_btn) {
            mOnButtonClickListener.onClickCancel();
        } else if (v.getId() == com.syrotro.smartwork.gcb.R.id.server_input_confirm_ok_btn) {
            // The values are trimmed, so a field holding only spaces reaches the listener as an
            // empty string.
            String newContentUrl = mContentTextViewUrl.getText().toString().trim();
            String newContentWs = mContentTextViewWsUrl.getText().toString().trim();
            String newContentMup = mContentTextViewMupUrl.getText().toString().trim();
            // A false return keeps the dialog open with the entered text intact. A true return
            // falls through to dismiss.
            if (!mOnButtonClickListener.onClickConfirm(newContentUrl, newContentWs, newContentMup)) {
                return;
            }
        }
        dismiss();
    }

    /**
     * Applies the same settings to all three fields and returns this for chaining. A maxLines of 2
     * or more makes the fields multi-line with that limit. A null maxLines, or one of 1 or less,
     * forces single-line and leaves the max-lines setting untouched. A null inputType keeps each
     * field's current input type. Example: (1, null) gives three single-line fields with their
     * input types unchanged.
     */
    public ServerUrlInputDialog setDialogContentMaxLinesAndInputType(Integer maxLines, Integer inputType) {
        if (maxLines != null && maxLines > 1) {
            mContentTextViewUrl.setSingleLine(false);
            mContentTextViewUrl.setMaxLines(maxLines);
            mContentTextViewWsUrl.setSingleLine(false);
            mContentTextViewWsUrl.setMaxLines(maxLines);

            mContentTextViewMupUrl.setSingleLine(false);
            mContentTextViewMupUrl.setMaxLines(maxLines);
        } else {
            mContentTextViewUrl.setSingleLine(true);
            mContentTextViewWsUrl.setSingleLine(true);
            mContentTextViewMupUrl.setSingleLine(true);
        }
        if (inputType != null) {

            mContentTextViewUrl.setInputType(inputType);
            mContentTextViewWsUrl.setInputType(inputType);
            mContentTextViewMupUrl.setInputType(inputType);
        }
        return this;
    }

    /**
     * Callback for the two buttons. onClickConfirm receives the trimmed app, ws and mup texts in
     * that order, and its return value decides whether the dialog closes.
     */
    public interface OnClickButtonListener {
        public void onClickCancel();

        public boolean onClickConfirm(String newContentUrl, String newContentWsUrl, String newContentMupUrl);
    }
}
