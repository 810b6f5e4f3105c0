/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view, using the x and
 * y radii from setCornerRadius. When neither radius is above zero, it draws as a plain ImageView
 * without clipping.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件：按设置的x、y方向圆角半径裁剪显示，半径为0时按普通ImageView显示
 */
public class RoundImageView extends ImageView {

	private float mRoundX;

	private float mRoundY;

	/**
	 * The path and rectangle are reused on every draw, so onDraw allocates nothing. They are
	 * rebuilt from the current size each time.
	 */
	private final Path mClipPath = new Path();

	private final RectF mRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置圆角半径（像素）
	 */
	public void setCornerRadius(int roundX, int roundY) {
		mRoundX = roundX;
		mRoundY = roundY;
		// Redraws at once so new radii show without a layout change.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRoundX > 0 || mRoundY > 0) {
			mRect.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mRect, mRoundX, mRoundY, Path.Direction.CW);
			// The save and restore pair keeps the clip around the image drawing only, leaving the
			// canvas state unchanged for whatever draws next.
			canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
