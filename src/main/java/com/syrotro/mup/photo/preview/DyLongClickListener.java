package com.syrotro.mup.photo.preview;

import android.content.Context;

/**
 * 图片预览中长按图片时的回调，如保存图片（实现类需可序列化，随预览页面参数传递）
 */
public interface DyLongClickListener {

	/**
	 * @param context 预览页面
	 * @param position 被长按的图片位置
	 */
	void onLongClick(Context context, int position);
}
