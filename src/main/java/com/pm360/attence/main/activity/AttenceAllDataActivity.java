/*
 * Shows a month calendar of the user's attendance and, for a chosen day, the clock-in and
 * clock-out times, places and make-up card requests, so the user can start a new request or open
 * an existing one. init loads the current month's records into calendar decorators and then loads
 * today's detail. Picking a day repeats only the detail load. The detail load chains three remote
 * calls: the day's attendance fills the location fields and clock statuses, its success starts the
 * make-up card lookup, and that lookup's success starts the rule lookup that refreshes ruleId,
 * ruleName, the times and the project. onClick reads these shared fields, so it sees whatever the
 * latest completed callbacks stored.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.attence.extension.common.Decorator;
import com.pm360.attence.extension.model.entity.LocationPo;
import com.pm360.attence.extension.model.entity.RuleGroup;
import com.pm360.attence.extension.model.entity.SupplementCardInfo;
import com.pm360.attence.extension.model.entity.UserAttence;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attence.extension.model.remote.RemoteWorkService;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttenceAllDataActivity extends BaseActivity implements View.OnClickListener, OnMonthChangedListener, OnDateSelectedListener{
    private LinearLayout mLayoutClockIn;
    private LinearLayout mLayoutClockOut;
    private TextView mTvClockInTime;
    private TextView mTvClockOutTime;
    private TextView mTvClockInLocation;
    private TextView mTvClockOutLocation;
    private MaterialCalendarView mCalendarView;
    /**
     * Taken from the current global user and sent with the month and day attendance queries; the
     * make-up card and rule lookups use mUser for the user id instead.
     */
    private String userId;
    /**
     * Starts as the ruleId intent extra and is overwritten by each successful rule lookup, so
     * later day queries and repair requests use the rule of the last looked-up day.
     */
    private String ruleId;
    private String ruleName;
    private String startTime;
    private String endTime;
    private String projectId;
    private String projectName;
    /**
     * Location cache for the clock-in and clock-out sides. It is cleared at the start of every
     * successful day load and filled only when that side has both a location and a clock time.
     */
    private String onLocation;
    private String onAddress;
    private String offLocatio;
    private String offAddress;
    private String onSupplementId;
    private String offSupplementId;
    private Double onLatitude;
    private Double onLongitude;
    private Double offLatitude;
    private Double offLoffgitude;
    //打卡状态
    private int onworkClockStatus;
    /**
     * Besides the server codes, -2 marks a day with no record, and -3 marks a side with status 0,
     * no address and no clock time; the make-up card visibility rules read these values.
     */
    private int offworkClockStatus;
    //补卡申请状态
    private int statusOn;
    /**
     * Make-up card status per side: -1 means no request, which makes onClick open the request
     * form; any other value is the server status of an existing request and opens its detail view.
     */
    private int statusOff;
    private TextView onRepair;
    private TextView offRepair;
    /**
     * mDataList holds the raw month records and dataList their dates; both, together with
     * dayViewDecorators, are cleared and rebuilt by each successful month load.
     */
    private List<UserAttence> mDataList = new ArrayList<UserAttence>();
    private Date today; //当前日期
    private Date mSelectData; //当前点击选择的某日
    private String mSelectDataString;
    private ArrayList<DayViewDecorator> dayViewDecorators = new ArrayList<>();
    private ArrayList<Date> dataList = new ArrayList<>();

    @Override
    protected void init() {
        setTitle(R.string.attence);
        enableBackButton();
        initViews();
        initClickEvents();
        String currentDate = DateUtil.getCurrentDate();
        today = DateUtil.stringToDate(currentDate);
        mSelectData = today;
        // Uses the zero-padded yyyy-MM form, while onMonthChanged builds the month without
        // padding.
        getMonthCountData(DateUtil.getCurrentDate("yyyy-MM"));
        // Must be assigned before getSelectDayData, because the chained rule lookup reads this
        // field rather than the parameter.
        mSelectDataString = currentDate;
        getSelectDayData(mSelectDataString);
    }
    @Override
    protected void initArguments() {
        super.initArguments();
        this.ruleId = getIntent().getStringExtra("ruleId");
        this.userId = Global.getCurrentUser().getUserId();
    }
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_alldata;
    }
    private void initViews() {
        mLayoutClockIn = (LinearLayout) findViewById(R.id.ll_data_in_layout);
        mLayoutClockOut = (LinearLayout) findViewById(R.id.ll_data_out_layout);
        mTvClockInTime = (TextView) findViewById(R.id.tv_data_time_in);
        mTvClockOutTime = (TextView) findViewById(R.id.tv_data_time_out);
        mTvClockInLocation = (TextView) findViewById(R.id.tv_data_location_in);
        mTvClockOutLocation = (TextView) findViewById(R.id.tv_data_location_out);
        mCalendarView = (MaterialCalendarView) findViewById(R.id.cv_data_calendarView);
        onRepair = (TextView) findViewById(R.id.tv_all_on_repair);
        offRepair= (TextView) findViewById(R.id.tv_all_off_repair);
    }
    private void initClickEvents() {
        mLayoutClockIn.setOnClickListener(this);
        mLayoutClockOut.setOnClickListener(this);
        onRepair.setOnClickListener(this);
        offRepair.setOnClickListener(this);
        mCalendarView.setShowOtherDates(7);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.setOnDateChangedListener(this);
    }
    @Override
    public void onClick(View v) {
        //还未到的某天时 无法点击申请
        if(DateUtil.isAfterDay(mSelectData)){
            showToast("请选择正确的日期");
        }else{
            //判断当前点击选择的某天的规则
            if(ruleId==null) {
                showToast(getResources().getString(R.string.attendance_failed_tips));
            }
            // Only the two repair labels have branches here; the clock-in and clock-out layouts
            // share this listener but match neither id, so for them only the date and rule checks
            // above run.
            if(v.getId()==R.id.tv_all_on_repair){
                Intent intent;
                //判断补卡状态 -1：未申请 状态码：已拒绝，等待审核，已通过，已转交，已撤销
                if(statusOn==-1){
                    intent = new Intent(this, AttenceRepairActivity.class);
                    intent.putExtra("state","on");
                    //规则ID
                    intent.putExtra("ruleId",ruleId);
                    intent.putExtra("ruleName",ruleName);
                    //项目ID
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    //打卡开始与结束时间
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    //此次打卡地点
                    intent.putExtra("location",onLocation);
                    intent.putExtra("address",onAddress);
                    // onLatitude and onLongitude are boxed Doubles, so they bind to the
                    // Serializable overload of putExtra, and a missing coordinate is passed as
                    // null instead of being unboxed.
                    intent.putExtra("latitude",onLatitude);
                    intent.putExtra("longitude",onLongitude);
                    //申请补卡的日期
                    intent.putExtra("selectDate", DateUtil.dateToString("yyyy-MM-dd",mSelectData));
                }else{
                    // Any status other than -1 means a request already exists for this side, so
                    // its detail is opened by onSupplementId.
                    intent= new Intent(this, AttenceApprovalDetailActivity.class);
                    intent.putExtra("supplementId",onSupplementId);
                }
                startActivity(intent);
            }else if(v.getId()==R.id.tv_all_off_repair){
                Intent intent;
                // Mirrors the clock-in branch, using the clock-out cache and statusOff.
                if(statusOff==-1){
                    intent = new Intent(this, AttenceRepairActivity.class);
                    intent.putExtra("state","off");
                    //规则ID
                    intent.putExtra("ruleId",ruleId);
                    intent.putExtra("ruleName",ruleName);
                    //项目ID
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("projectName",projectName);
                    //打卡开始与结束时间
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    //此次打卡地点
                    intent.putExtra("location",offLocatio);
                    intent.putExtra("address",offAddress);
                    intent.putExtra("latitude",offLatitude);
                    intent.putExtra("longitude",offLoffgitude);
                    //申请补卡的日期
                    intent.putExtra("selectDate", DateUtil.dateToString("yyyy-MM-dd",mSelectData));
                }else{
                    intent= new Intent(this, AttenceApprovalDetailActivity.class);
                    intent.putExtra("supplementId",offSupplementId);
                }
                startActivity(intent);

            }
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // CalendarDay months are zero-based, hence the +1; the string has no zero padding, so
        // month index 2 gives the suffix -3 rather than -03.
        int month= date.getMonth()+1;
        int year= date.getYear();
        String yearMonth= year+"-"+month;
        getMonthCountData(yearMonth);
    }

    /**
     * 获取月考勤 统计
     */
    private void getMonthCountData(String yearMonth) {
        // Turns each record into at most one calendar tag chosen from its on and off statuses,
        // then appends a today tag and hands the whole batch to the calendar.
        RemoteWorkService.getMonthCount(yearMonth, userId,new ActionListener<List<UserAttence>>() {
            @Override
            public void onSuccess(List<UserAttence> response) {
                mDataList.clear();
                dataList.clear();
                dayViewDecorators.clear();
                // A null response leaves the lists empty and adds no decorators, not even the
                // today tag.
                if (response != null) {
                    mDataList.addAll(response);
                    for (int i = 0; i < mDataList.size(); i++) {
                        UserAttence userAttence=mDataList.get(i);
                        String onworkclockTime=userAttence.getOnworkclockTime();
                        int onworkClockStatus=userAttence.getOnworkClockStatus();
                        int offworkClockStatus=userAttence.getOffworkClockStatus();
                        // clockDate arrives as a millisecond string, and Long.parseLong throws
                        // NumberFormatException on a non-numeric value; the value is then
                        // formatted and parsed back with the yyyy-MM-dd pattern to get the Date
                        // the tag is attached to.
                        long clockDate=Long.parseLong(userAttence.getClockDate());
                        String data=DateUtil.dateToString(clockDate);
                        Date mClockData=DateUtil.stringToDate("yyyy-MM-dd",data);
                        dataList.add(mClockData);
                        //返回数据状态无效
                        if("".equals(onworkclockTime)){
                            dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, mClockData, "null_attence"));
                        }else{
                            //1.迟到
                            if(onworkClockStatus==1&&offworkClockStatus==0){
                                dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, mClockData, "late_attence"));
                            }
                            //2.早退
                            if(offworkClockStatus==2&&onworkClockStatus==0){
                                dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, mClockData, "early_attence"));
                            }
                            //3.早退和迟到
                            if(onworkClockStatus==1&&offworkClockStatus==2){
                                dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, mClockData, "early_and_late_attence"));
                            }
                            //4.正常
                            if(onworkClockStatus==0&&offworkClockStatus==0){
                                dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, mClockData, "normal_attence"));
                            }
                        }
                        }
                    // The today tag is added last, after all record tags.
                    dayViewDecorators.add(new Decorator(AttenceAllDataActivity.this, today, "today"));
                    mCalendarView.addDecorators(dayViewDecorators);
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }
    /**
     * 点击日期 获取当前日期的数据 获取到onworkClockStatus 判断是否迟到
     * @param widget this object is MaterialCalenderView
     * @param date   click date object is CalenderDay
     * @param selected
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The Date is kept for the future-day check and the request form; the string is the query
        // key for the chained day, card and rule lookups.
        mSelectData = date.getDate();
        //选择日期赋值
        mSelectDataString = DateUtil.dateToString(mSelectData);
        // Either callback of getSelectDayData hides this progress indicator.
        LoadingActivity.showProgress();
        getSelectDayData(mSelectDataString);
    }
    private void getSelectDayData(String mSelectDataString) {
        RemoteWorkService.getUserAttenceData(mSelectDataString, ruleId,userId, new ActionListener<UserAttence>() {
            @Override
            public void onSuccess(UserAttence userAttence) {
                LoadingActivity.hideProgress();
                // All location fields are cleared first, so a day without location data neither
                // shows nor sends the previous day's values.
                onLocation = null;
                onAddress = null;
                onLatitude = null;
                onLongitude = null;
                offLocatio = null;
                offAddress = null;
                offLatitude = null;
                offLoffgitude = null;
                if(userAttence!=null) {
                    String onworkclockTime=userAttence.getOnworkclockTime();
                    String offworkclockTime=userAttence.getOffworkclockTime();
                    //获取此次打卡的定位信息
                    LocationPo onworkLocation=userAttence.getOnworkLocation();
                    LocationPo offworkLocation=userAttence.getOffworkLocation();
                    // Cached location fields are filled only when this day has both a
                    // location and a clock time; otherwise they stay empty for this day.
                    if(onworkLocation!=null&&!"".equals(onworkclockTime)) {
                        onLocation = onworkLocation.getName();
                        onAddress = onworkLocation.getAddress();
                        // A non-empty location list is read as latitude at index 0 and longitude
                        // at index 1.
                        if(onworkLocation.getLocationList().size()!=0){
                            onLatitude = onworkLocation.getLocationList().get(0);
                            onLongitude = onworkLocation.getLocationList().get(1);
                        }
                    }
                    if(offworkLocation!=null&&!"".equals(offworkclockTime)) {
                        offLocatio = offworkLocation.getName();
                        offAddress = offworkLocation.getAddress();
                        if(offworkLocation.getLocationList().size()!=0) {
                            offLatitude = offworkLocation.getLocationList().get(0);
                            offLoffgitude = offworkLocation.getLocationList().get(1);
                        }
                    }
                    //获取考勤状态
                    onworkClockStatus = userAttence.getOnworkClockStatus();
                    offworkClockStatus = userAttence.getOffworkClockStatus();
                    // The texts come straight from the record; the not-clocked checks below may
                    // then replace the place text.
                    mTvClockInTime.setText(onworkclockTime);
                    mTvClockOutTime.setText(offworkclockTime);
                    mTvClockInLocation.setText(onworkLocation.getName());
                    mTvClockOutLocation.setText(offworkLocation.getName());
                    // A side counts as not clocked (-3) only when its status is 0, its location
                    // has no address and its clock time is empty; for example, status 1 with an
                    // empty time keeps status 1.
                    if(onworkClockStatus==0&&onworkLocation.getAddress()==null&&"".equals(onworkclockTime)){
                        onworkClockStatus=-3;//此时还未打卡
                        mTvClockInLocation.setText("未打卡");
                    }
                    if(offworkClockStatus==0&&offworkLocation.getAddress()==null&&"".equals(offworkclockTime)){
                        offworkClockStatus=-3;//此时还未打卡
                        mTvClockOutLocation.setText("未打卡");
                    }
                }else {
                    //此时无效即还未打卡
                    mTvClockInTime.setText("");
                    mTvClockOutTime.setText("");
                    mTvClockInLocation.setText("未打卡");
                    mTvClockOutLocation.setText("未打卡");
                    // -2 marks a day without any record; with no supplement id it lands in a
                    // visible branch of the make-up card buttons.
                    onworkClockStatus=-2;
                    offworkClockStatus=-2;
                }
                // The card lookup runs only after a successful day load, so the statuses it checks
                // already belong to this day.
                getgetSupplementCardInfo(mSelectDataString);
            }
            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
            }
        });
    }
    //根据日期还有用户的id 获取上下班申请补卡的信息
    public void getgetSupplementCardInfo(String mSelectDataString){
        // Works out, per side, whether a request exists and its status, then sets the label text
        // and visibility; its success also starts the rule lookup.
        RemoteRepairService.getgetSupplementCardInfo(mUser.getUserId(), mSelectDataString,new ActionListener<List<SupplementCardInfo>>() {
            @Override
            public void onSuccess(List<SupplementCardInfo> datas) {
                // The rule lookup starts before parsing and runs asynchronously, so ruleId and the
                // other rule fields may change after this callback returns.
                getUserAtRuleGroup();
                String  str="申请补卡";
                // Both sides start as having no request, with the default label; entries in datas
                // overwrite the side they belong to.
                statusOn=-1;
                statusOff=-1;
                onRepair.setText(str);
                offRepair.setText(str);
                // An empty list clears both supplement ids, and a single entry clears the id of
                // the side it does not cover.
                if(datas.size()==0){
                    onSupplementId=null;
                    offSupplementId=null;
                    statusOn=-1;
                    statusOff=-1;
                } if(datas.size()==1&&datas.get(0).getOnWorkSupplementCard()){
                    offSupplementId=null;
                    statusOff=-1;
                }else if(datas.size()==1&&!datas.get(0).getOnWorkSupplementCard()){
                    onSupplementId=null;
                    statusOn=-1;
                }
                for(SupplementCardInfo data:datas){
                    // An entry with getOnWorkSupplementCard true is assigned to the clock-in side,
                    // otherwise to clock-out; with several entries for one side, the last one
                    // wins.
                    if(data.getOnWorkSupplementCard()){
                        onSupplementId=data.getSupplementId();
                        statusOn=data.getStatus();
                        //要将回调的状态码 转化为汉字状态
                        if(statusOn == 0){
                            str="补卡:审核中";
                        }else if(statusOn == 1){
                            str="补卡:已通过";
                        }else if(statusOn == 2){
                            str="补卡:已拒绝";
                        }else if(statusOn == 3){
                            str="补卡:已转交";
                        }else if(statusOn == 4){
                            str="补卡:已撤销";
                        }
                        onRepair.setText(str);
                    }else{
                        offSupplementId=data.getSupplementId();
                        statusOff=data.getStatus();
                        if(statusOff == 0){
                            str="补卡:审核中";
                        }else if(statusOff == 1){
                            str="补卡:已通过";
                        }else if(statusOff == 2){
                            str="补卡:已拒绝";
                        }else if(statusOff == 3){
                            str="补卡:已转交";
                        }else if(statusOff == 4){
                            str="补卡:已撤销";
                        }
                        offRepair.setText(str);
                    }
                }
                //判断显示 判断默认的String str 申请补卡 当点击申请后
                if(onSupplementId!=null){
                    onRepair.setVisibility(View.VISIBLE);
                }else if(onSupplementId==null&&onworkClockStatus == 0){
                    onRepair.setVisibility(View.GONE);
                }else if(offSupplementId==null&&onworkClockStatus==-3){
                    onRepair.setVisibility(View.VISIBLE);
                }else{
                    onRepair.setVisibility(View.VISIBLE);
                }
                // The same rule for clock-out: hidden only when there is no clock-out request and
                // the clock-out status is 0.
                if(offSupplementId!=null){
                    offRepair.setVisibility(View.VISIBLE);
                }else if(offSupplementId==null&&offworkClockStatus==0){
                    offRepair.setVisibility(View.GONE);
                }else if(offSupplementId==null&&offworkClockStatus==-3){
                    offRepair.setVisibility(View.VISIBLE);
                }else{
                    offRepair.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                LogUtil.d(message);
            }
        });
    }

    /**
     * 获取某一天的所在的考勤规则
     */
    private void getUserAtRuleGroup() {
        // Reads the mSelectDataString field, so it queries whichever day was last selected when
        // this runs.
        RemoteGroupMemberService.getUserRuleGroup(mSelectDataString, mUser.getUserId(), new ActionListener<RuleGroup>() {
            @Override
            public void onSuccess(RuleGroup response) {
                // A null rule leaves the previous rule fields in place.
                if (response != null) {
                    ruleId = response.getRuleId();
                    ruleName = response.getRuleName();
                    startTime = response.getStartTime();
                    endTime = response.getEndTime();
                    projectId = response.getProjectId();
                    projectName = response.getProjectName();
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }
}
