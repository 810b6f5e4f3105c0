package com.syrotro.mup.imageloader.core.imageaware;

/**
 * 显示图片的目标，即universal-image-loader的ImageAware
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
