/*
 * Shows a modal confirmation dialog for a call that states a duration in whole minutes, with the
 * number highlighted, plus a Yes button and a No button. The layout and click handlers are built
 * in the constructor, but the text is filled in onCreate, which Dialog runs when the dialog is
 * first shown. Tapping Yes hides that button, shows a progress label, relabels No and hands the
 * dialog to the registered listener. reset puts those views back, and close dismisses, each only
 * while the dialog is showing.
 */
package com.syrotro.tt.contacts.phone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.tt.contacts.R;

public class ChtPhoneConfirmDialog extends Dialog {
    public interface OnClickListener {
        void onClickYes(Dialog dialog);
    }

    private Context mContext;
    private Button mBtnYes, mBtnNo;
    private TextView mTvContent, mTvProgress;
    private LinearLayout mMainLayout;
    /**
     * Taken as seconds, since initData divides it by 60 to get minutes.
     */
    private int mChtTime; // 通话时长
    private ChtPhoneConfirmDialog.OnClickListener mListener;

    public ChtPhoneConfirmDialog(Context context, int chtTime) {
        super(context, DialogType.DIALOG_MODEL.getDialogTypeCode());
        this.mContext = context;
        this.mChtTime = chtTime;
        this.initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_cht_phone_confirm);
        // content
        mTvContent = (TextView) this.findViewById(R.id.cht_phone_confirm_content);

        // yes
        mTvProgress = (TextView) findViewById(R.id.cht_phone_confirm_progress);
        mBtnYes = (Button) this.findViewById(R.id.cht_phone_confirm_yes);
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing, so the views change only when
                // something will act on the confirmation.
                if (mListener != null) {
                    mBtnYes.setVisibility(View.GONE);
                    mTvProgress.setVisibility(View.VISIBLE);
                    mBtnNo.setText("关闭窗口");
                    mListener.onClickYes(ChtPhoneConfirmDialog.this);
                }
            }
        });

        // no
        mBtnNo = (Button) this.findViewById(R.id.cht_phone_confirm_no);
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChtPhoneConfirmDialog.this.dismiss();
            }
        });

        // set layout width
        mMainLayout = (LinearLayout) this.findViewById(R.id.cht_phone_confirm_main_layout);
        // The cast requires the context passed to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        int screenWidth = DisplayUtils.getScreenWidthPixels((Activity) mContext);
        int dialogMargin = mContext.getResources().getDimensionPixelSize(R.dimen.phone_cht_confirm_dialog_width_margin);
        // Width is the screen width less the margin on both sides, e.g. 1080 px with a 40 px
        // margin gives 1000 px; height is a fixed dimension.
        int dialogWidth = screenWidth - (dialogMargin * 2);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen.phone_cht_confirm_dialog_height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        params.gravity = Gravity.CENTER;
        mMainLayout.setLayoutParams(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        String prefixStr = mContext.getString(R.string.cht_phone_confirm_dialog_content_part1);
        // Integer division drops the remainder: 125 seconds gives "2", and anything under 60 gives
        // "0".
        String timeStr = mChtTime / 60 + ""; // 分钟
        String suffixStr = mContext.getString(R.string.cht_phone_confirm_dialog_content_part2);

        SpannableStringBuilder ssb = new SpannableStringBuilder(prefixStr);
        // The colour span covers only the minutes text, from the end of the prefix to prefix
        // length plus minutes length; a 5-character prefix followed by "2" gives the range [5, 6).
        ssb.append(timeStr).append(suffixStr).setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cht_phone_confirm_dialog_time)), prefixStr.length(), prefixStr.length()+timeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(ssb);
    }

    public ChtPhoneConfirmDialog setOnClickListener(ChtPhoneConfirmDialog.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Undoes the Yes-click state so the user can confirm again; it does nothing while the dialog
     * is hidden.
     */
    public void reset() {
        if (isShowing()) {
            mBtnYes.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.GONE);
            mBtnNo.setText("马上拨号");
        }
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
