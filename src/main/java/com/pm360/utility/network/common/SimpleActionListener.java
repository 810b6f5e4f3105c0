/*
 * Listener base whose default onError hides the loading dialog; subclasses supply onSuccess, with
 * helpers to log, format or toast errors.
 */
package com.pm360.utility.network.common;

import android.content.Context;

import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.ToastUtil;

public abstract class SimpleActionListener<T> implements ActionListener<T> {

	@Override
	public void onError(int errorType, String message) {
		LoadingActivity.hideProgress();
	}
	
	public void logError(int errorType, String message) {
		LogUtil.e("errorCode=" + errorType + " message=" + message);
	}
	
	public String getErrorLog(int errorType, String message) {
		return "errorCode=" + errorType + " message=" + message;
	}
	
	public void toast(Context context, int errorType, String message) {
		ToastUtil.show(context, "errorCode=" + errorType + " message=" + message);
	}
	
}
