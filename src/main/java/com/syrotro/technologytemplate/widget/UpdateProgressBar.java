/*
 * Horizontal progress bar that, after the normal bar is drawn, paints its completion percentage
 * over it in white 12sp text.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 版本更新下载进度条：水平进度条，中间显示百分比
 */
public class UpdateProgressBar extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public UpdateProgressBar(Context context) {
        this(context, null);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform horizontal style, so the view draws as a horizontal bar without
        // extra XML.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying by 100L keeps the product in long, so a large progress value cannot
        // overflow. Example: progress 37 of max 80 gives 3700/80 = 46%. A max of 0 shows 0%.
        int percent = getMax() > 0 ? (int) (getProgress() * 100L / getMax()) : 0;
        String text = percent + "%";
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        float x = (getWidth() - mTextBounds.width()) / 2f;
        // Adding half the text height to half the view height sets the baseline so the glyphs sit
        // roughly centred.
        float y = (getHeight() + mTextBounds.height()) / 2f;
        canvas.drawText(text, x, y, mTextPaint);
    }
}
