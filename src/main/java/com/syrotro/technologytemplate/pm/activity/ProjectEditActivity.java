/*
 * Creates a new project or edits an existing one: form widgets are copied into a ProjectVo, which
 * is sent through a proxied IProjectBC. onCreate builds the views, then reads intent extras (an
 * existing project, a parent project id or a project count) into mCreatProjectVo and snapshots it
 * into mOldProjectVo. It then wires the listeners, creates the Handler and loads province and city
 * data on a background task. Saving validates the form, fills the vo and calls saveProject; the
 * Handler reply may then save newly added construction staff before closeActivity returns the
 * project as the activity result. Sub-screens for main project, type, location, staff and photo
 * report back through onActivityResult, and the back key compares the form with the original
 * project to decide whether to ask before leaving.
 */
package com.syrotro.technologytemplate.pm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.squareup.picasso.Picasso;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.DateUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.HeadPicCache;
import com.syrotro.mup.utils.ImageFileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.RandomUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.SwitchButton;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.pm.R;
import com.syrotro.technologytemplate.pm.adapter.ChildProjectAdapter;
import com.syrotro.technologytemplate.pm.bc.IProjectBC;
import com.syrotro.technologytemplate.pm.bc.ProjectBC;
import com.syrotro.technologytemplate.pm.global.Const;
import com.syrotro.technologytemplate.pm.utils.EditUtils;
import com.syrotro.technologytemplate.pm.utils.VoUtils;
import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.LoginSimpleConfig;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;
import com.syrotro.technologytemplate.pm.vo.ProvinceVo;
import com.syrotro.technologytemplate.pm.vo.SimpleUser;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 新增/编辑项目界面
 * 
 *
 */
public class ProjectEditActivity extends TTCoreBaseActivity implements android.view.View.OnClickListener{
    
    /**
     * Every intent key is prefixed with the simple class name. This one carries a parent project
     * id: setDataFromLastPage reads it as the parent of a new sub-project, and getActivityIntent
     * writes it.
     */
    public static final String INTENT_PARAM_PROJECT_ID = ProjectEditActivity.class.getSimpleName() + ".IntentParamProjectId";
    
    public static final String INTENT_PARAM_PROJECT_NAME = ProjectEditActivity.class.getSimpleName() + ".IntentParamProjectName";
    
    /**
     * Key under which the current project is handed to SelectMainProjectActivity and under which
     * closeActivity returns the saved project to the caller.
     */
    public static final String INTENT_PARAM_PROJECT = ProjectEditActivity.class.getSimpleName() + ".IntentParamProject";
    
    /**
     * Key read from the result of ProjectTypeActivity, holding the chosen type text that goes into
     * tvType.
     */
    public static final String INTENT_PARAM_PROJECT_TYPE = ProjectEditActivity.class.getSimpleName() + ".IntentParamProjectType";
    
    public static final String INTENT_PARAM_PROJECT_DISTRICT = ProjectEditActivity.class.getSimpleName() + ".IntentParamProjectDistrict";
    
    /**
     * Key of the ProjectVo returned by SelectMainProjectActivity; its id and name become the
     * parent of the project being edited.
     */
    public static final String INTENT_PARAM_CHOOSE_MAIN_PROJECT = ProjectEditActivity.class.getSimpleName() + ".IntentParamProjectChoose";
    
    public static final String INTENT_PARAM_ACTUAL_COMPLETE_TIME = ProjectEditActivity.class.getSimpleName() + ".IntentParamActualCompleteTime";
    
    /**
     * Result code, not a request code: closeActivity sets it together with the saved project
     * before finishing.
     */
    public static final int INTENT_PARAM_ADD_CODE = 111;
    
    /**
     * Member user type that marks a manager; construction staff use type "2" in this class.
     */
    private static final String PROJECT_MEMBER_TYPE_MANAGER = "1";
    
    private static final int SKIP_MAP_POSITION_TYPE_UPDATE = 1;
    
    /**
     * Request code for choosing the main project. The result is matched on its resultCode in the
     * second switch of onActivityResult, not on this value.
     */
    private static final int REQUEST_CHOOSE_MAIN_PROJECT = 1;
    
    /**
     * The three message codes that the business calls send back to mHandler: project saved, staff
     * saved, and sub-project completion checked.
     */
    private static final int MSG_SAVE_PROJECT = 2;
    
    private static final int MSG_SAVE_PROJECT_CONSTRUCTIONS = 3;
    
    private static final int MSG_CHECK_SUB_PROJECT_IS_FINISH = 4;
    
    /**
     * The counter under the description shows this limit minus the current length, e.g. 185 after
     * 15 characters. This class only displays the number and does not cut the text.
     */
    private static final int LIMIT_WORD_FOR_DESC = 200;

    /**
     * Request code whose result carries the picked map location as a Serializable under
     * "result_key".
     */
    public static final int REQUEST_CODE_SELECT_LOCATION = 300;

    /**
     * Camera, gallery and crop form one chain: a camera or gallery result starts the crop, and the
     * crop result is uploaded.
     */
    private static final int INTENT_REQUEST_CAMERA = 101;

    private static final int INTENT_REQUEST_GALLERY = 102;

    private static final int INTENT_REQUEST_CROP = 103;

    /**
     * Side length in pixels of the square crop output; startCrop also asks for a 1:1 aspect.
     */
    private static final int IMAGE_CROP_SIZE = 300;
    
    /**
     * Second image path. Its result URI is uploaded directly, without cropping and without a
     * resultCode check.
     */
    public static final int INTENT_CUT_IMAGE_CODE = 2002;
    
    /**
     * Command codes for MupCommandsCenter.execute. 40002 is also the request code under which the
     * staff picker's result is handled.
     */
    public static final int MUP_COMMAND_CODE_SELECT_LOCATION = 21000;

    public static final int MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON = 40002;

    private Toolbar mToolbar;
    
    private EditText etProjectName;
    
    private EditText etProjectCode;

    private ImageView ivPhoto;
    
    private TextView etFirstParty;
    
    private EditText etMakePrice;

    private TextView tvType;

    private EditText etProjectDesc;
    
    private EditText etConstructionOrganization;

    private TextView tvScheduleStartTime;
    
    private TextView tvScheduleCompleteTime;
    
    /**
     * Shown only for projects that are no longer in the prepared state. saveProject and
     * checkProjectChanged copy the actual dates only while it is visible.
     */
    private RelativeLayout rlSetActualProjectStateContainer;
    
    private TextView tvActualStartTime;

    private TextView tvActualCompleteTime;
    
    private TextView tvDistrict;

    /**
     * Hidden for new sub-projects, for a first project (count below 1) and for projects that
     * already have sub-projects. Its visibility decides which branch sets level and parent id on
     * save.
     */
    private RelativeLayout rlSetMainProjectContainer;
    
    private SwitchButton swtBtnIsSetMainProject;
    
    private TextView tvMainProject;
    
    private ListView lvChildProjectContainer;
    
    /**
     * Header row of the sub-project list, showing the sub-project count; it is inflated in
     * initView.
     */
    private TextView tvChildProjectCountHeader;
    
    private Button btnSave;
    
    private Button btnSaveActivate;
    
    private TextView tvConstructionsPerson;

    private TextView etWordLimit;
    
    private SFDatePickerDialog mDatePickerDialog;
    
    private IProjectBC mProjectBC;
    
    private ChildProjectAdapter mChildProjectAdapter;
    
    private Handler mHandler;
    
    /**
     * Parent id from the intent. When it is non-null every save forces level 1 under this parent,
     * whatever the switch shows.
     */
    private String mProjectParentId;
    
    private String mParentProjectName;
    
    /**
     * Construction staff chosen for the project, all tagged with user type "2". It starts empty
     * and is replaced wholesale by showData or by the staff picker result.
     */
    private ArrayList<SpaceUserVo> mConstructions = new ArrayList<SpaceUserVo>(0);
    
    /**
     * Project count passed by the caller under "projectsum"; 0 when absent. A value below 1 marks
     * a first project.
     */
    private int mProjectSum;
    
    /**
     * The project being edited or created. After a successful save it is replaced by the server's
     * copy, and closeActivity returns that copy.
     */
    private ProjectVo mCreatProjectVo;
    
    private ProgressDialog mProgressDialog;
    
    /**
     * Widest the description field may grow. It is computed once after the first layout and stays
     * 0 before that, so until then every text measures as not narrower and gravity is left.
     */
    private int mMaxWidth;
    
    private CommonConfirmDialog mConfirmSaveDialog;
    
    /**
     * Set by opening a date picker, by picking staff and by checkProjectChanged. onBackPressed
     * uses it to choose between the confirm dialog and finishing.
     */
    private boolean mIsChanged;
    
    /**
     * First a snapshot made by cloneProjectVo. checkProjectChanged later overwrites its fields
     * with the current form values and compares them against mCreatProjectVo.
     */
    private ProjectVo mOldProjectVo;

    /**
     * 36dp converted to pixels, used as both width and height when Picasso resizes the project
     * picture; e.g. density 2.0 gives 72px.
     */
    private int mPhotoW;

    private int mPhotoH;

    /**
     * Bitmap decoded for the preview, kept until the upload finishes so it can be written to the
     * cache under the server file id.
     */
    private Bitmap mHeadBg;

    /**
     * Temp file the camera writes to; it is set just before the camera starts and read when the
     * camera result arrives.
     */
    private Uri mHeadImageUri;

    /**
     * Temp file that receives the crop output; startCrop sets it, and the crop result uploads its
     * path.
     */
    private Uri mHeadImageCroppedUri;

    private Activity mAct;

    /**
     * Provinces parsed from the asset file. mCityList and mCityCodeList hold, at index i, the city
     * names and codes of province i, so all three lists stay aligned for the picker.
     */
    private List<ProvinceVo> mProvinceList;

    private ArrayList<ArrayList<String>> mCityList = new ArrayList<ArrayList<String>>(0);

    private ArrayList<ArrayList<String>> mCityCodeList = new ArrayList<ArrayList<String>>(0);

    private LinearLayout lLayoutSave;

    /**
     * Picked location as "address,name", and below it the raw location value. Both stay empty
     * until a location is picked, and empty means the stored position is left unchanged on save.
     */
    private String mAddress = "";

    private String mLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs before initData because setDataFromLastPage writes into the toolbar and
        // form widgets. mOldProjectVo must exist before it, since cloneProjectVo fills it.
        setContentView(R.layout.activity_project_edit);
        
        mAct = this;

        mPhotoW = DisplayUtils.dip2px(this, 36);
        
        mOldProjectVo = new ProjectVo();
        
        initView();
        
        initData();
        
        setWidgetListener();
        
        // The Handler and the business proxy are only used after user actions, so creating them
        // after the data load is enough. The city lists are filled on a background thread and read
        // later by showCityPickerView.
        initHandler();
        
        initBC();
        
        initCityData();
    }
    
    /**
     * Sets the "new project" title; setDataFromLastPage replaces it when an existing project is
     * passed in. The navigation icon routes through onBackPressed so the unsaved-changes check
     * still runs.
     */
    private void initTitlebar(){
        mToolbar = (Toolbar) findViewById(R.id.titlebar);
        mToolbar.setTitle(getString(R.string.tt_pm_project_new_titleBar_title_text));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    /**
     * Chooses among the cases in order. A project with an id is shown for editing. A parent id
     * makes a level-1 sub-project. A count below 1 makes a prepared level-0 first project.
     * Otherwise the vo keeps its defaults and the main project switch stays available.
     */
    private void setDataFromLastPage(){
        mProjectParentId = getIntent().getStringExtra(INTENT_PARAM_PROJECT_ID);
        mParentProjectName = getIntent().getStringExtra(INTENT_PARAM_PROJECT_NAME);
        mProjectSum = getIntent().getIntExtra("projectsum", 0);
        mCreatProjectVo = (ProjectVo) getIntent().getSerializableExtra("IntentParamProjecteEdit");
        // Any passed-in ProjectVo switches the title to "update", even before checking whether it
        // carries an id.
        if (mCreatProjectVo == null) {
            mCreatProjectVo = new ProjectVo();
        } else {
            mToolbar.setTitle(getString(R.string.tt_pm_update_project));
        }
        mPhotoH = DisplayUtils.dip2px(this, 112);

        if(mCreatProjectVo.getProjectId() != null && mCreatProjectVo.getProjectId().length() > 0){
            showData();
            
        }else if(mProjectParentId != null && mProjectParentId.length() > 0){
            mCreatProjectVo.setProjectPId(mProjectParentId);
            mCreatProjectVo.setProjectPName(mParentProjectName);
            mCreatProjectVo.setLevel(1);
            rlSetMainProjectContainer.setVisibility(View.GONE);
            
        }else if(mProjectSum < 1){
            rlSetMainProjectContainer.setVisibility(View.GONE);
            mCreatProjectVo.setState(Const.PROJECT_STATE_PREPARED);
            mCreatProjectVo.setProjectPId(null);
            mCreatProjectVo.setLevel(0);
        }
        // Snapshot taken after the case above has set parent, level and state, so those defaults
        // count as unchanged.
        cloneProjectVo();
    }
    
    private void initView(){
        initTitlebar();
        etProjectName = (EditText) findViewById(R.id.projectName);
        etProjectCode = (EditText) findViewById(R.id.projectCode);
        ivPhoto = (ImageView) findViewById(R.id.project_head_photo_iv);
        tvType = (TextView) findViewById(R.id.project_type);
        etProjectDesc = (EditText) findViewById(R.id.projectDesc);
        etWordLimit = (TextView) findViewById(R.id.wordLimit);
        
        tvScheduleStartTime = (TextView) findViewById(R.id.projectScheduleStartTime);
        tvScheduleCompleteTime = (TextView) findViewById(R.id.projectScheduleCompleteTime);
        
        rlSetActualProjectStateContainer = (RelativeLayout) findViewById(R.id.setActualProjectStateContainer);
        tvActualStartTime = (TextView) findViewById(R.id.projectActualStartTime);
        tvActualCompleteTime = (TextView) findViewById(R.id.projectActualCompleteTime);
        rlSetMainProjectContainer = (RelativeLayout) findViewById(R.id.setMainProjectContainer);
        swtBtnIsSetMainProject = (SwitchButton) findViewById(R.id.isSetMainProject);
        tvMainProject = (TextView) findViewById(R.id.mainProject);
        lvChildProjectContainer = (ListView) findViewById(R.id.childProjectContainer);
        // Inflated against the list for its layout parameters but not attached, because
        // addHeaderView attaches it; this runs before initData sets the adapter.
        tvChildProjectCountHeader = (TextView) LayoutInflater.from(this).inflate(R.layout.header_child_project, lvChildProjectContainer, false);
        lvChildProjectContainer.addHeaderView(tvChildProjectCountHeader);
        
        lLayoutSave = (LinearLayout) findViewById(R.id.save_layout);
        btnSave = (Button) findViewById(R.id.save);
        btnSaveActivate = (Button) findViewById(R.id.saveActivate);
        // All three are shown by default; setDataFromLastPage and showData hide them case by case.
        rlSetMainProjectContainer.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
        btnSaveActivate.setVisibility(View.VISIBLE);
        
        // Must run before the listener calls below, which use tvConstructionsPerson, tvDistrict
        // and tvPosition assigned there.
        initViewForContractMsg();

        // Every click goes to onClick, which dispatches by comparing view ids.
        tvScheduleStartTime.setOnClickListener(this);
        tvScheduleCompleteTime.setOnClickListener(this);
        tvActualStartTime.setOnClickListener(this);
        tvActualCompleteTime.setOnClickListener(this);
        swtBtnIsSetMainProject.setOnClickListener(this);
        tvMainProject.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSaveActivate.setOnClickListener(this);

        etProjectDesc.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvConstructionsPerson.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvPosition.setOnClickListener(this);
    }
    
    private void initData(){
        mChildProjectAdapter = new ChildProjectAdapter(this);
        lvChildProjectContainer.setAdapter(mChildProjectAdapter);
        // Confirm clicks the save button, so it runs saveProject(false) with validation. Cancel
        // finishes without saving or returning a result.
        mConfirmSaveDialog = new CommonConfirmDialog(this, null, getString(R.string.tt_pm_update_project_dialog_notice),
                getString(R.string.tt_pm_update_project_no), getString(R.string.tt_pm_update_project_yes),
                new CommonConfirmDialog.OnClickButtonListener() {

                    @Override
                    public void onClickConfirm() {
                        btnSave.performClick();
                    }

                    @Override
                    public void onClickCancel() {
                        finish();
                    }
                });
        //取出上页带过来的数据
        setDataFromLastPage();
    }
    
    private void setWidgetListener(){
        //禁止输入空格
        EditUtils.setEditTextInhibitInputSpace(etProjectName);
        EditUtils.setEditTextInhibitInputSpace(etProjectCode);
        
        // Tapping anywhere in the description row moves focus into the description field.
        findViewById(R.id.descWorkspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProjectDesc.requestFocus();
            }
        });
        // The shared watcher only shows a toast once the name or the code is longer than 15
        // characters; the text is left as typed.
        etProjectName.addTextChangedListener(textWatcher);
        etProjectCode.addTextChangedListener(textWatcher);
        etProjectDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                ProjectEditActivity.this.checkLimitInputForProjectDesc(s);
            }
        });
        // The switch shows or hides the main project row. saveProject reads the switch state
        // itself, not the row visibility.
        swtBtnIsSetMainProject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否设置主项目切换
                ProjectEditActivity.this.showOrHideMainProject(isChecked);
            }
        });
        
        // Passes this listener along so setProjectDescMaxWidth can unregister it after the first
        // measurement.
        etProjectDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ProjectEditActivity.this.setProjectDescMaxWidth(this);
            }
        });
    }
    
    /**
     * An existing project is passed along only when it has an id; a new project opens the chooser
     * without one.
     */
    private void skipToSelectMainProject(){
        Intent it = new Intent(this, SelectMainProjectActivity.class);
        if(mCreatProjectVo.getProjectId() != null){
            it.putExtra(INTENT_PARAM_PROJECT, mCreatProjectVo);
        }
        startActivityForResult(it, REQUEST_CHOOSE_MAIN_PROJECT);
    }
    
    private void showOrHideMainProject(boolean isOpen){
        // Shows or hides the divider, label, selector and value of the main project row together.
        int visibility = isOpen ? View.VISIBLE : View.GONE;
        //设置是否分割线
        findViewById(R.id.divider_project_set_main_project).setVisibility(visibility);
        //设置主项目相关控件
        findViewById(R.id.project_select_main_project).setVisibility(visibility);
        findViewById(R.id.selector_select_main_project).setVisibility(visibility);
        tvMainProject.setVisibility(visibility);
    }
    
    /**
     * Worked example: 1080px screen, 300px info label, density 3 so 50dp is 150px, gives a 630px
     * maximum. The listener is removed afterwards, so the value is not recomputed on later
     * layouts.
     */
    private void setProjectDescMaxWidth(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener){
        int width = DisplayUtils.getScreenWidthPixels(this);
        int descInfoWidth = findViewById(R.id.project_desc_info).getMeasuredWidth();
        mMaxWidth = width - descInfoWidth - DisplayUtils.dip2px(this, 50);
        etProjectDesc.setMaxWidth(mMaxWidth);
        etProjectDesc.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
    }
    
    /**
     * Updates the remaining-character counter. Text narrower than mMaxWidth, measured at 17sp, is
     * right-aligned; wider text switches to left alignment.
     */
    private void checkLimitInputForProjectDesc(Editable s){
        int length = s.length();
        etWordLimit.setText(getString(R.string.tt_pm_project_edit_project_desc_word_limit, LIMIT_WORD_FOR_DESC - length));
        int textWidth = getTxtWidth(s.toString());
        etProjectDesc.setGravity(textWidth < mMaxWidth ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * Builds a new picker each time and stores the target text view as its tag, which listener
     * reads back. mIsChanged is set as soon as the picker opens, even if no date is chosen.
     */
    private void initDatePickerDialog(SFDatePickerDialog mDatePickerDialog,TextView mTimeView){
        SFDatePickerDialog mDatePickerDialog1 = new SFDatePickerDialog(this,listener);
        mDatePickerDialog1.setTag(mTimeView);
        mDatePickerDialog1.show();
        mIsChanged = true;
    }
    
    /**
     * monthOfYear is zero-based like Calendar's month field, so it is passed straight through;
     * e.g. month 0, day 5 is formatted with "-01-05". The time of day is not shown.
     */
    private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object obj) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            Date settedDate = calendar.getTime();
            if(settedDate != null){
                // Only a TextView tag receives the date, formatted as yyyy-MM-dd, which is the
                // form DateUtils.parseStringToDate reads back on save.
                if(obj instanceof TextView){
                    TextView mTimeView = (TextView) obj;
                    mTimeView.setText(DateUtils.toFormattedDateTimeStr(settedDate, "yyyy-MM-dd"));
                }
            }
        }
    };
    
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() > 15){
                ToastUtils.showToast(ProjectEditActivity.this, getString(R.string.tt_pm_project_edit_input_max_notice));
            }
        }
    };
    
    /**
     * Width in pixels of the string drawn with a fresh Paint at 17sp, truncated to int.
     */
    private int getTxtWidth(String str){
        Paint paint = new Paint();
        paint.setTextSize(DisplayUtils.sp2px(this, 17));
        int textwidth = (int) paint.measureText(str);
        return textwidth;
    }
    
    private void initHandler(){
        // Created in onCreate on the main thread, so replies from the business calls are handled
        // on the UI thread. msg.obj is expected to be the result map those calls send.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                switch (msg.what) {
                case MSG_SAVE_PROJECT: //保存项目
                    handleSaveProjectData(result);
                    break;
                case MSG_SAVE_PROJECT_CONSTRUCTIONS: // 保存工程人员
                    updateConstructions(result);
                    break;
                case MSG_CHECK_SUB_PROJECT_IS_FINISH:
                    checkProjectFinishTime(result);
                default:
                    break;
                }
            }
        };
    }
    
    private void initBC(){
        AccessServerProxy proxy = new AccessServerProxy();
        // The proxy wraps ProjectBC. Its methods are handed mHandler and a message code, and their
        // replies come back through handleMessage.
        mProjectBC = (IProjectBC) proxy.getProxyInstance(new ProjectBC());
    }
    
    /**
     * The progress dialog is closed first in both branches. On failure only a toast shows and the
     * form stays open for another try.
     */
    private void handleSaveProjectData(Map<String, Object> result){
        closeProgressDialog();
        if(ResultHelper.checkResponseOK(result)){
            // The server's copy replaces the local vo. Its creator is filled in locally from the
            // logged-in user before it is returned.
            mCreatProjectVo = (ProjectVo)result.get("resultValue");
            SimpleUser createBy = new SimpleUser();
            createBy.setUserId(LoginSimpleConfig.getInstance().getUserId());
            createBy.setUserName(LoginSimpleConfig.getInstance().getUserName());
            mCreatProjectVo.setCreatedBy(createBy);
            // With no staff chosen the screen closes at once. Otherwise closing waits for the
            // staff save reply.
            if (mConstructions.size() > 0) {
                saveProjectConstructions(mCreatProjectVo.getProjectId());
            } else {
                closeActivity();
            }
        }else{
            Toast.makeText(this, getString(R.string.tt_pm_save_project_error), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The member list becomes exactly the staff list on success. closeActivity runs either way, so
     * a failed staff save still returns the saved project after the toast.
     */
    private void updateConstructions(Map<String, Object> result) {
        if (ResultHelper.checkResponseOK(result)) {
            mCreatProjectVo.setMembers(mConstructions);
        } else {
            Toast.makeText(this, getString(R.string.tt_pm_save_project_error), Toast.LENGTH_SHORT).show();
        }
        closeActivity();
    }
    
    /**
     * The actual-completion picker opens only when the server reports that every sub-project is
     * finished. Otherwise a toast explains why: unfinished sub-projects or a failed request.
     */
    private void checkProjectFinishTime(Map<String, Object> result){
        if(ResultHelper.checkResponseOK(result)){
            Boolean isFinish = (Boolean)ResultHelper.getResponseData(result);
            if(isFinish){
                initDatePickerDialog(mDatePickerDialog, tvActualCompleteTime);
            }else {
                ToastUtils.showToast(mAct, getString(R.string.tt_pm_set_project_finish_time_no_finish_sub_error));
            }
        }else{
            ToastUtils.showToast(mAct, getString(R.string.tt_pm_set_project_finish_time_network_error));
        }
    }

    /***
     * 显示项目详情数据
     */
    private void showData(){
        etProjectName.setText(mCreatProjectVo.getProjectName());
        etProjectCode.setText(mCreatProjectVo.getProjectCode());
        // The URL is built before the emptiness check, but Picasso loads only when a picture id
        // exists, with a default icon on error and a square mPhotoW resize.
        String photoUrl = LoadImageUtils.getImageUrl(mCreatProjectVo.getProjectPicId(), "_small_image");
        if(!TextUtils.isEmpty(mCreatProjectVo.getProjectPicId())){
            Picasso.with(this).load(photoUrl)
            .error(R.drawable.tt_project_center_main_list_icon)
            .resize(mPhotoW, mPhotoW).into(ivPhoto);
        }
        tvType.setText(mCreatProjectVo.getBuzzType());
        etProjectDesc.setText(mCreatProjectVo.getDescription());
        // Keeps only type-2 members as construction staff. With no members, mConstructions stays
        // the empty list from its initializer.
        if(mCreatProjectVo.getMembers() != null && mCreatProjectVo.getMembers().size() > 0){
            mConstructions = VoUtils.getTypeSpaceUserVoList(2, mCreatProjectVo.getMembers());
        }
        if(mConstructions.size()>0){
            tvConstructionsPerson.setText(VoUtils.getPersonNameForList(2,mConstructions));
        }
        if(mCreatProjectVo.getPlanStartDate() != null){
            tvScheduleStartTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getPlanStartDate(), "yyyy-MM-dd"));
        }
        if(mCreatProjectVo.getPlanEndDate() != null){
            tvScheduleCompleteTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getPlanEndDate(), "yyyy-MM-dd"));
        }
        if(mCreatProjectVo.getActualStartDate() != null){
            tvActualStartTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getActualStartDate(), "yyyy-MM-dd"));
        }
        if(mCreatProjectVo.getActualEndDate() != null){
            tvActualCompleteTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getActualEndDate(), "yyyy-MM-dd"));
        }

        etFirstParty.setText(mCreatProjectVo.getClient());
        etMakePrice.setText(mCreatProjectVo.getCost());
        etConstructionOrganization.setText(mCreatProjectVo.getProcessOrg());
        tvDistrict.setText(mCreatProjectVo.getArea());
        tvPosition.setText(mCreatProjectVo.getPosition());

        // Authority value "0" hides the save buttons. onBackPressed checks the same value and then
        // leaves without asking.
        if(mCreatProjectVo.getMembers() != null && VoUtils.getAuthorityVaulue((ArrayList<SpaceUserVo>)mCreatProjectVo.getMembers()).equals("0")){
            lLayoutSave.setVisibility(View.GONE);
        }
        // A project that already has sub-projects cannot be set under a main project, so the
        // switch row is hidden.
        if (mCreatProjectVo.getSubProjectCount() > 0) {
            rlSetMainProjectContainer.setVisibility(View.GONE);
        }
        //在详情页面把保存并激活隐藏
        btnSaveActivate.setVisibility(View.GONE);
        setShowSubProject();
    }
    
    /***
     * 当为子项目的时候显示子项目数据，当有子项目的时候显示子项目数据
     */
    private void setShowSubProject(){
        //如果是主项目，需要去判断是否要设置为子项目
        if (mCreatProjectVo.getState() == Const.PROJECT_STATE_PREPARED) {//任务还未激活
            if (!mCreatProjectVo.isMainProject()) {
                swtBtnIsSetMainProject.setChecked(true);
                if(mCreatProjectVo.getProjectPName() != null && mCreatProjectVo.getProjectPName().length() > 0){
                    tvMainProject.setText(mCreatProjectVo.getProjectPName());
                    tvMainProject.setTag(mCreatProjectVo.getProjectPId());
                }
            }
        } else {
            //任务已经激活
            rlSetActualProjectStateContainer.setVisibility(View.VISIBLE);
            if(mCreatProjectVo.getActualStartDate() != null){
                tvActualStartTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getActualStartDate(), "yyyy-MM-dd"));
            }
            if(mCreatProjectVo.getActualEndDate() != null){
                tvActualCompleteTime.setText(DateUtils.toFormattedDateTimeStr(mCreatProjectVo.getActualEndDate(), "yyyy-MM-dd"));
            }
            if (mCreatProjectVo.getSubProject() != null && mCreatProjectVo.getSubProject().size() > 0) {
                lvChildProjectContainer.setVisibility(View.VISIBLE);
                tvChildProjectCountHeader.setText(getString(R.string.tt_pm_project_child_project_count, mCreatProjectVo.getSubProjectCount()));
                mChildProjectAdapter.setData(mCreatProjectVo.getSubProject());
                mChildProjectAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Nothing is sent when judgeProjectInfo fails. Otherwise every form field is copied into
     * mCreatProjectVo, which is then saved, and the reply arrives as MSG_SAVE_PROJECT.
     */
    private void saveProject(boolean isActivate){
        if (judgeProjectInfo()) {
            mCreatProjectVo.setProjectName(etProjectName.getText().toString());
            mCreatProjectVo.setProjectCode(etProjectCode.getText().toString());
            mCreatProjectVo.setDescription(etProjectDesc.getText().toString());
            mCreatProjectVo.setPlanStartDate(DateUtils.parseStringToDate(tvScheduleStartTime.getText().toString()));
            mCreatProjectVo.setPlanEndDate(DateUtils.parseStringToDate(tvScheduleCompleteTime.getText().toString()));
            if (rlSetActualProjectStateContainer.getVisibility() == View.VISIBLE) {
                mCreatProjectVo.setActualStartDate(DateUtils.parseStringToDate(tvActualStartTime.getText().toString()));
                mCreatProjectVo.setActualEndDate(DateUtils.parseStringToDate(tvActualCompleteTime.getText().toString()));
            }
            // A parent from the intent wins. Next the visible switch decides: on gives level 1
            // under the tagged parent, off gives level 0. A hidden row without an intent parent
            // gives level 0 with no parent.
            if (mProjectParentId != null) {
                mCreatProjectVo.setLevel(1);
                mCreatProjectVo.setProjectPId(mProjectParentId);
                mCreatProjectVo.setProjectPName(mParentProjectName);
            } else if (rlSetMainProjectContainer.getVisibility() == View.VISIBLE) {
                if (swtBtnIsSetMainProject.isChecked()) {
                    mCreatProjectVo.setLevel(1);
                    mCreatProjectVo.setProjectPId((String)tvMainProject.getTag());
                } else {
                    mCreatProjectVo.setLevel(0);
                    mCreatProjectVo.setProjectPId(null);
                }
            } else {
                mCreatProjectVo.setLevel(0);
                mCreatProjectVo.setProjectPId(null);
            }
            // Plain save never lowers the state; only "save and activate" changes it, setting it
            // to PROJECT_STATE_DOING.
            if(isActivate){
                mCreatProjectVo.setState(Const.PROJECT_STATE_DOING);
            }
            // Saves the district text only; the city code kept in tvDistrict's tag is not copied.
            mCreatProjectVo.setArea(tvDistrict.getText().toString());
            mCreatProjectVo.setCost(etMakePrice.getText().toString());
            mCreatProjectVo.setBuzzType(tvType.getText().toString());
            mCreatProjectVo.setProcessOrg(etConstructionOrganization.getText().toString());
            mCreatProjectVo.setClient(etFirstParty.getText().toString());
            // Empty picked values leave the position and coordinates loaded from the server
            // untouched.
            if (!TextUtils.isEmpty(mAddress)) {
                mCreatProjectVo.setPosition(mAddress);
            }
            if (!TextUtils.isEmpty(mLocation)) {
                mCreatProjectVo.setPositionTude(mLocation);
            }
            mProjectBC.saveProject(mCreatProjectVo, mHandler, MSG_SAVE_PROJECT);
            openProgressDialog(getString(R.string.tt_pm_save_project_notice));
        }
    }
    
    /**
     * Both checks always run, so both toasts can show. An end date equal to the start date passes,
     * and the comparison is skipped when either date is missing. The project code is not checked.
     */
    private boolean judgeProjectInfo(){
        boolean judgeResult = true;
        String projectName = etProjectName.getText().toString();
        String projectCode = etProjectCode.getText().toString();
        Date actualStartTime = DateUtils.parseStringToDate(tvActualStartTime.getText().toString());
        Date actualEndTime = DateUtils.parseStringToDate(tvActualCompleteTime.getText().toString());
        //实际开始时间和完成时间
        if (actualStartTime != null && actualEndTime != null) {
            if (actualEndTime.getTime() < actualStartTime.getTime()) {
                judgeResult = false;
                ToastUtils.showToast(ProjectEditActivity.this, getString(R.string.tt_pm_set_project_finish_time_less_start_time_error));
            }
        }
        // An empty name fails validation and marks the name field selected.
        if(TextUtils.isEmpty(projectName)){
            judgeResult = false;
            ToastUtils.showToast(this, getString(R.string.tt_pm_project_edit_project_name_info));
            etProjectName.setSelected(true);
            
        }
        return judgeResult;
    }
    
    /**
     * Dismisses any dialog still open, so at most one progress dialog is referenced at a time.
     */
    protected void openProgressDialog(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
    /**
     * The id goes under INTENT_PARAM_PROJECT_ID, which setDataFromLastPage reads as a parent, so
     * this opens a new sub-project form under projectId.
     */
    public static void startActivity(Context context, String projectId) {
        context.startActivity(getActivityIntent(context, projectId));
    }
    
    public static Intent getActivityIntent(Context context, String projectId) {
        Intent intent = new Intent(context, ProjectEditActivity.class);
        intent.putExtra(INTENT_PARAM_PROJECT_ID, projectId);
        
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first switch dispatches on requestCode. Image and staff results check for RESULT_OK
        // or non-null data, depending on the case.
        switch (requestCode) {
            case INTENT_REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera returns no URI of its own; the photo is in the temp file chosen
                    // before launch.
                    if (mHeadImageUri != null) {
                        startCrop(mHeadImageUri);
                    }
                }
                break;
            case INTENT_REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        startCrop(data.getData());
                    }
                }
                break;
            case INTENT_REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    if (mHeadImageCroppedUri != null) {
                        uploadProjectPhoto(mHeadImageCroppedUri.getPath());
                    }
                }
                break;
            case REQUEST_CODE_SELECT_LOCATION:
                if (data != null) {
                    // The extra is turned into JSON and read by key. A missing key throws, and the
                    // exception is caught: e.g. without "name", mLocation and the text are already
                    // updated but mAddress keeps its old value.
                    Serializable mapLocation = data.getSerializableExtra("result_key");
                    String mapLocationJson = JsonUtils.objectToJsonStr(mapLocation);
                    try {
                        JSONObject mapLocationJsonObj = new JSONObject(mapLocationJson);
                        mLocation = mapLocationJsonObj.getString("location");
                        tvPosition.setText(mapLocationJsonObj.getString("address"));
                        // The saved position is "address,name", and selectProjectAddress reads the
                        // first part as the address when it splits. The text view shows only the
                        // address.
                        mAddress = mapLocationJsonObj.getString("address") + "," + mapLocationJsonObj.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case INTENT_CUT_IMAGE_CODE:
                if (data != null) {
                    Uri uri = data.getData();
                    uploadProjectPhoto(uri.getPath());
                }
                break;
            case MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON:
                if (data != null) {
                    // The picked list replaces the previous selection completely. Members removed
                    // here are not sent as removals; only additions reach the server.
                    String jsonList = data.getStringExtra("tt_core_selected_contacts");
                    mConstructions = (ArrayList<SpaceUserVo>) JsonUtils.jsonStrToList(jsonList, SpaceUserVo.class);
                    //给所有的工程人员的类型加上2
                    for (int i = 0; i < mConstructions.size(); i++) {
                        mConstructions.get(i).setUserType("2");
                    }
                    tvConstructionsPerson.setText(VoUtils.getPersonNameForList(2,mConstructions));
                    mIsChanged = true;
                }
                break;
            default:
                break;
        }
        // This second switch runs for every result that carries data and matches on resultCode,
        // not requestCode: RESULT_CODE_CHOOSE_MAIN_PROJECT for the main project pick and
        // RESULT_CODE_PROJECT_TYPE for the project type pick. Another screen returning either code
        // with data would also be handled here.
        if (data != null) {
            switch (resultCode) {
            //接收来自SelectMainProjectActivity的主项目选择信息
            case SelectMainProjectActivity.RESULT_CODE_CHOOSE_MAIN_PROJECT:
                // The parent is stored in the vo and also in the view's tag. saveProject reads the
                // tag.
                ProjectVo project = (ProjectVo) data.getSerializableExtra(INTENT_PARAM_CHOOSE_MAIN_PROJECT);
                mCreatProjectVo.setProjectPId(project.getProjectId());
                mCreatProjectVo.setProjectPName(project.getProjectName());
                tvMainProject.setText(project.getProjectName());
                tvMainProject.setTag(project.getProjectId());
                break;
            // 选择项目类型
            case ProjectTypeActivity.RESULT_CODE_PROJECT_TYPE:
                // Only the display text is kept; saveProject copies it into the project's business
                // type.
                String projectType = data.getStringExtra(INTENT_PARAM_PROJECT_TYPE);
                tvType.setText(projectType);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Recomputes mIsChanged first. A member list with authority "0" then leaves without
        // asking, a change opens the save dialog, and otherwise the screen closes.
        checkProjectChanged();
        if(mCreatProjectVo.getMembers() != null && VoUtils.getAuthorityVaulue((ArrayList<SpaceUserVo>)mCreatProjectVo.getMembers()).equals("0")){
            finish();
        }else if(mIsChanged){
            mConfirmSaveDialog.show();
        }else{
            finish();
        }
    }

    private void initViewForContractMsg(){
        etConstructionOrganization = (EditText) findViewById(R.id.project_construction_organization);
        etMakePrice = (EditText) findViewById(R.id.project_make_price);
        etFirstParty = (EditText) findViewById(R.id.project_first_party);
        tvConstructionsPerson = (TextView) findViewById(R.id.project_constructions_person);
        tvDistrict = (TextView) findViewById(R.id.project_district);
        tvPosition = (TextView) findViewById(R.id.project_position);
    }

    /**
     * Request code 0; the result is recognised by ProjectTypeActivity.RESULT_CODE_PROJECT_TYPE in
     * the second switch.
     */
    private void selectProjectType() {
        Intent toSelectProjectType = new Intent(ProjectEditActivity.this, ProjectTypeActivity.class);
        startActivityForResult(toSelectProjectType, 0);
    }

    /**
     * Popup at the bottom of the screen, listing the head image operations from resources.
     */
    private void selectProjectHeadPhoto() {
        PopupMenuDialog dialogHeadPic = new PopupMenuDialog(this, null,
                null,
                new PopupMenuDialog.OnPopupMenuItemClickListener() {
            @Override
            public void onPopupMenuItemClick(Dialog popupMenuDialog, int position) {
                // Item 0 opens the camera on a new temp file URI kept in mHeadImageUri; item 1
                // opens the gallery. The popup closes after any item.
                switch (position) {
                    case 0:
                        mHeadImageUri = ImageFileUtils.getImageTempFileUri(
                                ProjectEditActivity.this, null);
                        IntentUtils.startCamera(ProjectEditActivity.this, mHeadImageUri, INTENT_REQUEST_CAMERA);
                        break;
                    case 1:
                        IntentUtils.startGallery(ProjectEditActivity.this, INTENT_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
                popupMenuDialog.dismiss();
            }
        }, DialogType.POPUPMENU_DIALOG_MODEL);
        dialogHeadPic.setDialogLayoutGravity(Gravity.BOTTOM);
        dialogHeadPic.setDialogListItemsData(Arrays.asList(getResources().getStringArray(
                R.array.tt_person_info_headimage_operation_items)), null);
        dialogHeadPic.show();
    }

    private void selectProjectConstructionsPerson(){
        // The activity and the current staff list go to the command. Its result returns under
        // request code MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON.
        Object[] parms = { mAct, mConstructions };
        MupCommandsCenter.execute(MUP_COMMAND_CODE_SELECT_CONSTRUCTIONPERSON, parms);
    }

    private void selectProjectAddress() {
        String locationName = "";
        String locationAddress = "";
        if(!TextUtils.isEmpty(mCreatProjectVo.getPosition())){

            // A stored position of "address,name" is split on commas. Exactly one part is treated
            // as the address alone, and any other number of parts passes both values as empty
            // strings.
            String [] locationNameAndAddress = mCreatProjectVo.getPosition().split(",");
            if(locationNameAndAddress != null){
                if (locationNameAndAddress.length == 1) {
                    locationAddress = locationNameAndAddress[0];
                }
                // E.g. "Harbor Road,Block 3" gives address "Harbor Road" and name "Block 3".
                if (locationNameAndAddress.length == 2) {
                    locationAddress = locationNameAndAddress[0];
                    locationName = locationNameAndAddress[1];
                }
            }


        }
        // Parameter order for the location command: activity, name, address, stored coordinates,
        // then the update type flag.
        Object[] parms = { mAct, locationName, locationAddress, mCreatProjectVo.getPositionTude(), SKIP_MAP_POSITION_TYPE_UPDATE};
        MupCommandsCenter.execute(MUP_COMMAND_CODE_SELECT_LOCATION, parms);
    }

    private void uploadProjectPhoto(String picPath) {
        // Upload record with a random id, the given path and the type values shown; the server's
        // file id arrives in finished().
        FileInfo info = new FileInfo(RandomUtils.getRandomId(), "_telephone_conference_upload", picPath, 3);
        // Decodes the picture sampled to the image view's current size and shows it as the
        // background, clearing any image set by Picasso.
        mHeadBg = BitmapUtils.decodeSampledBitmapFromFile(picPath, ivPhoto.getWidth(), ivPhoto.getHeight());
        final Drawable drawable = new BitmapDrawable(mHeadBg);
        ivPhoto.setBackgroundDrawable(null);
        ivPhoto.setImageBitmap(null);
        ivPhoto.setBackgroundDrawable(drawable);
        // Only finished() changes the project. If the project is saved before it runs, the request
        // still carries the previous picture id.
        FileServiceManager.getInstance(this).upLoadFileThread(info, new IProgress() {
            @Override
            public void start(String id) {

            }

            @Override
            public boolean isCanceled(String id) {
                return false;
            }

            @Override
            public void transferred(String id, int progress, String status) {

            }

            @Override
            public void error(String id) {

            }

            @Override
            public void finished(String id, final FileInfo info) {
                // Posted to mHandler so the vo, the head picture cache and the file cache are
                // updated on the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCreatProjectVo.setProjectPicId(info.getFileId());
                        String picName = info.getFileId();
                        // The cache entry is keyed by the cache directory plus the new file id.
                        // Any old entry is removed before the preview drawable is added.
                        String path = CacheUtils.getInternalStorageCacheDir(mAct) + "/" + picName;
                        HeadPicCache.removeHeadPicDrawable(path);
                        HeadPicCache.addHeadPicDrawable(path, drawable);
                        saveBitmapToCache(mHeadBg, picName);
                    }
                });

            }
        });


    }

    /**
     * 程序启动裁剪功能
     *
     * @param uri
     */
    private void startCrop(Uri uri) {
        // Each crop writes to a new temp URI, read back when the INTENT_REQUEST_CROP result
        // arrives.
        mHeadImageCroppedUri = ImageFileUtils.getImageTempFileUri(this, null);
        IntentUtils.startCrop(this, uri, 1, 1, IMAGE_CROP_SIZE, IMAGE_CROP_SIZE, false, mHeadImageCroppedUri, INTENT_REQUEST_CROP);
    }

    /**
     * 保存bitmap 到硬盘
     *
     * @param bm
     * @param picName
     */
    public void saveBitmapToCache(Bitmap bm, String picName) {
        // Replaces any file with the same name in the internal cache directory and writes the
        // bitmap as JPEG at quality 75.
        File f = new File(CacheUtils.getInternalStorageCacheDir(mAct), picName);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);

            bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parsing runs off the UI thread. The task has no onPostExecute, so nothing is notified when
     * the lists are ready.
     */
    private void initCityData() {
        ReadCityTask task = new ReadCityTask();
        task.execute();
    }

    /**
     * An IOException leaves the string empty, so the province and city lists stay empty or null.
     */
    private void readCityData() {
        String cityDataStr = "";
        try {
            cityDataStr = AssetsUtils.getFileContent(ProjectEditActivity.this, "province.json");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(cityDataStr)) {
            mProvinceList = JsonUtils.jsonStrToList(cityDataStr, ProvinceVo.class);
            if (ListUtils.isNotNull(mProvinceList)) {
                // One name list and one code list are appended per province, in the same order,
                // keeping the three lists index-aligned.
                for (ProvinceVo provinceVo : mProvinceList) {
                    ArrayList<String> cityListOfProvince = new ArrayList<String>(0);
                    ArrayList<String> cityCodeListOfProvince = new ArrayList<String>(0);
                    for (ProvinceVo.CityVo cityVo : provinceVo.getCity()) {
                        cityListOfProvince.add(cityVo.getName());
                        cityCodeListOfProvince.add(cityVo.getCode());
                    }
                    mCityList.add(cityListOfProvince);
                    mCityCodeList.add(cityCodeListOfProvince);
                }
            }
        }
    }


    private void showCityPickerView() {
        OptionsPickerView selectCityView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the province index and options2 the city index within it, both used
                // on the aligned lists.
                String selectedProvince = mProvinceList.get(options1).getPickerViewText();
                String selectedCity = mCityList.get(options1).get(options2);
                String selectedCityCode = mCityCodeList.get(options1).get(options2);
                // Province and city are joined, but the city is dropped when its name equals the
                // province's, e.g. province "A" with city "A" shows just "A".
                tvDistrict.setText(selectedProvince + (selectedProvince.equals(selectedCity) ? "" : selectedCity));
                // The city code goes into the tag only for display-side use; saving reads the
                // text.
                tvDistrict.setTag(selectedCityCode);
            }
        })
        .setTitleText(getString(R.string.tt_pm_project_country))
        .setDividerColor(getResources().getColor(R.color.tt_pm_mainpage_list_item_border))
        .setSubmitColor(getResources().getColor(R.color.tt_pm_doingpage_list_item_btn_close_text))
        .setCancelColor(getResources().getColor(R.color.tt_pm_mainpage_list_item_border))
        .setTextColorCenter(Color.BLACK)
        .setTitleBgColor(getResources().getColor(R.color.white))
        .setBgColor(getResources().getColor(R.color.white))
        .setContentTextSize(20)
        .setOutSideCancelable(true)
        .build();
        selectCityView.setPicker(mProvinceList, mCityList);//联动效果
        selectCityView.show();
    }

    private class ReadCityTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            readCityData();
            return null;
        }
    }

    /**
     * Only staff not already on the project are sent, under the "add" key. When none are new, the
     * screen closes at once.
     */
    private void saveProjectConstructions(String projectId){
        //保存工程人员
        ArrayList<SpaceUserVo> mAddData = getAddSpaceUserVo();
        if(mAddData.size() > 0){
            HashMap<String, List<ChoosedMemberVo>> updateMembers = new HashMap<String, List<ChoosedMemberVo>>();
            updateMembers.put("add", VoUtils.spaceUserVo2ChoosedMemberVo(mAddData));
            mProjectBC.saveProjectMembers(projectId, updateMembers, mHandler, MSG_SAVE_PROJECT_CONSTRUCTIONS);
        } else {
            closeActivity();
        }
    }

    private ArrayList<SpaceUserVo> getAddSpaceUserVo() {
        // Starts from a copy of the picked staff and drops entries whose user id matches a type-2
        // member of the saved project, which is the server copy at this point.
        ArrayList<SpaceUserVo> mAddData = new ArrayList<SpaceUserVo>();
        mAddData.addAll(mConstructions);
        if (mCreatProjectVo.getMembers() != null) {
            //过滤出已存在的人员
            ArrayList<SpaceUserVo> oldConstructions = VoUtils.getTypeSpaceUserVoList(2, mCreatProjectVo.getMembers());
            for (int i = 0; i < oldConstructions.size(); i++) {
                SpaceUserVo oldConstruction = oldConstructions.get(i);
                for (int j = 0; j < mAddData.size(); j++) {
                    SpaceUserVo newConstruction = mAddData.get(j);
                    if (oldConstruction.getUserId().equals(newConstruction.getUserId())) {
                        mAddData.remove(j);
                    }
                }
            }

        }
        return mAddData;
    }

    /**
     * A new project counts as changed only when the name is non-empty, and this overwrites any
     * earlier true value.
     */
    private void checkProjectChanged() {
        if (TextUtils.isEmpty(mCreatProjectVo.getProjectId())) {
            if (!TextUtils.isEmpty(etProjectName.getText().toString())) {
                mIsChanged = true;
            } else {
                mIsChanged = false;
            }
        } else {
            mOldProjectVo.setProjectName(etProjectName.getText().toString());
            mOldProjectVo.setProjectCode(etProjectCode.getText().toString());
            mOldProjectVo.setDescription(etProjectDesc.getText().toString());
            mOldProjectVo.setPlanStartDate(DateUtils.parseStringToDate(tvScheduleStartTime.getText().toString()));
            mOldProjectVo.setPlanEndDate(DateUtils.parseStringToDate(tvScheduleCompleteTime.getText().toString()));
            if (rlSetActualProjectStateContainer.getVisibility() == View.VISIBLE) {
                mOldProjectVo.setActualStartDate(DateUtils.parseStringToDate(tvActualStartTime.getText().toString()));
                mOldProjectVo.setActualEndDate(DateUtils.parseStringToDate(tvActualCompleteTime.getText().toString()));
            }
            if (mProjectParentId != null) {
                mOldProjectVo.setLevel(1);
                mOldProjectVo.setProjectPId(mProjectParentId);
                mOldProjectVo.setProjectPName(mParentProjectName);
            } else if (rlSetMainProjectContainer.getVisibility() == View.VISIBLE) {
                if (swtBtnIsSetMainProject.isChecked()) {
                    mOldProjectVo.setLevel(1);
                    mOldProjectVo.setProjectPId((String)tvMainProject.getTag());
                } else {
                    mOldProjectVo.setLevel(0);
                    mOldProjectVo.setProjectPId(null);
                }
            } else {
                mOldProjectVo.setLevel(0);
                mOldProjectVo.setProjectPId(null);
            }
            mOldProjectVo.setArea(tvDistrict.getText().toString());
            mOldProjectVo.setCost(etMakePrice.getText().toString());
            mOldProjectVo.setBuzzType(tvType.getText().toString());
            mOldProjectVo.setProcessOrg(etConstructionOrganization.getText().toString());
            mOldProjectVo.setClient(etFirstParty.getText().toString());

            if (!TextUtils.isEmpty(mAddress)) {
                mOldProjectVo.setPosition(mAddress);
            }
            if (!TextUtils.isEmpty(mLocation)) {
                mOldProjectVo.setPositionTude(mLocation);
            }
            // Every "null" substring is removed from both strings first, so a difference that is
            // only that word on one side does not count as a change.
            if (!mCreatProjectVo.getBasePropertyString().replace("null", "").equals(mOldProjectVo.getBasePropertyString().replace("null", ""))) {
                mIsChanged = true;
            }
        }
    }

    /**
     * addManager runs before the project is put into the result, so the caller receives the member
     * list with a manager added when needed.
     */
    private void closeActivity () {
        Intent it = new Intent();
        addManager();
        it.putExtra(INTENT_PARAM_PROJECT, mCreatProjectVo);
        setResult(INTENT_PARAM_ADD_CODE, it);
        finish();
    }

    /**
     * Copies the listed fields one by one, including id, state, members and picture id, into the
     * snapshot.
     */
    private void cloneProjectVo() {
        mOldProjectVo.setProjectName(mCreatProjectVo.getProjectName());
        mOldProjectVo.setProjectPName(mCreatProjectVo.getProjectPName());
        mOldProjectVo.setMembers(mCreatProjectVo.getMembers());
        mOldProjectVo.setProjectPId(mCreatProjectVo.getProjectPId());
        mOldProjectVo.setState(mCreatProjectVo.getState());
        mOldProjectVo.setActualEndDate(mCreatProjectVo.getActualEndDate());
        mOldProjectVo.setActualStartDate(mCreatProjectVo.getActualStartDate());
        mOldProjectVo.setArea(mCreatProjectVo.getArea());
        mOldProjectVo.setBuzzType(mCreatProjectVo.getBuzzType());
        mOldProjectVo.setClient(mCreatProjectVo.getClient());
        mOldProjectVo.setCost(mCreatProjectVo.getCost());
        mOldProjectVo.setCreateDate(mCreatProjectVo.getCreateDate());
        mOldProjectVo.setDescription(mCreatProjectVo.getDescription());
        mOldProjectVo.setLevel(mCreatProjectVo.getLevel());
        mOldProjectVo.setPlanStartDate(mCreatProjectVo.getPlanStartDate());
        mOldProjectVo.setPlanEndDate(mCreatProjectVo.getPlanEndDate());
        mOldProjectVo.setPosition(mCreatProjectVo.getPosition());
        mOldProjectVo.setPositionTude(mCreatProjectVo.getPositionTude());
        mOldProjectVo.setProcessOrg(mCreatProjectVo.getProcessOrg());

        mOldProjectVo.setProjectCode(mCreatProjectVo.getProjectCode());
        mOldProjectVo.setProjectId(mCreatProjectVo.getProjectId());
        mOldProjectVo.setIsNewProject(mCreatProjectVo.getIsNewProject());
        mOldProjectVo.setProjectPicId(mCreatProjectVo.getProjectPicId());

    }

    /**
     * 判断是否需要给当前创建人加上管理权限
     */

    private void addManager () {
        // A project without an id is returned unchanged, and so is one whose member list is null.
        if (TextUtils.isEmpty(mCreatProjectVo.getProjectId())) {
            return;
        }
        ArrayList<SpaceUserVo> members = (ArrayList<SpaceUserVo>) mCreatProjectVo.getMembers();
        if (members != null) {

            boolean hasManager = false;
            for (int i = 0; i < members.size(); i++) {
                SpaceUserVo spaceUserVo = members.get(i);
                if (spaceUserVo.getUserType().equals(PROJECT_MEMBER_TYPE_MANAGER)) {
                    hasManager = true;
                    break;
                }
            }
            // With no member of type "1", the logged-in user is appended as manager to the vo's
            // own member list.
            if (!hasManager) {
                SpaceUserVo spaceUserVo = new SpaceUserVo();
                spaceUserVo.setUserId(LoginSimpleConfig.getInstance().getUserId());
                spaceUserVo.setUserName(LoginSimpleConfig.getInstance().getUserName());
                spaceUserVo.setUserType(PROJECT_MEMBER_TYPE_MANAGER);
                ((ArrayList<SpaceUserVo>) mCreatProjectVo.getMembers()).add(spaceUserVo);
            }
        }
    }

    /**
     * An unsaved project cannot get an actual completion date. A saved one asks the server whether
     * its sub-projects are finished, and the reply arrives as MSG_CHECK_SUB_PROJECT_IS_FINISH.
     */
    private void checkSubProjectState () {
        if (TextUtils.isEmpty(mCreatProjectVo.getProjectId())) {
            ToastUtils.showToast(mAct, getString(R.string.tt_pm_set_project_finish_time_no_start_error));
        } else {
            mProjectBC.checkChildProjectState(mCreatProjectVo.getProjectId(), mHandler, MSG_CHECK_SUB_PROJECT_IS_FINISH);
        }
    }

    /**
     * Assigned in initViewForContractMsg together with the other contract fields.
     */
    private TextView tvPosition;

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Dispatches on view id. The actual completion date goes through checkSubProjectState
        // instead of opening a picker directly, and clicks on the description field match no
        // branch.
        if (clickId == tvScheduleStartTime.getId()) {
            initDatePickerDialog(mDatePickerDialog, tvScheduleStartTime);
        } else if (clickId == tvScheduleCompleteTime.getId()) {
            initDatePickerDialog(mDatePickerDialog, tvScheduleCompleteTime);
        } else if (clickId == tvActualStartTime.getId()) {
            initDatePickerDialog(mDatePickerDialog, tvActualStartTime);
        } else if (clickId == tvActualCompleteTime.getId()) {
            checkSubProjectState();
        } else if (clickId == tvMainProject.getId()) {
            this.skipToSelectMainProject();
        } else if (clickId == btnSave.getId()) {
            this.saveProject(false);
        } else if (clickId == btnSaveActivate.getId()) {
            this.saveProject(true);
        } else if (clickId == ivPhoto.getId()) {
            selectProjectHeadPhoto();
        } else if (clickId == tvType.getId()) {
            selectProjectType();
        } else if (clickId == tvConstructionsPerson.getId()) {
            selectProjectConstructionsPerson();
        } else if (clickId == tvDistrict.getId()) {
            showCityPickerView();
        } else if (clickId == tvPosition.getId()) {
            selectProjectAddress();
        }
    }
}
