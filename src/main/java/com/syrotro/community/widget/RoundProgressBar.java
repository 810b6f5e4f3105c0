/*
 * Custom View that draws a ring progress indicator. setProgress clamps and stores the value and
 * requests a redraw. onDraw derives every size from the shorter side of the view, then draws the
 * full background ring, the progress arc starting at the top, and the centred percentage text.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度（0-100）画一段彩色圆弧，中间显示百分比。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mCricleColor = Color.LTGRAY;
    private int mCricleProgressColor = Color.BLUE;
    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0 to 100: -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        mCricleProgressColor = cricleProgressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // The oval is inset by half the stroke so the stroke's outer edge touches the view: size
        // 200 gives a stroke of 20 and an oval from 10 to 190.
        mOval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mCricleColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mCricleProgressColor);
        // An angle of -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
        // mPaint is shared, so style and width are reset to fill before the text is drawn.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(size / 4f);
        String text = mProgress + "%";
        // The baseline sits size/12 below the centre so the glyphs look vertically centred.
        canvas.drawText(text, (size - mPaint.measureText(text)) / 2, size / 2 + size / 12f, mPaint);
    }
}
