/*
 * Turns Date values and epoch-millisecond ticks into display strings, mostly relative labels such
 * as 刚刚, N分钟前, 昨天 or a formatted date, each chosen from a FormatTimeType pattern. Formatting goes
 * through formatDate, formateDate or getStandardTime, which build a new SimpleDateFormat on each
 * call in the default locale and time zone. isToday, isYesterday and isSameYear read the current
 * clock each time, so a label depends on when it is computed. isYesterday shifts its input forward
 * one day and reuses isToday, which compares yyyy-MM-dd strings through isSameDay.
 */
package com.syrotro.mup.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：时间相关操作
 *
 */
public final class TimeUtils {

	/** 时间格式类型 */
	public enum FormatTimeType {
		/** 2016年01月01日 01:01 */
		CDateTime("yyyy年MM月dd日 HH:mm"),

		/** 01月01日 01:01 */
		MDateTime("MM月dd日 HH:mm"),

		/** 08月12日 */
		CMonth("MM月dd日"),
		
		/** 08 */
		Month("MM"),

		/** 11-14 */
		CMonth_2("MM-dd"),

		/** 2016年01月01日 */
		CDate("yyyy年MM月dd日"),
		
		/** 17-06-07 */
		CDate_2("yy-MM-dd"),

		/** yyyy-MM-dd HH:mm:ss */
		DateTime("yyyy-MM-dd HH:mm:ss"),

		/** yyyy-MM-dd HH:mm */
		SimpleDateTime("yyyy-MM-dd HH:mm"),

		/** yyyy-MM-dd */
		Date("yyyy-MM-dd"),

		/** dd */
		Day("dd"),

		/** 17/06/07 */
		MessageListItem("yy/MM/dd"),

		/** 2016-10-23 星期二 */
		DateWeek("yyyy-MM-dd E"),

		/** 2016年10月23日 星期二 */
		CDateWeek("yyyy年MM月dd日 E"),

		/** 11:18 */
		Time("HH:mm"),
		
		/**
		 * Hours, minutes and seconds on a 24-hour clock, for example 09:05:30.
		 */
		MTime("HH:mm:ss"),

		/** 07日08月 */
		PersonalDate("dd日MM月"),

		/** 08 */
		PersonalMonth("MM"),

		/** 01 */
		PersonalDay("dd"),

		/** 17年01月 */
		PersonalYearMonth("yy年MM月"),

		/** 17/06/07 */
		MyDocumentDay("yy/MM/dd"),

		/**
		 * Same yy/MM/dd pattern as MessageListItem and MyDocumentDay, kept as a separate constant.
		 */
		ShareDetailDay("yy/MM/dd"),

		/** yyyyMMddHHmmss */
		DateFull("yyyyMMddHHmmss"),

		/**
		 * Milliseconds plus the zone offset from Z, ending like 11:18:05.042+0800.
		 */
		DateTimeFull("yyyy-MM-dd HH:mm:ss.SSSZ");

		/**
		 * Pattern handed to SimpleDateFormat; only the constructor assigns it.
		 */
		String formatString;

		FormatTimeType(String format) {
			formatString = format;
		}

		public String getFormatString() {
			return formatString;
		}
	}

	/**
	 * Durations in seconds, compared with elapsed seconds in descTime(long); DAYTICK is 86400.
	 */
	private static final int DAYTICK = 24 * 3600;
	private static final int HOURTICK = 3600;
	private static final int MINUTETICK = 60;
	
	/**
	 * The string goes to NumberUtils.stringToLong with 0 as the second argument, and the resulting
	 * long is read as epoch milliseconds.
	 */
	public static Timestamp stringToTimestamp(String strTime) {
		return dateToTimestamp(new Date(NumberUtils.stringToLong(strTime, 0)));
	}

	public static Timestamp dateToTimestamp(Date srcDate) {
		return new Timestamp(srcDate.getTime());
	}
	
	/**
	 * A null date yields the empty string instead of an exception, while a null timeType fails on
	 * getFormatString.
	 */
	public static String formatDate(Date date, FormatTimeType timeType) {
		String resultDate = "";
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(timeType.getFormatString());
			resultDate = sdf.format(date);
		}
		return resultDate;
	}

	// Get tick from number time
	public static long getNowTimeTick() {
		// Milliseconds since the epoch, the same value System.currentTimeMillis() gives.
		return new Date().getTime();
	}

	// Get now current time
	public static String getNowCurrentTime() {
		return formatDate(new Date(), FormatTimeType.CDateTime);
	}

	public static String formatChatTime(Date date) {
		String resultString = "";
		if (date == null) {
			return resultString;
		}

		Date nowDate = new Date();
		/*
		 * 如果是今年的日期，就显示月日和时间，不显示年份；
		 * 如果是前天和昨天，就显示“前天”和“昨天”和HH：mm，而不显示日期
		 */
		int yearMarginDay = nowDate.getYear() - date.getYear();
		// A positive year difference means an earlier calendar year, which gets the full form with
		// year, such as 2016年01月01日 01:01.
		if (yearMarginDay > 0) {
			resultString = formatDate(date, FormatTimeType.CDateTime);
			return resultString;
		}

		// These are raw field differences from the deprecated Date getters: with now on the 10th
		// and date on the 8th of the same month, dayMarginDay is 2 and the result is 前天 plus
		// HH:mm.
		int dayMarginDay = nowDate.getDate() - date.getDate();
		int monthMarginDay = nowDate.getMonth() - date.getMonth();

		// Only when the month difference is not positive and the day difference is at most 2 does
		// the short HH:mm form apply, prefixed 前天 for 2 and 昨天 for 1; otherwise month, day and
		// time are shown.
		if (dayMarginDay <= 2 && monthMarginDay <= 0) {
			if (dayMarginDay == 2) {
				resultString = "前天 " + formatDate(date, FormatTimeType.Time);
			} else if (dayMarginDay == 1) {
				resultString = "昨天 " + formatDate(date, FormatTimeType.Time);
			} else {
				resultString = formatDate(date, FormatTimeType.Time);
			}
		} else {
			resultString = formatDate(date, FormatTimeType.MDateTime);
		}

		return resultString;
	}

	public static String descTime(long outDateTick) {
		String result = "";

		// region holds elapsed whole seconds, and a future tick makes it negative, which falls
		// through to 刚刚.
		long region = (System.currentTimeMillis() - outDateTick) / 1000;

		// Thresholds are strict: 3600 seconds gives 60分钟前, 3601 gives 1小时前, and more than 86400
		// shows MM月dd日.
		if (region > DAYTICK) {
			Date outDate = new Date(outDateTick);
			result = formatDate(outDate, FormatTimeType.CMonth);
		} else if (region > HOURTICK){
			result = region / HOURTICK + "小时前";
		} else if (region > MINUTETICK) {
			result = region / MINUTETICK + "分钟前";
		} else {
			result = "刚刚";
		}

		return result;
	}

	/**
	 * 同月同日：显示时间 | 同月的前一日：显示“昨天” | 其他：显示年月日（yy/MM/dd）
	 */
	public static String formatToMessageTime(long timeStamp) {
		long timeNow = System.currentTimeMillis();

		// Month and day are compared as zero-padded strings such as 06 and 07; Integer.parseInt
		// turns 07 into 7 for the yesterday test, which needs the same month and a day number
		// exactly one lower.
		String monthNow = getStandardTime(timeNow, FormatTimeType.Month);
		String dayNow = getStandardTime(timeNow, FormatTimeType.Day);

		String month = getStandardTime(timeStamp, FormatTimeType.Month);
		String day = getStandardTime(timeStamp, FormatTimeType.Day);

		if (monthNow.equals(month)) {
			if (dayNow.equals(day)) {
				return getStandardTime(timeStamp, FormatTimeType.Time);
			} else if (Integer.parseInt(dayNow) == (Integer.parseInt(day) + 1)) {
				return "昨天";
			}
		}

		// Every case not caught above shows yy/MM/dd.
		return getStandardTime(timeStamp, FormatTimeType.MessageListItem);
	}

	// Convert time
	public static String descTime(Date outDate) {
		String result = "";

		long timeVal = System.currentTimeMillis();
		long srcVal = outDate.getTime();
		long region = (timeVal - srcVal) / 1000;

		// Up to 60 elapsed seconds, and any future date, shows 刚刚; after that the calendar tests
		// run in the order today, yesterday, same year, and the first match wins.
		if (region <= 60) {
			result = "刚刚";
		} else if (isToday(outDate)) {
			result = formatDate(outDate, FormatTimeType.Time);
		} else if (isYesterday(outDate)) {
			result = "昨天 " + formatDate(outDate, FormatTimeType.Time);
		} else if (isSameYear(outDate)) {
			result = formatDate(outDate, FormatTimeType.MDateTime);
		} else {
			result = formatDate(outDate, FormatTimeType.CDate);
		}
		return result;
	}

	// Convert time
	public static String descTime_2(Date outDate) {
		String result = "";

		long timeVal = System.currentTimeMillis();
		long srcVal = outDate.getTime();
		long region = (timeVal - srcVal) / 1000;

		// Same order as descTime(Date) without the yesterday step, using MM-dd and yy-MM-dd for
		// older dates.
		if (region <= 60) {
			result = "刚刚";
		} else if (isToday(outDate)) {
			result = formatDate(outDate, FormatTimeType.Time);
		} else if (isSameYear(outDate)) {
			result = formatDate(outDate, FormatTimeType.CMonth_2);
		} else {
			result = formatDate(outDate, FormatTimeType.CDate_2);
		}
		return result;
	}

	// 获取time的描述
	// 若是今天：显示实际发布时间
	// 若是昨天：显示“昨天”两个字
	// 若是今年：显示月日
	// 若非今年：显示年月日
	public static String descTimeForColleagueShare(long outDtimeTick) {
		Date outDate = new Date(outDtimeTick);
		// Nested conditional: today gives HH:mm, yesterday gives 昨天 alone, same year gives MM月dd日,
		// otherwise yyyy年MM月dd日; there is no elapsed-seconds check.
		return (isToday(outDate) ? formatDate(outDate, FormatTimeType.Time) :
			(isYesterday(outDate)) ? "昨天" :
				(isSameYear(outDate)) ? formatDate(outDate, FormatTimeType.CMonth) :
					formatDate(outDate, FormatTimeType.CDate));
	}

	// 获取time的描述
	// 若是今天：显示实际发布时间
	// 若是昨天：显示“昨天”两个字 + 空格 + 实际发布时间
	// 若是今年：显示月日 + 空格 + 实际发布时间
	// 若非今年：显示年月日（不显示时间）
	public static String descTimeForShareMsg(long outDtimeTick) {
		String result = "";

		// Same order as descTimeForColleagueShare, but yesterday and same-year labels append a
		// space and HH:mm, while other years show only yyyy年MM月dd日.
		boolean isToday = isToday(outDtimeTick);
		if (isToday) {
			result = formatDate(new Date(outDtimeTick), FormatTimeType.Time);
		} else {
			boolean isYesterday = isYesterday(outDtimeTick);
			if (isYesterday) {
				result = "昨天" + " " + formatDate(new Date(outDtimeTick), FormatTimeType.Time);
			} else {
				boolean isSameYear = isSameYear(outDtimeTick);
				if (isSameYear) {
					result = formatDate(new Date(outDtimeTick), FormatTimeType.CMonth) + " " + formatDate(new Date(outDtimeTick), FormatTimeType.Time);
				} else {
					result = formatDate(new Date(outDtimeTick), FormatTimeType.CDate);
				}
			}
		}
		return result;
	}

	// 获取time的描述
	// 若是今天：显示“今天”两个字
	// 若是昨天：显示“昨天”两个字
	// 其他：显示日月
	public static String descTimeForPersonalCenter(long outDtimeTick) {
		String result = "";

		long live_now_seconds_ = System.currentTimeMillis();
		String live_now_month_ = formatDate(new Date(live_now_seconds_), FormatTimeType.PersonalYearMonth);
		String live_now_day_ = formatDate(new Date(live_now_seconds_), FormatTimeType.PersonalDay);
		String month = formatDate(new Date(outDtimeTick), FormatTimeType.PersonalYearMonth);
		String day = formatDate(new Date(outDtimeTick), FormatTimeType.PersonalDay);
		// The month strings use yy年MM月, so the year must match too; inside that month isToday and
		// isYesterday decide, and every other case shows dd日MM月, such as 07日08月.
		if (live_now_month_.equals(month)) { // 如果是同一個月
			boolean isToday = isToday(outDtimeTick);
			if (isToday) {
				result = "今天";
			} else {
				boolean isYesterday = isYesterday(outDtimeTick);
				if (isYesterday) {
					result = "昨天";
				} else {
					result = formatDate(new Date(outDtimeTick), FormatTimeType.PersonalDate);
				}
			}
		} else {
			result = formatDate(new Date(outDtimeTick), FormatTimeType.PersonalDate);
		}
		return result;
	}

	// 获取time的描述
	// 若是今天：显示“今天”两个字
	// 若是昨天：显示“昨天”两个字
	// 7天内 : 显示xx天前
	// 若是7天以前：显示年月日
	public static String descTimeForMyDocument(long outDtimeTick) {
		String result = "";

		long now_seconds_ = System.currentTimeMillis();
		long interval_seconds_ = (now_seconds_ - outDtimeTick) / 1000; // s
		boolean isToday = isToday(outDtimeTick);
		if (isToday) {
			result = "今天";
		} else {
			boolean isYesterday = isYesterday(outDtimeTick);
			if (isYesterday) {
				result = "昨天";
			} else {
				// Beyond 604800 seconds the date shows as yy/MM/dd; otherwise whole elapsed days
				// are counted, so a tick 3.5 days old gives 302400 / 86400 = 3 and 3天前.
				if (interval_seconds_ > 60 * 60 * 24 * 7) { // 7天以上
					result = formatDate(new Date(outDtimeTick), FormatTimeType.MyDocumentDay);
				} else {
					int day = 24 * 60 * 60;
					int f = (int) (interval_seconds_ / day);
					result = f + "天前";
				}
			}
		}
		return result;
	}

	// 获取time的描述
	// * 若是今天：显示实际发布时间
	// * 若是昨天：显示“昨天”两个字 + 空格 + 实际发布时间
	// * 其他：显示年月日 + 空格 + 实际发布时间
	public static String descTimeForShareDetail(long outDtimeTick) {
		String result = "";

		boolean isToday = isToday(outDtimeTick);
		if (isToday) {
			result = formatDate(new Date(outDtimeTick), FormatTimeType.Time);
		} else {
			boolean isYesterday = isYesterday(outDtimeTick);
			if (isYesterday) {
				result = "昨天" + " " + formatDate(new Date(outDtimeTick), FormatTimeType.Time);
			} else {
				// Without a same-year step, every date before yesterday shows yy/MM/dd plus a
				// space and HH:mm.
				result = formatDate(new Date(outDtimeTick), FormatTimeType.ShareDetailDay) + " " + formatDate(new Date(outDtimeTick), FormatTimeType.Time);
			}
		}
		return result;
	}

	// 是否是今天
	public static boolean isToday(long outTime) {
		Calendar pre = Calendar.getInstance();
		pre.setTimeInMillis(outTime);

		Calendar cur = Calendar.getInstance();

		// Calendar here only turns the tick into a Date; the actual test compares yyyy-MM-dd text
		// in the default time zone.
		return isSameDay(pre.getTime(), cur.getTime());
	}

	// Is today
	public static boolean isToday(Date outDate) {
		return isToday(outDate.getTime());
	}

	// 是否是昨天
	public static boolean isYesterday(long outTime) {
		Calendar pre = Calendar.getInstance();
		pre.setTimeInMillis(outTime);

		// Moving the input forward one calendar day turns the yesterday test into a today test,
		// and Calendar.add carries over month and year ends, so the last day of a month counts as
		// yesterday on the 1st of the next.
		pre.add(Calendar.DATE, 1);
		return isToday(pre.getTime());
	}

	// Is yesterday
	public static boolean isYesterday(Date outDate) {
		return isYesterday(outDate.getTime());
	}

	public static boolean isSameYear(long outTime) {
		Calendar pre = Calendar.getInstance();
		pre.setTimeInMillis(outTime);

		Calendar cur = Calendar.getInstance();

		// Only the YEAR field is compared, in the default time zone.
		return pre.get(Calendar.YEAR) == cur.get(Calendar.YEAR);
	}

	// Is same year
	public static boolean isSameYear(Date outDate) {
		return isSameYear(outDate.getTime());
	}

	/**
	 * 判断两个Date是否是同一天
	 */
	public static boolean isSameDay(Date day1, Date day2) {
		// Null dates format to the empty string, so two nulls compare as the same day while a null
		// and a real date do not.
		String ds1 = formatDate(day1, FormatTimeType.Date);
		String ds2 = formatDate(day2, FormatTimeType.Date);
		return ds1.equals(ds2);
	}
	
	/**
	 * 计算两个时间的天数差
	 */
	public static int getIntervalDays(Date cbStartTime, Date cbEndTime) {
		// Both dates are cut to yyyy-MM-dd strings, dropping the time of day, before
		// DateUtils.parseStringToDate turns them back into Dates.
		String newCbStartTime = formatDate(cbStartTime, FormatTimeType.Date);
		String newCbEndTime = formatDate(cbEndTime, FormatTimeType.Date);
		//两个日期字符串转成日期数
		Date newCbStartDate = DateUtils.parseStringToDate(newCbStartTime);
		Date newCbEndDate = DateUtils.parseStringToDate(newCbEndTime);
		long intervalSeconds = (newCbEndDate.getTime() - newCbStartDate.getTime()) / 1000;
		int minSeconds = 60;
		int minuteHours = 60;
		int hourDays = 24;
		// The division truncates toward zero: 172800 seconds gives 2, and an end before the start
		// gives a negative count.
		int intervalDays = (int) (intervalSeconds / minSeconds / minuteHours / hourDays);
		return intervalDays;
	}
	/**
	 * 获取time的描述
	 * 若是今天：显示实际发布时间
	 * 若是昨天：显示“昨天”两个字
	 * 若是今年：显示月日
	 * 若非今年：显示年月日
	 * @param passTimeTick
	 * @return
	 */
	public static String dayConverTimeForColleagueShare(long passTimeTick){
		// Same labels as descTimeForColleagueShare, formatted through getStandardTime from the raw
		// tick.
		String mdaysTime = (isToday(passTimeTick) ? getStandardTime(passTimeTick, FormatTimeType.Time) :
			(isYesterday(passTimeTick)) ? "昨天" :
				(isSameYear(passTimeTick)) ? getStandardTime(passTimeTick, FormatTimeType.CMonth) :
					getStandardTime(passTimeTick, FormatTimeType.CDate));
		return mdaysTime;
	}
	/**
	 * 获取time的描述
	 * 若是今天：显示实际发布时间
	 * 若是昨天：显示“昨天”两个字 + 空格 + 实际发布时间
	 * 若是今年：显示月日 + 空格 + 实际发布时间
	 * 若非今年：显示年月日（不显示时间）
	 * @param mfilterTimeTick
	 * @return
	 */
	public static String dayConverTimeForShareMsg(long mfilterTimeTick){
		String mresultStr = "";
        // Same labels and order as descTimeForShareMsg, built through getStandardTime.
        boolean mflagToday = isToday(mfilterTimeTick);
        if (mflagToday){
        	mresultStr = getStandardTime(mfilterTimeTick, FormatTimeType.Time);
		} else {
			boolean mflagYesterday = isYesterday(mfilterTimeTick);
			if (mflagYesterday){
				mresultStr = "昨天" + " " + getStandardTime(mfilterTimeTick, FormatTimeType.Time);
			} else {
				boolean mflagCurenYear = isSameYear(mfilterTimeTick);
				if (mflagCurenYear){
					String mmonthStr = getStandardTime(mfilterTimeTick, FormatTimeType.CMonth);
					mresultStr = mmonthStr + " " + getStandardTime(mfilterTimeTick, FormatTimeType.Time);
				} else {
					mresultStr = getStandardTime(mfilterTimeTick, FormatTimeType.CDate);
				}
			}
		}
        return mresultStr;
	}

	/*
	 * 获取time的描述
	 * 若是今天：显示实际发布时间
	 * 若是昨天：显示“昨天”两个字 + 空格 + 实际发布时间
	 * 其他：显示年月日 + 空格 + 实际发布时间
	 */
	public static String dayConverTimeForShareDetail(long mfilterTimeTick){
		String mresultStr = "";
		// Same labels as descTimeForShareDetail, built through getStandardTime.
		boolean mflagToday = isToday(mfilterTimeTick);
		if (mflagToday){
			mresultStr = getStandardTime(mfilterTimeTick, FormatTimeType.Time);
		} else {
			boolean mflagYesterday = isYesterday(mfilterTimeTick);
			if (mflagYesterday){
				mresultStr = "昨天" + " " + getStandardTime(mfilterTimeTick, FormatTimeType.Time);
			} else {
				mresultStr = getStandardTime(mfilterTimeTick, FormatTimeType.ShareDetailDay) + " " + getStandardTime(mfilterTimeTick, FormatTimeType.Time);
			}
		}
		return mresultStr;
	}
	
	/**
	 * 判断两个Date是否为同一天(日历专用)
	 * 注：只比较年份和一年中的第几天，时、分、秒不参与比较
	 * @param date
	 * @param dateToCompare
	 * @return
	 */
	public static boolean isSameDayForCalender(Date date, Date dateToCompare) {
		Calendar day1 = Calendar.getInstance();
		day1.setTime(date);
		Calendar day2 = Calendar.getInstance();
		day2.setTime(dateToCompare);
		// YEAR and DAY_OF_YEAR are compared in the default time zone, so two instants match
		// whenever they fall on the same calendar day there.
		return (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
				&& day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR));
	}
	
	/**
	 * 获取time的描述
	 * 若是今天：显示“今天”两个字
	 * 若是昨天：显示“昨天”两个字
	 * 其他：显示日月
	 * @param inputTime
	 * @return
	 */
	public static String dayConverTimeForPersonalCenter(long inputTime){
		String mresultStr = "";
		long live_now_seconds_ = System.currentTimeMillis();
		String live_now_month_ = getStandardTime(live_now_seconds_, FormatTimeType.Month);
		String live_now_day_ = getStandardTime(live_now_seconds_, FormatTimeType.Day);
		String mdayString = getStandardTime(inputTime, FormatTimeType.Day);
		String mmonthString = getStandardTime(inputTime, FormatTimeType.Month);
		// Unlike descTimeForPersonalCenter, the month check uses MM alone, and today and yesterday
		// come from the day numbers rather than from isToday and isYesterday; 昨天 needs a day
		// exactly one lower in the same month.
		if (live_now_month_.equals(mmonthString)){
			boolean mflagDay = live_now_day_.equals(mdayString);
			if (mflagDay){
				mresultStr = "今天";
			} else {
				boolean mflagYesday = (Integer.parseInt(live_now_day_) == (Integer.parseInt(mdayString) + 1));
				if (mflagYesday){
					mresultStr = "昨天";
				} else {
					mresultStr = getStandardTime(inputTime, FormatTimeType.PersonalDate);
				}
			}
		} else {
			mresultStr = getStandardTime(inputTime, FormatTimeType.PersonalDate);
		}
		return mresultStr;
	}
	
	/**
	 * 获取time的描述
	 * 若是今天：显示“今天”两个字
	 * 若是昨天：显示“昨天”两个字
	 * 7天内 : 显示xx天前（至少2天）
	 * 若是7天以前：显示年月日
	 * @param objTime
	 * @return
	 */
	public static String dayConverTimeForMyDocument(long objTime){
		String result = "";
		boolean isToday = isToday(objTime);
		if(isToday){
			result = "今天";
		}else{
			boolean isYesterday = isYesterday(objTime);
			if(isYesterday){
				result = "昨天";
			}else{
				long now_seconds_ = System.currentTimeMillis();
				long interval_seconds_ = (now_seconds_ - objTime) / 1000; //  s
				if(interval_seconds_ > (60 * 60 * 24 * 7)){ // 7天以上
					result = getStandardTime(objTime, FormatTimeType.MyDocumentDay);
				}else{
					int day = 24 * 60 * 60;
					int f = (int) (interval_seconds_ / day);
					// A tick that is neither today nor yesterday can still be under 48 hours old,
					// for example 26 hours back across two midnights, which truncates to 1; the
					// floor makes it read 2天前.
					if(f < 2){
						f = 2;
					}
					result = f + "天前";
				}
			}
		}
		return result;
	}

	public static String getTimeToSecond(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		// Only MINUTE and SECOND of the instant in the default time zone are read; in a zone
		// offset by whole hours 125000 ms gives 2'5" and 45000 ms gives 45", with seconds not
		// zero-padded.
		return minute > 0 ? (minute + "'" + second + "\"") : (second + "\"");
	}

	public static String fommatChatTime(Date date) {
		String resultString = "";
		if (date == null) {
			return resultString;
		}

		Date nowDate = new Date();
		/*
		 * 如果是今年的日期，就显示月日和时间，不显示年份；
		 * 如果是前天和昨天，就显示“前天”和“昨天”和HH：mm，而不显示日期
		 */
		int yearMarginDay = nowDate.getYear() - date.getYear();
		// Same year, day and month rules as formatChatTime.
		if (yearMarginDay > 0) {
			resultString = formatDate(date, FormatTimeType.CDateTime);
			return resultString;
		}

		int dayMarginDay = nowDate.getDate() - date.getDate();
		int monthMarginDay = nowDate.getMonth() - date.getMonth();

		if (dayMarginDay <= 2 && monthMarginDay <= 0) {
			if (dayMarginDay == 2) {
				resultString = "前天 " + formatDate(date, FormatTimeType.Time);
			} else if (dayMarginDay == 1) {
				resultString = "昨天 " + formatDate(date, FormatTimeType.Time);
			} else {
				resultString = formatDate(date, FormatTimeType.Time);
			}
		} else {
			resultString = formatDate(date, FormatTimeType.MDateTime);
		}

		return resultString;
	}

	public static Date timestamp2Date(long timestamp) {
		final Timestamp ts = new Timestamp(timestamp);
		Date date = new Date();
		try {
			// A Timestamp is a Date subclass, so the Timestamp itself replaces the Date created
			// above and is returned after being printed to standard output.
			date = ts;
			System.out.println(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String dayConverTimeForMsg(long minputTime){
		String mresultStr = "";
		long live_now_seconds_ = System.currentTimeMillis();
		String live_now_month_ = getStandardTime(live_now_seconds_, FormatTimeType.PersonalMonth);
		String live_now_day_ = getStandardTime(live_now_seconds_, FormatTimeType.PersonalDay);
		String mdayString = getStandardTime(minputTime, FormatTimeType.PersonalDay);
		String mmonthString = getStandardTime(minputTime, FormatTimeType.PersonalMonth);
		// Same structure as dayConverTimeForPersonalCenter, but today shows HH:mm and other days
		// yy/MM/dd; PersonalMonth and PersonalDay hold the same MM and dd patterns as Month and
		// Day.
		if (live_now_month_.equals(mmonthString)){
			boolean mflagDay = live_now_day_.equals(mdayString);
			if (mflagDay){
				mresultStr = getStandardTime(minputTime, FormatTimeType.Time);
			} else {
				boolean mflagYesday = (Integer.parseInt(live_now_day_) == (Integer.parseInt(mdayString) + 1));
				if (mflagYesday){
					mresultStr = "昨天";
				} else {
					mresultStr = getStandardTime(minputTime, FormatTimeType.MessageListItem);
				}
			}
		} else {
			mresultStr = getStandardTime(minputTime, FormatTimeType.MessageListItem);
		}
		return mresultStr;
	}

	public static String dayConverTime(Date outDate) {
		String result = "";

		long timeVal = System.currentTimeMillis();
		long srcVal = outDate.getTime();
		long region = (timeVal - srcVal) / 1000;

		// Strictly under 60 seconds shows 刚刚, so exactly 60 seconds goes on to the calendar tests,
		// where descTime(Date) would still say 刚刚; yesterday shows 昨天 without a time.
		if (region < 60) {
			result = "刚刚";
		} else if (isToday(outDate)) {
			result = formateDate(outDate, FormatTimeType.Time);
		} else if (isYesterday(outDate)) {
			result = "昨天";
		} else if (isSameYear(outDate)) {
			result = formateDate(outDate, FormatTimeType.CMonth);
		} else {
			result = formateDate(outDate, FormatTimeType.CDate);
		}
		return result;
	}

	public static String dayConverTime(long outTime) {
		String result = "";

		long live_now_seconds_ = System.currentTimeMillis();
		long interval_seconds_ = (live_now_seconds_ - outTime) / 1000; // 秒
		// More than 86400 seconds shows MM月dd日; below that, hours and then minutes are truncated
		// counts, so 7199 seconds gives 1小时前 with a trailing space.
		if(interval_seconds_ > 60 * 60 * 24){ // 一天以上
			result = getStandardTime(outTime, FormatTimeType.CMonth);
		}else if(interval_seconds_ > 60 * 60 * 24 ){ // 天
			int day = 24 * 60 * 60;
			int f = (int) (interval_seconds_ / day);
			result = f + "天前";
		}else if (interval_seconds_ > 60 * 60) { // 小时
			int hour = 60 * 60;
			int f = (int) (interval_seconds_ / hour);
			result = f + "小时前 ";
		}else if (interval_seconds_ > 60 ) { //分钟
			int min = 60;
			int f = (int) (interval_seconds_ / min);
			result = f + "分钟前";
		} else {
			result = "刚刚";
		}
		return result;
	}

	/**
	 * Same result as formatDate for the same arguments, empty string on a null date included.
	 */
	public static String formateDate(Date date, FormatTimeType timeType) {
		String resultDate = "";
		if (date != null) {
			SimpleDateFormat mformatDate = new SimpleDateFormat(
					timeType.getFormatString());
			resultDate = mformatDate.format(date);
		}
		return resultDate;
	}

	public static String getStandardTime(long minputTime,
			FormatTimeType mtimeType) {
		// Wraps an epoch-millisecond tick in a Date before formatting.
		return formatDate(new Date(minputTime), mtimeType);
	}

	// 两日期相隔天数
	public static int getDaysLeft(Date startDate, Date endDate) {
		// Unlike getIntervalDays, the time of day is kept: the raw gap is truncated to whole days,
		// so 47 hours gives 1.
		long timeCompen_ = (endDate.getTime() - startDate.getTime()) / 1000;
		return (int)(timeCompen_/(3600*24)); //获取剩下的天数
	}

	// 获取当前系统时间（yyyy-MM-dd HH:mm:ss）
	public static String getCurrentTime() {
		// Gives the same text as formatDate(new Date(), FormatTimeType.DateTime).
		SimpleDateFormat mdateFormat = new SimpleDateFormat(
				FormatTimeType.DateTime.getFormatString());
		return mdateFormat.format(new Date());
	}
}
