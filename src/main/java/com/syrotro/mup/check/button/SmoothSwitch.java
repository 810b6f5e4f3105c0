/*
 * Switch drawn entirely in onDraw from isChecked. A rounded track is coloured by state, and a
 * white circular thumb sits at the right end when checked and the left end otherwise. onMeasure
 * supplies a default size of 48 by 28 dp.
 */
package com.syrotro.mup.check.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 开关：选中时轨道为主题色、圆形滑块在右，未选中时轨道为灰色、滑块在左
 */
public class SmoothSwitch extends SmoothCompoundButton {

	private static final int DEFAULT_WIDTH_DP = 48;

	private static final int DEFAULT_HEIGHT_DP = 28;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF mTrackRect = new RectF();

	public SmoothSwitch(Context context) {
		this(context, null);
	}

	public SmoothSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default under wrap_content and honours exact or limiting specs: at
		// density 2 the default is 96 by 56 px.
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// A corner radius of half the inner height turns the track into a pill shape.
		float radius = height / 2;
		mTrackRect.set(left, top, left + width, top + height);
		mPaint.setColor(isChecked() ? MaterialColor.material_deep_teal_500 : MaterialColor.DefaultLight.colorPrimary);
		canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);
		// The thumb is 80 percent of half the height, and its centre sits one radius in from the
		// chosen end, so it stays inside the track: a height of 56 gives a 22.4 px thumb centred
		// 28 px from the end.
		float thumbRadius = radius * 0.8f;
		float cx = isChecked() ? left + width - radius : left + radius;
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
	}
}
