/*
 * Lets the user pick days of the current month on a multi-select calendar and reports them to
 * DefineBaseFragment as day-of-month numbers under rule type "2". newInstance packs the rule and
 * the user type into the arguments, and initChildViews reads them back and shows or hides an
 * overlay. initChildEvents dereferences mCurrentRule, so initChildViews must run first; it
 * preselects the stored days only when the rule itself is in month mode. getSelectDays reads the
 * calendar's current selection each time it is called.
 */
package com.pm360.attence.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.pm360.attence.extension.model.entity.RuleGroupList;
import com.pm360.attendance.R;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @类描述: 月度定休段界面
 */

public class DefineOfMonthFragment extends DefineBaseFragment implements View.OnClickListener {
    /*
      日历表的控件
     */
    private MaterialCalendarView mCalendarView;
    private ArrayList<DayViewDecorator> dayViewDecorators;
    /*
      月选中日集合的数据源
     */
    private ArrayList<Integer> mDateList = new ArrayList<>();

    private Boolean isHas = false;

    /**
     * Overlay made visible for every user type except 1 and 2; see initChildViews.
     */
    private View mViewCover;
    private String ruleType;
    private RuleGroupList mCurrentRule;
    private int userType;//当前登陆人类型

    /**
     * @desc 初始化当前的Fragment
     */
    public static DefineOfMonthFragment newInstance(RuleGroupList currentRule, int userType) {
        DefineOfMonthFragment mDefineOfMonthFragment = new DefineOfMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentRule", currentRule);
        bundle.putInt("userType", userType);
        mDefineOfMonthFragment.setArguments(bundle);
        return mDefineOfMonthFragment;
    }

    @Override
    protected void initChildViews() {
        mCalendarView = (MaterialCalendarView) mRootView.findViewById(R.id.cv_define_calendarView);
        mViewCover = mRootView.findViewById(R.id.view_transparent);
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        mCalendarView.setTileHeightDp(35);
        Bundle bundle = getArguments();
        mCurrentRule = (RuleGroupList) bundle.getSerializable("currentRule");
        userType = bundle.getInt("userType");
        LogUtil.d(userType + "");
        // Types 1 and 2 hide the overlay; any other value, including the 0 that Bundle.getInt
        // returns when the key is absent, shows it.
        if (userType != 1 && userType != 2) {
            mViewCover.setVisibility(View.VISIBLE);
        } else {
            mViewCover.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_define_month;
    }

    @Override
    protected RuleGroupList returnData() {
        return mCurrentRule;
    }

    @Override
    protected void initChildEvents() {
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        ruleType = mCurrentRule.getRuleType();
        // Stored days are restored only when the rule is in month mode, the same "2" that
        // getRuleType returns; otherwise the calendar starts with nothing selected.
        if (ruleType.equals("2")) {
            List<Integer> isAttendance = mCurrentRule.getIsAttendance();
            if (isAttendance != null && isAttendance.size() != 0) {
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR); // 获取当前年份
                // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 here.
                int mMonth = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
                for (Integer days : isAttendance) {
                    // Each stored number is taken as a day of the current month: with month 3 and
                    // day 15 the string is "<year>:3:15", which the matching yyyy:MM:dd pattern
                    // parses back.
                    Date date = DateUtil.stringToDate("yyyy:MM:dd", mYear + ":" + mMonth + ":" + days);
                    mCalendarView.setDateSelected(date, true);
                }
            }
        }
    }

    /**
     * @desc 传给父类的ruleType，表明周模式，月模式
     */
    @Override
    protected String getRuleType() {
        return "2";
    }

    /**
     * @desc 获取当前日历下所有选中的日期
     */
    @Override
    protected List<Integer> getSelectDays() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes when this runs again.
        mDateList.clear();
        List<CalendarDay> selectedDates = mCalendarView.getSelectedDates();
        for (int i = 0; i < selectedDates.size(); i++) {
            // Only the day of month is kept, so selected days 5 and 20 give [5, 20], in the order
            // that getSelectedDates returns them.
            int day = selectedDates.get(i).getDay();
            mDateList.add(day);
        }
        return mDateList;
    }
}
