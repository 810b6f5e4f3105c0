/*
 * Shows one month of attendance for the current user, with the month held in mMonth. The prev and
 * next buttons move mMonth by one month and call loadMonth again. loadMonth sends two requests at
 * once. One request returns the late and leave-early counts. The other returns the per-day
 * records, which are formatted into list rows by getState. The shared progress indicator is hidden
 * only by the second request.
 */
package com.pm360.attence.main.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.attence.extension.model.entity.UserAttence;
import com.pm360.attence.extension.model.entity.WeekMonthCount;
import com.pm360.attence.extension.model.remote.RemoteWorkService;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Attendance statistics of the current user for a month: the late and leave-early counts and
 * each day with an exception (late 1, early 2, no clock time).
 */
public class AttenceCountActivity extends BaseActivity implements View.OnClickListener {

    private TextView mMonthTextView;
    private TextView mLateTextView;
    private TextView mEarlyTextView;
    private ListView mListView;
    private List<String> mDayList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * mMonth starts at the current date, and only its month changes. Calendar.add clamps the day,
     * so stepping back one month from March 31 lands on the last day of February.
     */
    private Calendar mMonth = Calendar.getInstance();

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.attence_count);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_attence_count;
    }

    @Override
    protected void init() {
        mMonthTextView = (TextView) findViewById(R.id.count_tv_month);
        mLateTextView = (TextView) findViewById(R.id.count_tv_late);
        mEarlyTextView = (TextView) findViewById(R.id.count_tv_early);
        mListView = (ListView) findViewById(R.id.count_lv_days);
        findViewById(R.id.count_tv_prev).setOnClickListener(this);
        findViewById(R.id.count_tv_next).setOnClickListener(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mDayList);
        mListView.setAdapter(mAdapter);
        loadMonth();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on prev counts as next. Only these two views register this
        // listener.
        if (v.getId() == R.id.count_tv_prev) {
            mMonth.add(Calendar.MONTH, -1);
        } else {
            mMonth.add(Calendar.MONTH, 1);
        }
        loadMonth();
    }

    private void loadMonth() {
        String userId = Global.getCurrentUser().getUserId();
        // The year-month text is used both as the label and as the month parameter of
        // getMonthCount. getWeekMonthCount gets the full date of mMonth instead.
        String yearMonth = DateUtil.dateToString(DateUtil.FORMAT_YEAR_MONTH, mMonth.getTime());
        mMonthTextView.setText(yearMonth);
        // One progress indicator covers both requests, but only getMonthCount's callbacks hide it,
        // so it can disappear before the counts arrive.
        LoadingActivity.showProgress();
        RemoteWorkService.getWeekMonthCount(DateUtil.dateToString(mMonth.getTime()), userId, new ActionListener<WeekMonthCount>() {
            @Override
            public void onSuccess(WeekMonthCount weekMonthCount) {
                // A null result leaves the previous month's counts on screen.
                if (weekMonthCount != null) {
                    mLateTextView.setText(weekMonthCount.getMonthOnWorkLateCount() + "次");
                    mEarlyTextView.setText(weekMonthCount.getMonthOffWorkEarlyCount() + "次");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
        RemoteWorkService.getMonthCount(yearMonth, userId, new ActionListener<List<UserAttence>>() {
            @Override
            public void onSuccess(List<UserAttence> response) {
                LoadingActivity.hideProgress();
                mDayList.clear();
                if (response != null) {
                    for (UserAttence userAttence : response) {
                        // clockDate must be decimal digits. Long.parseLong throws on anything
                        // else, including null.
                        String day = DateUtil.dateToString(Long.parseLong(userAttence.getClockDate()));
                        // A clock-in status of 1 marks the day late, and a clock-out status of 2
                        // marks it early. Any other status shows the normal text. A late clock-in
                        // with no clock-out gives a row like "<day>  上班 09:10 迟到  下班 未打卡".
                        mDayList.add(day + "  上班 " + getState(userAttence.getOnworkclockTime(), userAttence.getOnworkClockStatus() == 1, "迟到")
                                + "  下班 " + getState(userAttence.getOffworkclockTime(), userAttence.getOffworkClockStatus() == 2, "早退"));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                showToast(message);
            }
        });
    }

    /**
     * A null or empty clock time always gives the not-clocked text, whatever the exception flag
     * says. Otherwise the time is followed by the exception text or by the normal text.
     */
    private String getState(String clockTime, boolean exception, String exceptionText) {
        if (clockTime == null || clockTime.isEmpty()) {
            return "未打卡";
        }
        return clockTime + (exception ? " " + exceptionText : " 正常");
    }
}
