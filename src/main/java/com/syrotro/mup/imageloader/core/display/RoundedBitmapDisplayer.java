/*
 * Shows bitmaps with rounded corners by delegating to the library's rounded displayer.
 */
package com.syrotro.mup.imageloader.core.display;

import android.graphics.Bitmap;

import com.syrotro.mup.imageloader.core.assist.LoadedFrom;
import com.syrotro.mup.imageloader.core.imageaware.ImageAware;

/**
 * 圆角显示图片，由universal-image-loader的RoundedBitmapDisplayer完成
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer mDisplayer;

	/**
	 * @param cornerRadiusPixels 圆角半径（像素）
	 */
	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		// The corner radius is given in pixels and handed straight to the library displayer.
		mDisplayer = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// imageAware is passed through as is because this package's ImageAware extends the library
		// interface; LoadedFrom is mapped by constant name.
		mDisplayer.display(bitmap, imageAware,
				com.nostra13.universalimageloader.core.assist.LoadedFrom.valueOf(loadedFrom.name()));
	}
}
