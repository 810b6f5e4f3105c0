/*
 * Gives a view a shadowed background. Colors are resolved from resources, and the offsets and blur
 * radius are converted from dp to pixels. A ShadowViewDrawable built from these values then
 * replaces the view's background. The shorter overloads fill in defaults and all end in the
 * seven-argument form.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.pm360.utility.R;
import com.pm360.utility.helper.shadow.ShadowProperty;
import com.pm360.utility.helper.shadow.ShadowViewDrawable;

public class ShadowViewHelper {
    public static void shadow(
            View targetView,
            @ColorRes int shadowColorId,
            float sdx,
            float sdy,
            int radius,
            int shadowSide,
            @ColorRes int drawableColorId)
    {
        Context context = targetView.getContext();
        // sdx, sdy and radius are taken in dp and converted to pixels here, so callers pass
        // density-independent values.
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(context.getResources().getColor(shadowColorId))
                .setShadowDx(DensityUtil.dp2px(context, sdx))
                .setShadowDy(DensityUtil.dp2px(context, sdy))
                .setShadowRadius(DensityUtil.dp2px(context, radius))
                .setShadowSide(shadowSide);
        // The drawable fills the area behind the shadow with drawableColorId.
        ShadowViewDrawable sd = new ShadowViewDrawable(sp, context.getResources().getColor(drawableColorId), 0, 0);
        targetView.setBackgroundDrawable(sd);
        // The view is moved to a software layer, so this background is drawn without hardware
        // acceleration.
        ViewCompat.setLayerType(targetView,ViewCompat.LAYER_TYPE_SOFTWARE,null);
    }

    public static void shadow(
            View targetView,
            @ColorRes int shadowColorId,
            float sdx,
            float sdy,
            int radius,
            @ColorRes int shadowSide )
    {
        // Uses a transparent fill, so only the shadow is visible behind the view's content.
        shadow(targetView,shadowColorId,sdx,sdy,radius,shadowSide,android.R.color.transparent);
    }

    public static void shadow(
            View targetView,
            int shadowColorId,
            float sdy,
            int radius,
            int shadowSide)
    {
        // No horizontal offset: the shadow is shifted only vertically by sdy dp.
        shadow(targetView, shadowColorId, 0, sdy, radius, shadowSide, android.R.color.transparent);
    }

    public static void shadow(View targetView, int shadowSide){
        // Preset of a grey shadow, 0.5dp downward with a 3dp radius, on the sides given.
        shadow(targetView, R.color.grey, 0, 0.5f, 3, shadowSide, android.R.color.transparent);
    }
    public static void shadow(View targetView){
        // Preset shadow on all sides with a white fill behind it.
        shadow(targetView,
                R.color.listview_divider,
                0,
                0.5f,
                3,
                ShadowProperty.ALL,
                R.color.white);
    }
}
