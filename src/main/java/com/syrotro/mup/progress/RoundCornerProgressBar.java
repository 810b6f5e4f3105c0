/*
 * Custom view that fills its whole area with a rounded grey track. From the left it draws a
 * rounded blue bar whose width is progress divided by max.
 */
package com.syrotro.mup.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：灰色圆角背景上按进度比例画出彩色的圆角进度
 */
public class RoundCornerProgressBar extends View {

	private static final int BACKGROUND_COLOR = 0xFFE0E0E0;

	private static final int PROGRESS_COLOR = 0xFF1E88E5;

	private float mMax = 100f;

	private float mProgress = 0f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF mRect = new RectF();

	public RoundCornerProgressBar(Context context) {
		super(context);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(float max) {
		mMax = max;
		invalidate();
	}


	/**
	 * 设置进度（超出0到最大值的部分按边界处理）
	 */
	public void setProgress(float progress) {
		// Clamped against the current max, so call setMax before setProgress.
		mProgress = Math.max(0f, Math.min(progress, mMax));
		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Using half the height as the corner radius gives fully round ends.
		float radius = getHeight() / 2f;
		mRect.set(0, 0, getWidth(), getHeight());
		mPaint.setColor(BACKGROUND_COLOR);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		if (mMax > 0 && mProgress > 0) {
			// E.g. width 200, max 100, progress 30 gives a bar 60 px wide; the guard above avoids
			// dividing by a zero max.
			mRect.set(0, 0, getWidth() * mProgress / mMax, getHeight());
			mPaint.setColor(PROGRESS_COLOR);
			canvas.drawRoundRect(mRect, radius, radius, mPaint);
		}
	}
}
