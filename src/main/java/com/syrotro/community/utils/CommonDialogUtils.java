/*
 * Builds a CommonOneOptionDialog with the given text and a null third argument, and shows it at
 * once.
 */
package com.syrotro.community.utils;

import android.content.Context;

import com.syrotro.technologytemplate.dialog.CommonOneOptionDialog;

public class CommonDialogUtils {

	public static void showCommonOneOptionDialog(Context context, String content){
		CommonOneOptionDialog commonConfirmDialog = new CommonOneOptionDialog(context, content, null);
		commonConfirmDialog.show();
		
	}
	
}
