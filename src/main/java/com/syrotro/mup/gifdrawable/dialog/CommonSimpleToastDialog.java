/*
 * Shows a dialog with an optional GIF image and text that dismisses itself after a number of
 * seconds. The constructor and chained setters only store image, text, duration and text style in
 * fields. onCreate, which Android runs on the first show(), applies those fields to the views.
 * show() then posts a delayed empty message to a Handler whose handleMessage calls dismiss().
 */
package com.syrotro.mup.gifdrawable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrotro.mup.gifdrawable.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 通用的提示对话框
 * 在一定的时间后自动消失
 */
public class CommonSimpleToastDialog extends Dialog {
    private Context mContext;
    private Integer mImageRId;
    private String mContent;
    private long mDuration;
    private Handler mHandler;

    private GifImageView mImageView;
    private TextView mContentView;

    /**
     * A text appearance style resource, applied only when non-null and greater than zero.
     */
    private  Integer  mCustomContentStyle;//自定义内容样式

    public CommonSimpleToastDialog(Context context,Integer imageRId,String content,long duration) {
        super(context, R.style.simple_toast_model_dialog);

        mContext = context;
        mImageRId = imageRId;
        mContent = content;
        mDuration = duration;
    }

    public CommonSimpleToastDialog(Context context){
        this(context,null,null,0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_simple_toast);

        initView();
        initHandler();
    }

    private void initView(){
        mImageView = (GifImageView)this.findViewById(R.id.dialog_common_simple_toast_gif);

        // A null or non-positive id leaves the layout's default image in place.
        if(mImageRId!=null && mImageRId>0){
            mImageView.setImageResource(mImageRId);
        }

        mContentView = (TextView)this.findViewById(R.id.dialog_common_simple_toast_content);
        // Null or empty content keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(mContent)){
            mContentView.setText(mContent);
        }

        if(mCustomContentStyle!=null && mCustomContentStyle>0){
            mContentView.setTextAppearance(mContext, mCustomContentStyle);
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

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which creates mHandler before it is used
        // below.
        super.show();

        if(mDuration>0) {
            // Duration is in seconds, so 3 schedules the dismiss after 3000 ms; zero or negative
            // never auto-dismisses.
            mHandler.sendEmptyMessageDelayed(0, mDuration * 1000);
        }
    }

    @Override
    public void dismiss() {
        // Checking isShowing lets the delayed message arrive after a manual dismiss without
        // dismissing a second time.
        if(this.isShowing()){
            super.dismiss();
        }
    }

    /**
     * 设置Dialog中的图标
     * @param imageRId
     * @return
     */
    public CommonSimpleToastDialog setSimpleToastDialogImageView(Integer imageRId){
        // Setters only store the value; once onCreate has run they no longer change the views.
        this.mImageRId = imageRId;
        return this;
    }

    /**
     * 设置Dialog中的内容
     * @param content
     * @return
     */
    public CommonSimpleToastDialog setSimpleToastDialogContent(String content){
        this.mContent = content;
        return this;
    }

    /**
     * 设置Dialog的消失时间 秒为单位
     * @param duration
     * @return
     */
    public CommonSimpleToastDialog setSimpleToastDialogDuration(long duration){
        this.mDuration = duration;
        return this;
    }


    /**
     * Dialog中TextView的内容样式
     * @param customStyle
     * @return
     */
    public CommonSimpleToastDialog setSimpleToastDialogContentStyle(Integer customStyle){
        this.mCustomContentStyle = customStyle;
        return this;
    }
}
