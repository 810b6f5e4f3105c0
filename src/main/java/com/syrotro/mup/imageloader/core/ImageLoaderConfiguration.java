/*
 * Wraps the library's loader configuration. Builder forwards each setting to a library builder,
 * and build() wraps the result. ImageLoader.init hands the wrapped configuration to the library
 * and registers itself here. After that, getDiskCache and getMemoryCache return that loader's
 * caches.
 */
package com.syrotro.mup.imageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.syrotro.mup.imageloader.core.assist.QueueProcessingType;

/**
 * 图片加载器的配置，由universal-image-loader的ImageLoaderConfiguration完成；
 * 初始化后可取得加载器使用的磁盘缓存与内存缓存
 */
public final class ImageLoaderConfiguration {

	private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration;

	/** 使用该配置初始化的加载器 */
	private ImageLoader mImageLoader;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		mConfiguration = configuration;
	}

	/**
	 * Package-private, so only ImageLoader can unwrap it for the library's init.
	 */
	com.nostra13.universalimageloader.core.ImageLoaderConfiguration getConfiguration() {
		return mConfiguration;
	}

	void setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	/**
	 * 磁盘缓存（加载器初始化之后可用）
	 */
	public DiskCache getDiskCache() {
		// Throws NullPointerException before ImageLoader.init has run with this configuration,
		// because no loader is set yet.
		return mImageLoader.getDiskCache();
	}

	/**
	 * 内存缓存（加载器初始化之后可用）
	 */
	public MemoryCache getMemoryCache() {
		// Has the same precondition as getDiskCache.
		return mImageLoader.getMemoryCache();
	}

	public static class Builder {

		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPriority(int threadPriority) {
			mBuilder.threadPriority(threadPriority);
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			mBuilder.threadPoolSize(threadPoolSize);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			mBuilder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder diskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
			mBuilder.diskCacheFileNameGenerator(fileNameGenerator);
			return this;
		}

		public Builder diskCacheSize(int maxCacheSize) {
			mBuilder.diskCacheSize(maxCacheSize);
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
			// Maps by constant name, so FIFO and LIFO here become the library's FIFO and LIFO.
			mBuilder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType
					.valueOf(tasksProcessingType.name()));
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(mBuilder.build());
		}
	}
}
