/*
 * Shows or hides the soft keyboard for a view through InputMethodManager.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    /**
     * 让控件获得焦点并弹出软键盘
     */
    public static void openKeyboard(View view) {
        // Forcing focusability first lets requestFocus succeed on views that aren't focusable by
        // default, and showSoftInput needs the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Goes by the view's window token, so any view in the same window can close the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
