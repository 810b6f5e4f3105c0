/*
 * Singleton image loader that extends the library loader and accepts this package's configuration,
 * display options and listener. init passes the wrapped library configuration to the superclass
 * once and links the configuration back to this loader. displayImage and loadImage unwrap the
 * options and wrap the listener before delegating to the superclass overloads.
 */
package com.syrotro.mup.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.syrotro.mup.imageloader.core.assist.FailReason;
import com.syrotro.mup.imageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器：由universal-image-loader的ImageLoader完成加载，接收本包的配置、显示选项和监听器
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	/**
	 * Volatile so that double-checked locking publishes a fully built instance to other threads.
	 */
	private static volatile ImageLoader sInstance;

	private ImageLoaderConfiguration mConfiguration;

	protected ImageLoader() {
	}

	public static ImageLoader getInstance() {
		// The outer check skips locking once the instance exists, and the inner check stops two
		// threads from both creating it.
		if (sInstance == null) {
			synchronized (ImageLoader.class) {
				if (sInstance == null) {
					sInstance = new ImageLoader();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 用配置初始化（只有第一次有效）
	 */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		// Once a configuration is stored, any later call is ignored, even one with a different
		// configuration.
		if (mConfiguration == null) {
			super.init(configuration.getConfiguration());
			// Links the configuration to this loader so that its cache getters work.
			configuration.setImageLoader(this);
			mConfiguration = configuration;
		}
	}

	/**
	 * 初始化时使用的配置
	 */
	public ImageLoaderConfiguration getConfig() {
		return mConfiguration;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		// options must not be null, since getOptions is called on it; a null listener is passed on
		// as null.
		displayImage(uri, imageView, options.getOptions(), wrap(listener));
	}

	public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		loadImage(uri, options.getOptions(), wrap(listener));
	}

	private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(final ImageLoadingListener listener) {
		if (listener == null) {
			return null;
		}
		return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				// Rebuilds the failure reason as this package's FailReason, keeping the same type
				// and cause.
				listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}
}
