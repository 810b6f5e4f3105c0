/*
 * Starts DyPhotoPreviewActivity with a picture list and display options packed as intent extras.
 * Each shorter overload fills in defaults (no delete, index shown, type 0, no change listener) and
 * forwards to the full method, which builds the intent.
 */
package com.syrotro.mup.photo.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片预览页面
 */
public class DyPhotoJumpUtil {

	/**
	 * 带缩放动画打开预览（从被点击的图片处放大）
	 */
	public static void goToPhotoPreviewAnimation(Activity activity, View view, List<String> picList, int index,
			DyLongClickListener longClickListener) {
		goToPhotoPreViewNotAnimation(activity, picList, index, false, false, false, 0, longClickListener, null);
		if (view != null) {
			// Replaces the default activity transition with the system fade; view only decides
			// whether this happens.
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public static void goToPhotoPreViewNotAnimation(Activity activity, List<String> picList, int index,
			DyLongClickListener longClickListener) {
		goToPhotoPreViewNotAnimation(activity, picList, index, false, false, false, 0, longClickListener, null);
	}

	public static void goToPhotoPreViewNotAnimation(Activity activity, List<String> picList, int index,
			boolean isEdit, boolean isHideIndex, boolean isCanDelete,
			DyLongClickListener longClickListener, DyChangeListClickListener changeListener) {
		goToPhotoPreViewNotAnimation(activity, picList, index, isEdit, isHideIndex, isCanDelete, 0, longClickListener,
				changeListener);
	}

	/**
	 * 打开预览
	 * @param picList 图片地址
	 * @param index 开始显示的位置
	 * @param isEdit 是否编辑模式（显示删除按钮）
	 * @param isHideIndex 是否隐藏“第几张/共几张”
	 * @param isCanDelete 是否可删除图片（编辑模式下有效）
	 * @param type 删除时回调给changeListener的类型
	 */
	public static void goToPhotoPreViewNotAnimation(Activity activity, List<String> picList, int index,
			boolean isEdit, boolean isHideIndex, boolean isCanDelete, int type,
			DyLongClickListener longClickListener, DyChangeListClickListener changeListener) {
		Intent intent = new Intent(activity, DyPhotoPreviewActivity.class);
		// The list is copied into an ArrayList because the string-list extra needs that type.
		intent.putStringArrayListExtra(DyPhotoPreviewActivity.INTENT_PIC_LIST, new ArrayList<String>(picList));
		intent.putExtra(DyPhotoPreviewActivity.INTENT_INDEX, index);
		// The preview receives one flag, so delete is offered only when both edit mode and
		// deletion are on.
		intent.putExtra(DyPhotoPreviewActivity.INTENT_IS_DELETE, isEdit && isCanDelete);
		intent.putExtra(DyPhotoPreviewActivity.INTENT_IS_HIDE_INDEX, isHideIndex);
		intent.putExtra(DyPhotoPreviewActivity.INTENT_TYPE, type);
		// Listeners travel as Serializable extras. One that is not Serializable is left out, so
		// the preview then shows no delete button or ignores long presses.
		if (longClickListener instanceof Serializable) {
			intent.putExtra(DyPhotoPreviewActivity.INTENT_LONG_CLICK_LISTENER, (Serializable) longClickListener);
		}
		if (changeListener instanceof Serializable) {
			intent.putExtra(DyPhotoPreviewActivity.INTENT_CHANGE_LISTENER, (Serializable) changeListener);
		}
		activity.startActivity(intent);
	}
}
