/*
 * Draws a solid bar under each visible list row: getItemOffsets reserves mDividerHeight pixels
 * below every item and onDraw paints into that gap, so both must use the same height.
 */
package com.syrotro.tt.task.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 任务列表的分隔线：每项下方一条指定高度和颜色的线
 */
public class TaskMainItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final Paint mPaint = new Paint();

    public TaskMainItemDecoration(int dividerHeight, int color) {
        this.mDividerHeight = dividerHeight;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Every attached child gets a bar, the last one included, spanning the list's width inside
        // its left and right padding; drawing in onDraw puts the bar beneath the rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
