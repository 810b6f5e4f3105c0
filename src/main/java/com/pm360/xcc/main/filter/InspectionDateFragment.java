/*
 * Lets the user pick an inspection date range and returns it through SelectInterface as one
 * "start,end" string. The user can tap the start or end row to open a date picker, or tap one of
 * four preset buttons. initArgument splits a preset "start,end" argument into startDate and
 * endDate, and initView writes them into the two text views. From then on the text views, not the
 * fields, hold the current range. reset clears both texts and the preset highlighting,
 * getSelectedData reads the texts back, and neither does anything until initView has set
 * isInitialized.
 */
package com.pm360.xcc.main.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.custinterface.SelectInterface;
import com.pm360.utility.utils.DateUtil;
import com.pm360.widget.view.DatePickerDialog;
import com.pm360.xcc.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

public class InspectionDateFragment extends BaseFragment implements SelectInterface {

    /**
     * Bundle key for the preset range, a comma-joined "start,end" string in the same shape that
     * getSelectedData returns.
     */
    public static final String ENTITY_KEY = "entity_key";

    /**
     * Set only as the last step of initView; reset and getSelectedData check it because they touch
     * views that are looked up there.
     */
    private boolean isInitialized;

    private TextView mStartDateTextView;
    private TextView mEndDateTextView;

    // 本周、 本月、 本年、 全部
    private TextView mAWeekTextView;
    private TextView mAMonthTextView;
    private TextView mAYearTextView;
    private TextView mAllTimeTextView;

    /**
     * Seed values parsed from the arguments; they stay null when no preset range is given, which
     * leaves both text views empty.
     */
    private String startDate;
    private String endDate;

    public static InspectionDateFragment newInstance(Bundle bundle) {
        InspectionDateFragment fragment = new InspectionDateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgument() {
        super.initArgument();

        Bundle args = getArguments();
        // getArguments is used without a null check, so newInstance has to be given a non-null
        // bundle.
        if(args.containsKey(ENTITY_KEY)) {
            String betweenInspectionDate = args.getString(ENTITY_KEY);
            if(betweenInspectionDate != null && !betweenInspectionDate.equals("")){
                // The text before the first comma becomes the start and the text after it the end,
                // e.g. "A,B" gives startDate "A" and endDate "B".
                String[] times = betweenInspectionDate.split(",");
                startDate = times[0];
                endDate = times[1];
            }
        }
    }

    @Override
    protected void initView() {
        mStartDateTextView = (TextView) mRootView.findViewById(R.id.tv_start_date);
        mEndDateTextView = (TextView) mRootView.findViewById(R.id.tv_end_date);
        mAWeekTextView = (TextView) mRootView.findViewById(R.id.tv_a_week);
        mAMonthTextView = (TextView) mRootView.findViewById(R.id.tv_a_month);
        mAYearTextView = (TextView) mRootView.findViewById(R.id.tv_a_year);
        mAllTimeTextView = (TextView) mRootView.findViewById(R.id.tv_all_time);

        // 初始化
        mStartDateTextView.setText(startDate);
        mEndDateTextView.setText(endDate);

        mRootView.findViewById(R.id.rl_start_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are read at click time, so the picker's limits follow whatever the
                // other row or a preset currently shows.
                String startDate = mStartDateTextView.getText().toString();
                String endDate = mEndDateTextView.getText().toString();

                // The listener writes the picked day back into the start row; CalendarDay turns
                // the picker's year, month and day into a Date for DateUtil.dateToString.
                DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.onDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        CalendarDay day = CalendarDay.from(year, month, dayOfMonth);
                        mStartDateTextView.setText(DateUtil.dateToString(day.getDate()));
                    }
                });
                // An empty start row opens the picker on today instead of an empty date.
                if(startDate.equals(""))
                    startDate = DateUtil.getToday();

                pickerDialog.show(startDate);

                // The start date may not go past the chosen end date, or past today when no end
                // date is set.
                if(!endDate.equals("")) {
                    pickerDialog.setMaxDate(DateUtil.stringToDate(endDate));
                }else {
                    pickerDialog.setMaxDate(new Date());
                }
            }
        });

        mRootView.findViewById(R.id.rl_end_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startDate = mStartDateTextView.getText().toString();
                String endDate = mEndDateTextView.getText().toString();

                DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.onDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        CalendarDay day = CalendarDay.from(year, month, dayOfMonth);
                        mEndDateTextView.setText(DateUtil.dateToString(day.getDate()));
                    }
                });
                // An empty end row opens the picker on today.
                if(endDate.equals(""))
                    endDate = DateUtil.getToday();

                pickerDialog.show(endDate);

                // With a start date set, the end date is held between that date and today;
                // otherwise only today caps it.
                if(!startDate.equals("")){
                    pickerDialog.setDateLimit(DateUtil.stringToDate(startDate), new Date());
                }else {
                    pickerDialog.setMaxDate(new Date());
                }
            }
        });
        mAWeekTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every preset first calls clear and then highlights itself, so at most one preset
                // button looks selected.
                clear();
                mAWeekTextView.setTextColor(getResources().getColor(R.color.white));
                mAWeekTextView.setBackgroundResource(R.drawable.shape_bg_blue1_corner);
                // Start is six days before now, so with today as the end the range covers seven
                // days counting both ends; 1000*60*60*24*6 is 518,400,000 ms, which still fits in
                // an int.
                mStartDateTextView.setText(DateUtil.timeToString(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 6));
                mEndDateTextView.setText(DateUtil.getToday());
            }
        });
        mAMonthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                mAMonthTextView.setTextColor(getResources().getColor(R.color.white));
                mAMonthTextView.setBackgroundResource(R.drawable.shape_bg_blue1_corner);
                // Steps back one calendar month. Calendar.MONTH counts from 0, and the lenient
                // Calendar rolls out-of-range months into the next or previous year. In February
                // (1) the code sets month 12 of the previous year, which normalizes to January of
                // this year. In January (0) it sets month -1, which becomes December of the
                // previous year.
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                if (month == 1) {
                    month = 12;
                    year = year - 1;
                } else
                    month = month - 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The day is set to 1 before the month changes so the old day cannot spill into
                // the next month. The original day is then put back, clamped to the target month's
                // length, e.g. 31 March gives 28 or 29 February.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                mStartDateTextView.setText(DateUtil.dateToString(c.getTime()));
                mEndDateTextView.setText(DateUtil.getToday());
            }
        });
        mAYearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                mAYearTextView.setTextColor(getResources().getColor(R.color.white));
                mAYearTextView.setBackgroundResource(R.drawable.shape_bg_blue1_corner);
                // Same day one year back; from 29 February the lenient Calendar rolls the
                // non-existent date to 1 March.
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                int year = c.get(Calendar.YEAR);
                c.set(Calendar.YEAR, year - 1);
                mStartDateTextView.setText(DateUtil.dateToString(c.getTime()));
                mEndDateTextView.setText(DateUtil.getToday());
            }
        });
        mAllTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                mAllTimeTextView.setTextColor(getResources().getColor(R.color.white));
                mAllTimeTextView.setBackgroundResource(R.drawable.shape_bg_blue1_corner);
                // Empty rows mean no date filter, so getSelectedData then returns null.
                mStartDateTextView.setText(null);
                mEndDateTextView.setText(null);
            }
        });

        isInitialized = true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_inspection_date;
    }

    /**
     * Puts all four preset buttons back to the unselected text color and white background.
     */
    private void clear(){
        mAWeekTextView.setTextColor(getResources().getColor(R.color.color_4));
        mAMonthTextView.setTextColor(getResources().getColor(R.color.color_4));
        mAYearTextView.setTextColor(getResources().getColor(R.color.color_4));
        mAllTimeTextView.setTextColor(getResources().getColor(R.color.color_4));
        mAWeekTextView.setBackgroundResource(R.drawable.shape_bg_white_corner);
        mAMonthTextView.setBackgroundResource(R.drawable.shape_bg_white_corner);
        mAYearTextView.setBackgroundResource(R.drawable.shape_bg_white_corner);
        mAllTimeTextView.setBackgroundResource(R.drawable.shape_bg_white_corner);
    }

    @Override
    public void reset() {
        // Skipped before initView, when the text views are not yet looked up.
        if(isInitialized) {
            mStartDateTextView.setText(null);
            mEndDateTextView.setText(null);
            clear();
        }
    }

    @Override
    public <T> T getSelectedData() {
        if(isInitialized) {
            String startDate = mStartDateTextView.getText().toString();
            String endDate = mEndDateTextView.getText().toString();

            // Only a complete range counts; if either side is empty the result is null. The comma
            // join matches the split in initArgument.
            if(!startDate.equals("") && !endDate.equals("")) {
                return (T) (startDate + "," + endDate);
            }
        }
        return null;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }
}
