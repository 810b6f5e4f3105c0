/*
 * Shows a calendar of project logs for either the current user or a followed user, whose id comes
 * from the arguments. Each month's days that have logs are marked on the calendar, and the
 * selected day's log is shown below it, or an add button when the viewer owns the logs and has
 * none for that day. Month day-lists and day logs are cached in two maps keyed by date strings,
 * and a forced refresh bypasses both. The initial load and the post-edit refresh start both
 * requests under one progress overlay, and only the day request hides it.
 */
package com.pm360.dailyrecord.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.ProjectLog;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.dailyrecord.main.daily.AddDailyRecordActivity;
import com.pm360.dailyrecord.main.daily.DailyRecordDetailActivity;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.helper.EventDecorator;
import com.pm360.widget.helper.TodayDecoration;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工程日志界面
 */

public class DailyRecordFragment extends BaseFragment {

    private TextView mSelectedDateTextView;

    /**
     * 选择日期
     */
    private Date mSelectedDate = new Date();

    private View mContentView;
    private View mContentRootView;
    private TextView mProjectTextView;
    private TextView mWeatherTextView;
    private ImageView mAddImageView;
    private TextView mContentTextView;

    /**
     * Caches day logs keyed by the DateUtil.dateToString day string; only non-null logs are
     * stored, so an empty day is fetched again each time.
     */
    private Map<String, ProjectLog> mProjectLogMap = new HashMap<>();
    /**
     * Caches, per year-month string, the timestamps of days that have a log; an empty month is
     * never stored, so it is fetched again each time.
     */
    private Map<String, List<Long>> mProjectLogDateMap = new HashMap<>();

    /**
     * The log shown for the selected day, or null; the detail screen receives it.
     */
    private ProjectLog mProjectLog;

    /**
     * 日历控件
     */
    private MaterialCalendarView mCalendarView;

    /**
     * 关注者id
     */
    private String mAttentionUserId;

    public final static int REQUEST_CODE_ADD = 1000;
    public final static int REQUEST_CODE_DETAIL = 1001;

    public static DailyRecordFragment newInstance(Bundle bundle) {
        DailyRecordFragment fragment = new DailyRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_daily_record;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        if (getArguments() != null) {
            // A null id means the fragment shows the current user's own logs, which is how the
            // home activity creates it.
            mAttentionUserId = getArguments().getString("entity_key");
        }
    }

    @Override
    protected void initView() {
        mCalendarView = getViewById(R.id.calendarView);
        mSelectedDateTextView = getViewById(R.id.tv_selected_date);
        mContentRootView = getViewById(R.id.ll_content);
        mContentView = getViewById(R.id.rl_content);
        mProjectTextView = getViewById(R.id.tv_project);
        mWeatherTextView = getViewById(R.id.tv_weather);
        mAddImageView = getViewById(R.id.iv_add);
        mContentTextView = getViewById(R.id.tv_content);
        mSelectedDateTextView.setText(DateUtil.getCurrentDate(DateUtil.FORMAT_SHORT));
        mAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddDailyRecordActivity.class);
                // The add screen gets the selected day, not today, so a log can be added for an
                // earlier date.
                intent.putExtra("entity_key", mSelectedDate);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DailyRecordDetailActivity.class);
                intent.putExtra("entity_key", mProjectLog);
                // Editing is allowed only when no followed user is set or the followed id equals
                // the current user's id.
                intent.putExtra("can_be_edit_mode", mAttentionUserId == null || mAttentionUserId.equals(mUser.getUserId()));
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        // The calendar listeners are set up before the first load; loadData then reads today's
        // month and day.
        initCalendarView();
        loadData();
    }

    /**
     * Only the day request hides the progress overlay (handleProgress true), so one show is
     * matched by one hide even though two requests are started.
     */
    private void loadData() {
        LoadingActivity.showProgress();
        loadMonthProjectLogDateList(new Date(), false, false);
        loadDayProjectLog(new Date(), false, true);
    }

    private void loadMonthProjectLogDateList(Date date, boolean forceRefresh, final boolean handleProgress) {
        final String dateString = DateUtil.dateToString(DateUtil.FORMAT_YEAR_MONTH, date);
        ActionListener<List<Long>> listener = new ActionListener<List<Long>>() {

            @Override
            public void onSuccess(List<Long> response) {
                if (handleProgress) {
                    LoadingActivity.hideProgress();
                }
                logList(response);
                // An empty result adds no decorators and caches nothing.
                if (!response.isEmpty()) {
                    mProjectLogDateMap.put(dateString, response);
                    List<CalendarDay> decoratorList = new ArrayList<>();
                    for (int i = 0; i < response.size(); i++) {
                        // Each timestamp in milliseconds becomes a CalendarDay so the event
                        // decorator can mark that day in red.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(response.get(i));
                        decoratorList.add(CalendarDay.from(calendar));
                    }
                    mCalendarView.addDecorators(
                            new EventDecorator(getResources().getColor(R.color.red), decoratorList),
                            new TodayDecoration(getContext(), R.drawable.today_circle_background));//添加通知和今天的装饰者
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (handleProgress) {
                    LoadingActivity.hideProgress();
                }
                LogUtil.e("errorCode = " + errorCode + " message = " + message);
            }
        };
        // Unless forced, a cached month is answered synchronously through the same listener,
        // without a network call.
        if (!forceRefresh && mProjectLogDateMap.containsKey(dateString)) {
            listener.onSuccess(mProjectLogDateMap.get(dateString));
        } else {
            // Queries the followed user's logs when one is set, otherwise the current user's.
            RemoteProjectLogService.getMonthProjectLogs(dateString, mAttentionUserId == null ? mUser.getUserId() : mAttentionUserId, listener);
        }
    }

    private void loadDayProjectLog(final Date date, boolean forceRefresh, final boolean handleProgress) {
        final String dateString = DateUtil.dateToString(date);
        ActionListener<ProjectLog> listener = new ActionListener<ProjectLog>() {

            @Override
            public void onSuccess(ProjectLog response) {
                if (handleProgress) {
                    LoadingActivity.hideProgress();
                }
                mProjectLog = response;
                // A null response means the day has no log: the cache entry is dropped, then the
                // owner sees the add button, while a viewer of someone else's logs sees the
                // content area hidden.
                if (response != null) {
                    mContentRootView.setVisibility(View.VISIBLE);
                    mProjectLogMap.put(dateString, response);
                    switchViews(false);
                    mProjectTextView.setText(response.getProjectName());
                    mWeatherTextView.setText(response.getWeather() + "  " + response.getTemperature());
                    mContentTextView.setText(response.getWorkRecord());
                } else {
                    mProjectLogMap.remove(dateString);
                    if (mAttentionUserId != null && !mUser.getUserId().equals(mAttentionUserId)) {
                        mContentRootView.setVisibility(View.GONE);
                    } else {
                        mContentRootView.setVisibility(View.VISIBLE);
                        switchViews(true);
                    }

                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the whole content area is hidden, so no stale log from an earlier day
                // stays on screen.
                mContentRootView.setVisibility(View.GONE);
                if (handleProgress) {
                    LoadingActivity.hideProgress();
                }
                LogUtil.e("errorCode = " + errorCode + " message = " + message);
            }
        };
        // Unless forced, a cached day answers at once; since null logs are never cached, an empty
        // day always goes to the network.
        if (!forceRefresh && mProjectLogMap.containsKey(dateString)) {
            listener.onSuccess(mProjectLogMap.get(dateString));
        } else {
            RemoteProjectLogService.getDayProjectLog(dateString, mAttentionUserId == null ? mUser.getUserId() : mAttentionUserId, listener);
        }
    }

    /**
     * 切换界面
     */
    private void switchViews(boolean add) {
        if (add) {
            mAddImageView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        } else {
            mAddImageView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化日历控件
     */
    private void initCalendarView() {
        mCalendarView.setSelectedDate(Calendar.getInstance());
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // Keeps the calendar's paging position cached.
        mCalendarView.state().edit().isCacheCalendarPositionEnabled(true).commit();
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                LoadingActivity.showProgress();
                // A day after today skips the request and hides the content. The label keeps the
                // old date, but mSelectedDate still moves to the future day.
                if (DateUtil.isAfterDay(date.getDate())) {
                    mContentRootView.setVisibility(View.GONE);
                    LoadingActivity.hideProgress();
                } else {
                    mSelectedDateTextView.setText(DateUtil.dateToString(date.getDate()));
                    loadDayProjectLog(date.getDate(), false, true);
                }
                // Updated after the load starts; the day listener captures its own date, so it
                // does not depend on this field.
                mSelectedDate = date.getDate();
            }
        });
        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {

            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                LoadingActivity.showProgress();
                // Uses cached marks when present; the month request hides the overlay it just
                // showed.
                loadMonthProjectLogDateList(date.getDate(), false, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                case REQUEST_CODE_DETAIL:
                    // The child screen sets result_key to true when data changed; both caches are
                    // bypassed for the selected day and its month, and only the day request hides
                    // the progress overlay.
                    boolean isRefresh = data.getBooleanExtra("result_key", false);
                    if (isRefresh) {
                        LoadingActivity.showProgress();
                        loadMonthProjectLogDateList(mSelectedDate, true, false);
                        loadDayProjectLog(mSelectedDate, true, true);
                    }
                    break;
            }
        }
    }
}
