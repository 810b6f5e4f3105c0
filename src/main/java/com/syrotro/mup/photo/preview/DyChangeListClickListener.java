package com.syrotro.mup.photo.preview;

import android.content.Context;
import android.view.View;

/**
 * 图片预览中点击删除时的回调（实现类需可序列化，随预览页面参数传递）
 */
public interface DyChangeListClickListener {

	/**
	 * @param context 预览页面
	 * @param deleteClick 确认删除时调用，从预览中移除当前图片
	 * @param position 当前图片位置
	 * @param type 打开预览时传入的类型
	 */
	void onChange(Context context, View.OnClickListener deleteClick, int position, int type);
}
