/*
 * Shows one project daily log passed in the launching intent, read-only at first, and lets the
 * user switch to an editable form from the top bar when the caller allows it. `initArguments`
 * reads the log, `init` looks up the views, and `initViews` fills the date, project, weather,
 * stop-work, work-record and picture sections according to `mIsEditMode`. The Edit button sets
 * that flag and reruns `initViews`. The Confirm button then validates and runs `startSave`, which
 * writes the form values into the same log object. `handlePictures` reconciles and uploads
 * pictures before `doSave` posts the log, and `mPictureList` is shared between the picture loading
 * and saving steps.
 */
package com.pm360.dailyrecord.main.daily;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.ProjectLog;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.entity.Project;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.helper.msc.MscUtil;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.PhotoImageSelector;
import com.pm360.widget.view.FileView;

import java.util.ArrayList;
import java.util.List;

public class DailyRecordDetailActivity extends BaseActivity {

    /**
     * Intent extra key for whether the Edit button is offered; when the extra is absent it
     * defaults to true.
     */
    public static final String CAN_BE_EDIT_MODE = "can_be_edit_mode";

    public static final int WEATHER_SEARCH_SUCCESS = 1000;

    /**
     * Request code matched in `onActivityResult`; a RESULT_OK reply carries the chosen `Project`
     * under "result_key".
     */
    public static final int REQUEST_CODE_SELECT_PROJECT = 1001;

    private boolean mCanSwitchToEditMode;
    /**
     * Starts false, so the first render is read-only; only the Edit button sets it, and nothing
     * resets it.
     */
    private boolean mIsEditMode;

    private TextView mSelectedDateTextView;
    private View mSelectedDateView;
    private ImageView mSelectDateImageView;

    private TextView mProjectTextView;
    private View mSelectedProjectView;
    private ImageView mSelectProjectImageView;

    private EditText mWeatherEditText;
    private EditText mTemperatureEditText;
    private EditText mWindPowerEditText;
    private EditText mWindDirectionEditText;

    private TextView mWorkTextView;
    private TextView mIdleForenoonTextView;
    private TextView mOneDayTextView;
    private TextView mIdleAfternoonTextView;
    private ImageView mSoundImageView;

    private View mProduceRecordView;
    private EditText mProduceRecordEditText;
    private TextView mProduceRecordTextView;

    /**
     * Log being shown; `startSave` overwrites its fields in place rather than working on a copy.
     */
    private ProjectLog mProjectLog;

    private View mFileViewLayout;
    private FileView mFileView;
    /**
     * Full URLs built from `mPictureList` and handed to the `FileView` for display.
     */
    private List<String> mPicturePathList = new ArrayList<>();
    private PhotoPickerInterface mPhotoPreview;

    /**
     * Pictures kept on the log: loaded from it in `initPictureView`, pruned to the still-selected
     * remote files and extended with new uploads in `handlePictures`.
     */
    private List<Picture> mPictureList = new ArrayList<>();
    /**
     * Set only by a project selection result; while null, `startSave` leaves the log's project id
     * and name unchanged.
     */
    private Project mSelectedProject;

    /**
     * Stop-work code, matching the view tags: 0 work view, 1 one day, 2 forenoon, 3 afternoon.
     */
    private int mSelectedStopWork = 0;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_edit_daily_record;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The "entity_key" extra must be a `ProjectLog`; every init and save step reads
        // `mProjectLog` without a null check.
        mProjectLog = (ProjectLog) getIntent().getSerializableExtra("entity_key");
        mCanSwitchToEditMode = getIntent().getBooleanExtra(CAN_BE_EDIT_MODE, true);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.daily_record_detail);
        if (mCanSwitchToEditMode) {
            setRightButton(R.string.edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching re-renders every section through `initViews` with editable
                    // widgets, and replaces the right button with Confirm, which saves only after
                    // `isVerifyValid` passes.
                    mIsEditMode = true;
                    setTitle(R.string.daily_record_edit);
                    setRightButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isVerifyValid()) {
                                startSave();
                            }
                        }
                    });
                    initViews();
                }
            });
        }
    }

    private void startSave() {
        // Alias of `mProjectLog`, so a failed save still leaves the edited values on the log
        // object.
        final ProjectLog projectLog = mProjectLog;
        projectLog.setUserId(mUser.getUserId());
        projectLog.setUserName(mUser.getActualName());
        // The date text always shows the log's own date, because its picker icon is hidden and no
        // listener is attached in this class.
        projectLog.setDate(mSelectedDateTextView.getText().toString());
        if (mSelectedProject != null) {
            projectLog.setProjectId(mSelectedProject.getProjId());
            projectLog.setProjectName(mSelectedProject.getProjName());
        }
        projectLog.setWeather(mWeatherEditText.getText().toString());
        projectLog.setTemperature(mTemperatureEditText.getText().toString());
        projectLog.setWindPower(mWindPowerEditText.getText().toString());
        projectLog.setWindDirection(mWindDirectionEditText.getText().toString());
        projectLog.setStopWork(mSelectedStopWork);
        projectLog.setWorkRecord(mProduceRecordEditText.getText().toString());
        // Saving continues asynchronously inside `handlePictures`, which ends in `doSave` or in an
        // error toast.
        handlePictures(projectLog);
    }

    private void handlePictures(final ProjectLog projectLog) {
        // The `FileView` list mixes remote URLs for pictures already stored on the log with local
        // paths for newly picked files; `FileUtil.isLocalFilePath` separates them.
        List<String> selectedPathList = mFileView.getSelectedFilePathList();
        List<String> netPathList = new ArrayList<>();
        List<String> localPathList = new ArrayList<>();
        int i, j;
        for (i = 0; i < selectedPathList.size(); i++) {
            if (!FileUtil.isLocalFilePath(selectedPathList.get(i))) {
                netPathList.add(selectedPathList.get(i));
            } else {
                localPathList.add(selectedPathList.get(i));
            }
        }
        // No remote paths left means every previously stored picture was removed from the view.
        if (netPathList.isEmpty()) {
            mPictureList.clear();
        } else {
            // Drop existing pictures that are no longer among the selected remote paths
            for (i = mPictureList.size() - 1; i >= 0; i--) {
                // A picture survives only if some remote URL's full file name equals its pic
                // value; the inner loop removes it when the last URL is reached without a match.
                // Iterating backwards keeps removals from shifting unvisited indices. Example:
                // pictures [a, b] with remote […/a] removes b and keeps a.
                String picturePath = mPictureList.get(i).getPic();
                for (j = 0; j < netPathList.size(); j++) {
                    if (FileUtil.getFileFullName(netPathList.get(j)).equals(picturePath)) {
                        break;
                    }
                    if (j == netPathList.size() - 1) {
                        mPictureList.remove(i);
                    }
                }
            }
        }
        // Progress is shown once here and hidden by whichever callback ends the chain: upload
        // failure, empty upload, or either save outcome.
        LoadingActivity.showProgress();
        if (!localPathList.isEmpty()) {
            RemoteUploadService.uploadPicture(localPathList, new ActionListener<List<Picture>>() {
                @Override
                public void onSuccess(List<Picture> response) {
                    // Uploaded pictures are appended after the retained existing ones; an empty
                    // response counts as a failure, and nothing is saved.
                    if (!response.isEmpty()) {
                        mPictureList.addAll(response);
                        projectLog.setPictures(mPictureList);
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
                    LogUtil.e("errorCode = " + errorCode + " message = "
                            + message);
                }
            });
        } else {
            // With no upload, the log gets null instead of an empty list when no pictures remain.
            projectLog.setPictures(mPictureList.isEmpty() ? null : mPictureList);
            doSave(projectLog);
        }
    }

    private void doSave(ProjectLog projectLog) {
        // Only a true response reports a result to the caller; false or an error keeps the screen
        // in edit mode so the user can confirm again.
        RemoteProjectLogService.saveProjectLog(projectLog, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                LoadingActivity.hideProgress();
                if (response) {
                    showToast(R.string.project_log_edit_success);
                    onDataResult(true);
                } else {
                    showToast(R.string.project_log_edit_failed);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                showToast(R.string.project_log_edit_failed);
                LogUtil.e("errorCode = " + errorCode + " message = "
                        + message);
            }
        });
    }

    private boolean isVerifyValid() {
        // Runs before `startSave`, so it checks the project id already on the log, not
        // `mSelectedProject`.
        if (mProjectLog.getProjectId() == null) {
            showToast(R.string.please_select_project);
            return false;
        }
        return true;
    }

    @Override
    protected void init() {
        mPhotoPreview = new PhotoImageSelector();
        // `buildViews` must run before `initViews`, because every init method dereferences the
        // looked-up view fields.
        buildViews();
        initViews();
    }

    private void buildViews() {
        mSelectedDateTextView = (TextView) findViewById(R.id.tv_selected_date);
        mSelectedDateView = findViewById(R.id.rl_select_date);
        mProjectTextView = (TextView) findViewById(R.id.tv_project);
        mSelectedProjectView = findViewById(R.id.rl_select_project);
        mSelectDateImageView = (ImageView) findViewById(R.id.iv_select_date);
        mSelectProjectImageView = (ImageView) findViewById(R.id.iv_select_project);
        mWeatherEditText = (EditText) findViewById(R.id.et_weather);
        mTemperatureEditText = (EditText) findViewById(R.id.et_temp);
        mWindPowerEditText = (EditText) findViewById(R.id.et_wind_power);
        mWindDirectionEditText = (EditText) findViewById(R.id.et_wind_direction);
        mWorkTextView = (TextView) findViewById(R.id.tv_idle_time);
        mIdleForenoonTextView = (TextView) findViewById(R.id.tv_forenoon);
        mOneDayTextView = (TextView) findViewById(R.id.tv_one_day);
        mIdleAfternoonTextView = (TextView) findViewById(R.id.tv_afternoon);
        mSoundImageView = (ImageView) findViewById(R.id.iv_sound);
        mProduceRecordView = findViewById(R.id.ll_work_record);
        mProduceRecordEditText = (EditText) findViewById(R.id.et_produce_record);
        mProduceRecordTextView = (TextView) findViewById(R.id.tv_work_record);
        mFileViewLayout = findViewById(R.id.ll_fv);
        mFileView = (FileView) findViewById(R.id.fv);
    }

    private void initViews() {
        // Each section reads `mIsEditMode`; this runs on first display and again when switching to
        // edit mode.
        initDateProjectViews();
        initWeatherView();
        initWorkRecordView();
        initPictureView();
    }

    private void initDateProjectViews() {
        mSelectedDateTextView.setText(mProjectLog.getDate());
        mProjectTextView.setText(mProjectLog.getProjectName());
        // Picker icons are hidden in both modes, and no click handling is set on the date or
        // project rows here.
        mSelectDateImageView.setVisibility(View.GONE);
        mSelectProjectImageView.setVisibility(View.GONE);
    }

    private void initWeatherView() {
        mWeatherEditText.setEnabled(mIsEditMode);
        mTemperatureEditText.setEnabled(mIsEditMode);
        mWindPowerEditText.setEnabled(mIsEditMode);
        mWindDirectionEditText.setEnabled(mIsEditMode);

        mWeatherEditText.setText(mProjectLog.getWeather());
        mTemperatureEditText.setText(mProjectLog.getTemperature());
        mWindPowerEditText.setText(mProjectLog.getWindPower());
        mWindDirectionEditText.setText(mProjectLog.getWindDirection());

        if (mIsEditMode) {
            // Places the cursor after the prefilled text in each field.
            mWeatherEditText.setSelection(mWeatherEditText.length());
            mTemperatureEditText.setSelection(mTemperatureEditText.length());
            mWindPowerEditText.setSelection(mWindPowerEditText.length());
            mWindDirectionEditText.setSelection(mWindDirectionEditText.length());
        }
    }

    private void initWorkRecordView() {
        // The code is reloaded from the log on every `initViews`, so re-rendering discards any
        // unsaved option tap.
        mSelectedStopWork = mProjectLog.getStopWork();
        mWorkTextView.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        mOneDayTextView.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        mIdleForenoonTextView.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);

        // In view mode the afternoon view is the only stop-work view left visible, and it is
        // relabelled with the saved option. Its text and padding are therefore reset here before
        // the mode branch changes them.
        mIdleAfternoonTextView.setText(R.string.afternoon);
        int pad = getResources().getDimensionPixelOffset(R.dimen.x5);
        mIdleAfternoonTextView.setPadding(pad, pad, pad, pad);

        mSoundImageView.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProduceRecordView.getLayoutParams();
        // Margin is zero in edit mode and `vertical_margin` in view mode; the params are reapplied
        // after the branch.
        params.bottomMargin = 0;

        mProduceRecordEditText.setText(mProjectLog.getWorkRecord());
        mProduceRecordTextView.setText(mProjectLog.getWorkRecord());
        mProduceRecordEditText.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        mProduceRecordTextView.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);

        if (mIsEditMode) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option's tag holds its stop-work code; all options are cleared, then
                    // the tapped one is highlighted and its code stored.
                    TextView textView = (TextView) v;
                    clearIdleRecordSelectViews();
                    v.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                    mSelectedStopWork = (Integer) v.getTag();
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            };

            mWorkTextView.setOnClickListener(listener);
            mOneDayTextView.setOnClickListener(listener);
            mIdleForenoonTextView.setOnClickListener(listener);
            mIdleAfternoonTextView.setOnClickListener(listener);

            // These tag values must match the switch cases below and the codes stored in
            // `mSelectedStopWork`.
            mWorkTextView.setTag(0);
            mOneDayTextView.setTag(1);
            mIdleForenoonTextView.setTag(2);
            mIdleAfternoonTextView.setTag(3);

            mSoundImageView.setVisibility(View.VISIBLE);
            // `MscUtil` is bound to the work-record edit text here; the sound icon then starts its
            // dialog.
            MscUtil.initDialogListener(mProduceRecordEditText);
            mSoundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MscUtil.startDialogListener();
                }
            });

            // Highlights the saved option; a code outside 0–3 highlights none and stays in
            // `mSelectedStopWork` until an option is tapped.
            switch (mSelectedStopWork) {
                case 0:
                    mWorkTextView.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                    mWorkTextView.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    mOneDayTextView.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                    mOneDayTextView.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                    mIdleForenoonTextView.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                    mIdleForenoonTextView.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 3:
                    mIdleAfternoonTextView.setBackgroundResource(R.drawable.shape_bg_blue_corner);
                    mIdleAfternoonTextView.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        } else {
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.vertical_margin);
            mProduceRecordView.setLayoutParams(params);
            mIdleAfternoonTextView.setPadding(0, 0, 0, 0);
            // Example: saved code 2 shows the forenoon label; a code outside 0–3 keeps the
            // afternoon text set above.
            switch (mSelectedStopWork) {
                case 0:
                    mIdleAfternoonTextView.setText(R.string.no_idle_time);
                    break;
                case 1:
                    mIdleAfternoonTextView.setText(R.string.one_day);
                    break;
                case 2:
                    mIdleAfternoonTextView.setText(R.string.forenoon);
                    break;
                case 3:
                    mIdleAfternoonTextView.setText(R.string.afternoon);
                    break;
            }
        }
        mProduceRecordView.setLayoutParams(params);
    }

    private void clearIdleRecordSelectViews() {
        // Returns all four options to the unselected colour with no background before one is
        // re-highlighted.
        mWorkTextView.setTextColor(getResources().getColor(R.color.color_7));
        mOneDayTextView.setTextColor(getResources().getColor(R.color.color_7));
        mIdleForenoonTextView.setTextColor(getResources().getColor(R.color.color_7));
        mIdleAfternoonTextView.setTextColor(getResources().getColor(R.color.color_7));
        mWorkTextView.setBackgroundDrawable(null);
        mOneDayTextView.setBackgroundDrawable(null);
        mIdleForenoonTextView.setBackgroundDrawable(null);
        mIdleAfternoonTextView.setBackgroundDrawable(null);
    }

    private void initPictureView() {
        // True for read-only display, false while editing.
        mFileView.setViewMode(!mIsEditMode);
        // Both lists are cleared and reloaded from the log so that calling `initViews` again does
        // not duplicate entries.
        mPictureList.clear();
        mPicturePathList.clear();
        if (mProjectLog.getPictures() != null) {
            mPictureList.addAll(mProjectLog.getPictures());
        }
        if (mPictureList == null || mPictureList.isEmpty()) {
            // Without pictures the section is hidden when read-only but shown when editing, so
            // pictures can be added.
            if (!mIsEditMode) {
                mFileViewLayout.setVisibility(View.GONE);
            } else {
                mFileViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < mPictureList.size(); i++) {
                // Each pic value is turned into a full URL; `handlePictures` later compares the
                // file name of these URLs back against the pic values.
                mPicturePathList.add(RemoteService.getRestfulFileUrl(mPictureList.get(i).getPic()));
            }
            LogUtil.e("--------------------------------" + mPicturePathList);
            mFileView.setFilePahtList(mPicturePathList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the `FileView` regardless of code or outcome, so it can
        // handle requests it started itself.
        mFileView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PROJECT:
                    // Assumes `data` is present on RESULT_OK; the chosen project is applied to the
                    // log only when saving.
                    mSelectedProject = (Project) data.getSerializableExtra("result_key");
                    mProjectTextView.setText(mSelectedProject.getProjName());
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the `FileView` can act on permission requests it made.
        mFileView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}
