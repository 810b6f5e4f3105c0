/*
 * Drawable that fills a rounded rectangle using a Paint that carries a shadow layer. When its
 * bounds change, it insets the rectangle by the property's offset on each selected side, leaving
 * room for the shadow. Paint color and shadow come from the ShadowProperty at construction, while
 * offset and sides are read again on every bounds change.
 */
package com.pm360.utility.helper.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 带阴影的背景：在按 ShadowProperty 留出的边内画圆角矩形，并给它加阴影
 */
public class ShadowViewDrawable extends Drawable {

    private final Paint mPaint;
    private final ShadowProperty mShadowProperty;
    private final float mRx;
    private final float mRy;
    /**
     * Empty until onBoundsChange runs, so nothing visible is drawn before bounds are set.
     */
    private final RectF mDrawRect = new RectF();

    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float rx, float ry) {
        mShadowProperty = shadowProperty;
        mRx = rx;
        mRy = ry;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        // Radius, offsets and color are copied into the paint now; changing the ShadowProperty
        // afterwards does not update them.
        mPaint.setShadowLayer(shadowProperty.getShadowRadius(), shadowProperty.getShadowDx(),
                shadowProperty.getShadowDy(), shadowProperty.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int offset = mShadowProperty.getShadowOffset();
        int side = mShadowProperty.getShadowSide();
        // Each edge moves inward only if its flag is set in side; e.g. bounds 0,0,200,100 with
        // offset 15 and LEFT | BOTTOM give 15,0,200,85.
        mDrawRect.set(
                bounds.left + ((side & ShadowProperty.LEFT) != 0 ? offset : 0),
                bounds.top + ((side & ShadowProperty.TOP) != 0 ? offset : 0),
                bounds.right - ((side & ShadowProperty.RIGHT) != 0 ? offset : 0),
                bounds.bottom - ((side & ShadowProperty.BOTTOM) != 0 ? offset : 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mDrawRect, mRx, mRy, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow and the rounded corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
