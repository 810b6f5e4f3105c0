/*
 * Compares a task's end date with today to decide deadline state and to build a short Chinese
 * label for it. Today comes from parsing TimeUtils.getCurrentTime() with the yyyy-MM-dd pattern,
 * so only its day part is kept, and the gap in days comes from TimeUtils.getDaysLeft. The two
 * boolean checks share isOverDeadLineBefore, which differ only in the day threshold.
 */
package com.syrotro.community.function.task.util;

import com.syrotro.mup.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTimeHandler {

    private static final String DATE_FORMATE = "yyyy-MM-dd";
    private static final int WARN_DAY = 3;
    private static final int YEAR = 365;

    public static boolean isOverDeadLine(Date endDate) throws ParseException {
        return isOverDeadLineBefore(endDate, 0);
    }


    public static boolean isOverDeadLineBefore(Date endDate, int beforeDays)
            throws ParseException {
        DateFormat format = new SimpleDateFormat(DATE_FORMATE);
        Date currentDate = format.parse(TimeUtils.getCurrentTime());
        // With beforeDays 0, a task due today (daysLeft 0) already counts as over; a larger
        // threshold flags it that many days earlier.
        int daysLeft = TimeUtils.getDaysLeft(currentDate, endDate);
        return (daysLeft <= beforeDays);
    }

    public static boolean isWarnDeadLine(Date endDate) throws ParseException {
        // WARN_DAY - 1 is 2, so this is true when 2 or fewer days remain, including tasks already
        // overdue.
        return isOverDeadLineBefore(endDate, WARN_DAY - 1);
    }

    public static String getDaysLeft(Date endDate) throws ParseException {
        DateFormat format = new SimpleDateFormat(DATE_FORMATE);
        Date currentDate = format.parse(TimeUtils.getCurrentTime());
        int daysLeft = TimeUtils.getDaysLeft(currentDate, endDate);
        String resultString = "";
        // Trace: daysLeft 0 to 2 is shown plus one, so 0 gives "剩余1天"; 3 to 365 gives month and
        // day such as "5月8日"; over 365 adds the year; -4 gives "过期4天".
        if (daysLeft > -1) {
            if (daysLeft < WARN_DAY) {
                daysLeft = daysLeft + 1;
                resultString = getDaysLeft(daysLeft, false);
            } else {
                if (daysLeft > YEAR) {
                    // Date.getYear counts years from 1900 and getMonth is zero-based, hence the
                    // +1900 and +1.
                    resultString = (endDate.getYear() + 1900) + "年"
                            + (endDate.getMonth() + 1) + "月"
                            + (endDate.getDate()) + "日";
                } else {
                    resultString = (endDate.getMonth() + 1) + "月"
                            + (endDate.getDate()) + "日";
                }
            }

        } else {
            int daysOverDue = -daysLeft;
            resultString = getDaysLeft(daysOverDue, true);
        }

        return resultString;
    }

    private static String getDaysLeft(int daysLeft, boolean isOverDeadLine) {
        String left = "剩余";
        if (isOverDeadLine) {
            left = "过期";
        }
        left += daysLeft + "天";
        return left;
    }

    public static String getDateNoHours(Date date) {
        String dateText;
        if (date == null) {
            dateText = "";
        } else {
            // Keeps only the date part, formatted in the default locale.
            dateText = DateFormat.getDateInstance().format(date);
        }
        return dateText;
    }

}
