/*
 * Marks each calendar day in a fixed set with a coloured dot beneath it.
 */
package com.pm360.widget.helper;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 在有事件的日期下面画一个圆点
 */
public class EventDecorator implements DayViewDecorator {

    private static final float DOT_RADIUS = 5;

    private final int mColor;
    private final HashSet<CalendarDay> mDates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        mColor = color;
        // Copied into a HashSet, so shouldDecorate is a hash lookup based on CalendarDay equality.
        // Later changes to the caller's collection have no effect.
        mDates = new HashSet<CalendarDay>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return mDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(DOT_RADIUS, mColor));
    }
}
