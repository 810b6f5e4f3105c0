/*
 * Library decoding-info subclass that passes all seven constructor arguments to the parent
 * unchanged, so it can be used wherever the library type is expected.
 */
package com.syrotro.mup.imageloader.core.decode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 图片解码所需的信息，即universal-image-loader的ImageDecodingInfo
 */
public class ImageDecodingInfo extends com.nostra13.universalimageloader.core.decode.ImageDecodingInfo {

	/**
	 * The arguments keep the parent's order: key, URI, original URI, target size, scale type,
	 * downloader and display options.
	 */
	public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize,
			ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions displayOptions) {
		super(imageKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, displayOptions);
	}
}
