/*
 * Library failure reason subclass that only passes the type and cause to the parent constructor.
 */
package com.syrotro.mup.imageloader.core.assist;

/**
 * 图片加载失败的原因，即universal-image-loader的FailReason（类型FailType与其相同）
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
