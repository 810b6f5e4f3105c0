// Stand-in for codbking's DatePickDialog (com.codbking.widget), which no registry serves: a dialog over Android's DatePicker or TimePicker.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {

    private DateType mType = DateType.TYPE_YMD;
    private String mMessageFormat = "yyyy-MM-dd HH:mm";
    private int mYearLimit = 10;
    private Date mStartDate = new Date();
    private CharSequence mTitle = "";
    private OnChangeLisener mOnChangeLisener;
    private OnSureLisener mOnSureLisener;

    private final Calendar mSelected = Calendar.getInstance();
    private TextView mMessage;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Years offered: this many before and after the start date's year. */
    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setType(DateType type) {
        mType = type;
    }

    /** The SimpleDateFormat pattern of the chosen date shown above the picker. */
    public void setMessageFormat(String format) {
        mMessageFormat = format;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate == null ? new Date() : startDate;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        mOnChangeLisener = onChangeLisener;
    }

    /** May be set after show(): it is read when 确定 is tapped. */
    public void setOnSureLisener(OnSureLisener onSureLisener) {
        mOnSureLisener = onSureLisener;
    }

    @Override
    public void show() {
        mSelected.setTime(mStartDate);
        setContentView(buildContent());
        showMessage();
        super.show();
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 8);
        root.addView(title);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setGravity(Gravity.CENTER);
        root.addView(mMessage);

        // Only TYPE_HM gets a time picker; any other type gets a date-only DatePicker, so the
        // start date's hours and minutes pass through unchanged, whereas codbking's dialog shows a
        // wheel for each field its type names.
        if (mType == DateType.TYPE_HM) {
            TimePicker picker = new TimePicker(context);
            picker.setIs24HourView(true);
            picker.setCurrentHour(mSelected.get(Calendar.HOUR_OF_DAY));
            picker.setCurrentMinute(mSelected.get(Calendar.MINUTE));
            picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    mSelected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mSelected.set(Calendar.MINUTE, minute);
                    changed();
                }
            });
            root.addView(picker);
        } else {
            DatePicker picker = new DatePicker(context);
            Calendar min = Calendar.getInstance();
            min.set(mSelected.get(Calendar.YEAR) - mYearLimit, Calendar.JANUARY, 1, 0, 0, 0);
            Calendar max = Calendar.getInstance();
            max.set(mSelected.get(Calendar.YEAR) + mYearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMinDate(min.getTimeInMillis());
            picker.setMaxDate(max.getTimeInMillis());
            picker.init(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), mSelected.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mSelected.set(year, monthOfYear, dayOfMonth);
                            changed();
                        }
                    });
            root.addView(picker);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSureLisener != null) {
                    mOnSureLisener.onSure(mSelected.getTime());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private void changed() {
        showMessage();
        if (mOnChangeLisener != null) {
            mOnChangeLisener.onChanged(mSelected.getTime());
        }
    }

    private void showMessage() {
        mMessage.setText(new SimpleDateFormat(mMessageFormat).format(mSelected.getTime()));
    }
}
