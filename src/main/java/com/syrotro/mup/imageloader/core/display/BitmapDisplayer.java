/*
 * Contract for putting a loaded bitmap onto an ImageAware target, along with where the bitmap came
 * from.
 */
package com.syrotro.mup.imageloader.core.display;

import android.graphics.Bitmap;

import com.syrotro.mup.imageloader.core.assist.LoadedFrom;
import com.syrotro.mup.imageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer {

	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
