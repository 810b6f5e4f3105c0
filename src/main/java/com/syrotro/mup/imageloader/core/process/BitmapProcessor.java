package com.syrotro.mup.imageloader.core.process;

import android.graphics.Bitmap;

/*
 * The task about processing decoded bitmap.
 */
public interface BitmapProcessor {

	/**
	 * defines what to do with loaded bitmap, return the bitmap that have processed
	 */
	public Bitmap process(Bitmap bitmap);
}
