/*
 * Dialog with one save bar that stores the image at mUrl as a PNG file. A click starts a worker
 * thread that loads the bitmap through PicassoImageLoader and posts saveFileToLocal() back through
 * mHandler, and the dialog is dismissed at once without waiting. saveFileToLocal() makes sure the
 * target folder exists, writes the file under a name made from the MD5 of the current time, adds
 * it to MediaStore and asks the media scanner to scan the folder.
 */
package com.syrotro.tt.colleague.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.LocalFileUtils;
import com.syrotro.mup.utils.MD5Utils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageFileDialog extends Dialog implements View.OnClickListener {
    private TextView mSaveImageBar;
    private String mUrl;
    private Context mContext;
    private Handler mHandler;

    public SaveImageFileDialog(Context context, String url) {
        super(context, R.style.tt_deal_msg_dialog_transparent);
        mContext = context;
        mUrl = url;
        setContentView(R.layout.tt_chat_image_save_dialog);
        initView();
    }

    private void initView() {
        mSaveImageBar = (TextView) findViewById(R.id.chat_image_save);
        mSaveImageBar.setOnClickListener(this);
        // The Handler binds to the looper of the thread that builds the dialog, so
        // saveFileToLocal() runs on that thread rather than on the worker.
        mHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_image_save) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getBitmap returns the bitmap directly, so the call is kept on this worker
                    // thread and only the result is posted back.
                    final Bitmap bitmap = PicassoImageLoader.getBitmap(getContext().getApplicationContext(), mUrl);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveFileToLocal(bitmap);
                        }
                    });
                }
            }).start();

            // The dialog closes right away while the save goes on; saveFileToLocal() uses mContext
            // and none of the dialog's views.
            dismiss();
        }
    }


    /**
     * 将图片保存到本地
     *
     * @param bitmap
     */
    private void saveFileToLocal(Bitmap bitmap) {
        String path;
        path = LocalFileUtils.getIsmartPath();
        // An empty storage path ends the save with the error toast, and no file is created.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
            return;
        }

        isExist(path);
        // The name is appended to path with no separator added; saves in different milliseconds
        // get different names.
        File f = new File(path + MD5Utils.MD5(Long.toString(System.currentTimeMillis())) + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
            return;
        }

        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
            return;
        }

        boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        // Only success shows a toast; a false result shows nothing, and the flush, close and
        // MediaStore steps still run.
        if (result) {
            ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_success);
        }

        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // insertImage adds the image to the media store as its own entry; a
            // FileNotFoundException is only logged.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), f.getAbsolutePath(), f.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan intent names the folder path, not the new file.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * 判断path文件夹是否存在，不存在则创建
     *
     * @param path
     */
    private void isExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last folder level; if it fails, createNewFile above throws
            // and the error toast is shown.
            file.mkdir();
        }
    }
}
