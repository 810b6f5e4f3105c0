/*
 * Builds a themed modal dialog from an inflated layout with an optional title, a message and up to
 * two buttons, set through chained calls that each return the same instance. builder() must run
 * first, because it creates the dialog and looks up every view the setters use. After that, each
 * setter reveals only the part it touches, and each button click ends by closing the dialog.
 */
package com.pm360.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pm360.widget.R;

/**
 * 提示对话框：标题、内容和“确定”“取消”按钮，点按钮后对话框关闭。
 * 用法：new MyAlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 */
public class MyAlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private Button mNegativeButton;
    private Button mPositiveButton;
    private View mButtonDivider;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Every other method uses the views or dialog created here, so calling any of them before
     * builder() throws a NullPointerException. Calling builder() again replaces the dialog and all
     * views, and earlier ones are no longer used.
     */
    public MyAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_dialog, null);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_alert_title);
        mMsgTextView = (TextView) view.findViewById(R.id.tv_alert_msg);
        mNegativeButton = (Button) view.findViewById(R.id.btn_alert_negative);
        mPositiveButton = (Button) view.findViewById(R.id.btn_alert_positive);
        mButtonDivider = view.findViewById(R.id.v_alert_button_divider);
        // The title, both buttons and the divider start hidden, so a dialog shows only what the
        // setters ask for. The message view is never hidden, which is why setMsg only sets text.
        mTitleTextView.setVisibility(View.GONE);
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);

        mDialog = new Dialog(mContext, R.style.MyDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsgTextView.setText(msg);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(text);
        // The wrapper runs the caller's listener, if there is one, and then always dismisses. A
        // null listener therefore gives a button that just closes the dialog.
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        updateDivider();
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        updateDivider();
        return this;
    }

    private void updateDivider() {
        // The divider shows only while both buttons are visible, so it is recomputed after either
        // button is set.
        boolean both = mPositiveButton.getVisibility() == View.VISIBLE && mNegativeButton.getVisibility() == View.VISIBLE;
        mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
