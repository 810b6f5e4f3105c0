/*
 * Dialog with a single copy action: pressing the copy button puts the string given at construction
 * on the clipboard, shows a success toast and closes the dialog. The layout is set before
 * initView(), so the button lookup finds it.
 */
package com.syrotro.tt.colleague.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.tt.colleague.R;

public class ColleagueOperateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mCopyText;
    private String mContent;

    public ColleagueOperateDialog(Context context, String content) {
        super(context, R.style.colleague_confirm_deldialog_style);
        setContentView(R.layout.colleague_layout_operate_dialog);
        mContext = context;
        mContent = content;
        initView();
    }

    private void initView() {
        mCopyText = (TextView) findViewById(R.id.colleague_operate_copy_btn);
        mCopyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.colleague_operate_copy_btn) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText replaces whatever the clipboard held with mContent.
            cmb.setText(mContent);
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.colleague_operate_dialog_copy_success));
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
