/*
 * getItemOffsets reserves the gap and onDraw fills it, and both read the same mDividerSize, so the
 * painted strips match the reserved space exactly.
 */
package com.syrotro.community.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：每一项的右边和下边各画一条给定粗细与颜色的线，网格与列表都适用。
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerSize;
    private Paint mPaint = new Paint();

    public RecyclerItemDecoration(int dividerSize, int color) {
        this.mDividerSize = dividerSize;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets apply to every item, including the last row and column, so a trailing divider
        // appears there too.
        outRect.set(0, 0, mDividerSize, mDividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs dividerSize below the item so that it meets the bottom strip
            // and fills the corner: an item with right 100 and bottom 50 at size 2 paints x 100 to
            // 102 down to y 52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize,
                    child.getBottom() + mDividerSize, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + mDividerSize, mPaint);
        }
    }
}
