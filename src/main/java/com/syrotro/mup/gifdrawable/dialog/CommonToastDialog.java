/*
 * Shows a dialog with an optional GIF image and text that closes itself a set number of seconds
 * after it is shown. The constructor sets the layout and binds the views at once, so setImageView
 * and setContent can change a dialog that is already built or visible. The deprecated setters only
 * store fields without touching the views. show() and open() post a delayed message to a Handler
 * whose handleMessage calls dismiss().
 */
package com.syrotro.mup.gifdrawable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.gifdrawable.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 通用的提示对话框
 * 在一定的时间后自动消失
 */
public class CommonToastDialog extends Dialog {
    private Context mContext;
    private Integer mImageRId;
    private String mContent;
    private long mDuration;
    private Handler mHandler;

    private GifImageView mImageView;
    private TextView mContentView;

    public CommonToastDialog(Context context, Integer imageRId, String content, long duration) {
        super(context, R.style.model_dialog);

        this.setContentView(R.layout.dialog_common_toast);

        mContext = context;
        mImageRId = imageRId;
        mContent = content;
        mDuration = duration;

        initView();
        initHandler();
    }

    public CommonToastDialog(Context context,String content,long duration) {
        // Passing 0 as the image id hides the image view, giving a text-only toast.
        this(context,0,content,duration);
    }

    public CommonToastDialog(Context context){
        // A null image and null content keep the layout's own image and text.
        this(context,null,null,0);
    }
    private void initView(){
        mImageView = (GifImageView)this.findViewById(R.id.dialog_common_toast_gif);

        // Null keeps the layout's default image, 0 or a negative id hides it, and a positive id
        // replaces it.
        if(mImageRId!=null){
            if(mImageRId>0) {
                mImageView.setImageResource(mImageRId);
            }else{
                mImageView.setVisibility(View.GONE);
            }
        }

        mContentView = (TextView)this.findViewById(R.id.dialog_common_toast_content);
        if(!TextUtils.isEmpty(mContent)){
            mContentView.setText(mContent);
        }
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismiss();
            }
        };
    }

    /*三个入口方法：open/close/dimiss*/
    @Deprecated
    public void open(){
        show();
        if(mDuration>0){
            mHandler.sendEmptyMessageDelayed(0, mDuration * 1000);
        }
    }

    @Override
    public void show() {
        // Calling show() while already showing does nothing, so the dismiss timer is not scheduled
        // twice.
        if(!isShowing()){
            super.show();
            if(mDuration>0) {
                // Duration is in seconds: 2 gives a 2000 ms delay before dismiss.
                mHandler.sendEmptyMessageDelayed(0, mDuration * 1000);
            }
        }
    }

    @Deprecated
    public boolean isOpened(){
        return isShowing();
    }

    @Deprecated
    public void close(){
        if(isOpened()){
            dismiss();
        }
    }
    @Override
    public void dismiss() {
        // Checking isShowing lets the delayed message fire after a manual close without a second
        // dismiss.
        if(this.isShowing()){
            super.dismiss();
        }
    }

    @Deprecated
    public CommonToastDialog setToastDialogImageView(Integer imageRId) {
        this.mImageRId = imageRId;
        return this;
    }

    public CommonToastDialog setImageView(Integer imageRId) {
        this.mImageRId = imageRId;
        if(mImageRId!=null){
            if(mImageRId>0) {
                mImageView.setImageResource(mImageRId);
                // Visibility is set back to VISIBLE because an earlier non-positive id may have
                // hidden the view.
                mImageView.setVisibility(View.VISIBLE);
            }else{
                mImageView.setVisibility(View.GONE);
            }
        }

        return this;
    }

    @Deprecated
    public CommonToastDialog setToastDialogContent(String content) {
        this.mContent = content;
        return this;
    }

    public void setContent(String content){
        this.mContent = content;
        // Empty content is ignored, so the previous text stays.
        if(!TextUtils.isEmpty(mContent)){
            mContentView.setText(mContent);
        }
    }

    public CommonToastDialog setToastDialogDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
