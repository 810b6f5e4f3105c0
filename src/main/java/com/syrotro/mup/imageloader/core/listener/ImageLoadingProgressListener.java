package com.syrotro.mup.imageloader.core.listener;

import android.view.View;

/** 
 * Listener for image loading progress.
 *
 */
public interface ImageLoadingProgressListener {

	/**
	 * Is called when image loading progress changed.
	 * 
	 * @param imageUri Image URI
	 * @param view Imageview that shows image loading progress
	 * @param current current downloading progress
	 * @param total total progress need to be done
	 */
	public void onProgressUpdate(String imageUri, View view, double current, double total);
}
