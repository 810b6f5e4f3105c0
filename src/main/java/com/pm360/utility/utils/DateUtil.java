/*
 * Converts between date strings, Date objects and millisecond timestamps with SimpleDateFormat
 * patterns, and compares dates by calendar day, week, month or elapsed time. Most helpers default
 * to yyyy-MM-dd through FORMAT_SHORT. All string parsing goes through stringToDate(pattern, text),
 * which returns null for null, empty or unparsable text. getToday, getFirstDayOfMonth and
 * getLastDayOfMonth share the static mFormatter and mCalendar, while the other methods create a
 * formatter or Calendar per call. getFormatTime renders a timestamp relative to today for display.
 */
package com.pm360.utility.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class DateUtil {
    /**
     * These pattern fields are public and not final, so assigning one changes every method that
     * reads it.
     */
    public static String FORMAT_SHORT = "yyyy-MM-dd";
    public static String FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd";
    public static String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_LONG1 = "yyyy-MM-dd HH:mm";
    public static String FORMAT_NO_SAME_YEAR = "yyyy年M月d日 HH:mm";
    public static String FORMAT_SAME_YEAR = "M月d日 HH:mm";
    public static String FORAMT_SAME_DAY = "HH:mm";
    public static String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S";
    public static String FORMAT_FULL_2 = "yyyyMMddHHmmss";
    public static String FORMAT_SHORT_CN = "yyyy年MM月dd";
    public static String FORMAT_SHORTEST_CN = "MM月dd日";
    public static String FORMAT_SHORT_TIME = "HH:mm:ss";
    public static String FORMAT_LONG_CN = "yyyy年MM月dd日  HH时mm分ss秒";
    public static String FORMAT_FULL_CN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";

    /**
     * Built from FORMAT_YEAR_MONTH_DAY once at class load, so it does not follow later changes to
     * that field.
     */
    public static SimpleDateFormat mFormatter = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY); // 日期格式'年-月-日'，中间用-连接。

    /**
     * getFirstDayOfMonth and getLastDayOfMonth both overwrite its time before using it.
     */
    public static Calendar mCalendar = Calendar.getInstance();

    public static String getToday() {
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        return mFormatter.format(curDate);
    }

    /**
     * 获取当前日期
     */
    // style：格式
    public static String getCurrentDate(String style) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(c.getTime());
    }

    /**
     * 获取当前日期
     * @return 格式为 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getCurrentDate(FORMAT_SHORT);
    }

    /**
     * 取得指定月份的第一天
     *
     * @return 月初日期
     */
    public static String getFirstDayOfMonth(String date) {
        // Input must match yyyy-MM. Parsing that pattern already yields day 1, and the result is
        // formatted as yyyy-MM-dd, so a June input gives the first of June in the same year.
        Date date1 = stringToDate(FORMAT_YEAR_MONTH, date);
        mCalendar.setTime(date1);
        mCalendar.add(Calendar.MONTH, 0);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月第一天
        return mFormatter.format(mCalendar.getTime()); // 当前月的第一天
    }

    public static String getLastDayOfMonth(String date) {
        Date date1 = stringToDate(FORMAT_YEAR_MONTH, date);
        mCalendar.setTime(date1);
        // getActualMaximum(DATE) gives the real length of the parsed month, for example 29 for
        // February in a leap year and 28 otherwise.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DATE)); // 设置为当月最后一天
        return mFormatter.format(mCalendar.getTime()); // 当前月的最后一天
    }

    public static long getTime(String str) {
        // Input must be a non-empty yyyy-MM-dd string. The result is local midnight of that day in
        // milliseconds.
        return stringToDate(FORMAT_SHORT, str).getTime();
    }

    public static Date stringToDate(String temp) {
        return stringToDate(FORMAT_SHORT, temp);
    }

    public static String stringToString(String date) {
        return stringToString(date, FORMAT_SHORT);
    }

    public static String stringToString(String date, String style) {
        // Parses the text with the given pattern, then reformats it as yyyy-MM-dd. For example,
        // with pattern yyyy-MM-dd HH:mm:ss the time of day is dropped. Unparsable input gives an
        // empty string.
        return dateToString(stringToDate(style, date));
    }

    /**
     * 将符合模板的字符串转成时间格式
     * @param temp 日期字符串
     */
    public static Date stringToDate(String pattern, String temp) {
        // SimpleDateFormat.parse starts at the beginning and ignores trailing text, so a
        // yyyy-MM-dd pattern also accepts a string that has a time after the date.
        if (temp != null && !temp.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            Date date;
            try {
                date = formatter.parse(temp);
            } catch (ParseException e) {
                e.printStackTrace();
                // Input that does not parse returns null, the same as null or empty input.
                date = null;
            }
            return date;
        } else {
            return null;
        }
    }

    public static long stringToTime(String time) {
        // Input must be a non-empty yyyy-MM-dd string. The result is that day's local midnight in
        // milliseconds.
        return stringToDate(time).getTime();
    }

    public static String dateToString(Date data) {
        return dateToString(FORMAT_SHORT, data);
    }

    public static String dateToString(long data) {
        // Zero is treated as no time and gives an empty string instead of the epoch date.
        if(data == 0) {
            return "";
        }
        return dateToString(new Date(data));
    }

    /**
     * 按指定模板将时间转换成字符串
     *
     * @param style
     *            格式模板
     * @param data
     *            时间
     * @return 结果
     */
    public static String dateToString(String style, Date data) {
        // A null Date gives an empty string.
        String strTime = "";
        if (data != null && !data.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat(style);
            strTime = formatter.format(data);
        }
        return strTime;
    }

    public static String dateStringConversion(String style, String date) {
        // The reverse of stringToString: the input is parsed as yyyy-MM-dd and formatted in the
        // given style.
        return dateToString(style, stringToDate(date));
    }

    /**
     * 判断两个日期是否在同一天
     * @return 是同一天返回true 否则返回false
     */
    public static boolean isSameDate(final Date date1, final Date date2) {
        // Compares year, month and day in the default time zone, so any two instants on the same
        // local calendar day match whatever their times.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDate(long date1, long date2) {
        return isSameDate(new Date(date1), new Date(date2));
    }

    public static boolean isSameMonth(final Date date1, final Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        return isSameYear
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    /**
     * WEEK_OF_YEAR depends on the default locale's first day of the week, so the same pair can
     * give different results in different locales.
     */
    public static boolean isSameWeek(final Date date1, final Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        return isSameYear
                && cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR);
    }


    /**
     * 取两个日期相差的毫秒数
     *
     * @return long
     */
    public static long subDate(Date beforeDate, Date afterDate) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(beforeDate);
        calendar2.setTime(afterDate);
        // The result is afterDate minus beforeDate, and it is negative when afterDate is earlier.
        return calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
    }

    /**
     * 获取两个时间相离的天数
     */
    public static int subDays(Date beforeDate, Date afterDate) {
        long beforeMills = dateToMills(beforeDate);
        long afterMills = dateToMills(afterDate);
        return subDays(beforeMills, afterMills);
    }

    /**
     * 获取两个时间相离的天数
     */
    public static int subDays(long beforeMills, long afterMills) {
        // Both instants are cut to their local day through yyyy-MM-dd and parsed back, so only
        // calendar days count. For example, 23:00 on one day and 01:00 the next give 1, not 0.
        String date1 = timeToString(beforeMills);
        String date2 = timeToString(afterMills);
        long dayMills = stringToDate(date2).getTime() - stringToDate(date1).getTime();
        // Integer division truncates toward zero. The sign follows the order of the arguments.
        return (int)(dayMills / DAY_MILLS);
    }

    //每天毫秒数
    private static final long DAY_MILLS = 24 * 60 * 60 * 1000;

    /**
     * 是否晚于当前时间
     */
    public static boolean isAfterDay(Date beforeDate) {
        // Returns true only when the given date is strictly later than now.
        Date currentDate = new Date(System.currentTimeMillis());
        long mills = subDate(currentDate, beforeDate);
        return mills > 0 ;
    }

    /**
     * 是否在一个月内
     */
    public static boolean isNearlyAMonth(Date before) {
        // Compares against today's local midnight: mills is the given date minus that midnight.
        // Any date up to 30 days after today's start returns true. Every earlier date gives a
        // negative value and so also returns true.
        Date currentDate = stringToDate(getCurrentDate(FORMAT_SHORT));
        long mills = subDate(currentDate, before);
        return mills <= DAY_MILLS * 30;
    }

    /**
     * 是否在一星期内
     */
    public static boolean isNearlyAWeek(Date before) {
        // Same rule as isNearlyAMonth with a 7-day limit. Past dates also return true.
        Date currentDate = stringToDate(getCurrentDate(FORMAT_SHORT));
        long mills = subDate(currentDate, before);
        return mills <= DAY_MILLS * 7;
    }

    public static long dateToMills(String style, String date) {
        return dateToMills(stringToDate(style, date));
    }

    public static long dateToMills(String date) {
        return dateToMills(stringToDate(date));
    }

    /**
     * 将时间转换成long格式
     */
    public static long dateToMills(Date date) {
        // Gives the same milliseconds as date.getTime(). The date must be non-null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * 预设的格式，将时间戳转成相应的字符串
     * @param mills 以毫秒为单位的时间戳
     * @return 格式为yyyy-MM-dd
     */
    public static String timeToString(long mills) {
        return timeToString(FORMAT_SHORT, mills);
    }

    /**
     * 将以毫秒为单位的时间戳转成指定格式的字符串
     * @param format 指定的格式
     * @param mills 以毫秒为单位的时间戳
     * @return 指定格式的时间字符串
     */
    public static String timeToString(String format, long mills) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // DateFormat.format(Object) accepts a Number as milliseconds since the epoch, so the long
        // is boxed and formatted directly.
        return sdf.format(mills);
    }

    public static String getFormatTime(String time) {
        // Expects yyyy-MM-dd HH:mm:ss text. Unparsable text becomes 0 in convert2long and is then
        // formatted as that instant.
        return getFormatTime(convert2long(time));
    }

    public static String getFormatTime(long timesamp) {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timesamp);

        String result;
        final SimpleDateFormat timeFormat = new SimpleDateFormat(FORMAT_SAME_YEAR);
        final SimpleDateFormat yearTimeFormat = new SimpleDateFormat(FORMAT_NO_SAME_YEAR);
        final SimpleDateFormat hourAndMinFormat = new SimpleDateFormat(FORAMT_SAME_DAY);

        // Only timestamps in the current year and month reach the day comparison. As a result, the
        // last day of the previous month shows as M月d日 HH:mm, not as 昨天.
        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
        if (yearTemp) {
            int todayMonth = todayCalendar.get(Calendar.MONTH);
            int otherMonth = otherCalendar.get(Calendar.MONTH);
            if (todayMonth == otherMonth)//表示是同一个月
            {
                // temp is today's day of month minus the other timestamp's. A value of 0 prints
                // only HH:mm and 1 prints 昨天 plus the time. Anything else, including later days,
                // prints M月d日 HH:mm. For example, if today is the 15th, 09:30 on the 14th gives 昨天
                // 09:30.
                int temp = todayCalendar.get(Calendar.DATE) - otherCalendar.get(Calendar.DATE);

                switch (temp) {
                    case 0:
                        result = hourAndMinFormat.format(new Date(timesamp));
                        break;

                    case 1:
                        result = "昨天 " + hourAndMinFormat.format(new Date(timesamp));
                        break;

                    default:
                        result = timeFormat.format(new Date(timesamp));
                        break;
                }

            } else {
                result = timeFormat.format(new Date(timesamp));
            }

        } else {
            result = yearTimeFormat.format(new Date(timesamp));
        }

        return result;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text and returns 0 when parsing fails.
     */
    public static long convert2long(String date) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(FORMAT_LONG);
            return sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
