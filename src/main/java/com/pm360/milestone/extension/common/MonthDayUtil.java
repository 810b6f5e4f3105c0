/*
 * Date helpers built on Calendar: the length of a given month, and the gap between two timestamps
 * as whole months plus leftover days, counting both end days. getFormatSubMonthsDays turns that
 * "months,days" string into text with the caller's suffixes and drops a zero part.
 */
package com.pm360.milestone.extension.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthDayUtil {
    // 根据年份和月份获取月份的最大天数
    public static int getMaxDaysOfMonth(int year, int month) {
        // The month here is one-based because it is parsed with the MM pattern; e.g. (2024, 2)
        // gives 29.
        return getMaxDaysOfMonth(year + "", month + "");
    }

    // 根据yyyy年份和MM月份获取月份的最大天数
    public static int getMaxDaysOfMonth(String year, String month) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
        Calendar rightNow = Calendar.getInstance();
        try {
            rightNow.setTime(simpleDate.parse(year + "/" + month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 传入两个时间戳，返回 月数,天数
    public static String getSubMonthsDays(long start, long end) {
        int sy, sm, sd, ey, em, ed;
        int years, months, days;

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(start);
        sy = startCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the full-month check below passes em + 1 to get the end
        // month itself.
        sm = startCalendar.get(Calendar.MONTH);
        sd = startCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        ey = endCalendar.get(Calendar.YEAR);
        em = endCalendar.get(Calendar.MONTH);
        ed = endCalendar.get(Calendar.DAY_OF_MONTH);

        years = ey - sy;
        months = em - sm;
        // The +1 counts both the start day and the end day as part of the span.
        days = ed - sd + 1;
        // A day count of zero or less means the end day falls before the start day, so one month
        // is borrowed. E.g. Jan 15 to Feb 14 2024: days is 0, months drops to 0, 31 days are
        // borrowed, and because that equals days the result is 1,0.
        if (days <= 0) {
            months--;
            if (months >= 0) {
                months += years * 12;
                // Borrows the days of the month before the end month, at least enough to reach the start day.
                int lastMonthDays = Math.max(getMaxDaysOfMonth(ey, em), sd - 1);
                days += lastMonthDays;
                if (lastMonthDays == days) {
                    months += 1;
                    days = 0;
                }
            } else {
                years--;
                if (years >= 0) {
                    months += 12 + years * 12;
                    int lastMonthDays = Math.max(getMaxDaysOfMonth(ey, em), sd - 1);
                    days += lastMonthDays;
                    //判断是否是足月
                    if (lastMonthDays == days) {
                        months += 1;
                        days = 0;
                    }
                } else { //可能相同的年月
                    // Reached when the end is earlier than the start, e.g. an earlier end day in
                    // the same month: months becomes -1 and years -1, so both parts reset to 0.
                    months = days = 0;
                }
            }
        } else {
            months += years * 12;
            int lastMonthDays = getMaxDaysOfMonth(ey, em + 1);
            //判断是否是足月
            if (lastMonthDays == days) {
                months += 1;
                days = 0;
            }
        }
        return months + "," + days;
    }

    // 传入两个时间戳，返回XX月YY天
    public static String getFormatSubMonthsDays(long start, long end, String monthSuffix, String daySuffix) {
        String result = MonthDayUtil.getSubMonthsDays(start, end);
        String[] splitArr = result.split(",");
        if (splitArr != null && splitArr.length == 2) {
            // A zero month part shows only days, e.g. 0,5 becomes 5 plus daySuffix. A zero day
            // part shows only months; otherwise both parts are joined.
            if (Integer.parseInt(splitArr[0]) == 0) {
                result = splitArr[1] + daySuffix;
            } else {
                if (Integer.parseInt(splitArr[1]) == 0) {
                    result = splitArr[0] + monthSuffix;
                } else {
                    result = splitArr[0] + monthSuffix + splitArr[1] + daySuffix;
                }
            }
        } else {
            result = "";
        }
        return result;
    }
}
