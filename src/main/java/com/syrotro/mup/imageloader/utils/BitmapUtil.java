/*
 * Bitmap helpers for display: turning any drawable into a bitmap, and drawing an overlay stretched
 * over a bitmap.
 */
package com.syrotro.mup.imageloader.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片显示用的工具类
 */
public class BitmapUtil {

	/**
	 * Drawable转Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// For a bitmap drawable, its own bitmap is returned rather than a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so each side is clamped to 1 to keep
		// createBitmap from throwing.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 把cover按bitmap的大小叠加在bitmap上面（如圆角边框）
	 */
	public static Drawable picStacked(Bitmap bitmap, Bitmap cover) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// A null source rect takes the whole cover and scales it to the target; for example, a
		// 50x50 cover over a 200x100 bitmap is stretched to 200x100.
		canvas.drawBitmap(cover, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
		return new BitmapDrawable(null, result);
	}
}
