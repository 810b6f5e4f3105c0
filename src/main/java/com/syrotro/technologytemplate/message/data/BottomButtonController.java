/*
 * Carries out the three bottom toolbar actions for a chat window: picking images, taking a camera
 * photo and choosing an attachment file. Image picking starts an activity for result. The camera
 * and attachment paths hand the resulting file path to the ChatWindowPresenterImpl through
 * addAttachItem, with type 1 for a photo and 6 for an attachment. The constructor's context is
 * cast to Activity. The presenter and attachment dialog are injected through setters and must be
 * set before the matching action runs.
 */
package com.syrotro.technologytemplate.message.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.message.album.BetweenActivity;
import com.syrotro.technologytemplate.message.conversation.ChatWindowPresenterImpl;
import com.syrotro.technologytemplate.message.file.AttachmentsMainDialog;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;

import java.io.File;
import java.util.List;

public class BottomButtonController implements IBottomButtonController {
    private Context 					mContext;
    private ChatWindowPresenterImpl 			cwController;
    private AttachmentsMainDialog 			mAttactmentsDialog;

    public BottomButtonController(Context context) {
        mContext = context;
    }

    public void setChatWindowController(ChatWindowPresenterImpl cwController) {
        this.cwController = cwController;
    }

    public ChatWindowPresenterImpl getChatWindowController() {
        return cwController;
    }

    public void setAttactFileManager(AttachmentsMainDialog attactFileManager) {
        this.mAttactmentsDialog = attactFileManager;
    }

    public AttachmentsMainDialog getAttactFileManager() {
        return mAttactmentsDialog;
    }

    @Override
    public void handlePhoto(int maxSize) {
        // mContext must be an Activity, since it is cast for startActivityForResult; the picker's
        // result returns to that activity with request code 105.
        Intent intent = new Intent(mContext, ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", maxSize);
        intent.putExtra("chooise_orginal", true);
        ((Activity) mContext).startActivityForResult(intent, 105);
    }

    @Override
    public void openAttachFile() {
        // Does nothing when no attachment dialog has been injected.
        if (mAttactmentsDialog != null) {
            // The result callback is replaced on each call, so only the most recently set one
            // reaches the presenter.
            mAttactmentsDialog.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
                @Override
                public void onResult(List<String> pathList) {
                    // When ListUtils.isNotNull holds and the first path is non-empty, only that
                    // first path is added, as type 6; any further paths are ignored.
                    if (ListUtils.isNotNull(pathList)) {
                        if (!TextUtils.isEmpty(pathList.get(0))) {
                            cwController.addAttachItem(6, pathList.get(0), true);
                        }
                    }
                }
            });
            mAttactmentsDialog.show();
        }

    }

    @Override
    public void handleCameraPhoto() {
        String cameraDir = TTMessageConfigInfo.getInstance().getMsgCameraDir(mContext);
        // The camera directory is created first so the capture target file can be written into it.
        FileUtils.createFilePath(cameraDir);
        // The name comes from the current time tick plus .jpeg; the same absolute path is passed
        // to BetweenActivity as the capture target.
        final File saveFile = new File(cameraDir, TimeUtils.getNowTimeTick() + ".jpeg");
        BetweenActivity openCamera = new BetweenActivity();
        openCamera.OpenBetweenActivity(mContext, "task_photo", new BetweenActivity.BetweenActivityOnBackInterface() {
            @Override
            public void onBackItent(Intent baskData) {

                if (saveFile != null) {
                    // The returned intent is not read; the photo is taken from saveFile's path.
                    String filePath = saveFile.getAbsolutePath();
                    int angle = BitmapUtils.readPictureDegree(filePath);
                    // A nonzero angle from readPictureDegree rotates the image in place, using the
                    // same path as source and target, before it is attached as type 1.
                    if (angle != 0) {
                        BitmapUtils.rotaingImageView(angle, filePath, filePath);
                    }
                    cwController.addAttachItem(1, filePath, true);
                }
            }
        }, saveFile.getAbsolutePath());
    }
}
