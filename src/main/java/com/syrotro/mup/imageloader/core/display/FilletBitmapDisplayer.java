/*
 * Shows a bitmap on an ImageAware, optionally combined with an overlay drawable resource. With a
 * positive resource id and a non-null bitmap, it stacks the resource image with the bitmap through
 * BitmapUtil.picStacked and sets the result as a drawable. Otherwise it sets the bitmap unchanged,
 * including a null bitmap.
 */
package com.syrotro.mup.imageloader.core.display;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrotro.mup.imageloader.core.assist.LoadedFrom;
import com.syrotro.mup.imageloader.core.imageaware.ImageAware;
import com.syrotro.mup.imageloader.utils.BitmapUtil;

public class FilletBitmapDisplayer implements BitmapDisplayer {
	private Context context;
	/**
	 * Stays -1 under the one-argument constructor, so that form always takes the plain
	 * setImageBitmap path.
	 */
	private int mFilletRes = -1;
	
	/**
	 * The overlay path in display reads context to load the resource.
	 */
	public FilletBitmapDisplayer(Context context, int filletRes) {
		this.context = context;
		mFilletRes = filletRes;
	}
	
	public FilletBitmapDisplayer(Context context) {
		this.context = context;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (mFilletRes > 0 && bitmap != null) {
			Bitmap bg2 = BitmapUtil.drawableToBitmap(context.getResources().getDrawable(mFilletRes));
			imageAware.setImageDrawable(BitmapUtil.picStacked(bitmap, bg2));
		} else {
			imageAware.setImageBitmap(bitmap);
		}
	}
}
