/*
 * Shows a modal dialog with an optional image and a message, and can close it by itself after a
 * set number of seconds. The constructor inflates the layout, fills both views and creates a
 * Handler whose only job is to dismiss the dialog. Each call to show() that actually opens the
 * dialog posts one delayed message to that Handler when the duration is positive. The setters come
 * in two kinds: the deprecated ones only store values that are never read again, while
 * setImageView and setContent also update the views at once.
 */
package com.syrotro.tt.colleague.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.tt.colleague.R;

public class CommonToastDialog extends Dialog {
    private Context mContext;
    private String mContent;
    private Integer mImageRId;
    private long mDuration;

    private ImageView mImageView;
    private TextView mContentView;

    private Handler mHandler;

    public CommonToastDialog(Context context, Integer imageRId, String content, long duration) {
        super(context, R.style.model_dialog);

        // The layout must be set before initView runs, because its findViewById lookups only find
        // views once the content view exists.
        this.setContentView(R.layout.dialog_common_toast);

        mContext = context;
        mImageRId = imageRId;
        mContent = content;

        mDuration = duration;
        initView();
        initHandler();
    }

    public CommonToastDialog(Context context, String content, long duration) {
        // An image id of 0 takes the else branch in initView, so this constructor always hides the
        // image view.
        this(context, 0, content, duration);
    }

    public CommonToastDialog(Context context) {
        // A null image id leaves the image view as the layout defines it, null content leaves the
        // layout's text, and a duration of 0 means show() never schedules an auto-dismiss.
        this(context, null, null, 0);
    }

    private void initView() {
        mImageView = (ImageView) this.findViewById(R.id.dialog_common_toast_imageview);
        // Null skips both branches, leaving the image view untouched. A positive id sets the
        // image, and 0 or a negative id hides the view.
        if (mImageRId != null) {
            if (mImageRId > 0) {
                mImageView.setImageResource(mImageRId);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
        mContentView = (TextView) this.findViewById(R.id.dialog_common_toast_content);
        // Null or empty content keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that builds the dialog, so
        // that thread must have one. The dismiss then runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message closes the dialog. The what value 0 that show() sends is not
                // checked.
                CommonToastDialog.this.dismiss();
            }
        };
    }

    /**
     * 请使用show方法
     */
    @Deprecated
    public void open() {
        this.show();
        if (mDuration > 0) {
            mHandler.sendEmptyMessageDelayed(0, mDuration * 1000);
        }
    }

    @Override
    public void show() {
        // This guard stops a second show() on an open dialog from posting another timer.
        if (!isShowing()) {
            super.show();
            if (mDuration > 0) {
                // The duration is in seconds. For example, 3 becomes 3 * 1000 = 3000 ms before
                // handleMessage calls dismiss.
                mHandler.sendEmptyMessageDelayed(0, mDuration * 1000);
            }
        }
    }

    /**
     * 请使用isShowing方法
     */
    @Deprecated
    public boolean isOpened() {
        return this.isShowing();
    }

    /**
     * 请使用dismiss方法
     */
    @Deprecated
    public void close() {
        if (this.isOpened()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Repeated calls do nothing, for example when the timer fires after the dialog was already
        // closed by hand.
        if (this.isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 请使用setImageView方法，若imageRId<=0，会隐藏掉ImageView
     *
     * @param imageRId
     * @return
     */
    @Deprecated
    public CommonToastDialog setToastDialogImageView(Integer imageRId) {
        // Only stores the id. The image view was filled in the constructor and is not refreshed
        // here.
        this.mImageRId = imageRId;
        return this;
    }

    /**
     * 若imageRId<=0，会隐藏掉ImageView
     *
     * @param imageRId
     * @return
     */
    public CommonToastDialog setImageView(Integer imageRId) {
        this.mImageRId = imageRId;
        if (mImageRId != null) {
            if (mImageRId > 0) {
                mImageView.setImageResource(mImageRId);
                // Visibility is reset because the constructor or an earlier call with an id of 0
                // or less may have set the view to GONE.
                mImageView.setVisibility(View.VISIBLE);
            } else {
                // Hidden until a later call with a positive id shows it again.
                mImageView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * 请使用setContent方法
     *
     * @param content
     * @return
     */
    @Deprecated
    public CommonToastDialog setToastDialogContent(String content) {
        // Only stores the text. The TextView is not updated, so nothing on screen changes.
        this.mContent = content;
        return this;
    }

    public void setContent(String content) {
        this.mContent = content;
        // Null or empty content leaves the previously shown text in place.
        if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }
    }

    /**
     * 设置显示时间，单位为秒
     *
     * @param duration (单位为秒)
     * @return
     */
    public CommonToastDialog setToastDialogDuration(long duration) {
        // This takes effect on the next show() that opens the dialog, because the timer is only
        // posted there. A delayed message already pending keeps its old delay.
        this.mDuration = duration;
        return this;
    }
}
