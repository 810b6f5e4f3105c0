/*
 * Shows a one-button dialog that saves an image into the directory returned by
 * LocalFileUtils.getIsmartPath. One constructor takes a file to copy and the other a bitmap to
 * encode as PNG. Tapping the save bar saves whichever source is set, shows a success or error
 * toast, then dismisses the dialog. Saved files are named by the MD5 of the current time in
 * milliseconds plus ".png".
 */
package com.syrotro.technologytemplate.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.LocalFileUtils;
import com.syrotro.mup.utils.MD5Utils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageFileDialog extends Dialog implements View.OnClickListener{
	
	private TextView mSaveImageBar;
	private Context mContext;
	private File mFileSource;
	private Bitmap mSaveBitmap;
	public SaveImageFileDialog(Context context,File fileSource) {
		super(context, R.style.tt_deal_msg_dialog_transparent);
		// The layout must be set before initView, because findViewById finds the save bar only
		// after setContentView.
		setContentView(R.layout.tt_chat_image_save_dialog);
		mContext = context;
		mFileSource = fileSource;
		initView();	
		
	}
	public SaveImageFileDialog(Context context, Bitmap saveBitmap) {
		
		super(context, R.style.tt_deal_msg_dialog_transparent);
		mContext = context;
		mSaveBitmap = saveBitmap;
		setContentView(R.layout.tt_chat_image_save_dialog);
		initView();	
		
	}
	
	 
	private void initView() {
		mSaveImageBar = (TextView)findViewById(R.id.chat_image_save);
		mSaveImageBar.setOnClickListener(this);
	}
	
	
	   @Override
	    public void onClick(View v) {
	        if (v.getId() == R.id.chat_image_save) {
	            	// Both sources are checked on their own, but each constructor sets just one,
	            	// so a tap runs a single save.
	            	if(mFileSource != null){
	            		saveFile();
	            	}
	            	if(mSaveBitmap != null){
	            		saveFileToLocal(mSaveBitmap);
	            	}
	            	
	                this.dismiss();
	        }
	    }
	   private void saveFile() {
			String desPath = LocalFileUtils.getIsmartPath();
			// The file name is appended straight to desPath, so the path must end with a separator
			// for the file to land inside the directory; the copy result chooses the toast.
			if (desPath != null && desPath.length() >= 1) {
				boolean copyflag = false;
				FileUtils.createFilePath(desPath);
				File desFile = new File(desPath + MD5Utils.MD5(Long.toString(System.currentTimeMillis())) + ".png");
				copyflag = FileUtils.copyFile(mFileSource.getAbsolutePath(), desFile.getAbsolutePath());
				ToastUtils.showToast(mContext, copyflag ? R.string.tt_chat_saveimage_success:R.string.tt_chat_saveimage_error);
			}else{
				ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
			}
	   }
	   private void saveFileToLocal(Bitmap mBitmap){
		   String path = LocalFileUtils.getIsmartPath();
		    // A null or empty path shows the error toast and writes nothing.
		    if(TextUtils.isEmpty(path)){
		    	ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
		    	return;
		    }
		    // Creates only the last directory level with mkdir; if a parent is missing,
		    // createNewFile below throws and the error toast is shown.
		    isExist(path);
			File f = new File(path + MD5Utils.MD5(Long.toString(System.currentTimeMillis())) + ".png");
			FileOutputStream fOut = null;
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
				return;
			}
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtils.showToast(mContext, R.string.tt_chat_saveimage_error);
				return;
			}
			// PNG is lossless, so the quality value of 100 has no effect on the output; a false
			// result shows no toast.
			boolean result = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			if(result){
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
				// Registers the saved file with the system image store so it shows in the gallery;
				// a failure here is only logged.
				MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
						f.getAbsolutePath(), f.getName(), null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Asks the media scanner to scan the target directory, given as a file URI.
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + path)));
	   }
		private void isExist(String path){
			File file = new File(path);  
			if (!file .exists()  && !file .isDirectory())   
			{         
			    file.mkdir();    
			}
		}
}
