/*
 * Wraps a date picker dialog around a year, month and day taken from the current time, from a
 * Date, or from explicit values. It forwards the picked date, together with a caller-set tag, to
 * an IDateSetListener. Each constructor sets the fields before createDialog, because the dialog is
 * built from them.
 */
package com.syrotro.mup.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class SFDatePickerDialog {
	Context mActivity;
	DatePickerDialogBack mDatePickerDialog;
	IDateSetListener mDateSetListener;

	Object mTag;

	int mYear;

	int mMonth;

	int mDay;
	/**
	 * Stores the pick before calling back. The month is kept one-based, so picking monthOfYear 2
	 * makes getMonth return 3, while the listener still gets the zero-based value.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			if (mDateSetListener != null)
				mDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth,
						mTag);
		}
	};

	public SFDatePickerDialog(Context activity, IDateSetListener callBack) {
		mDateSetListener = callBack;
		mActivity = activity;
		initSystemTime();
		createDialog();
	}

	public SFDatePickerDialog(Context activity, IDateSetListener callBack,
			Date defaultDate) {
		mDateSetListener = callBack;
		mActivity = activity;
		Calendar cal = Calendar.getInstance();
		cal.setTime(defaultDate);
		mYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same form in which the month is handed to the dialog
		// at creation.
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		createDialog();
	}

	public SFDatePickerDialog(Context activity, IDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		mDateSetListener = callBack;
		mActivity = activity;
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		createDialog();
	}

	private void createDialog() {
		mDatePickerDialog = new DatePickerDialogBack(mActivity, dateSetListener,
				mYear, mMonth, mDay);
	}

	/**
	 * Shows the dialog created in the constructor; if none exists, this only creates one.
	 */
	public void show() {
		if (mDatePickerDialog == null)
			createDialog();
		else
			mDatePickerDialog.show();
	}

	public int getYear() {
		return mYear;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getDay() {
		return mDay;
	}
	/**
	 * The parts are joined without zero padding, e.g. year-3-5.
	 */
	public String getFormatString() {

		return mYear + "-" + mMonth + "-" + mDay;
	}

	/**
	 * The tag is passed unchanged to each onDateSet callback, so one listener can tell several
	 * pickers apart.
	 */
	public void setTag(Object tag) {
		mTag = tag;
	}

	private void initSystemTime() {
		// 使用日历
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	public interface IDateSetListener {

		/**
		 * @param view
		 * @param year
		 * @param monthOfYear
		 * @param dayOfMonth
		 * @param tag
		 *            通过setTag设置的object
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth, Object tag);
	}

}
