/*
 * Turns a picked year, month and day into two Dates, one keeping the current time of day and one
 * at midnight, and passes both to onDateSet(Date, Date). That method does nothing here, so a
 * subclass overrides it to act on the choice.
 */
package com.syrotro.tt.task.other.listener;

import android.widget.DatePicker;

import com.syrotro.mup.dialog.SFDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectListener implements  SFDatePickerDialog.IDateSetListener {

	public static final int TIME_START = 1;//设置开始时间
	public static final int TIME_END = 2;//设置结束时间
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth, Object tag) {
		Calendar ca = Calendar.getInstance();
		// Fields not set here keep the current clock time; monthOfYear is 0-based, as Calendar
		// expects.
		ca.set(year, monthOfYear, dayOfMonth);
			
		Date selectDate = ca.getTime();
	     if(selectDate!=null){
    		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 try {
				// Formatting to yyyy-MM-dd and parsing back drops the time, giving midnight of
				// that day in the default time zone.
				Date noHourDate = sdf.parse(sdf.format(selectDate));
				onDateSet(selectDate,noHourDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	 }
	
	}
	
	/**
	 * 
	 * @param selectDate 选择的时间
	 * @param dateNoHour 2014-2-4格式的时间
	 */
	public  void onDateSet(Date selectDate,Date dateNoHour){
		
	}



}
