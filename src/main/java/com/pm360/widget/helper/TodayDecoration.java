/*
 * Gives the calendar cell whose date equals today a background drawable taken from a resource id.
 */
package com.pm360.widget.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 给今天加上背景
 */
public class TodayDecoration implements DayViewDecorator {

    private final Context mContext;
    private final int mDrawableRes;

    public TodayDecoration(Context context, int drawableRes) {
        mContext = context;
        mDrawableRes = drawableRes;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // today() is read on each call rather than stored, so the matched day is whatever date it
        // is when the check runs.
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, mDrawableRes));
    }
}
