/*
 * Builds plain View lines for use as dividers in a LinearLayout. Horizontal lines span the full
 * width and take their height in dip or in pixels. Vertical lines span the full height and take
 * their width in pixels. Each line is filled with a color resource.
 */
package com.syrotro.technologytemplate.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

public final class ViewUtils {
    private static final int DEFAULT_DIVIDER_HEIGHT = 1;

    public static View getCommonDividingLineView(Context context) {
        // The int constant widens to float, so the default line is one dip high, converted to
        // pixels by DisplayUtils.dip2px.
        return getCommonDividingLineView(context, DEFAULT_DIVIDER_HEIGHT);
    }

    public static View getCommonDividingLineView(Context context, float dipDividerValue) {
        View dividingLine = new View(context);
        int dividerHeight = DisplayUtils.dip2px(context, dipDividerValue);
        // The layout params are LinearLayout ones, so they suit a LinearLayout parent; the width
        // matches the parent.
        LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividingLine.setLayoutParams(dividingLineLayoutParams);
        dividingLine.setBackgroundResource(R.color.tt_common_dividing_line_color);
        return dividingLine;
    }

    /**
     * Unlike the float overload, this one takes the height in raw pixels and the color from the
     * caller.
     */
    public static View getCommonDividingLineView(Context context, int pxDividerValue, int colorResId) {
        View dividingLine = new View(context);
        LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxDividerValue);
        dividingLine.setLayoutParams(dividingLineLayoutParams);
        dividingLine.setBackgroundResource(colorResId);
        return dividingLine;
    }

    public static View getCommonVerticalDividingLineView(Context context, int pxDividerValue, int colorResId) {
        View dividingLine = new View(context);
        // Width and height are swapped compared with the horizontal version, which gives a line as
        // tall as its parent.
        LinearLayout.LayoutParams dividingLineLayoutParams = new LinearLayout.LayoutParams(pxDividerValue, ViewGroup.LayoutParams.MATCH_PARENT);
        dividingLine.setLayoutParams(dividingLineLayoutParams);
        dividingLine.setBackgroundResource(colorResId);
        return dividingLine;
    }

}
