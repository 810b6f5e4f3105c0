/*
 * A two-child frame in which a ViewDragHelper drags the second child horizontally over the first,
 * between 0 (closed) and mRange (open). Both drag moves and settle animations arrive at
 * onMainMoved, which stores the offset that onLayout reuses and reports progress, open and close
 * to the listener. On release the view settles to the end chosen by velocity or position, advanced
 * frame by frame through computeScroll.
 */
package com.pm360.widget.view.draghelper;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局：第一个子View是菜单，第二个是主界面；主界面向右拖出菜单，松手时按位置打开或关闭
 */
public class DragLayout extends FrameLayout {

    /** 打开时主界面右移的宽度占整个宽度的比例 */
    private static final float RANGE_RATIO = 0.6f;

    private final ViewDragHelper mDragHelper;
    private View mMenuView;
    private View mMainView;
    private int mRange;
    private int mMainLeft;
    private DragListener mDragListener;
    private boolean mIsOpen;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        /** percent 0 为关闭，1 为完全打开 */
        void onDrag(float percent);
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMenuView = getChildAt(0);
        mMainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The open offset is 60% of the width, so a 1000 px wide layout opens at 600.
        mRange = (int) (w * RANGE_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The main view is placed at the stored offset, so a re-layout keeps it where the drag
        // left it instead of snapping back to 0.
        mMenuView.layout(0, 0, mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
        mMainView.layout(mMainLeft, 0, mMainLeft + mMainView.getMeasuredWidth(), mMainView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the gesture events coming, so the helper sees both the moves and
        // the release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open() {
        // smoothSlideViewTo returns false when no movement is needed, and the state is then
        // updated directly. Otherwise computeScroll drives the animation.
        if (mDragHelper.smoothSlideViewTo(mMainView, mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onMainMoved(mRange);
        }
    }

    public void close() {
        if (mDragHelper.smoothSlideViewTo(mMainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onMainMoved(0);
        }
    }

    private void onMainMoved(int left) {
        mMainLeft = left;
        // A zero range, as before the first size pass, gives 0. Otherwise, with range 600, left
        // 150 gives 0.25.
        float percent = mRange == 0 ? 0 : left / (float) mRange;
        if (mDragListener != null) {
            mDragListener.onDrag(percent);
        }
        // onOpen and onClose fire only when an end is reached from the other state, so repeated
        // frames at the same end do not repeat them.
        if (left == 0 && mIsOpen) {
            mIsOpen = false;
            if (mDragListener != null) {
                mDragListener.onClose();
            }
        } else if (left == mRange && !mIsOpen) {
            mIsOpen = true;
            if (mDragListener != null) {
                mDragListener.onOpen();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mMainView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, mRange));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mRange;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onMainMoved(left);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling opens and a leftward one closes. With no horizontal speed,
            // position decides: with range 600, a left of 301 opens and 300 closes.
            if (xvel > 0 || (xvel == 0 && mMainLeft > mRange / 2)) {
                open();
            } else {
                close();
            }
        }
    }
}
