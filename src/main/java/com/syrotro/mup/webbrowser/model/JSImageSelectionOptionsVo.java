/*
 * Options for a page's image-picking request: the maximum number of images, whether to crop, and
 * which form the result takes.
 */
package com.syrotro.mup.webbrowser.model;

public class JSImageSelectionOptionsVo {

	/**
	 * These are the two values destinationType is compared against. Because the field starts at 0,
	 * the default is IMAGE_SELECTION_RESULT_TYPE_DATA.
	 */
	public static final int IMAGE_SELECTION_RESULT_TYPE_DATA = 0;
	public static final int IMAGE_SELECTION_RESULT_TYPE_URL = 1;
	
	/**
	 * This starts at 0 unless it is set.
	 */
	private int maxImagesCount;			// 图片选择最大数
	private boolean cropped;			// 是否裁切，默认false
	private int destinationType;		// 返回结果类型

	public int getMaxImagesCount() {
		return maxImagesCount;
	}

	public void setMaxImagesCount(int maxImagesCount) {
		this.maxImagesCount = maxImagesCount;
	}

	public boolean isCropped() {
		return cropped;
	}

	public void setCropped(boolean cropped) {
		this.cropped = cropped;
	}

	public int getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(int destinationType) {
		this.destinationType = destinationType;
	}
}
