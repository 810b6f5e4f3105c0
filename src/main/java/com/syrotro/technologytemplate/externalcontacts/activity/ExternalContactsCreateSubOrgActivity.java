/*
 * Screen for creating or editing an external sub-company. It reads the parent company and the
 * company's own fields from the launching intent, and which of them are filled decides whether it
 * is in edit mode and whether it was opened from a parent company; it then fills the form. Area
 * choices come from a province/city JSON asset, loaded on a background task into parallel name and
 * code lists that feed a two-level picker. The parent company and the auditor come back from child
 * selection screens through onActivityResult. Saving first checks the input; a new company is then
 * checked on the server for same-named companies under the parent, while edits are submitted
 * directly, and both server calls answer through one Handler.
 */
package com.syrotro.technologytemplate.externalcontacts.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.syrotro.mup.dialog.MupConfirmDialogBuilder;
import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.utils.DateUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.bc.ExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.bc.IExternalcontactsBC;
import com.syrotro.technologytemplate.externalcontacts.global.TTExternalContactsConfigInfo;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ProvinceVo;
import com.syrotro.tt.externalcontacts.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新增、修改子公司页面
 *
 */
public class ExternalContactsCreateSubOrgActivity extends TTCoreBaseActivity {
    private static final String TAG = ExternalContactsCreateSubOrgActivity.class.getSimpleName();
    
    /**
     * Extra keys the launcher uses to pass the parent company and, for editing, the company's own
     * name, area, area code and id. The last key carries a boolean that hides the auditor row.
     */
    public static final String INTENT_CONTACTS_PARENT_ORG_ID_KEY = "_parentOrgId";
    public static final String INTENT_CONTACTS_PARENT_ORG_NAME_KEY = "_parentOrgName";
    public static final String INTENT_CONTACTS_PARENT_ORG_AREA_KEY = "_parentOrgArea";
    public static final String INTENT_CONTACTS_ORG_NAME_KEY = "_orgName";
    public static final String INTENT_CONTACTS_ORG_AREA_CODE_KEY = "_orgAreaCode";
    public static final String INTENT_CONTACTS_ORG_AREA_KEY = "_orgArea";
    public static final String INTENT_CONTACTS_ORG_ID_KEY = "_orgId";
    public static final String INTENT_CONTACTS_OPERATE_ORG_ROLE_KEY = "_operateOrgRole";
    /**
     * Request codes for the two selection screens and message codes that the business calls post
     * back to mHandler. All four values differ, so onActivityResult and handleMessage can tell
     * them apart.
     */
    private static final int INTENT_REQUEST_SELECT_ORG = 1001;
    private static final int HANDLER_SAVEUPDATE_ORG_CODE = 1002;
    private static final int INTENT_REQUEST_SELECT_AUDITOR = 1003;
    private static final int HANDLER_GET_DUPLICATION_ORG_CODE = 1004;
    
    private MenuItem mRightBtn;
    private LinearLayout mOrgAuditorLayout, mParentOrgLayout, mOrgAreaNameLayout;
    private EditText mOrgnameEt;
    private TextView mParentOrgLabelTv, mParentOrgTv, mParentOrgAreaLabelTv, mParentOrgAreaTv,
            mOrgnameLabelTv, mOrgAreaNameLabelTv, mOrgAreaNameTv, mOrgAuditLabelTv, mOrgAuditorTv;
    private Context mContext;
    private Toolbar mToolbar;
    /**
     * Colour passed to StringUtils.appendStarChar to mark the labels of required fields.
     */
    private int mStarColor;
    /**
     * Fixed in onCreate from the intent. It decides whether the parent row is locked and whether
     * RESULT_OK is set after a successful save.
     */
    private boolean mIsNewOrgFromParentOrg;
    /**
     * Proxy-wrapped business object built in initBC. Both server requests go through it and report
     * back through mHandler.
     */
    private IExternalcontactsBC mBC;
    private Handler mHandler;
    /**
     * At most one dialog at a time, because openProgressDialog dismisses the old one before
     * showing a new one.
     */
    private ProgressDialog mProgressDialog;
    
    // 设置为修改子公司页面时，这几个字段必须有值
    private String mParentOrgId, mParentOrgName, mParentOrgArea, mOrgName, mOrgArea, mOrgAreaCode, mOrgId, mAuditorUserId;
    
    // 是否创建或者修改运营或者管理公司
    private boolean mIsOperateRole = false;
    
    // 全国省市数据集合
    private List<ProvinceVo> mProvinceList;
    /**
     * Parallel to mProvinceList: entry i holds the city names of province i, in the same order as
     * entry i of mCityCodeList holds their codes. One picker index pair therefore selects both a
     * name and its code.
     */
    private ArrayList<ArrayList<String>> mCityList = new ArrayList<>(0);
    private ArrayList<ArrayList<String>> mCityCodeList = new ArrayList<>(0);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_externalcontacts_create_suborg);
        
        mContext = this;
        mStarColor = mContext.getResources().getColor(R.color.tt_externalcontacts_star_color);
        
        // 子公司相关的数据，主要用于修改操作时判断当前页面是创建或者修改以及回显数据的时候使用
        mParentOrgId = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_ID_KEY);
        mParentOrgName = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_NAME_KEY);
        mParentOrgArea = getIntent().getStringExtra(INTENT_CONTACTS_PARENT_ORG_AREA_KEY);
        mOrgName = getIntent().getStringExtra(INTENT_CONTACTS_ORG_NAME_KEY);
        mOrgArea = getIntent().getStringExtra(INTENT_CONTACTS_ORG_AREA_KEY);
        mOrgAreaCode = getIntent().getStringExtra(INTENT_CONTACTS_ORG_AREA_CODE_KEY);
        mOrgId = getIntent().getStringExtra(INTENT_CONTACTS_ORG_ID_KEY);
        
        // 是否创建或者修改运营或者管理公司
        mIsOperateRole = getIntent().getBooleanExtra(INTENT_CONTACTS_OPERATE_ORG_ROLE_KEY, false);
        
        // 是从父公司创建子公司
        mIsNewOrgFromParentOrg = isNewOrgFromParentOrg();
        
        // BC
        initBC();
        
        // handler
        initHandler();
        
        // UI初始化
        initView();
        
        // 加载国家省市区
        initCityData();
    }
    
    private void initCityData() {
        // Parsing runs off the main thread. Until it finishes, the city lists stay empty and a
        // click on the area row does nothing.
        ReadCityTask readCityTask = new ReadCityTask();
        readCityTask.execute();
    }
    
    private void readCityData() {
        // Starts empty so that a read failure falls through to the empty check below.
        String cityJson = "";
        try {
            cityJson = AssetsUtils.getFileContent(this, "province.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // A missing or unreadable asset leaves mProvinceList null and the city lists empty, which
        // keeps the area picker from opening.
        if (TextUtils.isEmpty(cityJson)) {
            return;
        }
        
        mProvinceList = JsonUtils.jsonStrToList(cityJson, ProvinceVo.class);
        if (ListUtils.isNotNull(mProvinceList)) {
            for (ProvinceVo provinceVo : mProvinceList) {
                ArrayList<String> cityList = new ArrayList<>(0);
                ArrayList<String> cityCodeList = new ArrayList<>(0);
                // Names and codes are added in the same loop, so index k in both lists refers to
                // the same city.
                for (ProvinceVo.CityVo cityVo : provinceVo.getCity()) {
                    cityList.add(cityVo.getName());
                    cityCodeList.add(cityVo.getCode());
                }
                
                // Appended once per province, so the outer index here matches that province's
                // index in mProvinceList.
                mCityList.add(cityList);
                mCityCodeList.add(cityCodeList);
            }
        }
    }
    
    private void initHandler() {
        // A Handler created without a Looper argument binds to the creating thread, here the main
        // thread. Results posted by the business calls are therefore handled where views can be
        // touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, so each request's progress dialog is closed whatever the
                // outcome.
                closeProgressDialog();
                
                if (HANDLER_SAVEUPDATE_ORG_CODE == msg.what) {
                    Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    if (ResultHelper.checkResponseOK(resultMap)) {
                        ToastUtils.showToast(mContext, getString(R.string.create_suborg_save_success_hint));
                        // RESULT_OK is set only when the screen was opened with a parent company;
                        // otherwise the caller gets the default result.
                        if (mIsNewOrgFromParentOrg) {
                            // 从父公司创建子公司时设置回调结果
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    } else {
                        // On a failed response the user sees the failure text that ResultHelper
                        // derives from the same map. The screen stays open so the user can try
                        // again.
                        ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext,
                                (Map<String, Object>) msg.obj));
                    }
                    
                } else if (HANDLER_GET_DUPLICATION_ORG_CODE == msg.what) {
                    Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    if (ResultHelper.checkResponseOK(resultMap)) {
                        // The response data is the list of companies with the same name under the
                        // chosen parent.
                        List<ExternalOrgVo> sameOrgVoList = (List<ExternalOrgVo>) ResultHelper.getResponseData(resultMap);
                        // 同名判断，如果有返回值，则不能提交
                        if (ListUtils.isNotNull(sameOrgVoList)) {
                            String toastText;
                            // Only the first match decides which message is shown.
                            ExternalOrgVo sameOrgVo = sameOrgVoList.get(0);
                            if (sameOrgVo.getOrgState() == 0) {// 没审核：已由XXX于YYYY/MM/DD HH:MM 新增该公司/部门，请不要重复添加。
                                toastText = String.format(mContext.getString(R.string.create_suborg_save_failure_hint_type_2),
                                        sameOrgVo.getCreateUserName(),
                                        DateUtils.toFormattedDateTimeStr(sameOrgVo.getCreateDate(), "yyyy/MM/dd HH:mm"));
                            } else {// 已经审核：已有该公司/部门，请不要重复添加。
                                toastText = mContext.getString(R.string.create_suborg_save_failure_hint_type_1);
                            }
                            
                            // The dialog only informs the user: nothing is submitted on this path
                            // and the form stays as filled.
                            new MupConfirmDialogBuilder(mContext)
                                    .setContentText(toastText)
                                    .setTitleText(ExternalContactsCreateSubOrgActivity.this.getString(R.string.create_suborg_save_failure_title))
                                    .setCloseText(ExternalContactsCreateSubOrgActivity.this.getString(R.string.create_suborg_save_failure_btn_text))
                                    .build()
                                    .show();
                        } else {// 不需要判断同名
                            // Passing false skips the duplicate branch in saveUpdateOrg, so this
                            // call builds the company object and submits it.
                            saveUpdateOrg(false);
                        }
                    } else {
                        ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>) msg.obj));
                    }
                }
            }
        };
    }
    
    private void initView() {
        initTitlebar();
        mParentOrgLayout = (LinearLayout) findViewById(R.id.externalcontacts_create_suborg_parent_layout);
        // Opens the company chooser. Its result is read in onActivityResult under
        // INTENT_REQUEST_SELECT_ORG.
        mParentOrgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExternalContactsSelectOrgActivity.class);
                startActivityForResult(intent, INTENT_REQUEST_SELECT_ORG);
            }
        });
        mParentOrgTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_parent_name);
        mParentOrgLabelTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_parent_label);
        mParentOrgAreaTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_parent_areaname);
        mParentOrgAreaLabelTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_parent_areaname_label);
        
        mOrgAreaNameLayout = (LinearLayout) findViewById(R.id.externalcontacts_create_suborg_areaname_layout);
        mOrgAreaNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against the background load not having finished: the picker opens only
                // once the province and city lists are non-empty.
                if (ListUtils.isNotNull(mProvinceList) && ListUtils.isNotNull(mCityList)) {
                    showCityPickerView();
                }
            }
        });
        mOrgAreaNameTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_areaname);
        mOrgAreaNameLabelTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_areaname_label);
        
        mOrgnameEt = (EditText) findViewById(R.id.externalcontacts_create_suborg_name_input);
        // Prefilled in edit mode, with the cursor placed at the end of the existing name.
        if (!TextUtils.isEmpty(mOrgName)) {
            mOrgnameEt.setText(mOrgName);
            mOrgnameEt.setSelection(mOrgName.length());
        }
        mOrgnameLabelTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_name_label);
        
        // Parent, parent area, name and area labels get the coloured star that marks them as
        // required.
        mParentOrgLabelTv.setText(StringUtils.appendStarChar(getString(R.string.create_suborg_parent_label), mStarColor));
        mParentOrgAreaLabelTv.setText(StringUtils.appendStarChar(getString(R.string.create_suborg_parent_areaname_label), mStarColor));
        mOrgnameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.create_suborg_label), mStarColor));
        mOrgAreaNameLabelTv.setText(StringUtils.appendStarChar(getString(R.string.create_suborg_areaname_label), mStarColor));
        
        if (mIsNewOrgFromParentOrg) {
            // 由父公司过来创建子公司
            if (isUpdateOrg()) {// 修改页面
                // When opened from a parent to create a company, the parent row is locked to that
                // parent. In edit mode it stays clickable so the parent can be changed.
                mParentOrgLayout.setClickable(true);
            } else {
                mParentOrgLayout.setClickable(false);
            }
            mParentOrgTv.setText(mParentOrgName);
            mParentOrgAreaTv.setText(mParentOrgArea);
        }
        mOrgAreaNameTv.setText(TextUtils.isEmpty(mOrgArea) ? "" : mOrgArea);
        // The tag holds the area code that saveUpdateOrg sends. Using an empty string instead of
        // null keeps that value non-null when no code was passed.
        mOrgAreaNameTv.setTag(TextUtils.isEmpty(mOrgAreaCode) ? "" : mOrgAreaCode);
        
        mOrgAuditLabelTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_auditor_label);
        mOrgAuditLabelTv.setText(StringUtils.appendStarChar(getString(R.string.create_suborg_auditor_label), mStarColor));
        mOrgAuditorLayout = (LinearLayout) findViewById(R.id.externalcontacts_create_suborg_auditor_layout);
        // 如果是创建或者修改运营或者管理公司，则隐藏指定审核人选项
        mOrgAuditorLayout.setVisibility(mIsOperateRole ? View.GONE : View.VISIBLE);
        // The auditor row keeps its listener even when hidden. checkInput requires an auditor only
        // while the row is visible.
        mOrgAuditorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExternalContactsSelectAuditorActivity.class);
                startActivityForResult(intent, INTENT_REQUEST_SELECT_AUDITOR);
            }
        });
        mOrgAuditorTv = (TextView) findViewById(R.id.externalcontacts_create_suborg_auditor);
    }
    
    private void showCityPickerView() {
        OptionsPickerView selectCityView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the province and option2 the city within it, matching how the
                // parallel lists were built. For province P and city C the label reads PC; when
                // the city name equals the province name, as for a municipality, the name appears
                // once.
                String provinceText = mProvinceList.get(options1).getPickerViewText();
                String cityText = mCityList.get(options1).get(option2);
                String cityCode = mCityCodeList.get(options1).get(option2);
                
                // 直辖市
                mOrgAreaNameTv.setText(provinceText + (provinceText.equals(cityText) ? "" : cityText));
                // The tag carries the city code, so an area picked here is saved with its
                // city-level code rather than the displayed text.
                mOrgAreaNameTv.setTag(cityCode);
            }
        })
                .setTitleText(getString(R.string.tt_externalcontacts_selectarea_title))
                .setDividerColor(getResources().getColor(R.color.tt_externalcontacts_dividingline_color))
                .setSubmitColor(getResources().getColor(R.color.tt_externalcontacts_mainpage_operation_btn_text_normal))
                .setCancelColor(getResources().getColor(R.color.tt_externalcontacts_mainpage_operation_btn_text_normal))
                .setTextColorCenter(Color.BLACK)
                .setTitleBgColor(getResources().getColor(R.color.tt_externalcontacts_select_suborg_selectarea_title_bg))
                .setBgColor(getResources().getColor(R.color.tt_externalcontacts_select_suborg_selectarea_content_bg))
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .build();
        
        // Two-level picker: provinces in the first wheel, and the city names of the chosen
        // province in the second.
        selectCityView.setPicker(mProvinceList, mCityList);
        selectCityView.show();
    }
    
    private void initTitlebar() {
        mToolbar = (Toolbar) findViewById(R.id.externalcontacts_create_suborg_titlebar);
        // 修改子公司还是创建子公司
        updateToolbarTitle(isUpdateOrg() ? getString(R.string.update_suborg_titlebar_title)
                : getString(R.string.create_suborg_titlebar_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        // The back arrow closes the screen without saving, and nothing entered is kept.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that repeated calls do not stack duplicate items.
        menu.clear();
        
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tt_externalcontacts_create_suborg_toolbar, menu);
        // The first item of the inflated menu is the save button. Its title is what
        // onOptionsItemSelected compares against.
        mRightBtn = menu.getItem(0);
        updateToolbarRightText(mRightBtn, getString(R.string.create_suborg_titlebar_right_save_text));
        return super.onCreateOptionsMenu(menu);
    }
    
    private void updateToolbarRightText(MenuItem menuItem, String newRightText) {
        menuItem.setTitle(newRightText);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.create_suborg_titlebar_right_operation) {
            // The action is keyed on the button title, so saving triggers only while the title
            // equals the save text set in onCreateOptionsMenu.
            if (getString(R.string.create_suborg_titlebar_right_save_text).equals(item.getTitle())) {
                if (checkInput()) {
                    // true asks for the duplicate-name check on a new company; edits skip it
                    // inside saveUpdateOrg.
                    saveUpdateOrg(true);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void saveUpdateOrg(boolean isCheckSameOrg) {
        ExternalOrgVo newOrgVo = new ExternalOrgVo();
        // Edit mode sends the existing id and skips the duplicate check. Create mode with
        // isCheckSameOrg set only starts the check and returns; the Handler calls back here with
        // false once no same-named company is found.
        if (isUpdateOrg()) {
            newOrgVo.setOrgId(mOrgId);
        } else if (isCheckSameOrg) {
            checkOrgDuplication();
            return;
        }
        // Values are read from the views at send time, so whatever onActivityResult and the picker
        // last wrote is what gets saved. The parent id comes from the intent or from the last
        // company chosen.
        newOrgVo.setOrgPid(mParentOrgId);
        newOrgVo.setParentOrgs(mParentOrgTv.getText().toString());
        newOrgVo.setOrgName(mOrgnameEt.getText().toString().trim());
        newOrgVo.setAreaName(mOrgAreaNameTv.getText().toString());
        // The area code is the tag set in initView or by the picker, not the displayed area text.
        newOrgVo.setAreaCode((String) mOrgAreaNameTv.getTag());
        // When no auditor was chosen, for example with the auditor row hidden, mAuditorUserId is
        // still null here.
        newOrgVo.setApprUserId(mAuditorUserId);
        newOrgVo.setApprUserName(mOrgAuditorTv.getText().toString());
        // The company type comes from the shared configuration singleton, not from anything on
        // this screen.
        newOrgVo.setOrgType(TTExternalContactsConfigInfo.getInstance().getExternalContactsType());
        
        submitOrg(newOrgVo);
    }

// 这区域是一个单元的:S-----------------保存时的同名判断----------------------S //
    private void checkOrgDuplication() {
        // Uses the same trimmed name that saveUpdateOrg sends later, so the check and the save
        // agree on the name. The reply arrives under HANDLER_GET_DUPLICATION_ORG_CODE.
        openProgressDialog(getString(R.string.tt_externalcontacts_submit_hint_text));
        mBC.getExternalcontactsSameOrgs(mParentOrgId, mOrgnameEt.getText().toString().trim(), mHandler, HANDLER_GET_DUPLICATION_ORG_CODE);
    }
// 这区域是一个单元的:E-----------------保存时的同名判断----------------------E //

    private boolean checkInput() {
        // The checks run in order (parent, then name, then auditor), and only the first failing
        // one is toasted.
        boolean ret = false;
        if (TextUtils.isEmpty(mParentOrgTv.getText().toString())) {// 必须选择上级公司
            ToastUtils.showToast(mContext, getString(R.string.create_suborg_parent_org_none_toast));
        } else if (TextUtils.isEmpty(mOrgnameEt.getText().toString().trim())) {// 必须填写公司名称
            ToastUtils.showToast(mContext, getString(R.string.create_suborg_orgname_none_toast));
        } else if (mOrgAuditorLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(mOrgAuditorTv.getText().toString())) {// 指定审核人
            ToastUtils.showToast(mContext, getString(R.string.create_suborg_auditor_none_toast));
        } else {
            ret = true;
        }
        
        return ret;
    }

// 这区域是一个单元的:S-----------------tool function----------------------S //
    
    /**
     * true:表示是修改子公司操作，false:表示是创建子公司操作
     */
    private boolean isUpdateOrg() {
        // Edit mode needs name, area and id all non-empty, so an intent carrying only some of them
        // opens in create mode. The area code is not part of this test.
        return !TextUtils.isEmpty(mOrgName) && !TextUtils.isEmpty(mOrgArea) && !TextUtils.isEmpty(mOrgId);
    }
    
    /**
     * 是否是由父公司创建子公司
     */
    private boolean isNewOrgFromParentOrg() {
        // Both the parent id and the parent name must be present; the parent area is not checked.
        return !TextUtils.isEmpty(mParentOrgId) && !TextUtils.isEmpty(mParentOrgName);
    }
    
    private void updateToolbarTitle(String newTitle) {
        mToolbar.setTitle(newTitle);
    }
// 这区域是一个单元的:E-----------------tool function----------------------E //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or missing data leaves the current values untouched.
        if (INTENT_REQUEST_SELECT_ORG == requestCode && Activity.RESULT_OK == resultCode
                && null != data) {
            ExternalOrgVo selectedOrgVo = (ExternalOrgVo) data.getSerializableExtra("_resultSelectedOrg");
            // The chosen company replaces the parent id used by both the duplicate check and the
            // save.
            mParentOrgId = selectedOrgVo.getOrgId();
            mParentOrgTv.setText(selectedOrgVo.getOrgName());
            mParentOrgAreaTv.setText(selectedOrgVo.getAreaName());
        } else if (INTENT_REQUEST_SELECT_AUDITOR == requestCode && Activity.RESULT_OK == resultCode
                && null != data) {
            DutyUserVo selectedAuditorVo = (DutyUserVo) data.getSerializableExtra("_resultSelectedAuditor");
            // Stored separately from the shown name because the save sends the user id.
            mAuditorUserId = selectedAuditorVo.getUserId();
            mOrgAuditorTv.setText(selectedAuditorVo.getUserName());
        }
    }

// 这区域是一个单元的:S-----------------提交外部公司----------------------S //
    
    private void initBC() {
        AccessServerProxy accessServerProxy = new AccessServerProxy();
        // The proxy wraps ExternalcontactsBC. Each call on mBC passes the Handler and a message
        // code, and handleMessage expects the reply as a result map under that code.
        mBC = (IExternalcontactsBC) accessServerProxy.getProxyInstance(new ExternalcontactsBC());
    }
    
    private void submitOrg(ExternalOrgVo newOrgVo) {
        openProgressDialog(getString(R.string.tt_externalcontacts_submit_hint_text));
        // The result arrives in handleMessage under HANDLER_SAVEUPDATE_ORG_CODE, which also closes
        // this dialog.
        mBC.saveUpdateOrg(newOrgVo, mHandler, HANDLER_SAVEUPDATE_ORG_CODE);
    }
// 这区域是一个单元的:E-----------------提交外部公司----------------------E //
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Dismisses any dialog still showing so it does not outlive the activity.
        closeProgressDialog();
    }
    
    private void openProgressDialog(String msg) {
        // An open dialog is dismissed first so that a second request never leaves a stale dialog
        // behind.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
    }
    
    private void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

// 这区域是一个单元的::S-----------------子线程处理----------------------S //
    
    /**
     * 读取国家省市区
     */
    private class ReadCityTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // doInBackground runs on a worker thread, so readCityData fills the province and city
            // fields off the main thread. Nothing is posted back when it ends; the area row simply
            // starts working once the lists are filled.
            readCityData();
            
            return null;
        }
    }
// 这区域是一个单元的::E-----------------子线程处理----------------------E //
}
