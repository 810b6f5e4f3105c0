/*
 * FrameLayout that passes a stored flag to requestDisallowInterceptTouchEvent, telling its
 * ancestors whether they may take touch events away from its children.
 */
package com.syrotro.community.function.workplatform.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LockFrameLayout extends FrameLayout {

    private boolean mInterceptTouchEvent;

    public LockFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reapplied for each event this layout is asked to intercept, because the framework clears
        // the request when a new gesture starts; interception itself stays FrameLayout's default.
        requestDisallowInterceptTouchEvent(mInterceptTouchEvent);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True stops ancestors from intercepting, false lets them; the value takes effect at once and
     * is kept for later events.
     */
    public void setInterceptTouchEvent(boolean interceptTouchEvent){
        mInterceptTouchEvent = interceptTouchEvent;

        requestDisallowInterceptTouchEvent(mInterceptTouchEvent);
    }
}
