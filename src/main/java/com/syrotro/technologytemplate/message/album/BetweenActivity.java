/*
 * Acts as a pass-through activity that opens the camera and hands the result Intent to a callback.
 * Its setup travels through static fields rather than intent extras: OpenBetweenActivity stores
 * the type, callback and save path, then starts this activity, and onCreate reads them back.
 */
package com.syrotro.technologytemplate.message.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

public class BetweenActivity extends TTCoreBaseActivity {

	private static final int OPEN_CAMERA = 1001;
	
	/**
	 * These statics are shared by every instance, so a second OpenBetweenActivity call before the
	 * first result returns overwrites the callback.
	 */
	private static String type;
	private static BetweenActivityOnBackInterface OnBackinterface;
	private static String sSaveFilePath = null;

	public static final String TASK_PHOTO = "task_photo";

	
	
	public  void OpenBetweenActivity(Context context,String openType,BetweenActivityOnBackInterface OnBackinterfaces){
		OnBackinterface = OnBackinterfaces;
		type=openType;
		// Reset here so a path from an earlier call is not reused by this overload.
		sSaveFilePath = null;
		Intent openBAc=new Intent();
		openBAc.setClass(context,BetweenActivity.class);
		context.startActivity(openBAc);
	}
	
	public  void OpenBetweenActivity(Context context,String openType,BetweenActivityOnBackInterface OnBackinterfaces,String saveFilePath){
		OnBackinterface = OnBackinterfaces;
		type=openType;
		sSaveFilePath = saveFilePath;
		Intent openBAc=new Intent();
		openBAc.setClass(context,BetweenActivity.class);
		context.startActivity(openBAc);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openWhat();
		
		 
	}
	
	private void openWhat(){
		// Only TASK_PHOTO launches anything; any other type or a null type starts nothing.
		if (type!=null&&type.equals(TASK_PHOTO)) {
			OpenCamera();
		}
		
	}
	
	private void OpenCamera(){
		IntentUtils.startCamera(BetweenActivity.this, OPEN_CAMERA,sSaveFilePath);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OPEN_CAMERA:
			// The callback runs only on RESULT_OK, but the activity finishes for every result and
			// every request code.
			if (resultCode == RESULT_OK) {
				OnBackinterface.onBackItent(data);
			}
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
	
	
	
	
	
	
	

	public interface BetweenActivityOnBackInterface {
		void onBackItent(Intent intent);
	}
}
