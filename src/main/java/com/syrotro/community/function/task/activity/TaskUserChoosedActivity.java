/*
 * Shows a list of task users passed in the launching Intent, lets the user replace it through a
 * contacts picker, and returns the list to the caller. onCreate reads the extras into fields and
 * opens the picker at once when the incoming list is empty, then builds the title bar, the list
 * view and the listeners. onActivityResult swaps in the picker's choice, and both the title-bar
 * back button and the hardware back key send the list back under result code SHOW_BACK. The static
 * selectType is shared state: showChooseManActivity writes it before launch, getIntentData
 * overwrites it from the extra, and it then decides the picker source, whether long-press deletion
 * exists and whether the add button shows.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.TaskUserChoosedActivityTenantHelper;
import com.syrotro.community.function.task.adapter.TaskUserChoosedAdapter;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.externalcontacts.contacts.ExternalContactsDatasourceImpl;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.core.vo.OrganizationVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskUserChoosedActivity extends TTCoreBaseActivity {
    /**
     * Request code for the contacts picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int SELECTEDDATA = 291;
    public static final String OPERATION_TYPE = "operationType";
    public static final String TASK_USERS_SHOW = "taskUsersShow";
    public static final String TASK_USERS_PARTICIPANT_SHOW = "taskParticipantUsersShow";
    public static final String TASK_USERS_SELECT = "taskUsersSelect";
    public static final String TASK_USERS_SELECT_STRING = "taskUsersSelectString";
    public static final String TASK_USER_CHECK = "taskUserCheck";
    public static final String TASK_TYPE = "taskType";
    public static final String OPERATION_TITLE = "operationTitle";
    public static final String SELECT_FLAG = "selecttype";
    /**
     * Default operation when the OPERATION_TYPE extra is absent; only TASK_ADD always shows the
     * add button and can reveal the task-type row.
     */
    public static final int TASK_DETAIL = 1;
    public static final int TASK_ADD = 0;
    /**
     * The two values mTaskType switches between through the checkbox; the chosen one is returned
     * under TASK_TYPE.
     */
    public static final int TYPE_COOPERATION = 0;
    public static final int TYPE_PARALLEL = 1;
    public static final String TASK_AUTHOR = "taskAuthority";
    public static final String MAN_CHOOSE_TYPE = "singleChoose";
    /**
     * When true, the picker is opened with its multi-select argument set to false.
     */
    private boolean isSingleChoose;
    /**
     * Read from the TASK_AUTHOR extra and consulted only outside TASK_ADD mode, in
     * showPowerVisiblity.
     */
    private UserRoleOfTaskModel mUserPower;
    // 选择参与人的返回码
    public static final int SHOW_PARITICIPANT_BACK = 0x333;
    // 选择到执行人的返回码
    public static final int SHOW_BACK = 0x222;
    private int mOperarionType;
    /**
     * The list shown by the adapter and returned to the caller; a picker result replaces it as a
     * whole, and turnToChooseMan sets it to null for types 0 and 3.
     */
    private List<TaskUserVo> mTaskUserVos;
    /**
     * Defaults to true when the extra is absent; showChooseManActivity always passes false, so the
     * task-type row never appears when launched that way.
     */
    private boolean isShowUserCheck = true;
    private ListView mListView;
    private TaskUserChoosedAdapter mAdapter;
    private RelativeLayout mRLTaskType;
    private CheckBox mCBTaskType;
    /**
     * Stays cooperation unless the checkbox is checked.
     */
    private int mTaskType = TYPE_COOPERATION;
    private String mTitleText;
    /**
     * Being static, the value is shared by every instance and outlives the activity.
     */
    public static int selectType = 1;// 1执行人，2参与人,3审批人
    private LinearLayout mLLRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_user_choosed);
        getIntentData();
        // With no incoming users the picker opens before any view exists; its result arrives in
        // onActivityResult only after onCreate has finished and initView has built mAdapter.
        if (ListUtils.isNull(mTaskUserVos)) {
            turnToChooseMan();
        }
        // The title bar must exist before initView, which looks up its right container, and
        // showPowerVisiblity runs after initView because it uses mLLRight.
        initTitleBar();
        initView();
        showPowerVisiblity();
        initListeners();
    }
    /** 显示按钮 */
    private void showPowerVisiblity(){
        if (mOperarionType == TASK_ADD) {
            mLLRight.setVisibility(View.VISIBLE);
        } else {

            boolean flag = true;
            if (selectType == 1) {
                flag = mUserPower.getAdd_members();

            } else if (selectType == 2) {
                flag = mUserPower.getAdd_notifier();
            } else if (selectType == 3) {
                flag = mUserPower.getAdd_approval();
            } else if (selectType == 0) {
                flag = mUserPower.getOwner_Task();
            }
            mLLRight.setVisibility(flag==true?View.VISIBLE:View.GONE);
        }
    }
    private void getIntentData(){
        // A missing extra means TASK_DETAIL, so the permission checks apply.
        mOperarionType = getIntent().getIntExtra(OPERATION_TYPE, TASK_DETAIL);
        mTaskUserVos = getIntent().getParcelableArrayListExtra(
                TASK_USERS_SHOW);
        isSingleChoose = getIntent().getBooleanExtra(MAN_CHOOSE_TYPE, false);
        isShowUserCheck = getIntent().getBooleanExtra(TASK_USER_CHECK, true);
        mUserPower = getIntent().getParcelableExtra(TASK_AUTHOR);
        mTitleText = getIntent().getStringExtra(OPERATION_TITLE);
        // Overwrites the static field; a missing extra counts as type 0, which means single choice
        // and no preselection.
        selectType = getIntent().getIntExtra(SELECT_FLAG, 0);
    }
    private void initListeners(){
        // Long-press deletion is attached only for types other than 0 and 3, for example 1, 2 and
        // 10.
        if (selectType != 3 && selectType != 0) {
            mListView
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long id) {
                            // The position indexes mTaskUserVos directly, so the adapter must list
                            // users in the same order as this field.
                            final TaskUserVo userVo = mTaskUserVos.get(position);
                            if (userVo != null) {
                                // 显示删除对话框
                                CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(
                                        TaskUserChoosedActivity.this, "是否删除 " + userVo.getUserName() + " ?",
                                        "取消", "删除", new CommonConfirmDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickConfirm() {
                                        // For type 1 the last user cannot be removed: with one
                                        // user left the toast shows and the list is unchanged;
                                        // other types may empty the list.
                                        if (selectType == 1 && mTaskUserVos.size() == 1) {
                                            Toast.makeText(TaskUserChoosedActivity.this, "执行人至少有一人", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Both the field and the adapter are updated so that
                                            // the returned list and the displayed rows agree.
                                            mTaskUserVos.remove(userVo);
                                            mAdapter.removeUser(userVo);
                                            mAdapter.notifyDataSetChanged();
                                            // With fewer than two users the cooperation/parallel
                                            // choice no longer applies, so the row is hidden; for
                                            // example, deleting one of two users leaves one and
                                            // hides it.
                                            if (mRLTaskType.getVisibility() == View.VISIBLE  && mTaskUserVos.size() < 2) {
                                                mRLTaskType.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {
                                    }
                                });
                                commonConfirmDialog.show();
                            }
                            return false;
                        }
                    });
        }
    }
    private void initTitleBar(){
        // 自定义titlebar 显示左边
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftPicResId(R.drawable.back2x);
        customTitleBarVo.setLeftText(getString(R.string.task_back));
        customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same payload as onKeyDown: the list both as a Serializable and as a JSON string,
                // plus the task type and selectType, under SHOW_BACK.
                Intent data = new Intent();
                data.putExtra(TASK_USERS_SELECT,
                        (Serializable) mTaskUserVos);
                data.putExtra(TASK_USERS_SELECT_STRING,
                        JSON.toJSONString(mTaskUserVos));
                data.putExtra(TASK_TYPE, mTaskType);
                data.putExtra(SELECT_FLAG, selectType);
                TaskUserChoosedActivity.this.setResult(SHOW_BACK, data);
                TaskUserChoosedActivity.this.finish();

            }
        });
        // A blank title falls back to a single space.
        customTitleBarVo.setText(TextUtils.isEmpty(mTitleText)?" ":mTitleText);
        // 设置右边
        customTitleBarVo.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button reopens the picker with the current users as preselection, except
                // for types 0 and 3.
                turnToChooseMan();

            }
        });
        customTitleBarVo.setRightPicResId(R.drawable.toolbar_add_btn_icon);
        TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);

    }

    private void initView(){
        // This id belongs to the title bar created by TitlebarUtils in initTitleBar, which is why
        // that call must come first.
        mLLRight =  (LinearLayout)findViewById(com.pm360.register.R.id.tt_common_titlebar_right);
        mListView = (ListView) findViewById(R.id.listview);
        mRLTaskType = (RelativeLayout) findViewById(R.id.new_task_type_rela);
        mCBTaskType = (CheckBox) findViewById(R.id.type_checkbox);
        mCBTaskType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mTaskType = TYPE_PARALLEL;
                } else {
                    mTaskType = TYPE_COOPERATION;
                }

            }
        });
        // The adapter may start with a null or empty list; onActivityResult fills it through
        // setList.
        mAdapter = new TaskUserChoosedAdapter(this, mTaskUserVos);
        mListView.setAdapter(mAdapter);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key returns the same result as the title-bar back button; every key
        // press returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra(TASK_USERS_SELECT, (Serializable) mTaskUserVos);
            data.putExtra(TASK_USERS_SELECT_STRING,
                    JSON.toJSONString(mTaskUserVos));
            data.putExtra(TASK_TYPE, mTaskType);
            data.putExtra(SELECT_FLAG, selectType);
            TaskUserChoosedActivity.this.setResult(SHOW_BACK, data);
            TaskUserChoosedActivity.this.finish();
        }

        return false;
    }
    /**
     * 调人员组件选择人员
     */
    private void turnToChooseMan(){
        Intent intent;
        // 类型0和3进入时不带已选人员
        if (selectType == 0 || selectType == 3) {
            // With the field cleared the picker gets nothing to preselect, and if the picker
            // returns nothing the activity simply finishes.
            mTaskUserVos = null;
        }
        // Type 10 uses the tenant helper's external-contacts picker; every other type uses
        // SelectContactsActivity, preselected from the current users.
        if(selectType == 10){
            HashMap<String, ContactsDbVo> chooiceData = TaskUtil.taskUserVos2Map(mTaskUserVos);
            intent = TaskUserChoosedActivityTenantHelper.getInstance().getSelectExternalcontactsActivityIntent(this, chooiceData, isSingleChoose);
        }else {
            // When a contacts classify id other than "-1" is set and the user has organizations,
            // the picker opens at the user's first organization.
            if (!"-1".equals(LoginConfig.getInstance().getContactsClassifyId()) && LoginConfig.getInstance().getUserOrg() != null
                    && !LoginConfig.getInstance().getUserOrg().isEmpty()) {
                OrganizationVo organizationVo = LoginConfig.getInstance().getUserOrg().get(0);
                // The multi-select argument is the inverse of isSingleChoose.
                intent = SelectContactsActivity.getActivityIntent(TaskUserChoosedActivity.this, TaskUtil.taskUserVos2Map(mTaskUserVos),
                        TaskUserChoosedActivity.this.isSingleChoose ? false : true, organizationVo.getOrgId(), organizationVo.getOrgName(), new ExternalContactsDatasourceImpl());
            } else {
                intent = SelectContactsActivity.getActivityIntent(TaskUserChoosedActivity.this, TaskUtil.taskUserVos2Map(mTaskUserVos),
                        TaskUserChoosedActivity.this.isSingleChoose ? false : true);
            }
        }
        startActivityForResult(intent, SELECTEDDATA);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the picker's request code are handled.
        if (SELECTEDDATA == requestCode) {
            // With no result data, for example when the picker is dismissed, this screen finishes
            // without setting a result here.
            if (data == null) {
                finish();
            } else {
                // The picker returns the chosen contacts as a map under "_resultChooice"; a null
                // or empty map also finishes the screen.
                HashMap<String, ContactsDbVo> choiceContact = (HashMap<String, ContactsDbVo>) data
                        .getSerializableExtra("_resultChooice");
                if (choiceContact != null && !choiceContact.isEmpty()) {
                    // The choice replaces the list rather than merging into it.
                    mTaskUserVos = TaskUtil
                            .contactVO2TaskUserVo(choiceContact);
                    // The task-type row appears only in add mode, with more than one user and with
                    // isShowUserCheck set; for example, three chosen users in add mode with the
                    // check enabled show the row.
                    if (mOperarionType == TASK_ADD && mTaskUserVos.size() > 1 && isShowUserCheck) {
                        mRLTaskType.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setList(mTaskUserVos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }

            }

        }

    }
    /**
     * Parses the JSON string of already-chosen users; an empty or null string leaves an empty
     * list, which makes onCreate open the picker immediately. Types 0 and 3 get single choice, all
     * others multiple, and the title is fixed.
     */
    public static void showChooseManActivity(Activity activity,
                                              int selectFlag, String selected4Select,int requestCode) {
        List<TaskUserVo> selecedtUsers = new ArrayList<TaskUserVo>();
        if (!TextUtils.isEmpty(selected4Select)) {
            selecedtUsers = JSON.parseArray(selected4Select, TaskUserVo.class);
        }
        boolean isSingle = false;
        String title = "执行人";
        if (selectFlag == 0) {
            isSingle = true;
        } else if (selectFlag == 3) {
            isSingle = true;
        }
        // Set before launch, although getIntentData writes it again from the SELECT_FLAG extra.
        TaskUserChoosedActivity.selectType = selectFlag;
        Intent intent = new Intent(activity,
                TaskUserChoosedActivity.class);
        intent.putExtra(TaskUserChoosedActivity.OPERATION_TYPE, TaskUserChoosedActivity.TASK_ADD);
        intent.putExtra(TaskUserChoosedActivity.MAN_CHOOSE_TYPE,
                isSingle);
        intent.putExtra(TaskUserChoosedActivity.TASK_USER_CHECK, false);
        intent.putExtra(TaskUserChoosedActivity.OPERATION_TITLE, title);
        intent.putExtra(TaskUserChoosedActivity.SELECT_FLAG, selectFlag);
        Bundle bundle = new Bundle();
        // Stored under TASK_USERS_SHOW, which getIntentData reads back with
        // getParcelableArrayListExtra.
        bundle.putParcelableArrayList(TaskUserChoosedActivity.TASK_USERS_SHOW,  (ArrayList<? extends Parcelable>) selecedtUsers);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }
}
