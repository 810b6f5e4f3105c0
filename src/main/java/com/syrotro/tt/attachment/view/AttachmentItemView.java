/*
 * Builds one attachment row as a LinearLayout and serves as the view that AttachmentPresenter
 * drives. The constructor creates the presenter with this view, inflates a layout chosen by the
 * optional view_layout attribute, then looks up the child widgets. The presenter updates the row
 * through the IAttachmentItemView methods, while setData, getData and startUploadFile pass
 * straight through to it. Pending presenter handler callbacks are cleared both in destroyView and
 * when the row leaves the window.
 */
package com.syrotro.tt.attachment.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.tt.attachment.R;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;

/**
 * 附件item
 */
public class AttachmentItemView extends LinearLayout implements IAttachmentItemView {
    private static final String TAG = AttachmentItemView.class.getSimpleName();

    /*附件ICON*/
    private ImageView attachmentIcon;

    /*附件名*/
    private TextView attachmentName;

    /*附件大小*/
    private TextView attachmentSize;

    /*附件下载状态*/
    private TextView attachmentStateText;

    /*附件操作区*/
    private LinearLayout attachmentOptions;

    /*附件操作按钮*/
    private ImageView attachmentOptionsIcon;

    /*附件操作按钮文字*/
    private TextView attachmentOptionsTxt;

    /*附件进度条*/
    public ProgressBar attachmentDownloadProgress;
    private View attachmentSeperator;

    private Context mContext;

    /**
     * Created once in the constructor and given this view; every data and upload call on the row
     * goes through it.
     */
    private AttachmentPresenter mAttachmentPresenter;
    private boolean isShowUploadUserName;
    //上传附件暂存文件路径
    private String uploadCopyFilePath;

    public AttachmentItemView(Context context){
        // With null attributes, obtainStyledAttributes returns defaults only, so the default
        // attachment_item layout is inflated.
        this(context,null);

    }

    public AttachmentItemView(Context context, AttributeSet attrs){
        // XML inflation takes this path, with the upload-name flag off and no temporary copy path.
        this(context,attrs,false,null);
    }

    public AttachmentItemView(Context context,boolean isShow,String uploadCopyFilePath){
        this(context,null,true,uploadCopyFilePath);
    }

    /**
     * Order matters: initShow must inflate the layout before init looks up the children, or every
     * findViewById would return null.
     */
    public AttachmentItemView(Context context, AttributeSet attrs,boolean isShow,String uploadCopyFilePath) {
        super(context, attrs);
        this.mContext = context;
        this.isShowUploadUserName = isShow;
        this.uploadCopyFilePath = uploadCopyFilePath;
        this.mAttachmentPresenter =  new AttachmentPresenter(this.mContext,this,isShowUploadUserName,uploadCopyFilePath);
        initShow(attrs);
        init();
    }

    private void initShow(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AttachmentItemView);
        int resId = R.layout.attachment_item;
        // If the attribute is absent, the default attachment_item layout id is kept, so a caller
        // can swap in another row layout through view_layout.
        resId = typedArray.getResourceId(R.styleable.AttachmentItemView_view_layout, resId);
        // Inflating with this view as root makes the layout's widgets direct children of this
        // LinearLayout.
        LayoutInflater.from(this.mContext).inflate(resId, this);
    }

    private void init(){
        // findViewById returns null for any id the inflated layout lacks; the null checks in the
        // setters below cover widgets that a custom layout may leave out.
        this.attachmentIcon = (ImageView)findViewById(R.id.attachment_icon);
        this.attachmentName = (TextView)findViewById(R.id.attachment_name);
        this.attachmentSize = (TextView)findViewById(R.id.attachment_size);
        this.attachmentStateText = (TextView) findViewById(R.id.attachment_state_text);
        this.attachmentOptions = (LinearLayout)findViewById(R.id.attachment_options);
        this.attachmentOptionsIcon = (ImageView)findViewById(R.id.attachment_options_icon);
        this.attachmentOptionsTxt = (TextView)findViewById(R.id.attachment_options_txt);
        this.attachmentDownloadProgress = (ProgressBar)findViewById(R.id.attachment_progress);
        this.attachmentSeperator = findViewById(R.id.seperator);
    }
    /**
     * 清理控件内容并清除Handler回调
     */
    @Override
    public void destroyView(){
        // Handler callbacks are cleared first so no pending presenter update repaints the row
        // after it is blanked; setImageResource(0) removes the images.
        mAttachmentPresenter.clearHandler();
        attachmentIcon.setImageResource(0);
        attachmentName.setText("");
        attachmentSize.setText("");
        if (attachmentStateText != null) {
            attachmentStateText.setText("");
        }
        attachmentOptionsIcon.setImageResource(0);
        if (attachmentOptionsTxt != null)
            attachmentOptionsTxt.setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears pending presenter callbacks so none of them reaches this view after it leaves the
        // window.
        mAttachmentPresenter.clearHandler();
        super.onDetachedFromWindow();
    }

    @Override
    public void cancelDownloadProgressShow() {
        if (attachmentDownloadProgress != null) {
            // Leaves the bar shown and resets its progress to zero instead of hiding it.
            attachmentDownloadProgress.setVisibility(View.VISIBLE);
            attachmentDownloadProgress.setProgress(0);
        }
    }

    @Override
    public void setOptionsClickListener(View.OnClickListener listener) {
        if (attachmentOptions != null) {
            attachmentOptions.setOnClickListener(listener);
        }
    }

    @Override
    public void showOptionIcon(int resId) {
        if (attachmentOptionsIcon != null) {
            attachmentOptionsIcon.setImageResource(resId);
        }
    }
    @Override
    public void showStateText(String text) {
        if (attachmentStateText != null) {
            attachmentStateText.setText(text);
        }
    }
    @Override
    public void setSeperatorVisibility(int visibility) {
        if (attachmentSeperator != null) {
            this.attachmentSeperator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOptionText(String text) {
        if (attachmentOptionsTxt != null) {
            attachmentOptionsTxt.setText(text);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        this.mContext.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressBar(int max, int progress) {
        // The max is set before the progress so the value is measured against the new range; a
        // progress of 150 set while the max is still 100 would be clamped to 100.
        attachmentDownloadProgress.setVisibility(View.VISIBLE);
        attachmentDownloadProgress.setMax(max);
        attachmentDownloadProgress.setProgress(progress);
    }
    @Override
    public void setProgress(int progress) {
        attachmentDownloadProgress.setProgress(progress);
    }

    @Override
    public void showProgressBar(int progress) {
        attachmentDownloadProgress.setVisibility(View.VISIBLE);
        attachmentDownloadProgress.setProgress(progress);
    }
    @Override
    public void setMax(int max){
        attachmentDownloadProgress.setMax(max);
    }

    @Override
    public void removeViews() {
        // Removes every inflated child; the cached widget fields still refer to those detached
        // views afterwards.
        this.removeAllViews();
    }

    @Override
    public void setAttachmentIcon(Drawable drawable) {
        this.attachmentIcon.setImageDrawable(drawable);
    }

    @Override
    public void setAttachmentName(String text) {
        this.attachmentName.setText(text);
    }

    @Override
    public void setAttachmentSize(String text) {
        this.attachmentSize.setText(text);
    }

    public void setData(CommonAttachmentVo vo){
        mAttachmentPresenter.setData(vo);
    }

    public CommonAttachmentVo getData(){
        // Returns whatever data the presenter currently holds.
        return mAttachmentPresenter.getData();
    }

    public void startUploadFile(FileInfo fileInfo,String spaceId){
        // Hands the file and the target space id to the presenter, which performs the upload.
        this.mAttachmentPresenter.startUploadFile(fileInfo,spaceId);
    }

}
