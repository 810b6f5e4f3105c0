/*
 * Lets the user pick attachments from several sources and hands the chosen file paths back through
 * FileManagerInterface. The rows open the image browser activity, one of three
 * AttachmentsMultiMediaDialog modes, or a SystemFileDialog, and the toolbar action opens the
 * camera through BetweenActivity. Each source ends in returnData, which reports the paths and
 * dismisses the dialog, while back and toolbar navigation report null. A listener must be set
 * before any of these can finish, and the image browser's result reaches this dialog only if the
 * host activity passes it to onDialogResult.
 */
package com.syrotro.technologytemplate.message.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrotro.mup.dialog.ActivityForResultListener;
import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.image.imagebrowser.ImageItemModel;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.message.file.CacheDirUtil;
import com.syrotro.technologytemplate.message.album.BetweenActivity;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsMainDialog extends AppCompatDialog implements View.OnClickListener, ActivityForResultListener{

    /**
     * Checked in onDialogResult to recognise the image browser's reply.
     */
    private final static int INTENT_SELECT_IMAGE_REQUEST = 10101;
    
    /**
     * Must be an Activity, because openImageBrowser casts it to start the browser for a result.
     */
    private Context mContext;
    
    private Toolbar mToolbar;
    private RelativeLayout localImage;
    private RelativeLayout localDoc;
    private RelativeLayout localMultimedia;
    private RelativeLayout myfileRe;
    private RelativeLayout sdfileRe;
    private FileManagerInterface filemanagerinterface; // 自定义的接口
    
    /**
     * The layout is set before initView so that its findViewById lookups find the rows and the
     * toolbar.
     */
    public AttachmentsMainDialog(Context context) {
        super(context, R.style.tt_dialog_no_title);
        mContext = context;
        setContentView(R.layout.tt_standard_attachments_mainpage);
        initView();
    }
    
    private void initView(){
        // The title bar is set up first so that updateTitleText has a toolbar to write to.
        initTitleBar();
        
        localImage = (RelativeLayout) findViewById(R.id.attachments_mainpage_imagebrowser_layout);
        localImage.setOnClickListener(this);
        
        // The audio row is held in localDoc and opens mode 1 in onClick.
        localDoc = (RelativeLayout) findViewById(R.id.attachments_mainpage_audio_layout);
        localDoc.setOnClickListener(this);
        
        localMultimedia = (RelativeLayout) findViewById(R.id.attachments_mainpage_video_layout);
        localMultimedia.setOnClickListener(this);
        
        myfileRe = (RelativeLayout) findViewById(R.id.attachments_mainpage_downloaded_layout);
        myfileRe.setOnClickListener(this);
        
        sdfileRe = (RelativeLayout) findViewById(R.id.attachments_mainpage_sdcard_layout);
        sdfileRe.setOnClickListener(this);
    }
    
    private void initTitleBar(){
        mToolbar = (Toolbar) findViewById(R.id.attachments_mainpage_titlebar);
        updateTitleText(mContext.getString(R.string.tt_standard_attachments_mainpage_title_text));
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation counts as cancel: the listener gets null and the dialog closes.
                returnData(null);
            }
        });
        mToolbar.inflateMenu(R.menu.tt_standard_attachments_toolbar);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.attachments_mainpage_titlebar_right){
                    openCamera();
                }
                // Returns true for every menu item, marking the click handled even when it is not
                // the camera action.
                return true;
            }
        });
    }
    
    public void updateTitleText(String newTitleText){
        mToolbar.setTitle(newTitleText);
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        
        if(viewId == R.id.attachments_mainpage_imagebrowser_layout){
            openImageBrowser();
        }else if(viewId == R.id.attachments_mainpage_audio_layout){
            // The three list rows share one pattern and differ only in the mode number (1, 2 or 3)
            // passed to the dialog.
            AttachmentsMultiMediaDialog audioDialog = new AttachmentsMultiMediaDialog(mContext,1);
            audioDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {
                @Override
                public void retrunDataInface(List<String> path) {
                    // An empty or null selection is ignored, and this dialog stays open.
                    if(path != null && path.size() > 0){
                        returnData(path);
                    }
                }
            });
            audioDialog.show();
        }else if(viewId == R.id.attachments_mainpage_video_layout){
            AttachmentsMultiMediaDialog vedioDialog = new AttachmentsMultiMediaDialog(mContext,2);
            vedioDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {
                @Override
                public void retrunDataInface(List<String> path) {
                    if(path != null && path.size() > 0){
                        returnData(path);
                    }
                }
            });
            vedioDialog.show();
        }else if(viewId == R.id.attachments_mainpage_downloaded_layout){
            AttachmentsMultiMediaDialog myFileDialog = new AttachmentsMultiMediaDialog(mContext,3);
            myFileDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {
                @Override
                public void retrunDataInface(List<String> path) {
                    if(path != null && path.size() > 0){
                        returnData(path);
                    }
                }
            });
            myFileDialog.show();
        }else if(viewId == R.id.attachments_mainpage_sdcard_layout){
            // Wraps the single selected path in a one-element list so that every source reports
            // the same shape; an empty path is ignored.
            SystemFileDialog systemFileDialog = new SystemFileDialog(mContext,new SystemFileDialog.FileSelectedListener() {
                @Override
                public void onFileSelect(String path ,String contentType) {
                    if(!TextUtils.isEmpty(path)){
                        List<String> paths = new ArrayList<String>();
                        paths.add(path);
                        returnData(paths);
                    }
                }
            });
            systemFileDialog.show();
        }
    }
    
    /**
     * 调用系统相机
     */
    private void openCamera() {
        // The captured photo comes back as an Intent to the callback below, not through
        // onDialogResult.
        BetweenActivity openCamera = new BetweenActivity();
        openCamera.OpenBetweenActivity(mContext, "task_photo", new BetweenActivity.BetweenActivityOnBackInterface() {
            
            @Override
            public void onBackItent(Intent baskData) {
                if (baskData != null) {
                    String filePath = savePhotoAndgetPhotoPath(baskData);
                    if (filePath != null) {
                        // When the picture reports a non-zero rotation angle, the file is rotated
                        // and written over itself before its path is returned.
                        int angle = BitmapUtils.readPictureDegree(filePath);
                        if (angle != 0) {
                            BitmapUtils.rotaingImageView(angle, filePath,filePath);
                        }
                        List<String> paths = new ArrayList<String>();
                        paths.add(filePath);
                        returnData(paths);
                    }

                }
            }
        });
    }
    
    /**
     * Takes the bitmap from the "data" extra. If BitmapUtils.isRobust accepts it, the bitmap is
     * written to the temp directory under the current time tick plus ".jpg"; tick 123 gives the
     * temp path followed by "123.jpg". Otherwise returns "".
     */
    private String savePhotoAndgetPhotoPath(Intent data){
        /**
         * 是否保存成功
         */
        boolean isSuccess = false;
        String fileName = null;
        Bitmap mBitmap = (Bitmap)data.getExtras().get("data");
        isSuccess = BitmapUtils.isRobust(mBitmap);
        fileName = TimeUtils.getNowTimeTick() + ".jpg";
        if(isSuccess)
        {
            fileName = CacheDirUtil.getTmpPath(mContext) + fileName;
            FileUtils.write(fileName, BitmapUtils.bitmap2Bytes(mBitmap));
        }else{
            fileName = "";
        }
        return fileName;
    }
    
    /**
     * 打开图片浏览控件(单选)
     */
    private void openImageBrowser() {
        // Limits the browser to one image, asks for the original and hides the camera option; the
        // result comes back to onDialogResult under INTENT_SELECT_IMAGE_REQUEST.
        Intent intent = new Intent(mContext, ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", 1);
        intent.putExtra("chooise_orginal", true);
        intent.putExtra("_isWithCamera", false);
        ((Activity) mContext).startActivityForResult(intent, INTENT_SELECT_IMAGE_REQUEST);
    }
    
    /**
     * 返回数据给上一层Activity
     */
    private void returnData(List<String> data) {
        // 选中数据后，通过接口回调的方式返回数据给上一层Activity
        filemanagerinterface.onResult(data);
        // Runs after the listener, so the dialog closes once the result is delivered, whether a
        // list or null.
        dismiss();
    }
    
    /**
     * 设置返回接口
     */
    public void setFileManagerInterface(FileManagerInterface filemanagerinterface) {
        this.filemanagerinterface = filemanagerinterface;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // Accepts only an OK result that carries exactly one selected image; anything else leaves
        // the dialog open without calling the listener.
        if (requestCode == INTENT_SELECT_IMAGE_REQUEST) {// 请求选择图片
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<ImageItemModel> selectedPicList = (List<ImageItemModel>) data.getSerializableExtra("selected_images_item");
                    if (ListUtils.isNotNull(selectedPicList)) {
                        if (selectedPicList.size() == 1) {
                            // Capacity 0 only starts the list empty; add grows it to hold the one
                            // path.
                            List<String> resList = new ArrayList<String>(0);
                            resList.add(selectedPicList.get(0).getImagePath());
                            returnData(resList);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back reports null to the listener, the same as toolbar navigation.
        super.onBackPressed();
        returnData(null);
    }
    
    // 选中数据后，通过接口回调的方式返回数据给上一层Activity
    public interface FileManagerInterface {
        /**
         * Receives null on cancel or back; otherwise it gets a non-empty list of paths.
         */
        public void onResult(List<String> path);
    }
    
}
