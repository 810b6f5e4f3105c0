/*
 * Plays an animation-list XML resource once on an ImageView. It parses the item elements into
 * drawable id and duration pairs, then swaps the image resource frame by frame. Parsing runs
 * synchronously on the caller's thread before onStart runs. Frames are then chained through a
 * main-looper Handler, each one posting the next after its own duration, and onComplete runs after
 * the last frame.
 */
package com.syrotro.technologytemplate.message.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧动画：读取 animation-list 资源中的各帧及时长，逐帧设置到 ImageView 上，
 * 开始时与结束时各执行一次回调（只播放一遍，不占用整套帧的内存）
 */
public class FrameAnimationDrawable {

    /**
     * Attribute namespace used to read android:drawable and android:duration from the item tags.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<int[]>();
        Resources res = imageView.getContext().getResources();
        XmlResourceParser parser = res.getXml(resourceId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A missing drawable attribute yields 0, and a missing duration falls back to
                    // 100 ms.
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 100);
                    frames.add(new int[] { drawable, duration });
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        if (onStart != null) {
            onStart.run();
        }
        // The first frame is set immediately on the calling thread; every later frame is set from
        // the main thread.
        showFrame(new Handler(Looper.getMainLooper()), imageView, frames, 0, onComplete);
    }

    private static void showFrame(final Handler handler, final ImageView imageView, final List<int[]> frames,
                                  final int index, final Runnable onComplete) {
        // With three frames of 100 ms each, index 3 is reached about 300 ms after the start and
        // ends the chain here.
        if (index >= frames.size()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        int[] frame = frames.get(index);
        imageView.setImageResource(frame[0]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrame(handler, imageView, frames, index + 1, onComplete);
            }
        }, frame[1]);
    }
}
