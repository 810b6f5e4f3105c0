/*
 * A dialog with one action that saves a chat image to local storage. Tapping the save bar fetches
 * the bitmap for the URL on a new thread through PicassoImageLoader and posts it back through
 * mHandler. saveFileToLocal then writes it as a PNG into the local directory, registers it with
 * MediaStore and broadcasts a media scan. The dialog dismisses itself as soon as the fetch starts.
 */
package com.syrotro.technologytemplate.message.conversation;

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

public class MsgSaveImageFileDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mUrl;
    private TextView mSaveImageBar;
    /**
     * Created in initView on the thread that builds the dialog, so the save posted from the fetch
     * thread, toasts included, runs back on that thread.
     */
    private Handler mHandler;

    public MsgSaveImageFileDialog(Context context, String url) {
        super(context, R.style.tt_deal_msg_dialog_transparent);
        mContext = context;
        mUrl = url;
        setContentView(R.layout.tt_chat_image_save_dialog);
        initView();
    }

    private void initView(){
        mSaveImageBar = (TextView)findViewById(R.id.chat_image_save);
        mSaveImageBar.setOnClickListener(this);
        mHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_image_save) {
            // dismiss() below does not wait for this thread, so the save finishes after the dialog
            // is gone and relies on the stored mContext.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = PicassoImageLoader.getBitmap(getContext().getApplicationContext(),mUrl);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveFileToLocal(bitmap);
                        }
                    });
                }
            }).start();
            dismiss();
        }
    }

    private void saveFileToLocal(Bitmap bitmap){
        String ismartPath = LocalFileUtils.getIsmartPath();
        // An empty directory path ends the save with the error toast before any file is touched.
        if(TextUtils.isEmpty(ismartPath)){
            ToastUtils.showToast(mContext,R.string.tt_chat_saveimage_error);
        }else{
            isExist(ismartPath);
            // The name is the MD5 of the current time in milliseconds plus .png, so saves made in
            // different milliseconds get different names.
            File imageFile = new File(ismartPath + MD5Utils.MD5(Long.toString(System.currentTimeMillis())) + ".png");
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(mContext,R.string.tt_chat_saveimage_error);
                return;
            }

            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.showToast(mContext,R.string.tt_chat_saveimage_error);
                return;
            }

            // The quality value has no effect on lossless PNG. The success toast appears only when
            // compress returns true, and a false result shows no toast.
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            if(result){
                ToastUtils.showToast(mContext,R.string.tt_chat_saveimage_success);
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
                // Adds the saved file to the system image store. A missing file is only logged.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //使用广播通知相册刷新
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + ismartPath)));
        }

    }

    /**
     * mkdir creates only the last path level, so the directory appears only if its parent already
     * exists.
     */
    private void isExist(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }
}
