/*
 * Lets the user create a daily construction log entry and saves it to the server. On start the
 * date comes from the launching intent, the project is picked in a separate select screen, and the
 * weather fields are filled from an AMap weather search but can still be edited by hand. The
 * confirm button checks that a project is chosen, then copies every field into a ProjectLog. If
 * FileView holds picked files, they are uploaded first and the returned pictures go into the log
 * before it is saved. The loading progress is shown once before the work starts and hidden on
 * every success or failure path.
 */
package com.pm360.dailyrecord.main.daily;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.ProjectLog;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.libmup.component.fragment.SelectProjectFragment;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.activity.SelectActivity;
import com.pm360.utility.helper.msc.MscUtil;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.AmapUtil;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.KeyboardUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.view.DatePickerDialog;
import com.pm360.widget.view.FileView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Date;
import java.util.List;

/**
 * 新增施工日志
 */

public class AddDailyRecordActivity extends BaseActivity {
    /**
     * Value the weather callbacks compare rCode against to treat a search as successful; any other
     * code is shown to the user in the error toast.
     */
    public static final int WEATHER_SEARCH_SUCCESS = 1000;
    /**
     * Request code for the project picker, matched in onActivityResult so the picker's result is
     * told apart from results that only FileView uses.
     */
    public static final int REQUEST_CODE_SELECT_PROJECT = 1001;
    //选中的日期
    private Date mSelectedDate;
    //选中的项目
    private Project mSelectedProject;

    //选中的日期
    private TextView mSelectedDateTextView;
    //选中的日期所在View
    private View mSelectedDateView;
    //选中的项目(单位)
    private TextView mProjectTextView;
    //选中的项目所在View
    private View mSelectedProjectView;
    //天气
    private EditText mWeatherEditText;
    //温度
    private EditText mTemperatureEditText;
    //风力
    private EditText mWindPowerEditText;
    //风向
    private EditText mWindDirectionEditText;
    //天气编辑
    private ImageView mWeatherEditImageView;
    //温度编辑
    private ImageView mTemperatureEditImageView;
    //风力编辑
    private ImageView mWindPowerEditImageView;
    //风向编辑
    private ImageView mWindDirectionEditImageView;

    //未停工
    private TextView mWorkTextView;
    //是否停工上午
    private TextView mIdleForenoonTextView;
    //是否停工全天
    private TextView mOneDayTextView;
    //是否停工下午
    private TextView mIdleAfternoonTextView;
    //选择的是否停工
    private int mSelectedStopWork = 0;

    //声音
    private ImageView mSoundImageView;
    //生产记事
    private EditText mProduceRecordEditText;
    /**
     * Picks the files to attach; it also needs activity and permission results forwarded to it,
     * which the two overrides at the end do.
     */
    private FileView mFileView;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_add_daily_record;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The date must arrive as a Serializable Date under "entity_key"; it only seeds the date
        // text, and later picker changes update the text, not this field.
        mSelectedDate = (Date) getIntent().getSerializableExtra("entity_key");
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.add_daily_record);
        // Confirm runs validation first, so startSave can assume mSelectedProject is not null.
        setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVerifyValid()) {
                    startSave();
                }
            }
        });
    }

    /**
     * Builds the log from the current widget state, then either uploads pictures and saves, or
     * saves directly when no files are picked.
     */
    private void startSave() {
        final ProjectLog projectLog = new ProjectLog();
        projectLog.setUserId(mUser.getUserId());
        projectLog.setUserName(mUser.getActualName());
        // The date is read from the displayed text rather than mSelectedDate, because only the
        // text is updated when a new day is chosen in the picker.
        projectLog.setDate(mSelectedDateTextView.getText().toString());
        projectLog.setProjectId(mSelectedProject.getProjId());
        projectLog.setProjectName(mSelectedProject.getProjName());
        projectLog.setWeather(mWeatherEditText.getText().toString());
        projectLog.setTemperature(mTemperatureEditText.getText().toString());
        projectLog.setWindPower(mWindPowerEditText.getText().toString());
        projectLog.setWindDirection(mWindDirectionEditText.getText().toString());
        projectLog.setStopWork(mSelectedStopWork);
        projectLog.setWorkRecord(mProduceRecordEditText.getText().toString());
        // Shown once here; each branch below hides it on failure, or leaves that to doSave, which
        // hides it in both of its callbacks.
        LoadingActivity.showProgress();
        if (!mFileView.getSelectedFilePathList().isEmpty()) {
            RemoteUploadService.uploadPicture(mFileView.getSelectedFilePathList(), new ActionListener<List<Picture>>() {
                @Override
                public void onSuccess(List<Picture> response) {
                    // An empty picture list from a successful upload counts as a failure, so the
                    // log is never saved without the pictures the user attached.
                    if (!response.isEmpty()) {
                        projectLog.setPictures(response);
                        doSave(projectLog);
                    } else {
                        LoadingActivity.hideProgress();
                        showToast(R.string.picture_upload_failed);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    LoadingActivity.hideProgress();
                    showToast(R.string.picture_upload_failed);
                    LogUtil.e("errorCode = " + errorCode + " message = " + message);
                }
            });
        } else {
            // No files picked, so the log is saved without setting pictures.
            doSave(projectLog);
        }
    }

    /**
     * Saves the log remotely; the server answers with a Boolean, and false is treated the same as
     * a network error except that nothing is logged.
     */
    private void doSave(ProjectLog projectLog) {
        RemoteProjectLogService.saveProjectLog(projectLog, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.project_log_add_success);
                    // Only a true response reports the result back through onDataResult; a false
                    // response just shows the failure toast and stays on the screen.
                    onDataResult(true);
                } else {
                    showToast(R.string.project_log_add_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                showToast(R.string.project_log_add_failed);
                LogUtil.e("errorCode = " + errorCode + " message = " + message);
            }
        });
    }

    /**
     * Only the project is required; date, weather and notes may be empty, and an empty field is
     * saved as an empty string.
     */
    private boolean isVerifyValid() {
        boolean isValid = true;
        if (mSelectedProject == null) {
            isValid = false;
            showToast(R.string.please_select_project);
        }
        return isValid;
    }

    @Override
    protected void init() {
        // Views must be looked up before initViews, which attaches listeners to them and fills
        // them in.
        buildViews();
        initViews();
    }


    private void buildViews() {
        //选择的日期
        mSelectedDateTextView = (TextView) findViewById(R.id.tv_selected_date);
        mSelectedDateView = findViewById(R.id.rl_select_date);
        //选择的项目单位
        mProjectTextView = (TextView) findViewById(R.id.tv_project);
        mSelectedProjectView = findViewById(R.id.rl_select_project);
        //天气
        mWeatherEditText = (EditText) findViewById(R.id.et_weather);
        //温度
        mTemperatureEditText = (EditText) findViewById(R.id.et_temp);
        //风力
        mWindPowerEditText = (EditText) findViewById(R.id.et_wind_power);
        //风向
        mWindDirectionEditText = (EditText) findViewById(R.id.et_wind_direction);
        //天气编辑
        mWeatherEditImageView = (ImageView) findViewById(R.id.iv_weather_edit);
        //温度编辑
        mTemperatureEditImageView = (ImageView) findViewById(R.id.iv_temp_edit);
        //风力编辑
        mWindPowerEditImageView = (ImageView) findViewById(R.id.iv_wind_power_edit);
        //风向编辑
        mWindDirectionEditImageView = (ImageView) findViewById(R.id.iv_wind_direction_edit);
        mWorkTextView = (TextView) findViewById(R.id.tv_idle_time);
        mIdleForenoonTextView = (TextView) findViewById(R.id.tv_forenoon);
        mOneDayTextView = (TextView) findViewById(R.id.tv_one_day);
        mIdleAfternoonTextView = (TextView) findViewById(R.id.tv_afternoon);
        //声音
        mSoundImageView = (ImageView) findViewById(R.id.iv_sound);
        //生产记事
        mProduceRecordEditText = (EditText) findViewById(R.id.et_produce_record);

        // The picker widget that supplies getSelectedFilePathList to startSave.
        mFileView = (FileView) findViewById(R.id.fv);

    }

    /**
     * Sets up the date and project pickers, starts the weather search, wires the edit and sound
     * buttons, and sets the stop-work choice to its default.
     */
    private void initViews() {
        //选择的日期
        mSelectedDateTextView.setText(DateUtil.dateToString(mSelectedDate));
        // Opens a date picker limited to today or earlier, starting from the date currently shown.
        mSelectedDateView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog pickerDialog = new DatePickerDialog(AddDailyRecordActivity.this,
                                new DatePickerDialog.onDateChangedListener() {
                                    @Override
                                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                                        // The chosen day is formatted back into the text view,
                                        // which startSave later reads as the log date.
                                        mSelectedDateTextView.setText(DateUtil.dateToString(CalendarDay.from(year, month, day).getDate()));
                                    }
                                });
                        pickerDialog.setMaxDate(new Date());//设置选择最大时间
                        // Passing the shown text lets the dialog open on the date already
                        // displayed.
                        pickerDialog.show(mSelectedDateTextView.getText().toString());
                    }
                }
        );
        //选择的项目(单位)
        mSelectedProjectView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the shared select screen with the project fragment; the result
                        // comes back under "result_key" in onActivityResult.
                        Intent intent = new Intent();
                        intent.setClass(AddDailyRecordActivity.this, SelectActivity.class);
                        // Passes false for the select mode key.
                        intent.putExtra("select_mode_key", false);
                        intent.putExtra("fragment_class", SelectProjectFragment.class);
                        intent.putExtra("title_key", getString(R.string.project));
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PROJECT);
                    }
                }
        );
        //天气
        LoadingActivity.showProgress();
        // The progress shown just before is hidden in whichever of the two callbacks the search
        // calls; both fill the same four weather fields.
        AmapUtil.getWeatherInfo(getApplicationContext(), 2, new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
                LoadingActivity.hideProgress();
                // On success with no live result, a no-result toast is shown; on any other code,
                // the code itself is appended to the error toast.
                if (rCode == WEATHER_SEARCH_SUCCESS) {
                    if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                        LocalWeatherLive weatherLive = localWeatherLiveResult.getLiveResult();
                        mWeatherEditText.setText(weatherLive.getWeather());
                        // A degree sign is appended to the live temperature, e.g. 25 becomes
                        // "25°".
                        mTemperatureEditText.setText(weatherLive.getTemperature() + "°");
                        mWindPowerEditText.setText(weatherLive.getWindPower());
                        mWindDirectionEditText.setText(weatherLive.getWindDirection());
                    } else {
                        showToast(R.string.weather_info_no_result);
                    }
                } else {
                    showToast(getString(R.string.get_weather_error) + getString(R.string.error_code) + rCode);
                }
            }

            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
                LoadingActivity.hideProgress();
                if (rCode == WEATHER_SEARCH_SUCCESS) {
                    if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null) {
                        LocalWeatherForecast weatherForecast = localWeatherForecastResult.getForecastResult();
                        // Only the first day of the forecast list is used.
                        LocalDayWeatherForecast dayWeatherForecast = weatherForecast.getWeatherForecast().get(0);
                        mWeatherEditText.setText(dayWeatherForecast.getDayWeather());
                        // Shows day and night temperatures together, e.g. day 25 and night 18
                        // become "25°/18°".
                        mTemperatureEditText.setText(dayWeatherForecast.getDayTemp() + "°/"
                                + dayWeatherForecast.getNightTemp() + "°");
                        String dayWindPower = dayWeatherForecast.getDayWindPower();
                        String nightWindPower = dayWeatherForecast.getNightWindPower();
                        // Equal day and night wind powers are shown once, e.g. "3" plus the grade
                        // string; different ones are joined as a range, e.g. "3" and "4" give 3
                        // grade ~ 4 grade.
                        if (dayWindPower.equals(nightWindPower)) {
                            mWindPowerEditText.setText(dayWindPower + getString(R.string.grade));
                        } else {
                            mWindPowerEditText.setText(dayWindPower + getString(R.string.grade) + "~" + nightWindPower + getString(R.string.grade));
                        }
                        // Only the daytime wind direction is shown, with the wind string appended.
                        mWindDirectionEditText.setText(dayWeatherForecast.getDayWindDirection() + getString(R.string.wind));
                    } else {
                        showToast(R.string.weather_info_no_result);
                    }
                } else {
                    showToast(getString(R.string.get_weather_error) + getString(R.string.error_code) + rCode);
                }
            }
        });
        //天气编辑
        mWeatherEditImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each edit icon enables its field so it takes input, then opens the
                        // keyboard on it; the other three icons do the same for their own fields.
                        mWeatherEditText.setEnabled(true);
                        KeyboardUtil.openKeyboard(mWeatherEditText);
                    }
                }
        );
        //温度编辑
        mTemperatureEditImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTemperatureEditText.setEnabled(true);
                        KeyboardUtil.openKeyboard(mTemperatureEditText);
                    }
                }
        );
        //风力编辑
        mWindPowerEditImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWindPowerEditText.setEnabled(true);
                        KeyboardUtil.openKeyboard(mWindPowerEditText);
                    }
                }
        );
        //风向编辑
        mWindDirectionEditImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWindDirectionEditText.setEnabled(true);
                        KeyboardUtil.openKeyboard(mWindDirectionEditText);
                    }
                }
        );
        // Sets up the four stop-work options and selects the default one.
        initIdleRecordViews();
        //声音
        MscUtil.initDialogListener(mProduceRecordEditText);
        // initDialogListener above binds MscUtil to the produce record field, and that must happen
        // before this button can start it.
        mSoundImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MscUtil.startDialogListener();
                    }
                }
        );
    }

    /**
     * The four options act as a single-choice group; each option's tag holds the code saved as
     * stopWork.
     */
    private void initIdleRecordViews() {

        // One shared listener serves all four options, which is why it reads the code from the tag
        // instead of from the view's identity.
        View.OnClickListener onClickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        // Clearing must come before the highlight, or the reset would also wipe
                        // the style of the option just clicked.
                        clearIdleRecordSelectViews();
                        v.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                        // The tag is stored as an Integer and unboxed here, so every option needs
                        // its tag set, as done just below.
                        mSelectedStopWork = (int) v.getTag();
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                };
        mWorkTextView.setOnClickListener(onClickListener);
        mOneDayTextView.setOnClickListener(onClickListener);
        mIdleForenoonTextView.setOnClickListener(onClickListener);
        mIdleAfternoonTextView.setOnClickListener(onClickListener);

        // Codes follow the field comments: 0 not stopped, 1 whole day, 2 morning, 3 afternoon.
        mWorkTextView.setTag(0);
        mOneDayTextView.setTag(1);
        mIdleForenoonTextView.setTag(2);
        mIdleAfternoonTextView.setTag(3);

        // Highlights the "not stopped" option to match the initial mSelectedStopWork of 0.
        mWorkTextView.setBackgroundResource(R.drawable.shape_bg_blue_corner);
        mWorkTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Puts all four options back to the unselected look: color_7 text and no background.
     */
    private void clearIdleRecordSelectViews() {

        mWorkTextView.setTextColor(getResources().getColor(R.color.color_7));
        mOneDayTextView.setTextColor(getResources().getColor(R.color.color_7));
        mIdleForenoonTextView.setTextColor(getResources().getColor(R.color.color_7));
        mIdleAfternoonTextView.setTextColor(getResources().getColor(R.color.color_7));

        mWorkTextView.setBackgroundDrawable(null);
        mOneDayTextView.setBackgroundDrawable(null);
        mIdleForenoonTextView.setBackgroundDrawable(null);
        mIdleAfternoonTextView.setBackgroundDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileView sees every result, whatever the request code, so the file pictures it launched
        // get handled here too.
        mFileView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PROJECT:
                    // On an OK result, data is expected to carry a Project under "result_key"; the
                    // name is then shown, and isVerifyValid passes from then on.
                    mSelectedProject = (Project) data.getSerializableExtra("result_key");
                    mProjectTextView.setText(mSelectedProject.getProjName());
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so FileView can go on with the requests it made itself.
        mFileView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
