/*
 * A ViewPager whose swipe handling can be switched off, either by the layout attribute or at run
 * time, while pages can still be changed from code.
 */
package com.pm360.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pm360.widget.R;

/**
 * 可关闭手势滑动的ViewPager；布局中 app:scrollable="false" 时只能由代码切换页面
 */
public class MyViewPager extends ViewPager {

    private boolean mScrollable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyViewPager);
        // The attribute defaults to true when absent, and the TypedArray is recycled once it has
        // been read.
        mScrollable = a.getBoolean(R.styleable.MyViewPager_scrollable, true);
        a.recycle();
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the && short-circuits, so the pager neither intercepts nor consumes
        // touches and they pass on to the children.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
