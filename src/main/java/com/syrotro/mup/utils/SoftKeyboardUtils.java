/*
 * Static helpers hide the soft keyboard, show it, or report whether it is up, all through the
 * InputMethodManager. Each helper returns quietly for a null view. The delayed variant posts the
 * immediate show onto the main thread after the given number of milliseconds.
 */
package com.syrotro.mup.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏工具类
 */
public class SoftKeyboardUtils {

	/**
	 * 隐藏当前界面获得焦点的控件弹出的软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Falling back to the decor view keeps a window token available when nothing has
			// focus.
			view = activity.getWindow().getDecorView();
		}
		hideKeyboard(view);
	}

	/**
	 * 隐藏控件弹出的软键盘
	 */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 立即为控件弹出软键盘
	 */
	public static void showKeyboard(View view) {
		if (view == null) {
			return;
		}
		// The view is made focusable and given focus before the request, because the input method
		// only shows for the focused view.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 延时delayMillis毫秒后为控件弹出软键盘（等界面布局完成）
	 */
	public static void showKeyboard(final View view, long delayMillis) {
		// A main-looper Handler lets this be called from any thread, while the show itself runs on
		// the UI thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard(view);
			}
		}, delayMillis);
	}

	/**
	 * 软键盘是否正在为该控件显示
	 */
	public static boolean isKeyboardShowing(View view) {
		if (view == null) {
			return false;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null || !imm.isActive(view)) {
			return false;
		}
		// From Android 11 the visibility of the IME insets decides; on earlier versions an active
		// input connection alone counts as showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowInsets insets = view.getRootWindowInsets();
			return insets != null && insets.isVisible(WindowInsets.Type.ime());
		}
		return true;
	}
}
