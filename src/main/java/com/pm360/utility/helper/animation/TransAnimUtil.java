/*
 * Slides a view vertically over a fixed duration: showDown makes it visible and moves it down from
 * one full own-height above into place, while fadeDown moves it up by its own height and sets it
 * to GONE.
 */
package com.pm360.utility.helper.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 上下平移的显示、隐藏动画
 */
public class TransAnimUtil {

    /**
     * Length of both animations in milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * 从上往下滑出并显示
     */
    public static void showDown(View view) {
        // Made visible before the animation starts so that the slide-in is drawn.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * 往上收起并隐藏
     */
    public static void fadeDown(final View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
