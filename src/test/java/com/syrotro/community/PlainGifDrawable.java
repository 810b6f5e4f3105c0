/*
 * Robolectric shadows that let GifDrawable run on the JVM without its native decoder. The
 * drawable's shadow replaces its constructors, drawing, sizing and animation calls. It paints a
 * light gray oval over its bounds at a fixed 96-pixel size, reports one frame, and keeps only a
 * running flag for start, stop and isRunning. The nested shadow empties GifInfoHandle's static
 * initializer and its file descriptor call.
 */
package com.syrotro.community;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDrawable;

import java.io.FileDescriptor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Host part: android-gif-drawable decodes in a native library (libpl_droidsonroids_gif.so) that
 * the JVM can't load. Its drawable here draws a plain shape, one frame that runs while started;
 * its decoder's handle loads no library and decodes nothing.
 */
@Implements(value = GifDrawable.class, isInAndroidSdk = false)
public class PlainGifDrawable extends ShadowDrawable {
    private static final int SIZE = 96;
    /**
     * The shadowed GifDrawable; draw reads its bounds.
     */
    @RealObject
    private GifDrawable real;
    private final Paint paint = new Paint();
    private boolean running;

    /**
     * Replaces the constructor that takes a decoder handle: the arguments are ignored and only the
     * paint's color is set, so no decoding happens.
     */
    @Implementation
    protected void __constructor__(@ClassName("pl.droidsonroids.gif.GifInfoHandle") Object handle, GifDrawable oldDrawable,
            ScheduledThreadPoolExecutor executor, boolean renderingTriggeredOnDraw) {
        paint.setColor(0xffcccccc);
    }

    @Implementation
    protected void __constructor__(Resources res, int id) {
        paint.setColor(0xffcccccc);
    }

    @Implementation
    protected void draw(Canvas canvas) {
        // The oval fills the bounds set on the real drawable; onBoundsChange below is empty
        // because nothing is derived from them ahead of time.
        canvas.drawOval(new android.graphics.RectF(real.getBounds()), paint);
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected int getIntrinsicWidth() {
        return SIZE;
    }

    @Implementation
    protected int getIntrinsicHeight() {
        return SIZE;
    }

    @Implementation
    protected int getOpacity() {
        // Translucent because the oval leaves the corners of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Implementation
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Implementation
    protected void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Implementation
    protected boolean setVisible(boolean visible, boolean restart) {
        // Reports no change of visibility and starts or stops nothing.
        return false;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }

    @Implementation
    protected void start() {
        // Only the flag changes; no frame is scheduled, so isRunning is the only effect.
        running = true;
    }

    @Implementation
    protected void stop() {
        running = false;
    }

    @Implementation
    protected boolean isRunning() {
        return running;
    }

    @Implementation
    public String toString() {
        return "GifDrawable (plain shape)";
    }

    /** The decoder's handle: no library to load, no file descriptor to take over. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class NoLibrary {
        /**
         * Empty, so loading GifInfoHandle runs none of its static setup.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static int getNativeFileDescriptor(FileDescriptor fd, boolean closeOriginal) {
            return 0;
        }
    }
}
