/*
 * Keeps a multi-line input from losing its drag to an enclosing scroll container. While its own
 * text can still scroll, each touch asks the parent not to intercept the gesture.
 */
package com.pm360.attence.extension.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line input that scrolls its own text inside a scrolling page.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only applies when the text overflows in at least one direction. Text that fits
        // leaves the parent's usual interception alone.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Down and move events pass true, so the gesture stays with this view. ACTION_UP
            // passes false, so the parent may intercept again on the next gesture.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return super.onTouchEvent(event);
    }
}
