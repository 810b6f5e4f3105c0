/*
 * Marks one day in a MaterialCalendarView. The constructor fixes the day and a status key, and
 * shouldDecorate matches only that day. decorate then applies either a background drawable (normal
 * attendance or today) or a TextSpan label for the other status keys. Because each instance covers
 * one date, one instance is needed per marked day.
 */
package com.pm360.attence.extension.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pm360.attence.extension.Common;
import com.pm360.attendance.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class Decorator implements DayViewDecorator {
    private Drawable backgroundDrawable;
    private String type;
    private CalendarDay today;

    /**
     * type must be non-null, because this constructor and decorate call equals on it. Only
     * NORMALATTENCE and TODAY load a drawable, and those are the only branches of decorate that
     * use one.
     */
    public Decorator(Context context, Date date, String type) {
        this.type = type;
        today = CalendarDay.from(date);
        if (type.equals(Common.NORMALATTENCE)) {
            backgroundDrawable = context.getResources().getDrawable(
                    R.mipmap.iv_data_select);
        } else if (type.equals(Common.TODAY)) {
            backgroundDrawable = context.getResources().getDrawable(
                    R.mipmap.iv_today);
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // CalendarDay.equals compares year, month and day, so only the constructor's date is
        // decorated.
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A type that matches no branch leaves the day unchanged.
        if (type.equals(Common.LATEATTENCE)) {
            view.addSpan(new TextSpan(Common.LATEATTENCE));
        } else if (type.equals(Common.EARLYATTENCE)) {
            view.addSpan(new TextSpan(Common.EARLYATTENCE));
        } else if (type.equals(Common.NULLATTENCE)) {
            view.addSpan(new TextSpan(Common.NULLATTENCE));
        } else if (type.equals(Common.NORMALATTENCE)) {
            view.setBackgroundDrawable(backgroundDrawable);
        } else if (type.equals(Common.LATEANDEARLYATTENCE)) {
            view.addSpan(new TextSpan(Common.LATEANDEARLYATTENCE));
        } else if (type.equals(Common.TODAY)) {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }
}
