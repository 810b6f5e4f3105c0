/*
 * Wraps universal-image-loader display options behind this package's own types. Builder forwards
 * each setting to a library builder, and build() wraps the library result in a private-constructed
 * instance. Only code in this package reads that result back through getOptions. A displayer from
 * this package is adapted by an anonymous library displayer, which wraps the library ImageAware in
 * ImageAwareWrapper and maps LoadedFrom by constant name.
 */
package com.syrotro.mup.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.syrotro.mup.imageloader.core.assist.LoadedFrom;
import com.syrotro.mup.imageloader.core.display.BitmapDisplayer;
import com.syrotro.mup.imageloader.core.imageaware.ImageAware;

/**
 * 图片显示选项，由universal-image-loader的DisplayImageOptions完成
 */
public final class DisplayImageOptions {

	private final com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		mOptions = options;
	}

	/**
	 * universal-image-loader中对应的选项
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
		// Package-private, so unwrapping stays in this package, where ImageLoader passes the
		// result on to the library.
		return mOptions;
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder showImageForEmptyUri(int imageRes) {
			mBuilder.showImageForEmptyUri(imageRes);
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			mBuilder.showImageOnFail(imageRes);
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			mBuilder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			mBuilder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public Builder considerExifParams(boolean considerExifParams) {
			mBuilder.considerExifParams(considerExifParams);
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			mBuilder.bitmapConfig(bitmapConfig);
			return this;
		}

		public Builder displayer(final BitmapDisplayer displayer) {
			// The library calls this adapter when it shows a bitmap, and the adapter converts both
			// library arguments before calling the given displayer.
			mBuilder.displayer(new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
				@Override
				public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
						com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
					// Maps by constant name, so every library LoadedFrom constant must also exist
					// here; otherwise valueOf throws IllegalArgumentException.
					displayer.display(bitmap, new ImageAwareWrapper(imageAware), LoadedFrom.valueOf(loadedFrom.name()));
				}
			});
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(mBuilder.build());
		}
	}

	/**
	 * 把universal-image-loader的ImageAware交给本包的BitmapDisplayer
	 */
	private static class ImageAwareWrapper implements ImageAware {

		private final com.nostra13.universalimageloader.core.imageaware.ImageAware mImageAware;

		/**
		 * Every method below delegates unchanged to the wrapped library target.
		 */
		ImageAwareWrapper(com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware) {
			mImageAware = imageAware;
		}

		@Override
		public int getWidth() {
			return mImageAware.getWidth();
		}

		@Override
		public int getHeight() {
			return mImageAware.getHeight();
		}

		@Override
		public ViewScaleType getScaleType() {
			return mImageAware.getScaleType();
		}

		@Override
		public View getWrappedView() {
			return mImageAware.getWrappedView();
		}

		@Override
		public boolean isCollected() {
			return mImageAware.isCollected();
		}

		@Override
		public int getId() {
			return mImageAware.getId();
		}

		@Override
		public boolean setImageDrawable(Drawable drawable) {
			return mImageAware.setImageDrawable(drawable);
		}

		@Override
		public boolean setImageBitmap(Bitmap bitmap) {
			return mImageAware.setImageBitmap(bitmap);
		}
	}
}
