/*
 * Computes millisecond boundaries of the current day, week and month, and formats or measures date
 * ranges for display. The boundary methods read today's date from Calendar, format it as
 * yyyy-MM-dd, append a fixed clock time and parse the string back in the default time zone. The
 * week methods then shift the result by whole days. On a parse failure they print the stack trace
 * and return 0. Weeks are taken as Monday to Sunday.
 */
package com.syrotro.tt.task.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskDateUtils {
	
	
	//获取当天的最小时间
	@SuppressLint("SimpleDateFormat")
	public static long getFirstTimeOfDay(){
		// Stays 0 if the parse below fails, so callers get 0 instead of an exception.
		long times=0;
		Calendar ca = Calendar.getInstance();
		
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

		String dateFormat = dateFormater.format(ca.getTime())+" 00:00:00";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFrom = df.parse(dateFormat);
			times = dateFrom.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	//获取当天的最大时间
	@SuppressLint("SimpleDateFormat")
	public static long getLastTimeOfDay(){
		long times=0;
		Calendar ca = Calendar.getInstance();
		
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

		// 23:59:59 is the last whole second of the day, one second before the next midnight.
		String dateFormat = dateFormater.format(ca.getTime())+" 23:59:59";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFrom = df.parse(dateFormat);
			times = dateFrom.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	
	
	
	@SuppressLint("SimpleDateFormat")
	public static long getLastTimeOfMonth(){
		long times=0;
		Calendar ca = Calendar.getInstance();
		// Moves to the month's last day, e.g. 28 or 29 for February; only the date part is used
		// below.
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

		String dateFormat = dateFormater.format(ca.getTime())+" 23:59:59";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFrom = df.parse(dateFormat);
			times = dateFrom.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return times;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long getLastTimeOfWeek(){
     long times=0;
		
		 Calendar ca = Calendar.getInstance();
		 // A Sunday closes its Monday-to-Sunday week, so start from the day before it.
		 if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ca.add(Calendar.DAY_OF_MONTH, -1);
		 // The DAY_OF_WEEK maximum is SATURDAY. After the Sunday shift the date is Monday to
		 // Saturday, and this lands on that week's Saturday whether the locale's week starts on
		 // Sunday or Monday.
		 ca.set(Calendar.DAY_OF_WEEK, ca.getActualMaximum(Calendar.DAY_OF_WEEK));

		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

		String dateFormat = dateFormater.format(ca.getTime())+" 23:59:59";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFrom = df.parse(dateFormat);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFrom);
			// Saturday 23:59:59 plus one day is Sunday 23:59:59, the end of the Monday-to-Sunday
			// week; from a Wednesday this gives Saturday, then Sunday. Calendar is lenient, so a
			// day past the month's end rolls into the next month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
			times = calendar.getTime().getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return times;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long getFirstTimeOfNextWeek(){
		 long times=0;
			
			 Calendar ca = Calendar.getInstance();
			 // As in getLastTimeOfWeek, a Sunday belongs to the week before it.
			 if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ca.add(Calendar.DAY_OF_MONTH, -1);
			 // The DAY_OF_WEEK minimum is SUNDAY; with weeks counted from Sunday in every locale, this
			 // is the Sunday that starts the current week.
			 ca.setFirstDayOfWeek(Calendar.SUNDAY);
			 ca.set(Calendar.DAY_OF_WEEK, ca.getActualMinimum(Calendar.DAY_OF_WEEK));

			SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

			String dateFormat = dateFormater.format(ca.getTime())+" 00:00:00";
			
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dateFrom = df.parse(dateFormat);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateFrom);
				// Eight days after the Sunday before this week is the Monday after it: from a
				// Wednesday, that Sunday plus 8 is next Monday at 00:00:00, the first moment of
				// next week.
				calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+8);
				times = calendar.getTime().getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		return times;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static long getLastTimeOfNextWeek(){
		long times=0;
		
		 Calendar ca = Calendar.getInstance();
		 // As in getLastTimeOfWeek, a Sunday belongs to the week before it.
		 if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ca.add(Calendar.DAY_OF_MONTH, -1);
		 ca.set(Calendar.DAY_OF_WEEK, ca.getActualMaximum(Calendar.DAY_OF_WEEK));

		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

		String dateFormat = dateFormater.format(ca.getTime())+" 23:59:59";
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFrom = df.parse(dateFormat);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFrom);
			// Saturday of this week plus 8 days is Sunday of next week, so the result is next
			// week's Sunday at 23:59:59.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+8);
			times = calendar.getTime().getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return times;
	}
	@SuppressLint("SimpleDateFormat")
	public static String getScheduleDateFormat(Date start,Date end){
		
		String dateCont = "";
		SimpleDateFormat dateFormater = new SimpleDateFormat("yy/MM/dd");
		if(end==null){
			dateCont="";
		}else if(start==null){
			// A missing start gives "E:" followed by the end in yy/MM/dd; a missing end gives an
			// empty string even when start is set.
			dateCont="E:"+dateFormater.format(end);
		}else{
			dateCont=dateFormater.format(start)+"~"+dateFormater.format(end);
		}
		
		return dateCont;
	}
	public static int getDaysLeft(Date start,Date end){
		int days = 0;
		if(start!=null&&end!=null){
			long ms = end.getTime()-start.getTime();
			// Difference in fractional days, kept as a float so the checks below see parts of a
			// day.
			float daysl = ms/1000f/60f/60f/24;
			if(daysl<0){
				days = 0;
			}else if(daysl>0&&daysl<1){
				
				days = 1;
			}else{
			
				// Days are counted inclusively: a span of 0 gives ceil(0)+1 = 1, 1.0 gives 2 and
				// 1.2 gives ceil(1.2)+1 = 3. A negative span gives 0, anything strictly between 0
				// and 1 gives 1, and a null date gives 0.
				days = (int) Math.ceil(daysl)+1;
			}
		}
		
		return days;
	}

}
