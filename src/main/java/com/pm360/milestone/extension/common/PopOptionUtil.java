/*
 * Wraps one PopupWindow, inflated once from a layout that holds a delete option. A tap on that
 * option goes to whichever PopClickEvent was set last. Callers set the listener, call show below
 * an anchor view and call hide when done, and the same window is reused for every show.
 */
package com.pm360.milestone.extension.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pm360.milestone.R;

/**
 * A small popup over a long-pressed comment with one "delete" option, which calls the
 * PopClickEvent.
 */
public class PopOptionUtil {

    private PopupWindow mPopupWindow;
    private PopClickEvent mPopClickEvent;

    public PopOptionUtil(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.milestone_pop_option, null);
        view.findViewById(R.id.pop_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on delete does nothing. The popup is not dismissed
                // here, so the listener or the caller must call hide.
                if (mPopClickEvent != null) {
                    mPopClickEvent.onClick();
                }
            }
        });
        // The last argument makes the popup focusable, so it takes touches and key input while it
        // is shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnPopClickEvent(PopClickEvent popClickEvent) {
        mPopClickEvent = popClickEvent;
    }

    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        mPopupWindow.dismiss();
    }
}
