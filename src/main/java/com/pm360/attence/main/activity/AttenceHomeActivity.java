/*
 * Runs the attendance home screen. The AMap location client fixes the device position, and a
 * nearby POI search refines the place name. The screen then loads the user's rule group, the day's
 * punch record, the weekly and monthly late/early counts and any supplement-card requests, and
 * lets the user clock in or out. On start, control flows init → getUserAuthorityList →
 * getUserAtRuleGroup → getUserAttenceState → getgetSupplementCardInfo, while startLocation →
 * onLocationChanged → doSearchQuery → onPoiSearched fills the shared location fields used by every
 * punch. A clock tap fetches server time, checks device binding, confirms in a dialog and posts an
 * encrypted record. The static isClocked state picks both the button image and which post is sent,
 * and a 60-second TimeCount re-runs location whenever it finishes.
 */
package com.pm360.attence.main.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.common.AttenceDeviceUuidFactory;
import com.pm360.attence.extension.common.dialog.MyAlertDialog;
import com.pm360.attence.extension.model.entity.LocationPo;
import com.pm360.attence.extension.model.entity.MemberAuthority;
import com.pm360.attence.extension.model.entity.Members;
import com.pm360.attence.extension.model.entity.OffWork;
import com.pm360.attence.extension.model.entity.OnWork;
import com.pm360.attence.extension.model.entity.RuleGroup;
import com.pm360.attence.extension.model.entity.SupplementCardInfo;
import com.pm360.attence.extension.model.entity.UserAttence;
import com.pm360.attence.extension.model.entity.UserType;
import com.pm360.attence.extension.model.entity.WeekMonthCount;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.attence.extension.model.remote.RemoteProjects;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attence.extension.model.remote.RemoteWorkService;
import com.pm360.attence.main.login.LoginActivity;
import com.pm360.attence.main.view.CommonPopupWindow;
import com.pm360.attendance.R;
import com.pm360.pulltorefresh.library.ILoadingLayout;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshScrollView;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SharedPrefUtil;
import com.syrotro.mup.utils.DesUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener, click listener for every clickable view, POI search listener
 * and popup content callback, so all of those results land in the shared fields below.
 */
public class AttenceHomeActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener, CommonPopupWindow.ViewInterface {

    /**
     * True only when initArguments sees Global.sUseSyrotroInterface; initTopBarViews then adds a
     * back button.
     */
    private boolean mIsSubModule = false;
    private TextView mTvTitle,mTvTimeIn, mTvLocationIn, mTvTimeOut, mTvLocationOut, mTvWeekLate, mTvWeekEarly, mTvMonthLate, mTvMonthEarly, mTvData, mHistory, mTvOnRepair, mTvOffRepair;
    private ImageView mClockBtn, mIvLocationIn, mIvLocationOut;
    private LinearLayout mLayoutClockIn, mLayoutClockOut;
    /**
     * Punch state shared by every instance because it is static: 1 means clock-in is next, 2 means
     * clock-out is next, 3 means both punches exist. It picks the button image in setClockBtn and
     * the post in showAlertDialog.
     */
    private static int isClocked = 1;
    private static final int clockInState = 1;
    private static final int clockOutState = 2;
    private static final int clockedState = 3;
    /**
     * Coordinates of the recorded clock-in and clock-out. They stay null until a record is loaded
     * or a punch succeeds, and the in/out layout clicks do nothing while they are null.
     * mAttenceLat holds the coordinate of the punch being posted and is copied into one of the
     * other two on success.
     */
    private LatLng mClockInLat, mClockOutLat, mAttenceLat;
    private Button mLocationBtn;
    /**
     * Current position in degrees. A location fix writes it, and a matching POI or the check-in
     * screen result can overwrite it. Punch payloads and repair requests send it.
     */
    private double longitude, latitude;
    /**
     * location is the place name shown on screen and sent with punches; when a fix yields an empty
     * name, the clock button stays disabled.
     */
    private String location, address, district, street, streetNum;
    private int locationErrCode;
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Fully transparent; setupLocationStyle uses it to hide the accuracy circle so only the
     * location icon is drawn.
     */
    private static final int Trans = Color.argb(0, 0, 0, 0);
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSetting;
    private AMapLocationClient mlocationClient;
    private PullToRefreshScrollView mScrollViewRefresh;
    private User mUser;
    /**
     * Server id of the day's record. It comes from getUserAttenceState or from the body of a
     * successful on-work post, and it is the only link the off-work payload carries back to that
     * record.
     */
    private String mRecordingId;
    private TextView mAttenceLocation, mAttenceLocationSorrow, mAllData;
    /**
     * attenceTime is the server's HH:mm captured on a clock tap; it appears in the confirmation
     * text and, after a successful post, in the time label.
     */
    private String curDate, currentDate, secondString, attenceTime;
    private DatePickDialog dialog;
    /**
     * selectDate and selectDateString describe the day being viewed. They start as today and
     * change only through the date picker, and the remote queries are keyed on the string form.
     */
    private Date selectDate;
    private String selectDateString;
    private long subDate;
    /**
     * One-minute relocation timer. Screens opened from here cancel it, and onResume and
     * onActivityResult start it again.
     */
    private TimeCount timeCount;
    private MyAlertDialog alertDialog;
    private List<MemberAuthority> authorityList = new ArrayList<>();//获取用户权限列表
    private List<UserType> userTypeList = new ArrayList<>();//筛选出的权限列表
    /**
     * Ids of the existing on-work and off-work supplement requests for the viewed day; null means
     * no request is known.
     */
    private String onSupplementId, offSupplementId;
    /**
     * Rule group data filled by getUserAtRuleGroup. While ruleId is null, punches and repair
     * requests are refused with a tip.
     */
    private String ruleId, ruleName, projectId, projectName, startTime, endTime;
    /**
     * Supplement request status per side. -1 means no request, so the repair label opens a new
     * request form; 0 to 4 are server statuses mapped to labels, and the label then opens the
     * existing request instead.
     */
    private int statusOn = -1;
    private int statusOff = -1;
    /**
     * Per-side clock status. -2 means no record is loaded, -3 marks a side the server reported
     * with status 0 and no punch time, and other values are copied from the server.
     * getgetSupplementCardInfo reads them to decide whether the repair labels show.
     */
    private int onworkClockStatus = -2;
    private int offworkClockStatus = -2;

    /**
     * Rebuilt on each tap of the top-bar add button; getChildView dismisses it after an item is
     * chosen.
     */
    private CommonPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMapView = (MapView) findViewById(R.id.mv_main_map);
        // MapView needs its own onCreate with the saved state before getMap is used; the lifecycle
        // overrides below forward resume, pause, save and destroy in the same way.
        mMapView.onCreate(savedInstanceState);
        // The map is configured once with Chinese labels and the normal map type.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setMapLanguage("zh_cn");
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }

        if (timeCount == null) {
            // Total length 60000 ms with 1000 ms ticks; ticks are ignored, so the only effect is
            // onFinish one minute after each start.
            timeCount = new TimeCount(60000, 1000);
        }
        // initLocation must run first because it creates mlocationClient, which startLocation
        // uses; startLocation also starts timeCount, so the timer has to exist before this line.
        initLocation();
        startLocation();
        // When every permission is granted, location is requested again, so a first attempt made
        // before permission was given gets a second chance; a denial only shows the GPS tip.
        requestPermission(Common.permissions, new OnPermissionRequestListener() {
            @Override
            public void onAllPass() {
                startLocation();
            }

            @Override
            public void onSomeDeny() {
                showToast(getResources().getString(R.string.check_Gps_define));
            }
        });
        // Stores this device's UUID in shared_pref under AttenceDeviceId; getUserBindDeviceId
        // compares the server-bound id against this value.
        AttenceDeviceUuidFactory uuidFactory = new AttenceDeviceUuidFactory(this);
        String deviceId = uuidFactory.getDeviceUuid().toString();

        SharedPrefUtil.initSharedPreferences("shared_pref");
        SharedPrefUtil.put("AttenceDeviceId",deviceId);
        SharedPrefUtil.commit();
    }
    /**
     * Asks the server whether the rule group requires a bound device. If it does,
     * getUserBindDeviceId takes over and the progress indicator stays up until it answers. If it
     * does not, the confirmation dialog opens at once.
     */
    private void getUserIsBind(final int isClock) {
        LoadingActivity.showProgress();
        RemoteRuleService.getBindDeviceOpen(ruleId, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean == true) {//开启了绑定开关
                    getUserBindDeviceId(mUser.getUserId(),isClocked);
                }else {
                    LoadingActivity.hideProgress();
                    // Confirmation text in two lines: the time label followed by attenceTime (for
                    // example 09:02), then the location label followed by the place name, a comma
                    // and the address.
                    String tip = getResources().getString(R.string.tip_attendance_time) + attenceTime + "\n" + getResources().getString(R.string.tip_attendance_location) + location + "," + address;
                    // Every branch passes the same state to showAlertDialog; a value outside 1 to
                    // 3 shows no dialog.
                    switch (isClock){
                        case clockInState:
                            showAlertDialog(clockInState,tip);
                            break;
                        case clockOutState:
                            showAlertDialog(clockOutState,tip);
                            break;
                        case clockedState:
                            showAlertDialog(clockedState,tip);
                            break;
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed check only hides the progress indicator, so the tap ends with no dialog
                // and no message.
                LoadingActivity.hideProgress();
            }
        });
    }

    private void getUserBindDeviceId(final String userId, final int isClock) {
        RemoteRuleService.getBindingDeviceId(userId, new ActionListener<String>() {

            @Override
            public void onSuccess(String deviceId) {
                LoadingActivity.hideProgress();
                // Three outcomes. A non-empty server id that differs from the stored one shows a
                // warning only. A matching id opens the punch confirmation. A null or empty id
                // offers to start binding.
                if (deviceId != null && !"".equals(deviceId)){//判断已开启了绑定设备的开关，判断绑定的设备号是否与拿到的设备号相同
                    if (!deviceId.equals(SharedPrefUtil.getString("AttenceDeviceId", ""))) {
                        MyAlertDialog alertDialog = new MyAlertDialog(AttenceHomeActivity.this).builder();
                        alertDialog.setTitle("提示");
                        alertDialog.setMsg("此设备和绑定设备不是同一台设备，请使用绑定设备考勤，或者联系考勤组负责人处理");
                        // Both button handlers are empty, so this dialog only informs and no punch
                        // can follow from it.
                        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }else {
                        String tip = getResources().getString(R.string.tip_attendance_time) + attenceTime + "\n" + getResources().getString(R.string.tip_attendance_location) + location + "," + address;
                        switch (isClock){
                            case clockInState:
                                showAlertDialog(clockInState,tip);
                                break;
                            case clockOutState:
                                showAlertDialog(clockOutState,tip);
                                break;
                            case clockedState:
                                showAlertDialog(clockedState,tip);
                                break;
                        }
                    }
                }else {//开启了绑定设备的开关，但是没有绑定过设备，提示用户进行设备绑定
                    MyAlertDialog alertDialog = new MyAlertDialog(AttenceHomeActivity.this).builder();
                    alertDialog.setTitle("提示");
                    alertDialog.setMsg("您尚未绑定设备，绑定设备后才能考勤打卡，现在要绑定设备吗？");
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1 is not handled in onActivityResult, so returning from
                            // the bind screen only restarts the timer there. The timer is
                            // cancelled here so relocation does not run while the bind screen is
                            // in front.
                            startActivityForResult(new Intent(AttenceHomeActivity.this, AttenceBindActivity.class), 1);
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onError(int i, String s) {
                LoadingActivity.hideProgress();
            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Each popup entry starts its screen, closes the popup and cancels the timer; onResume
        // starts the timer again when this screen returns.
        view.findViewById(R.id.tv_pop_repain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //审批
                startActivity(new Intent(AttenceHomeActivity.this,AttenceApprovalActivity.class));
                popupWindow.dismiss();
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        });

        view.findViewById(R.id.tv_pop_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //统计
                startActivity(new Intent(AttenceHomeActivity.this,AttenceCountActivity.class));
                popupWindow.dismiss();
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        });
        view.findViewById(R.id.tv_pop_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //设置
                Intent intent = new Intent(AttenceHomeActivity.this, AttenceSettingActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because the field is an ArrayList, which is Serializable; the
                // settings screen receives the members filtered in getUserAuthorityList.
                bundle.putSerializable("userTypeList", (Serializable) userTypeList);
                intent.putExtras(bundle);
                startActivity(intent);
                popupWindow.dismiss();
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        });
    }

    /**
     * Loads every project with its members in one request. Its success handler also starts the
     * rule group chain, so on start the day's data waits for this request. If it fails, the rule
     * group, day state and supplement labels load only on pull-to-refresh.
     */
    private void getUserAuthorityList() {
        RemoteProjects.getAllProjectsWithMembers(2000000, 1, new ActionListener<List<MemberAuthority>>() {
            @Override
            public void onSuccess(List<MemberAuthority> response) {
                // getUserAtRuleGroup is called before the list is processed, but its result
                // arrives later on the callback path, so the two do not depend on each other.
                getUserAtRuleGroup();
                authorityList.addAll(response);
                for (int i = 0; i < authorityList.size(); i++) {
                    ArrayList<Members> members = authorityList.get(i).getMemberses();
                    for (int j = 0; j < members.size(); j++) {
                        // Only members whose type string is "1" or "2" are copied into
                        // userTypeList, as new UserType objects holding id, type and name.
                        if (members.get(j).getUserType().equals("1")||members.get(j).getUserType().equals("2")){
                            String userId = members.get(j).getUserId();
                            String userType = members.get(j).getUserType();
                            String userName = members.get(j).getUserName();
                            UserType userTypeBean = new UserType();
                            userTypeBean.setUserId(userId);
                            userTypeBean.setUserType(userType);
                            userTypeBean.setUserName(userName);
                            userTypeList.add(userTypeBean);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil.e(message);
            }
        });
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if(Global.sUseSyrotroInterface) {
            mIsSubModule = true;
            Global.initApplicationEnv(getApplication());
            RemoteService.resetUrlRootPath();
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.attence);
        if(mIsSubModule) {
            enableBackButton();
        }
        if( Global.sSelfWithLogin ) {
            setRightButton(R.string.logout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout(LoginActivity.class);
                }
            });
        }
        setRightImageButton(R.mipmap.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shouPopup(view);
            }
        });
    }

    private void shouPopup(View v) {
        // This activity is passed as the view callback, so CommonPopupWindow hands the inflated
        // popup_down layout to getChildView for wiring.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_down)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(v);
    }

    private void getUserAttenceCount() {
        // Fills the four counters with a "次" suffix, for example 2 → "2次". A null result leaves
        // the old text and errors are ignored. The counts reload on start, on refresh and after
        // each successful punch.
        RemoteWorkService.getWeekMonthCount(selectDateString, mUser.getUserId(), new ActionListener<WeekMonthCount>() {
            @Override
            public void onSuccess(WeekMonthCount weekMonthCount) {
                if (weekMonthCount != null) {
                    mTvWeekLate.setText(weekMonthCount.getWeekOnWorkLateCount() + "次");
                    mTvWeekEarly.setText(weekMonthCount.getWeekOffWorkEarlyCount() + "次");
                    mTvMonthLate.setText(weekMonthCount.getMonthOnWorkLateCount() + "次");
                    mTvMonthEarly.setText(weekMonthCount.getMonthOffWorkEarlyCount() + "次");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    private void getUserAttenceState() {
        // Loads the record for selectDateString under the current ruleId and derives isClocked
        // from it. Example: on-work time "08:55" with an empty off-work time gives state 2, so the
        // button shows the clock-out image and the next confirmed punch is an off-work post.
        RemoteWorkService.getUserAttenceData(selectDateString, ruleId, mUser.getUserId(), new ActionListener<UserAttence>() {
            // Fields of this anonymous listener hold the locations last read from the record; only
            // this callback writes them.
            private LocationPo onworkLocation;
            private LocationPo offworkLocation;

            @Override
            public void onSuccess(UserAttence userAttence) {
                if ( userAttence != null) {
                    // Starts from clock-in so a value left from an earlier load cannot survive
                    // when the record has no punch times.
                    isClocked = clockInState;
                    String onworkclockTime = userAttence.getOnworkclockTime();
                    String offworkclockTime = userAttence.getOffworkclockTime();
                    if (onworkclockTime != null && !"".equals(onworkclockTime)) {//上班已打卡
                        isClocked = clockOutState;
                        mTvTimeIn.setText(userAttence.getOnworkclockTime());
                        mTvLocationIn.setText(userAttence.getOnworkLocation().getName());
                        mIvLocationIn.setVisibility(View.VISIBLE);
                        onworkClockStatus = userAttence.getOnworkClockStatus();
                        mRecordingId = userAttence.getRecordingId();
                        onworkLocation = userAttence.getOnworkLocation();
                        // Location lists store latitude at index 0 and longitude at index 1, the
                        // same order setWorkData and setOffWorkData write.
                        mClockInLat = new LatLng(onworkLocation.getLocationList().get(0), onworkLocation.getLocationList().get(1));
                    }
                    if (offworkclockTime != null && !"".equals(offworkclockTime)) {//下班已打卡
                        isClocked = clockedState;
                        mTvTimeOut.setText(userAttence.getOffworkclockTime());
                        mTvLocationOut.setText(userAttence.getOffworkLocation().getName());
                        offworkClockStatus = userAttence.getOffworkClockStatus();
                        mIvLocationOut.setVisibility(View.VISIBLE);
                        offworkLocation = userAttence.getOffworkLocation();
                        ArrayList<Double> offLocationList = userAttence.getOffworkLocation().getLocationList();
                        mClockOutLat = new LatLng(offLocationList.get(0), offLocationList.get(1));
                    }
                    // A status of 0 with an empty time becomes -3 and "未打卡". A null time skips
                    // this, because "".equals(null) is false.
                    if (onworkClockStatus == 0 && "".equals(onworkclockTime)) {//上班未打卡
                        onworkClockStatus = -3;
                        mTvLocationIn.setText("未打卡");
                    }
                    if (offworkClockStatus == 0 && "".equals(offworkclockTime)) {//下班未打卡
                        offworkClockStatus = -3;
                        mTvLocationOut.setText("未打卡");
                    }
                } else {
                    // With no record, the state returns to clock-in and both statuses to -2; the
                    // time and location labels are not cleared on this path.
                    isClocked = clockInState;
                    onworkClockStatus = -2;
                    offworkClockStatus = -2;
                }
                // Supplement info is requested only after both clock statuses are set, because its
                // handler reads them to decide whether the repair labels show.
                getgetSupplementCardInfo(selectDateString);//获取是否申请过补卡
                setClockBtn(isClocked);//设置是显示上班下班打卡
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    private void getUserAtRuleGroup() {
        // Caches the rule group and builds a title such as "Name Rule (09:00~18:00 )". Only a
        // non-null group goes on to load the day's record. A null response changes only the title
        // and leaves ruleId and the other rule fields as they were.
        RemoteGroupMemberService.getUserRuleGroup(selectDateString, mUser.getUserId(), new ActionListener<RuleGroup>() {

            @Override
            public void onSuccess(RuleGroup response) {
                if (response != null) {
                    ruleId = response.getRuleId();
                    ruleName = response.getRuleName();
                    startTime = response.getStartTime();
                    endTime = response.getEndTime();
                    projectId = response.getProjectId();
                    projectName = response.getProjectName();
                    mTvTitle.setText(mUser.getActualName() + " " + ruleName + " (" + startTime + "~" + endTime + " )");
                    getUserAttenceState();//获取用户考勤数据
                } else {
                    mTvTitle.setText(mUser.getActualName() + "（暂无考勤组）");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Views and listeners are set up before any request so callbacks always have targets, and
        // mUser is read before the remote calls because every request uses its user id.
        initViews();
        initClickEvents();
        mUser = Global.getCurrentUser();
        // Today as yyyy-MM-dd, parsed back into selectDate; selectDateString uses DateUtil's
        // default format, the form the remote queries take.
        currentDate = DateUtil.getCurrentDate("yyyy-MM-dd");
        selectDate = DateUtil.stringToDate(currentDate);
        selectDateString = DateUtil.dateToString(selectDate);
        getUserAuthorityList();//获取用户的权限列表
        getUserAttenceCount();//获取周月统计
    }

    private void initLocation() {
        // Scroll and zoom gestures are enabled, the custom icon style is applied before the
        // my-location layer is turned on, and fixes are delivered to onLocationChanged.
        mUiSetting = aMap.getUiSettings();
        mUiSetting.setScrollGesturesEnabled(true);
        mUiSetting.setZoomGesturesEnabled(true);
        setupLocationStyle();
        aMap.setMyLocationEnabled(true);
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mlocationClient.setLocationListener(this);
    }

    private void setupLocationStyle() {
        // The custom GPS icon is drawn with a transparent, zero-width stroke and a transparent
        // fill, so no accuracy ring appears.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_main_gps));
        myLocationStyle.strokeColor(Trans);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Trans);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setClockBtn(int isClocked) {
        switch (isClocked) {
            case clockInState:
                mClockBtn.setImageResource(R.mipmap.iv_main_clock_in);
                break;
            case clockOutState:
                mClockBtn.setImageResource(R.mipmap.iv_main_clock_out);
                break;
            case clockedState:
                mClockBtn.setImageResource(R.mipmap.iv_main_clocked);
                break;
        }
    }

    private void initViews() {
        mClockBtn = (ImageView) findViewById(R.id.iv_main_clock);
        mAllData = (TextView) findViewById(R.id.tv_main_alldata);
        mTvTitle = (TextView) findViewById(R.id.tv_main_title);
        mAttenceLocation = (TextView) findViewById(R.id.tv_main_location);
        mAttenceLocationSorrow = (TextView) findViewById(R.id.tv_main_location_sorrow);
        mTvTimeIn = (TextView) findViewById(R.id.tv_main_time_in);
        mTvLocationIn = (TextView) findViewById(R.id.tv_main_location_in);
        mTvTimeOut = (TextView) findViewById(R.id.tv_main_time_out);
        mTvLocationOut = (TextView) findViewById(R.id.tv_main_location_out);
        mLayoutClockIn = (LinearLayout) findViewById(R.id.ll_main_in_layout);
        mLayoutClockOut = (LinearLayout) findViewById(R.id.ll_main_out_layout);
        mTvWeekLate = (TextView) findViewById(R.id.tv_main_week_late);
        mTvWeekEarly = (TextView) findViewById(R.id.tv_main_week_leave_early);
        mTvMonthLate = (TextView) findViewById(R.id.tv_main_month_late);
        mTvMonthEarly = (TextView) findViewById(R.id.tv_main_month_leave_early);
        mIvLocationIn = (ImageView) findViewById(R.id.iv_main_location_in);
        mIvLocationOut = (ImageView) findViewById(R.id.iv_main_location_out);
        mScrollViewRefresh = (PullToRefreshScrollView) findViewById(R.id.sl_main_refresh);
        mLocationBtn = (Button) findViewById(R.id.map_location_btn);
        mTvData = (TextView) findViewById(R.id.tv_main_data);
        mHistory = (TextView) findViewById(R.id.main_tv_history);
        mTvOnRepair = (TextView) findViewById(R.id.tv_main_on_repair);
        mTvOffRepair = (TextView) findViewById(R.id.tv_main_off_repair);
        // The date label starts as today, matching selectDate set in init.
        mTvData.setText(DateUtil.getCurrentDate("yyyy-MM-dd"));
    }

    private void initClickEvents() {
        // Every clickable view shares this activity's onClick, which dispatches on the view id.
        mClockBtn.setOnClickListener(this);
        mAllData.setOnClickListener(this);
        mLayoutClockIn.setOnClickListener(this);
        mLayoutClockOut.setOnClickListener(this);
        mAttenceLocationSorrow.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);
        mTvOnRepair.setOnClickListener(this);
        mTvOffRepair.setOnClickListener(this);
        mTvData.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mTvOnRepair.setOnClickListener(this);
        mTvOffRepair.setOnClickListener(this);
        // The pull labels come from the utility library's resources, not from this module's R.
        ILoadingLayout loadingLayout = mScrollViewRefresh.getLoadingLayoutProxy();
        loadingLayout.setPullLabel(getString(com.pm360.utility.R.string.pull_label));
        loadingLayout.setRefreshingLabel(getString(com.pm360.utility.R.string.refreshing_label));
        loadingLayout.setReleaseLabel(getString(com.pm360.utility.R.string.release_label));
        // A pull reloads the rule group chain for the viewed date, the counts and the location.
        // onRefreshComplete runs at once, so the spinner closes before any response arrives.
        mScrollViewRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                getUserAtRuleGroup();//获取考勤组数据
                getUserAttenceCount();//获取周月统计
                startLocation();//获取当前地址位置
                mScrollViewRefresh.onRefreshComplete();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            locationErrCode = amapLocation.getErrorCode();
            if (amapLocation.getErrorCode() == 0) {
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 19));
                address = amapLocation.getAddress();
                district = amapLocation.getDistrict();
                street = amapLocation.getStreet();
                streetNum = amapLocation.getStreetNum();
                location = amapLocation.getPoiName();
                if (TextUtils.isEmpty(location)) {
                    showToast(getResources().getString(R.string.check_location_fail));
                    mClockBtn.setEnabled(false);
                    LoadingActivity.hideProgress();
                } else {
                    setPoiSearch(amapLocation);
                }
            } else {
                // 定位失败
                mClockBtn.setEnabled(false);
                showToast(getResources().getString(R.string.check_location_fail));
                LoadingActivity.hideProgress();
            }
        }
    }

    /**
     * Each call restarts the one-minute timer and shows the progress indicator, which the location
     * or POI callback hides. Because the options are one-shot, each call yields a single fix.
     */
    public void startLocation() {
        timeCount.start();
        LoadingActivity.showProgress();
        mlocationClient.setLocationOption(getOption());
        mlocationClient.startLocation();
    }

    private AMapLocationClientOption getOption() {
        // High accuracy, a 10 s HTTP timeout, the address lookup that supplies the POI name, no
        // cached fix so the position is fresh, and a single fix per request.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setHttpTimeOut(10000);
        mOption.setNeedAddress(true);
        mOption.setLocationCacheEnable(false);
        mOption.setOnceLocation(true);
        return mOption;
    }

    private void setPoiSearch(AMapLocation aMapLocation) {
        // Uses the latitude and longitude just stored by onLocationChanged, which equal the fix's
        // own coordinates at this point.
        LatLonPoint searchLatlonPoint = new LatLonPoint(latitude, longitude);
        doSearchQuery(searchLatlonPoint, aMapLocation.getCityCode());
    }

    private void doSearchQuery(LatLonPoint centerpoint, String cityCode) {
        PoiSearch.Query query;
        // Empty keyword, categories joined with "|" and limited to the fix's city; the search
        // returns up to 100 POIs on page 0 within 100 m of the centre and answers asynchronously
        // in onPoiSearched.
        query = new PoiSearch.Query("", "餐饮服务|购物服务|生活服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|交通设施服务|金融保险服务|公司企业|地名地址信息|公共设施",
                cityCode);
        query.setPageSize(100);
        query.setPageNum(0);

        PoiSearch poisearch = new PoiSearch(this, query);
        poisearch.setOnPoiSearchListener(this);
        poisearch.setBound(new PoiSearch.SearchBound(centerpoint, 100));
        poisearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (!"".equals(SharedPrefUtil.getString("checkInLocation", ""))) {
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getPois().size() > 0) {
                    String checkInLocation = SharedPrefUtil.getString("checkInLocation", "");
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        PoiItem poiItem = poiResult.getPois().get(i);
                        if (poiItem.getTitle().equals(checkInLocation)) {
                            location = poiItem.getTitle();
                            address = poiItem.getAdName() + poiItem.getSnippet();
                            latitude = poiItem.getLatLonPoint().getLatitude();
                            longitude = poiItem.getLatLonPoint().getLongitude();
                        }
                    }
                }
            }
        }
        mAttenceLocation.setText(location);
        mClockBtn.setEnabled(true);
        LoadingActivity.hideProgress();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_main_clock) {
            // The punch time comes from the server rather than the device. currentDate is read as
            // epoch milliseconds, and optLong yields 0 when the key is missing. A parse error is
            // only printed, so no dialog opens; a request error shows a retry toast.
            RemoteWorkService.getWorkTime(new ActionListener<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Long currentDate = jsonObject.optLong("currentDate");
                        attenceTime = DateUtil.timeToString("HH:mm", currentDate);
                        checkAttence(isClocked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(int i, String s) {
                    showToast("无法获取到时间，请稍后重试");
                }
            });
        } else if (view.getId() == R.id.tv_main_alldata) {
            // The full-data screen receives the current ruleId, which may still be null if no
            // group has loaded.
            Intent intentAll = new Intent(new Intent(AttenceHomeActivity.this, AttenceAllDataActivity.class));
            intentAll.putExtra("ruleId", ruleId);
            startActivity(intentAll);
            if (timeCount != null) {
                timeCount.cancel();
            }
        } else if (view.getId() == R.id.ll_main_in_layout) {
            // Opens the check view only when a clock-in coordinate exists, passing it as
            // mClockLat.
            if (mClockInLat != null) {
                Intent intentIn = new Intent(AttenceHomeActivity.this, AttenceCheckActivity.class);
                intentIn.putExtra("mClockLat", mClockInLat);
                startActivity(intentIn);
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        } else if (view.getId() == R.id.ll_main_out_layout) {
            if (mClockOutLat != null) {
                Intent intentOut = new Intent(AttenceHomeActivity.this, AttenceCheckActivity.class);
                intentOut.putExtra("mClockLat", mClockOutLat);
                startActivity(intentOut);
                if (timeCount != null) {
                    timeCount.cancel();
                }
            }
        } else if (view.getId() == R.id.tv_main_location_sorrow) {
            // Opens the place picker; its result is handled in onActivityResult under
            // Common.ATTENCE_CHECK_IN.
            Intent intent = new Intent(this, AttenceCheckInActivity.class);
            startActivityForResult(intent, Common.ATTENCE_CHECK_IN);
            if (timeCount != null) {
                timeCount.cancel();
            }
        } else if (view.getId() == R.id.map_location_btn) {
            startLocation();
        } else if (view.getId() == R.id.tv_main_on_repair) {
            // Future dates are refused and no ruleId shows the failure tip. With statusOn at -1, a
            // new on-work repair form gets the rule, location and date fields; otherwise the
            // existing request opens. Example: statusOn 2 (rejected) opens that request's detail
            // instead of a new form.
            if (DateUtil.isAfterDay(selectDate)) {
                showToast("请选择正确的日期");
            } else {
                if (ruleId != null) {
                    Intent intent;
                    if (statusOn == -1) {
                        intent = new Intent(AttenceHomeActivity.this, AttenceRepairActivity.class);
                        intent.putExtra("state", "on");
                        intent.putExtra("ruleId", ruleId);
                        intent.putExtra("ruleName", ruleName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("location", location);
                        intent.putExtra("address", address);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("selectDate", DateUtil.dateToString("yyyy-MM-dd", selectDate));
                    } else {
                        intent = new Intent(AttenceHomeActivity.this, AttenceApprovalDetailActivity.class);
                        intent.putExtra("supplementId", onSupplementId);
                    }
                    startActivity(intent);
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                } else {
                    showToast(R.string.attendance_failed_tips);
                }
            }
        } else if (view.getId() == R.id.tv_main_off_repair) {
            // Same rules as the on-work branch, using statusOff, offSupplementId and state "off".
            if (DateUtil.isAfterDay(selectDate)) {
                showToast("请选择正确的日期");
            } else {
                if (ruleId != null) {
                    Intent intent;
                    if (statusOff == -1) {
                        intent = new Intent(AttenceHomeActivity.this, AttenceRepairActivity.class);
                        intent.putExtra("state", "off");
                        intent.putExtra("ruleId", ruleId);
                        intent.putExtra("ruleName", ruleName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("location", location);
                        intent.putExtra("address", address);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("selectDate", DateUtil.dateToString("yyyy-MM-dd", selectDate));
                    } else {
                        intent = new Intent(AttenceHomeActivity.this, AttenceApprovalDetailActivity.class);
                        intent.putExtra("supplementId", offSupplementId);
                    }
                    startActivity(intent);
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                } else {
                    showToast(R.string.attendance_failed_tips);
                }
            }
        } else if (view.getId() == R.id.tv_main_data) {
            // The sure listener is attached after the dialog is shown, which works because
            // showDatePickDialog leaves it in the dialog field. Choosing a day reloads that day.
            // The clock button is hidden for any day but today, because punches are always stamped
            // with the device's current date.
            showDatePickDialog(DateType.TYPE_YMD, selectDate);
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    selectDate = date;
                    selectDateString = DateUtil.dateToString(selectDate);
                    mTvData.setText(DateUtil.dateToString("yyyy-MM-dd", date));
                    getSelectDayData(DateUtil.dateToString("yyyy-MM-dd", date));
                    if (!DateUtil.isSameDate(selectDate, DateUtil.stringToDate("yyyy-MM-dd", currentDate))) {
                        mClockBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mClockBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (view.getId() == R.id.main_tv_history) {
            Intent intent = new Intent(AttenceHomeActivity.this, AttenceRepairHistoryActivity.class);
            startActivity(intent);
            if (timeCount != null) {
                timeCount.cancel();
            }
        }
    }

    private void showDatePickDialog(DateType type, Date startDate) {
        // Allows a range of 5 years, opens on the given date and sets no change listener; the
        // dialog is kept in a field so the caller can add the sure listener.
        dialog = new DatePickDialog(this);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(type);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setStartDate(startDate);
        dialog.setOnChangeLisener(null);
        dialog.show();
    }

    private void getSelectDayData(String mSelectDataString) {
        // Unlike getUserAttenceState, this leaves isClocked and the stored coordinates alone,
        // copies both clock statuses unconditionally and clears the labels when the day has no
        // record. It always uses the current ruleId, even for past days.
        RemoteWorkService.getUserAttenceData(mSelectDataString, ruleId, mUser.getUserId(), new ActionListener<UserAttence>() {
            @Override
            public void onSuccess(UserAttence userAttence) {
                LoadingActivity.hideProgress();
                if (userAttence != null) {
                    String onworkclockTime = userAttence.getOnworkclockTime();
                    String offworkclockTime = userAttence.getOffworkclockTime();
                    LocationPo onworkLocation = userAttence.getOnworkLocation();
                    LocationPo offworkLocation = userAttence.getOffworkLocation();
                    onworkClockStatus = userAttence.getOnworkClockStatus();
                    offworkClockStatus = userAttence.getOffworkClockStatus();
                    mTvTimeIn.setText(onworkclockTime);
                    mTvTimeOut.setText(offworkclockTime);
                    mTvLocationIn.setText(onworkLocation.getName());
                    mTvLocationOut.setText(offworkLocation.getName());
                    // A side counts as not clocked (-3) only when its status is 0, its location
                    // has no address and its time is empty.
                    if (onworkClockStatus == 0 && onworkLocation.getAddress() == null && "".equals(onworkclockTime)) {
                        onworkClockStatus = -3;
                        mTvLocationIn.setText("未打卡");

                    }
                    if (offworkClockStatus == 0 && offworkLocation.getAddress() == null && "".equals(offworkclockTime)) {
                        offworkClockStatus = -3;
                        mTvLocationOut.setText("未打卡");

                    }
                } else {
                    mTvTimeIn.setText("");
                    mTvTimeOut.setText("");
                    mTvLocationIn.setText("未打卡");
                    mTvLocationOut.setText("未打卡");
                    onworkClockStatus = -2;
                    offworkClockStatus = -2;
                }
                // selectDateString already names the picked day because onSure sets it before
                // calling this method.
                getgetSupplementCardInfo(selectDateString);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Resets both labels to "申请补卡" and both statuses to -1, then applies each returned request to
     * its side. Statuses 0 to 4 become reviewing, approved, rejected, forwarded and withdrawn
     * labels; any other status keeps the text held by str so far.
     */
    public void getgetSupplementCardInfo(String mSelectDataString) {
        LoadingActivity.showProgress();
        RemoteRepairService.getgetSupplementCardInfo(mUser.getUserId(), mSelectDataString, new ActionListener<List<SupplementCardInfo>>() {
            @Override
            public void onSuccess(List<SupplementCardInfo> datas) {
                LoadingActivity.hideProgress();
                String str = "申请补卡";
                statusOn = -1;
                statusOff = -1;
                mTvOnRepair.setText(str);
                mTvOffRepair.setText(str);
                // Ids are cleared only here for an empty list and below for the side missing from
                // a single-entry list; with two or more entries, a side absent from the list keeps
                // its earlier id.
                if (datas.size() == 0) {
                    onSupplementId = null;
                    offSupplementId = null;
                    statusOn = -1;
                    statusOff = -1;
                }
                if (datas.size() == 1 && datas.get(0).getOnWorkSupplementCard() == true) {
                    offSupplementId = null;
                    statusOff = -1;
                } else if (datas.size() == 1 && datas.get(0).getOnWorkSupplementCard() == false) {
                    onSupplementId = null;
                    statusOn = -1;
                }
                for (SupplementCardInfo data : datas) {
                    if (data.getOnWorkSupplementCard() == true) {
                        onSupplementId = data.getSupplementId();
                        statusOn = data.getStatus();
                        if (statusOn == 0) {
                            str = "补卡:审核中";
                        } else if (statusOn == 1) {
                            str = "补卡:已通过";
                        } else if (statusOn == 2) {
                            str = "补卡:已拒绝";
                        } else if (statusOn == 3) {
                            str = "补卡:已转交";
                        } else if (statusOn == 4) {
                            str = "补卡:已撤销";
                        }
                        mTvOnRepair.setText(str);
                    } else {
                        offSupplementId = data.getSupplementId();
                        statusOff = data.getStatus();
                        if (statusOff == 0) {
                            str = "补卡:审核中";
                        } else if (statusOff == 1) {
                            str = "补卡:已通过";
                        } else if (statusOff == 2) {
                            str = "补卡:已拒绝";
                        } else if (statusOff == 3) {
                            str = "补卡:已转交";
                        } else if (statusOff == 4) {
                            str = "补卡:已撤销";
                        }
                        mTvOffRepair.setText(str);
                    }
                }
                // A label shows whenever its side has a request. Without one, it hides only when
                // the clock status is 0; the -3 branch and the final branch both show it, for
                // example at -2 when no record exists.
                if (onSupplementId != null) {
                    mTvOnRepair.setVisibility(View.VISIBLE);
                } else {
                    if (onSupplementId == null && onworkClockStatus == 0) {
                        mTvOnRepair.setVisibility(View.GONE);
                    } else if (offSupplementId == null && onworkClockStatus == -3) {
                        mTvOnRepair.setVisibility(View.VISIBLE);
                    } else {
                        mTvOnRepair.setVisibility(View.VISIBLE);
                    }
                }

                // Same visibility rule for the off-work label, driven by offSupplementId and
                // offworkClockStatus.
                if (offSupplementId != null) {
                    mTvOffRepair.setVisibility(View.VISIBLE);
                } else {
                    if (offSupplementId == null && offworkClockStatus == 0) {
                        mTvOffRepair.setVisibility(View.GONE);
                    } else if (offSupplementId == null && offworkClockStatus == -3) {
                        mTvOffRepair.setVisibility(View.VISIBLE);
                    } else {
                        mTvOffRepair.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(s);
            }
        });
    }

    /**
     * Entry point for the punch flow after server time is known; all checks happen in
     * getUserIsBind.
     */
    public void checkAttence(int isClocked) {
        getUserIsBind(isClocked);
    }

    /**
     * Kept in a field so TimeCount.onFinish can close a pending confirmation when it relocates.
     * State 1 posts on-work; 2 or 3 posts off-work, so confirming after both punches exist sends
     * another off-work record. Cancel does nothing.
     */
    private void showAlertDialog(final int isClocked,String message) {
        alertDialog = new MyAlertDialog(AttenceHomeActivity.this);
        alertDialog.builder().setTitle(getResources().getString(R.string.tips))
                .setMsg(message)
                .setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isClocked == 1) {
                            updataOnWork();
                        } else if (isClocked == 2 || isClocked == 3) {
                            updataOffWork();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @NonNull
    private OnWork setWorkData() {
        OnWork onWork = null;
        if (ruleId != null) {
            if (!TextUtils.isEmpty(location)) {
                onWork = new OnWork();
                onWork.setUserId(mUser.getUserId());
                onWork.setUserName(mUser.getActualName());
                onWork.setRuleName(ruleName);
                onWork.setRuleId(ruleId);
                onWork.setProjectId(projectId);
                onWork.setProjectName(projectName);
                onWork.setOnworkRuleTime(startTime);
                String today = DateUtil.getCurrentDate();
                onWork.setClockDate(today);
                onWork.setOnworkclockTime(DateUtil.getCurrentDate("HH:mm"));
                LocationPo locationPo = new LocationPo();
                locationPo.setName(location);
                locationPo.setAddress(address);
                ArrayList<Double> locations = new ArrayList<>();
                locations.add(latitude);
                locations.add(longitude);
                // Remembered so the success handler can set the clock-in coordinate without
                // reading the fields again.
                mAttenceLat = new LatLng(latitude, longitude);
                locationPo.setLocationList(locations);
                onWork.setOnworkLocation(locationPo);
            } else {
                showToast(R.string.location_fail);
            }
        } else {
            showToast(R.string.attendance_failed_tips);
        }
        return onWork;
    }

    /**
     * 上班打卡
     */
    private void updataOnWork() {
        OnWork onWork = setWorkData();
        if (onWork != null) {
            // Seconds since the epoch, truncated; for example 1234567 ms gives "1234".
            long time = System.currentTimeMillis() / 1000;
            String timestamp = String.valueOf(time);
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // The Gson JSON, a fixed suffix and the timestamp are joined and encrypted by DesUtils
            // with a fixed key; the ciphertext is the whole request body.
            String encrypt = DesUtils.encrypt(gson.toJson(onWork, OnWork.class) + "YOUR_SIGN_SALT" + timestamp, "DES_KEY_");
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            // The session id is sent as the Cookie header and Secret-Param-Type tells the endpoint
            // the decrypted content is JSON.
            final Request request = new Request.Builder()
                    .addHeader("Cookie", Global.getCurrentUser().getSessionId())
                    .addHeader("Secret-Param-Type", "application/json")
                    .url(RemoteService.getUrlByParams("attendances/onworkssl"))
                    .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), encrypt))
                    .build();
            // Callbacks run on an OkHttp worker thread, so view changes go through runOnUiThread.
            // An unsuccessful or empty response changes nothing and shows nothing.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(R.string.work_failed);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in a final local for the UI
                    // runnable.
                    final String string = response.body().string();
                    if (response.isSuccessful() && string != null && !string.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response body is taken as the new record id, which the later
                                // off-work payload needs.
                                mRecordingId = string;
                                mTvTimeIn.setText(attenceTime);
                                mTvLocationIn.setText(location);
                                mIvLocationIn.setVisibility(View.VISIBLE);
                                mClockInLat = mAttenceLat;
                                // Advances the shared state to clock-out and refreshes the counts
                                // so the late counter reflects this punch.
                                isClocked = clockOutState;
                                showToast(R.string.work_success);
                                setClockBtn(isClocked);
                                getUserAttenceCount();
                            }
                        });
                    }
                }
            });
        }
    }

    private OffWork setOffWorkData() {
        // Carries only the record id, the off-work rule time, the device time and the location.
        // The server can link it only through mRecordingId, which is null until a record loads or
        // an on-work post succeeds.
        OffWork offWork = null;
        if (ruleId != null) {
            if (!TextUtils.isEmpty(location)) {
                offWork = new OffWork();
                offWork.setRecordingId(mRecordingId);
                offWork.setOffworkRuleTime(endTime);
                final String nowTime = DateUtil.getCurrentDate("HH:mm");
                offWork.setOffworkclockTime(nowTime);
                LocationPo locationPo = new LocationPo();
                locationPo.setName(location);
                locationPo.setAddress(address);
                ArrayList<Double> locations = new ArrayList<>();
                locations.add(latitude);
                locations.add(longitude);
                mAttenceLat = new LatLng(latitude, longitude);
                locationPo.setLocationList(locations);
                offWork.setOffworkLocation(locationPo);
            } else {
                showToast(R.string.location_fail);
            }
        } else {
            showToast(R.string.attendance_failed_tips);
        }
        return offWork;
    }

    /**
     * 下班打卡
     */
    private void updataOffWork() {
        OffWork offWork = setOffWorkData();
        if (offWork != null) {
            long time = System.currentTimeMillis() / 1000;
            String timestamp = String.valueOf(time);
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // Same encryption scheme as the on-work post, sent to the off-work endpoint with an
            // extra Content-Type header; the success body is not stored.
            String encrypt = DesUtils.encrypt(gson.toJson(offWork, OffWork.class) + "YOUR_SIGN_SALT" + timestamp, "DES_KEY_");
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            final Request request = new Request.Builder()
                    .addHeader("Cookie", Global.getCurrentUser().getSessionId())
                    .addHeader("Content-Type", "text/plain")
                    .addHeader("Secret-Param-Type", "application/json")
                    .url(RemoteService.getUrlByParams("attendances/offworkssl"))
                    .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), encrypt))
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(R.string.work_failed);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String string = response.body().string();
                    if (response.isSuccessful() && string != null && !string.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvTimeOut.setText(attenceTime);
                                mTvLocationOut.setText(location);
                                mIvLocationOut.setVisibility(View.VISIBLE);
                                mClockOutLat = mAttenceLat;
                                // Marks the day complete, so the done image shows.
                                isClocked = clockedState;
                                showToast(R.string.work_success);
                                setClockBtn(isClocked);
                                getUserAttenceCount();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Loops while it is not cancelled: onFinish calls startLocation, which starts the timer again,
     * so location refreshes every minute and any open confirmation is closed first.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showToast("已为您重新定位");
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // The map and location client are released, and the timer is cancelled and set to null so
        // later null checks skip it.
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Restarts the timer that screens opened from here cancelled before leaving.
        super.onResume();
        mMapView.onResume();
        if (timeCount != null) {
            timeCount.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves map state into the bundle that onCreate later passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == Common.ATTENCE_CHECK_IN) {
                if (resultCode == AttenceCheckInActivity.RESULT_LOCATION) {
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    location = data.getStringExtra("location");
                    address = data.getStringExtra("address");
                    mAttenceLocation.setText(location);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),19));
                    if (isClocked == clockInState) {
                        mClockInLat = new LatLng(latitude, longitude);
                    } else if (isClocked == clockOutState || isClocked == clockedState) {
                        mClockOutLat = new LatLng(latitude, longitude);
                    }
                    SharedPrefUtil.initSharedPreferences("shared_pref");
                    SharedPrefUtil.put("checkInLocation", location);
                    SharedPrefUtil.commit();
                }
            }
        }
        if (timeCount != null) {
            timeCount.start();
        }
    }

}
