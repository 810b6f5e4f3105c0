/*
 * View that clips its drawing to a regular polygon, six sides by default, inscribed in a circle
 * whose diameter is the view's shorter side and which is centered in the view. Inside the polygon
 * it stretches the bitmap set through setDrawable over the whole view, or fills with white when
 * there is none. Touch changes the paint alpha, 100 on press and 200 on release, and redraws,
 * which dims only the bitmap.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述:用正多边形图片
 */
public class PolygonImageView extends View {

    private static final String TAG = PolygonImageView.class.getSimpleName();
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mDrawable;
    private Bitmap bgBitmap;
    private int mSideCount; // 正多边形的边数量

    public PolygonImageView(Context context) {
        super(context);
        init();
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PolygonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mSideCount = 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // Vertex 0 sits at the top of the circle. For a 200x300 view, startX is 100, startY is 50
        // and r is 100, so the circle is centered at (100,150), the view's center.
        int startX = mWidth / 2;
        int startY;
        if (mWidth < mHeight) {
            startY = (mHeight - mWidth) / 2;
        } else {
            startY = 0;
        }

        // Half of the shorter side, so the polygon fits in both directions.
        int r = (mWidth - mHeight) <= 0 ? mWidth / 2 : mHeight / 2;
        Path mPath = new Path();
        canvas.save();
        mPath.reset();
        Polygon polygon = new Polygon(startX, startY, r, mSideCount);
        for (int i = 0; i < mSideCount; i++) {
            Point point = polygon.nextPoint(i);
            if (i == 0) {
                mPath.moveTo(point.x, point.y);
            } else {
                mPath.lineTo(point.x, point.y);
            }
        }
        mPath.close();
        canvas.restore();
        // The polygon replaces any clip inherited from the parent and stays in force for the draw
        // below, since the save/restore pair above encloses only the path building.
        canvas.clipPath(mPath, Region.Op.REPLACE);

        if (bgBitmap != null) {
            Rect src = new Rect();
            src.top = 0;
            src.left = 0;
            src.right = bgBitmap.getWidth();
            src.bottom = bgBitmap.getHeight();

            Rect from = new Rect();
            from.top = 0;
            from.left = 0;
            from.right = mWidth;
            from.bottom = mHeight;

            // The bitmap is scaled to the full view size without keeping its aspect ratio, and
            // only the part inside the polygon shows.
            canvas.drawBitmap(bgBitmap, src, from, mPaint);
        } else {
            // drawColor ignores mPaint, so the touch alpha changes do not affect this white fill.
            canvas.drawColor(Color.parseColor("#ffffff"));
        }
    }

    public void setDrawable(int mDrawable) {
        this.mDrawable = mDrawable;
        // Decodes on the calling thread. If decoding yields null, onDraw falls back to the white
        // fill.
        bgBitmap = BitmapFactory.decodeResource(getResources(), this.mDrawable);
        invalidate();
    }

    /**
     * 边数量
     *
     * @param mSideCount 边数量
     */
    public void setSideCount(int mSideCount) {
        // Does not call invalidate, so the new count shows only at the next redraw.
        this.mSideCount = mSideCount;
    }

    class Polygon {
        private int startX; // 图片坐标
        private int startY; // 图片坐标
        private int r; // 半径
        private int sideCount; // 边数量

        public Polygon(int startX, int startY, int r, int sideCount) {
            this.r = r;
            this.sideCount = sideCount;
            this.startX = startX;
            this.startY = startY;
        }

        public Point nextPoint(int side) {
            // Vertex angle in radians. Example with 6 sides, r 100, startX 100, startY 50: side 1
            // is π/3, giving x = (int)(100 − 86.6) = 13 and y = 150 − 50 = 100. Vertices run
            // counterclockwise on screen starting from the top.
            double angle = Math.PI * 2 / sideCount * side;
            Point point = new Point();
            point.x = (int) (startX - r * Math.sin(angle));
            point.y = (int) (startY + r - r * Math.cos(angle));
            return point;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN");
                // The alpha affects only the bitmap draw in onDraw.
                mPaint.setAlpha(100);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP");
                mPaint.setAlpha(200);
                invalidate();
                break;
        }
        // A View that is not clickable returns false here on ACTION_DOWN, and then receives no
        // ACTION_UP, so the alpha would stay at 100.
        return super.onTouchEvent(event);
    }
}
