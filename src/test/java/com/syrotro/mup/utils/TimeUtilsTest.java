/*
 * Checks that getIntervalDays counts calendar-day boundaries crossed rather than whole 24-hour
 * spans.
 */
package com.syrotro.mup.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class TimeUtilsTest {

    /**
     * month is 1-based here and converted to Calendar's 0-based month; clear zeroes the seconds
     * and milliseconds so each date is exact.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void intervalCountsCalendarDays() {
        assertEquals(1, TimeUtils.getIntervalDays(at(2024, 3, 15, 23, 0), at(2024, 3, 16, 1, 0)));
        assertEquals(0, TimeUtils.getIntervalDays(at(2024, 3, 15, 0, 5), at(2024, 3, 15, 23, 55)));
        // 31 January to 29 February 2024 is 29 days, since 2024 is a leap year, and on to 2 March
        // gives 31.
        assertEquals(31, TimeUtils.getIntervalDays(at(2024, 1, 31, 12, 0), at(2024, 3, 2, 8, 0)));
    }
}
