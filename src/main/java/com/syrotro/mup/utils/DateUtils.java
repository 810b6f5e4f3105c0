package com.syrotro.mup.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/** 默认日期格式 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 按格式把日期转成字符串，日期为空时返回空串
	 */
	public static String toFormattedDateTimeStr(Date date, String format) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 把yyyy-MM-dd格式的字符串转成日期，无法解析时返回null
	 */
	public static Date parseStringToDate(String dateStr) {
		if (dateStr == null || dateStr.trim().length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(DEFAULT_DATE_FORMAT).parse(dateStr.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期加上days天（可为负数）
	 */
	public static Date addDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
