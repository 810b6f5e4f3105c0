/*
 * Clips its image to a rounded rectangle with a small triangular tab on one side, and rebuilds
 * that shape on every onDraw. The tab is on the left only for LOCATION_LEFT; LOCATION_RIGHT or any
 * other value puts it on the right.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡形状的图片：圆角矩形，一侧带指向发送人的小箭头（0 在左，1 在右）
 */
public class BubbleImageView extends ImageView {

    public static final int LOCATION_LEFT = 0;
    public static final int LOCATION_RIGHT = 1;

    private int mArrowLocation = LOCATION_LEFT;
    private final Path mPath = new Path();

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setArrowLocation(int arrowLocation) {
        this.mArrowLocation = arrowLocation;
        // Forces a redraw so the new side takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density. At density 2 the tab is 16 px wide and the corner
        // radius is 12 px, and the tab spans y 24 to 40 px with its tip at 32.
        float arrow = 8 * density;
        float radius = 6 * density;
        float w = getWidth();
        float h = getHeight();
        // The reused path is reset on each draw because it depends on the current width and
        // height.
        mPath.reset();
        if (mArrowLocation == LOCATION_LEFT) {
            mPath.addRoundRect(arrow, 0, w, h, radius, radius, Path.Direction.CW);
            mPath.moveTo(arrow, 12 * density);
            mPath.lineTo(0, 16 * density);
            mPath.lineTo(arrow, 20 * density);
        } else {
            mPath.addRoundRect(0, 0, w - arrow, h, radius, radius, Path.Direction.CW);
            mPath.moveTo(w - arrow, 12 * density);
            mPath.lineTo(w, 16 * density);
            mPath.lineTo(w - arrow, 20 * density);
        }
        mPath.close();
        // save and restore keep the clip from affecting anything drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
