/*
 * Builds an alert from the alert layout and fills it through chained setters that return this.
 * builder() must run first: it inflates the view, looks up the title, message and two buttons, and
 * creates the Dialog that every other method uses. Until then those fields are null. Buttons stay
 * hidden until a setter shows them. Each shown button runs its listener, if one was given, and
 * then dismisses the dialog.
 */
package com.pm360.attence.extension.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pm360.attendance.R;

/**
 * Alert with a title, a message and up to two buttons; a button runs its listener and then
 * closes the dialog.
 */
public class MyAlertDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMsgView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attence_alert_dialog, null);
        mTitleView = (TextView) view.findViewById(R.id.alert_tv_title);
        mMsgView = (TextView) view.findViewById(R.id.alert_tv_msg);
        mPositiveButton = (Button) view.findViewById(R.id.alert_btn_pos);
        mNegativeButton = (Button) view.findViewById(R.id.alert_btn_neg);
        // Both buttons start hidden, so a dialog that only calls setPositiveButton shows a single
        // button.
        mPositiveButton.setVisibility(View.GONE);
        mNegativeButton.setVisibility(View.GONE);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsgView.setText(msg);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(mPositiveButton, text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(mNegativeButton, text, listener);
        return this;
    }

    /**
     * Shows the button, sets its label and replaces any earlier click listener on it. A null
     * listener is allowed; the click then only dismisses.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismiss runs after the listener, so the listener still sees the dialog open, but
                // it cannot keep the dialog open.
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
