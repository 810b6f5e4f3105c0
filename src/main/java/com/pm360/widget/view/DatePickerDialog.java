/*
 * Shows a confirm/cancel dialog around an inflated date picker. When confirm is pressed, it hands
 * the chosen day to a callback, or, if no callback was given, writes it as text into an EditText.
 * The picker starts at today. initCalendar, updateDate, the min/max setters and show(...) can move
 * it before or while the dialog is displayed. A separate Calendar, selectedCalendar, holds the
 * value that confirm reports: most setters refresh it directly, and user changes reach it through
 * onDateChanged. Months follow Calendar's zero-based numbering throughout.
 */
package com.pm360.widget.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.utility.utils.DateUtil;
import com.pm360.widget.R;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * <b>日期选择对话框</b>
 * </p>
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private View rootView;
    private DatePicker datePicker;
    private onDateChangedListener listener;
    /**
     * Date reported on confirm. It starts as the current moment, which matches the picker's
     * initial day. Only its year, month and day fields are ever replaced, so its time-of-day
     * fields keep the creation time.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    private static final String YEAR_STRING = "year";
    private static final String MONTH_STRING = "month";
    private static final String DAY_STRING = "day";
    // 点击确定按钮时,把日期赋值进来
    private EditText editText;
    /**
     * -1 means no title resource was given, and the layout's own title text stays in place.
     */
    private int titleResId;

    /**
     * Every public constructor funnels here. The views are built at once, so the picker exists
     * before any initCalendar, updateDate or limit call.
     */
    protected DatePickerDialog(Context context, int theme, EditText et, @StringRes int titleResId, onDateChangedListener listener) {
        super(context, theme);
        this.editText = et;
        this.titleResId = titleResId;
        this.listener = listener;
        initViews();
    }

    public DatePickerDialog(Context context, EditText et) {
        this(context, THEME_HOLO_LIGHT, et, -1, null);
    }

    public DatePickerDialog(Context context, onDateChangedListener listener) {
        this(context, THEME_HOLO_LIGHT, null, -1, listener);
    }

    public DatePickerDialog(Context context, @StringRes int titleResId , onDateChangedListener listener) {
        this(context, THEME_HOLO_LIGHT, null, titleResId, listener);
    }

    private void initViews() {
        initDialog();
        initDialogContent();
        initCalendarPicker();
    }

    private void initDialog() {
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.confirm), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this);
        setIcon(0);
    }

    @SuppressLint("InflateParams")
    private void initDialogContent() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_dialog, null);
        // The title view is looked up only when a resource was supplied; otherwise it is left
        // untouched.
        if (titleResId != -1) {
            TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
            titleTextView.setText(titleResId);
        }
        setView(rootView);
    }

    private void initCalendarPicker() {
        Calendar initCalendar = Calendar.getInstance();
        int startYear = initCalendar.get(Calendar.YEAR);
        int startMonth = initCalendar.get(Calendar.MONTH);
        int startDay = initCalendar.get(Calendar.DAY_OF_MONTH);
        datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
        // initialise date picker
        datePicker.init(startYear, startMonth, startDay, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only confirm reports a date; cancel lets the dialog close without touching the EditText
        // or the listener.
        if (which == BUTTON_POSITIVE) {
            tryNotifyDateSet();
        }
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int day) {
        // Calling init again keeps this dialog registered as the picker's listener. The picked
        // fields are then copied into selectedCalendar; for example, choosing the 5th of March
        // stores month 2, day 5.
        if (view.getId() == R.id.date_picker) {
            datePicker.init(year, month, day, this);
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    /**
     * The string is parsed by DateUtil.stringToDate, then passes through the Date and Calendar
     * overloads down to the int version.
     */
    public void initCalendar(@NonNull String date) {
        initCalendar(DateUtil.stringToDate(date));
    }

    public void initCalendar(int year, int monthOfYear, int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        // keep the confirmed result in step with the preset date
        selectedCalendar.set(year, monthOfYear, dayOfMonth);
    }

    public void initCalendar(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        initCalendar(calendar);
    }

    public void initCalendar(@NonNull Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        initCalendar(year, month, day);
    }

    public void updateDate(@NonNull String date) {
        updateDate(DateUtil.stringToDate(date));
    }

    /**
     * Unlike initCalendar, this moves only the picker. selectedCalendar follows only if the picker
     * reports the change through onDateChanged.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateDate(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        updateDate(calendar);
    }

    public void updateDate(@NonNull Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        updateDate(year, month, day);
    }

    // 尝试通知实际日期变更
    private void tryNotifyDateSet() {
        // Focus is cleared first, so a value still being edited in the picker can be committed
        // before the date is read and reported.
        if (listener != null) {
            datePicker.clearFocus();
            listener.onDateChanged(datePicker,
                    selectedCalendar.get(Calendar.YEAR),
                    selectedCalendar.get(Calendar.MONTH),
                    selectedCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Without a listener, the EditText receives selectedCalendar formatted by
            // DateUtil.dateToString.
            editText.setText(DateUtil.dateToString(selectedCalendar.getTime()));
        }
    }

    /**
     * set date limitation
     * @param startDate    after the date
     * @param endDate      before the date
     */
    public void setDateLimit(@NonNull Date startDate, @NonNull Date endDate) {
        // The minimum is applied before the maximum, and each setter then copies back whatever day
        // the picker settled on.
        setMinDate(startDate);
        setMaxDate(endDate);
    }

    public void setDateLimit(long startDate, long endDate) {
        setMinDate(startDate);
        setMaxDate(endDate);
    }

    public void setMinDate(@NonNull Date minDate) {
        setMinDate(minDate.getTime());
    }

    public void setMinDate(long minDate) {
        // The picker may move its current day to stay inside the new bound, so selectedCalendar is
        // read back from it to keep the confirmed value within the limit.
        datePicker.setMinDate(minDate);
        selectedCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    public void setMaxDate(@NonNull Date maxDate) {
        setMaxDate(maxDate.getTime());
    }

    public void setMaxDate(long maxDate) {
        datePicker.setMaxDate(maxDate);
        // Same read-back as setMinDate, so a current day beyond the new maximum is not reported on
        // confirm.
        selectedCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    /**
     * The date is preset before showing, so the dialog opens on the given day rather than on
     * today.
     */
    public void show(Date date) {
        initCalendar(date);
        super.show();
    }

    public void show(String date) {
        initCalendar(date);
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Receives the confirmed date with a zero-based month; its DatePicker argument is this
     * dialog's own picker.
     */
    public interface onDateChangedListener{
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * save the instance
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Only the picker's day is saved; restoring derives selectedCalendar from it again.
        state.putInt(YEAR_STRING, datePicker.getYear());
        state.putInt(MONTH_STRING, datePicker.getMonth());
        state.putInt(DAY_STRING, datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A Bundle lacking these keys yields 0 for each value.
        int start_year = savedInstanceState.getInt(YEAR_STRING);
        int start_month = savedInstanceState.getInt(MONTH_STRING);
        int start_day = savedInstanceState.getInt(DAY_STRING);
        // Restores the picker and keeps selectedCalendar in step with it.
        datePicker.init(start_year,start_month,start_day,this);
        selectedCalendar.set(start_year, start_month, start_day);
    }
}
