/*
 * Where a loaded image came from; names must match the library's for name-based mapping.
 */
package com.syrotro.mup.imageloader.core.assist;

/**
 * 图片的来源（与universal-image-loader的LoadedFrom一一对应）
 */
public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
