/*
 * Caches the child views of a list item in a SparseArray kept as that item's tag, so later lookups
 * by id skip findViewById. The item's tag must be unset or already hold this SparseArray, because
 * any other tag fails the cast.
 */
package com.syrotro.mup.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：把item中查找过的子控件存在item的tag里，复用时不再findViewById
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
