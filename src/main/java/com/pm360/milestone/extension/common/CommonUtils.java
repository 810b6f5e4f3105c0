/*
 * Helpers for milestone comment screens. One builds a new comment from the given text, filled with
 * the current user's id and actual name. The other two show or hide the soft keyboard for a view
 * through the system input method service.
 */
package com.pm360.milestone.extension.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pm360.milestone.extension.model.entity.MileStoneAddComment;
import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;

/**
 * Milestone comment helpers: a new comment by the current user, and the soft keyboard.
 */
public class CommonUtils {

    public static MileStoneAddComment createPublicComment(String content) {
        // Expects a current user to be set, because its id and actual name are read directly into
        // the comment.
        User user = Global.getCurrentUser();
        MileStoneAddComment comment = new MileStoneAddComment();
        comment.setUserId(user.getUserId());
        comment.setUserName(user.getActualName());
        comment.setComments(content);
        return comment;
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
