/*
 * Dialog that lets the user pick one attachment from several sources and reports the chosen paths
 * through FileManagerInterface before dismissing. Tapping a row opens a source. These are an image
 * browser activity, whose result arrives through onDialogResult and must be forwarded by the host;
 * a list dialog for audio, video or downloaded files; and a system file picker. The toolbar action
 * takes a photo through BetweenActivity. Back and the navigation icon report null.
 * setFileManagerInterface must be called before any path can be returned, because returnData calls
 * the listener without a check.
 */
package com.syrotro.mup.attachment;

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
import com.syrotro.mup.utils.CacheFileUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：附件选择主页面
 */
public class AttachmentsMainDialog extends AppCompatDialog implements
        View.OnClickListener, ActivityForResultListener {
    /**
     * Also cast to Activity in openImageBrowser, so this must be an Activity context.
     */
    private Context mContext;
    /**
     * Handed to each AttachmentsMultiMediaDialog, where the downloaded-file mode lists this
     * directory.
     */
    private String mDownLoadPath;
    private RelativeLayout localImage, localDoc, localMultimedia, myfileRe,
            sdfileRe;
    /**
     * Request code that onDialogResult matches to recognise the image browser's result.
     */
    private static final int INTENT_SELECT_IMAGE_REQUEST = 10101;
    private FileManagerInterface filemanagerinterface;
    private Toolbar mToolbar;

    /**
     * The layout is set before initView because initView looks up its views.
     */
    public AttachmentsMainDialog(Context context, String downLoadPath) {
        super(context, R.style.mup_dialog_no_titlebar);
        mContext = context;
        this.mDownLoadPath = downLoadPath;
        setContentView(R.layout.mup_standard_attachments_mainpage);
        initView();
    }

    private void initView() {
        initTitleBar();

        localImage = (RelativeLayout) findViewById(R.id.attachments_mainpage_imagebrowser_layout);
        localImage.setOnClickListener(this);
        // This field is bound to the audio row despite its name; onClick dispatches by view id,
        // not by field.
        localDoc = (RelativeLayout) findViewById(R.id.attachments_mainpage_audio_layout);
        localDoc.setOnClickListener(this);
        localMultimedia = (RelativeLayout) findViewById(R.id.attachments_mainpage_video_layout);
        localMultimedia.setOnClickListener(this);
        myfileRe = (RelativeLayout) findViewById(R.id.attachments_mainpage_downloaded_layout);
        myfileRe.setOnClickListener(this);
        sdfileRe = (RelativeLayout) findViewById(R.id.attachments_mainpage_sdcard_layout);
        sdfileRe.setOnClickListener(this);
    }

    private void initTitleBar() {
        mToolbar = (Toolbar) findViewById(R.id.attachments_mainpage_titlebar);
        updateTitleText(mContext.getString(R.string.mup_standard_attachments_mainpage_title_text));
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation counts as cancel, so the listener receives null.
                returnData(null);
            }
        });
        mToolbar.inflateMenu(R.menu.mup_standard_attachments_toolbar);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the right-hand item opens the camera, but true is returned for every item,
                // consuming all menu clicks.
                if (item.getItemId() == R.id.attachments_mainpage_titlebar_right) {
                    openCamera();
                }
                return true;
            }
        });
    }

    public void updateTitleText(String newTitleText) {
        mToolbar.setTitle(newTitleText);
    }


    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.attachments_mainpage_imagebrowser_layout) {
            openImageBrowser();
        } else if (viewId == R.id.attachments_mainpage_audio_layout) {
            AttachmentsMultiMediaDialog audioDialog = new AttachmentsMultiMediaDialog(mContext, AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_AUDIO, mDownLoadPath);
            audioDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {

                @Override
                public void retrunDataInface(
                        List<String> path) {
                    // Empty selections are ignored and this dialog stays open, letting the user
                    // choose another source.
                    if (path != null && path.size() > 0) {
                        returnData(path);
                    }
                }
            });
            audioDialog.show();
        } else if (viewId == R.id.attachments_mainpage_video_layout) {
            AttachmentsMultiMediaDialog vedioDialog = new AttachmentsMultiMediaDialog(mContext, AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_VEDIO, mDownLoadPath);
            vedioDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {

                @Override
                public void retrunDataInface(
                        List<String> path) {
                    if (path != null && path.size() > 0) {
                        returnData(path);
                    }
                }
            });
            vedioDialog.show();
        } else if (viewId == R.id.attachments_mainpage_downloaded_layout) {
            AttachmentsMultiMediaDialog myFileDialog = new AttachmentsMultiMediaDialog(mContext, AttachmentsMultiMediaDialog.MULTI_MEDIA_TYPE_DOWNLOADED_FILE, mDownLoadPath);
            myFileDialog.setInterface(new AttachmentsMultiMediaDialog.retrunDataInface() {

                @Override
                public void retrunDataInface(
                        List<String> path) {
                    if (path != null && path.size() > 0) {
                        returnData(path);
                    }
                }
            });
            myFileDialog.show();
        } else if (viewId == R.id.attachments_mainpage_sdcard_layout) {
            SystemFileDialog systemFileDialog = new SystemFileDialog(mContext, new SystemFileDialog.FileSelectedListener() {
                @Override
                public void onFileSelect(String path, String contentType) {
                    // An empty path is ignored; a real one is wrapped in a one-element list.
                    if (!TextUtils.isEmpty(path)) {
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        returnData(paths);
                    }
                }
            });
            systemFileDialog.show();
        }
    }

    /**
     * The BetweenActivity instance only starts the activity and stores the callback. The returned
     * camera intent is saved to a file and rotated to match its EXIF angle, and the path is
     * reported as a single-element list.
     */
    private void openCamera() {
        BetweenActivity openCamera = new BetweenActivity();
        openCamera.OpenBetweenActivity(mContext, BetweenActivity.TASK_PHOTO, new BetweenActivity.BetweenActivityOnBackInterface() {
            @Override
            public void onBackItent(Intent baskData) {
                if (baskData != null) {
                    String filePath = savePhotoAndgetPhotoPath(baskData);
                    if (!TextUtils.isEmpty(filePath)) {
                        int angle = BitmapUtils.readPictureDegree(filePath);
                        if (angle != 0) {
                            // Rotation writes over the same file, so the reported path already
                            // holds the upright image.
                            BitmapUtils.rotaingImageView(angle, filePath, filePath);
                        }
                        List<String> paths = new ArrayList<>();
                        paths.add(filePath);
                        returnData(paths);
                    }
                }
            }
        });

    }

    /**
     * Reads the bitmap from the intent's "data" extra and writes it as JPEG bytes to the cache
     * temp folder under the current time tick plus ".jpg". It returns "" when the bitmap fails
     * isRobust, which openCamera treats as no result.
     */
    private String savePhotoAndgetPhotoPath(Intent data) {
        Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
        boolean isSuccess = BitmapUtils.isRobust(mBitmap);
        String fileFullPath = "";
        String fileName = TimeUtils.getNowTimeTick() + ".jpg";
        if (isSuccess) {
            fileFullPath = CacheFileUtils.getTmpPath(mContext) + fileName;
            FileUtils.write(fileFullPath, BitmapUtils.bitmap2Bytes(mBitmap));
        }
        return fileFullPath;
    }

    private void openImageBrowser() {
        Intent intent = new Intent(mContext, ImageBrowserMainActivity.class);
        // Limits the browser to one image, requests the original file and hides its camera entry.
        intent.putExtra("max_image_selected_count", 1);
        intent.putExtra("chooise_orginal", true);
        intent.putExtra("_isWithCamera", false);
        ((Activity) mContext).startActivityForResult(intent, INTENT_SELECT_IMAGE_REQUEST);
    }

    /**
     * A null list means cancelled; the dialog is dismissed right after notifying.
     */
    private void returnData(List<String> data) {
        filemanagerinterface.onResult(data);
        this.dismiss();
    }

    public void setFileManagerInterface(
            FileManagerInterface filemanagerinterface) {
        this.filemanagerinterface = filemanagerinterface;
    }

    public interface FileManagerInterface {
        void onResult(List<String> paths);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying exactly one ImageItemModel is accepted; anything else leaves
        // the dialog open and reports nothing.
        if (requestCode == INTENT_SELECT_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                List<ImageItemModel> mSelectedImageList = (List<ImageItemModel>) data.getSerializableExtra("selected_images_item");
                if (ListUtils.isNotNull(mSelectedImageList) && mSelectedImageList.size() == 1) {
                    List<String> resList = new ArrayList<>(0);
                    resList.add(mSelectedImageList.get(0).getImagePath());
                    returnData(resList);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the listener receives null as a cancel.
        returnData(null);
    }
}
