/*
 * Thin subclass that passes every argument unchanged to the platform DatePickerDialog constructor.
 */
package com.syrotro.mup.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框（系统DatePickerDialog），供SFDatePickerDialog使用
 */
public class DatePickerDialogBack extends DatePickerDialog {

	public DatePickerDialogBack(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is 0-based as in DatePickerDialog, so January is 0.
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
