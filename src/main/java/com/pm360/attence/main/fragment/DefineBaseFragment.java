/*
 * Abstract fragment for the shared form that edits an attendance rule group, with subclasses
 * supplying extra views and events, the rule type, the selected days and the group to show. Once
 * the activity exists it fills the form from that group, which also sets ruleId, and then loads
 * the current managers, members and device-binding flag from the remote services keyed by that
 * ruleId. Time rows open a time picker, and the leader and member rows open a contact picker. The
 * picked contacts return through onActivityResult, where handleData compares them with the last
 * loaded list and splits them into contacts to add and to remove. The matching remote add and
 * delete calls run, then the list is reloaded, which also resets the baseline for the next
 * comparison. getData gathers the edited fields into a RuleGroupEdit.
 */
package com.pm360.attence.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.model.entity.ManagerAddAndDelete;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.entity.MemberAdd;
import com.pm360.attence.extension.model.entity.MemberConflict;
import com.pm360.attence.extension.model.entity.MemberDelete;
import com.pm360.attence.extension.model.entity.MembersBean;
import com.pm360.attence.extension.model.entity.RuleGroupEdit;
import com.pm360.attence.extension.model.entity.RuleGroupList;
import com.pm360.attence.extension.model.remote.RemoteGroupMemberService;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attence.main.list.ColleagueListActivity;
import com.pm360.attence.main.list.ConflictMembersActivity;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.fragment.BaseFragment;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.MupCommandsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract  class DefineBaseFragment extends BaseFragment implements View.OnClickListener {

    //全局变量声明区
    private LinearLayout mStartTimeLayout, mEndTimeLayout;//开始时间，结束时间LinearLayout
    private RelativeLayout mLeaderLayout, mMemberLayout, mGroupName, mGroupProName, mBindLayout;//组长、成员、组名称、项目地址、绑定设备的mLayout
    private Switch mBindBtn;
    private TextView mStartText, mEndText, mGroupProNameText;//设置开始结束时间和项目名称
    private TextView mLeaderNameText, mLeaderNameText2, mLeaderNum;
    private EditText mGroupNameText;//设置考勤组名称
    /**
     * Replaced by a new dialog on every time-row tap, so the confirm listener set in onClick
     * always attaches to the dialog just shown.
     */
    private DatePickDialog dialog;//声明一个时间选择器对象

    private TextView mMemberNumText;//成员数量
    /**
     * projectId and projectName start from the group shown, can be replaced by a request-code-1
     * result, and are passed to the Syrotro picker and into getData.
     */
    private String projectId, projectName, id_2;
    private String ruleId, ruleType;
    private RuleGroupEdit ruleGroupEdit;
    /**
     * 1 when the device-binding switch is on and 0 when off. It is kept in step by the switch
     * listener and by getBindInfo, and copied into getData.
     */
    private int isOpenBindingDeviceIdSwitch;

    /**
     * Baselines from the last successful load. handleData compares each picker result against
     * these, and they are reopened as the preselection of the next picker.
     */
    private ArrayList<ManagersBean> managersList = new ArrayList<>();
    private ArrayList<Contact> managerContactsList = new ArrayList<>();
    private ArrayList<Contact> memberContactsList = new ArrayList<>();

    /**
     * Scratch outputs of handleData, cleared on each call. They are only valid until the next
     * picker result arrives.
     */
    private ArrayList<Contact> contactsAdd = new ArrayList<>();
    private ArrayList<Contact> contactsRemove = new ArrayList<>();
    private List<Contact> contacts;
    private ManagerAddAndDelete managerAddAndDelete;
    private ArrayList<Contact> repeatList = new ArrayList<>();
    /**
     * Cleared before each add request and filled from its conflict response. The same list object
     * is then placed in the conflict screen's bundle.
     */
    private List<MemberConflict> conflictList = new ArrayList<>();

    @Override
    protected void initView() {
        // Base-form views are looked up before initChildViews runs, so subclasses can rely on them
        // when finding their own views.
        mStartTimeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_define_start);
        mEndTimeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_define_end);
        mLeaderLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_group_leader);
        mMemberLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_group_member);
        mGroupName = (RelativeLayout) mRootView.findViewById(R.id.rl_group_name);
        mGroupProName = (RelativeLayout) mRootView.findViewById(R.id.rl_group_proname);
        mBindLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_group_bind);

        mStartText = (TextView) mRootView.findViewById(R.id.tv_define_start);
        mEndText = (TextView) mRootView.findViewById(R.id.tv_define_end);
        mGroupProNameText = (TextView) mRootView.findViewById(R.id.tv_group_proname);
        mGroupNameText = (EditText) mRootView.findViewById(R.id.tv_group_name);
        mLeaderNameText = (TextView) mRootView.findViewById(R.id.tv_define_leader_name);
        mLeaderNameText2 = (TextView) mRootView.findViewById(R.id.tv_define_leader_name2);
        mLeaderNum = (TextView) mRootView.findViewById(R.id.tv_define_leader_num);
        mMemberNumText = (TextView) mRootView.findViewById(R.id.tv_define_member_num);
        mBindBtn = (Switch) mRootView.findViewById(R.id.s_bind_device);
        initChildViews();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_group;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClickEvents();
    }

    //初始化view
    protected abstract void initChildViews();

    //初始化点击事件
    private void initClickEvents() {
        mStartTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mLeaderLayout.setOnClickListener(this);
        mMemberLayout.setOnClickListener(this);
        mGroupName.setOnClickListener(this);
        mGroupProName.setOnClickListener(this);
        mBindBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpenBindingDeviceIdSwitch = 1;
                } else {
                    isOpenBindingDeviceIdSwitch = 0;
                }
            }
        });
        // Order matters: getDataFromChild sets ruleId from returnData(), and the three loads below
        // all send ruleId. If returnData() gives null, ruleId is never set and the loads are sent
        // with null.
        initChildEvents();
        //数据回显
        getDataFromChild(returnData());
        getManagers();
        getMembers();
        getBindInfo();
    }

    private void getBindInfo() {
        // On success, setChecked also fires the change listener, which writes the same 0 or 1
        // again. On error nothing changes, so the switch keeps whatever state it had.
        RemoteRuleService.getBindDeviceOpen(ruleId, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    mBindBtn.setChecked(true);
                    isOpenBindingDeviceIdSwitch = 1;
                } else {
                    mBindBtn.setChecked(false);
                    isOpenBindingDeviceIdSwitch = 0;
                }

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }


    //获取已有成员列表
    private void getMembers() {
        RemoteGroupMemberService.getRuleGroupMembers(ruleId, new SimpleActionListener<List<MembersBean>>() {

            @Override
            public void onSuccess(List<MembersBean> response) {
                // Rebuilds the member baseline that handleData compares against, keeping only id
                // and name. The count label shows the list size with 人 appended, for example 3
                // members give "3人".
                memberContactsList.clear();
                for (int i = 0; i < response.size(); i++) {
                    Contact contact = new Contact();
                    contact.setId(response.get(i).getId());
                    contact.setName(response.get(i).getName());
                    memberContactsList.add(contact);
                }
                mMemberNumText.setText(response.size() + "人");
            }

        });
    }

    //获取组长列表
    private void getManagers() {
        // The progress indicator is hidden only in onSuccess. The error path belongs to
        // SimpleActionListener.
        LoadingActivity.showProgress();
        RemoteGroupMemberService.getRuleGroupManagers(ruleId, new SimpleActionListener<List<ManagersBean>>() {

            @Override
            public void onSuccess(List<ManagersBean> response) {
                LoadingActivity.hideProgress();
                // This rebuilds the baseline that handleData compares against, so it must be
                // reloaded after every manager change, as the success callbacks do.
                managerContactsList.clear();
                for (int i = 0; i < response.size(); i++) {
                    Contact contact = new Contact();
                    contact.setId(response.get(i).getId());
                    contact.setName(response.get(i).getName());
                    managerContactsList.add(contact);
                }
                // Leader labels are refreshed from the raw response, while the Contact copies
                // above feed the pickers and the comparison.
                setCurrentManagers(response);
            }

        });
    }


    //初始化view点击事件
    protected abstract void initChildEvents();

    //返回用于回显的考勤组数据
    protected abstract RuleGroupList returnData();

    //获取规则类型
    protected abstract String getRuleType();

    //获取选中的考勤日
    protected abstract List<Integer> getSelectDays();

    @Override
    public void onClick(View v) {
        // Both time rows use the same dialog set-up. Each writes the confirmed time as HH:mm into
        // its own label, and getData later reads that text as the start or end time.
        if (v.getId() == R.id.ll_define_start) {
            showDatePickDialog(DateType.TYPE_HM);
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    mStartText.setText(DateUtil.dateToString("HH:mm", date));
                }
            });
        } else if (v.getId() == R.id.ll_define_end) {
            showDatePickDialog(DateType.TYPE_HM);
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    mEndText.setText(DateUtil.dateToString("HH:mm", date));
                }
            });
        } else if (v.getId() == R.id.rl_group_leader) {
            // The request codes here must stay in line with onActivityResult. The current list
            // is passed so the picker opens with those contacts preselected. An empty list is sent
            // as null in the JSON picker and left out of the intent in the other picker.
            if (Global.sUseSyrotroInterface) {
                // Picker choice depends on the global Syrotro flag. onActivityResult checks the
                // same flag to decide whether the result comes back as JSON or as a Serializable
                // list.
                MupCommandsUtil.execute(99100, getContext(), Common.AddToLeaderRequestCode, true, (managerContactsList == null || managerContactsList.isEmpty() ? null : Contact.toMupListJson(managerContactsList)), projectId, projectName);
            } else {
                Intent intent = new Intent(getActivity(), ColleagueListActivity.class);
                intent.putExtra("is_multi_select_mode", true);
                intent.putExtra("title_key", getString(R.string.all_constacts));
                intent.putExtra("is_check", true);
                // ruleId is passed to the non-Syrotro picker under data_from_child with each open.
                intent.putExtra("data_from_child", ruleId);
                if (managerContactsList.size() != 0) {
                    intent.putExtra("default_selected_data_key", managerContactsList);
                }
                startActivityForResult(intent, Common.AddToLeaderRequestCode);
            }

        } else if (v.getId() == R.id.rl_group_member) {
            if (Global.sUseSyrotroInterface) {
                // Member picking mirrors the leader row but uses the member request code and the
                // member baseline for preselection.
                MupCommandsUtil.execute(99100, getActivity(), Common.AddToConstactsRequestCode, true, (memberContactsList == null || memberContactsList.isEmpty() ? null : Contact.toMupListJson(memberContactsList)), projectId, projectName);
            } else {
                Intent intent = new Intent(getActivity(), ColleagueListActivity.class);
                intent.putExtra("is_multi_select_mode", true);
                intent.putExtra("title_key", getString(R.string.all_constacts));
                intent.putExtra("is_check", true);
                intent.putExtra("data_from_child", ruleId);
                if (memberContactsList.size() != 0) {
                    intent.putExtra("default_selected_data_key", memberContactsList);
                }
                startActivityForResult(intent, Common.AddToConstactsRequestCode);
            }
        }
    }

    /**
     * Builds a new RuleGroupEdit from the current form state on each call and also keeps it in the
     * ruleGroupEdit field. Status is always 1, and the start and end times are the label texts as
     * shown.
     */
    public RuleGroupEdit getData() {
        ruleGroupEdit = new RuleGroupEdit();
        ruleGroupEdit.setRuleId(ruleId);
        ruleGroupEdit.setRuleName(mGroupNameText.getText().toString());
        ruleGroupEdit.setProjectId(projectId);
        ruleGroupEdit.setProjectName(projectName);
        ruleGroupEdit.setStatus(1);
        ruleGroupEdit.setIsAttendance(getSelectDays());
        ruleGroupEdit.setRuleType(getRuleType());
        ruleGroupEdit.setStartTime(mStartText.getText().toString());
        ruleGroupEdit.setEndTime(mEndText.getText().toString());
        ruleGroupEdit.setIsOpenBindingDeviceIdSwitch(isOpenBindingDeviceIdSwitch);
        return ruleGroupEdit;
    }

    //显示时间选择器
    private void showDatePickDialog(DateType type) {
        // A fresh dialog is created on each call, with a year limit of 5, and shown before the
        // caller attaches its confirm listener.
        dialog = new DatePickDialog(getActivity());
        //设置上下年份限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        dialog.show();
    }

    /**
     * activity回调的数据接收
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // The branches below are independent ifs, not else-ifs. A request-code-1 result with data
        // replaces the project id and name and updates the project label.
        if (data != null && requestCode == 1) {
            projectId = data.getStringExtra("projectId");
            projectName = data.getStringExtra("projectName");
            mGroupProNameText.setText(projectName);
        }
        // The return from the conflict screen started in checkIsConflictMembers.
        // It is handled without checking data, so members reload however that screen was closed.
        if (requestCode == Common.CHECKCONFLICTS) {
            getMembers();
        }
        // These request codes match the ones used in onClick for managers and members. The
        // picked contacts come back as JSON or as a Serializable list, depending on which picker
        // was opened.
        if ((data != null && requestCode == Common.AddToLeaderRequestCode)) {
            // contacts is overwritten by this result. handleData then changes it in place by
            // removing the entries that matched the baseline.
            if (Global.sUseSyrotroInterface) {
                contacts = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
            } else {
                contacts = (List<Contact>) data.getSerializableExtra("result_key");
            }
            handleData(Common.AddToLeaderRequestCode);
            //仅新增
            if (contactsAdd.size() != 0 && contactsRemove.size() == 0) {
                managerAddAndDelete = getManagerAddAndDelete(ruleId, contactsAdd);
                updataManager(managerAddAndDelete);
                //删除、未操作
            } else if ((contactsRemove.size() != 0 && contactsAdd.size() == 0) || (contactsRemove.size() == 0 && contactsAdd.size() == 0)) {
                managerAddAndDelete = getManagerAddAndDelete(ruleId, contactsRemove);
                deleteManager(managerAddAndDelete);
            } else {
                ManagerAddAndDelete addManager = getManagerAddAndDelete(ruleId, contactsAdd);
                ManagerAddAndDelete deleteManager = getManagerAddAndDelete(ruleId, contactsRemove);
                addAndDeleteManager(addManager, deleteManager);
            }
        }
        if ((data != null && requestCode == Common.AddToConstactsRequestCode)) {
            if (Global.sUseSyrotroInterface) {
                contacts = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
            } else {
                contacts = (List<Contact>) data.getSerializableExtra("result_key");
            }
            handleData(Common.AddToConstactsRequestCode);
            //仅新增
            if (contactsAdd.size() != 0 && contactsRemove.size() == 0) {
                MemberAdd memberAdd = getMemberAdd(ruleId, contactsAdd);
                checkIsConflictMembers(memberAdd);
                //删除、未操作
            } else if ((contactsRemove.size() != 0 && contactsAdd.size() == 0) || (contactsRemove.size() == 0 && contactsAdd.size() == 0)) {
                MemberDelete memberDelete = getMemberDelete(ruleId, contactsRemove);
                deleteMember(memberDelete);
                //有删除、新增
            } else {
                MemberAdd memberAdd = getMemberAdd(ruleId, contactsAdd);
                MemberDelete memberDelete = getMemberDelete(ruleId, contactsRemove);
                addAndDeleteMembers(memberAdd, memberDelete);
            }
        }
    }

    private void addAndDeleteMembers(final MemberAdd memberAdd, MemberDelete memberDelete) {
        // The add, with its conflict check, starts only from the delete's onSuccess, whether the
        // server returned true or false. On error, the add is skipped and nothing is reloaded.
        RemoteGroupMemberService.deleteRuleGroupMembers(memberDelete, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    showToast(R.string.delete_success);
                } else {
                    showToast(R.string.delete_fail);
                }
                checkIsConflictMembers(memberAdd);
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(R.string.delete_fail);
            }
        });
    }

    /** 先把选择的数据跟原数据比较，按新增、删除分成两个list
     *
     */
    private void handleData(int requestCode) {
        // The three lists are cleared first because they are fields shared across calls. Otherwise
        // the previous result's entries would leak into this one.
        contactsAdd.clear();
        contactsRemove.clear();
        repeatList.clear();
        if (requestCode == Common.AddToLeaderRequestCode) {
            //比较两个数据相同的放到repeatlist里
            if (contacts != null && contacts.size() != 0 && managerContactsList != null && managerContactsList.size() != 0) {
                for (int i = 0; i < managerContactsList.size(); i++) {
                    String selectId = managerContactsList.get(i).getId();
                    for (int j = 0; j < contacts.size(); j++) {
                        String defaultId = contacts.get(j).getId();
                        if (selectId.equals(defaultId)) {
                            repeatList.add(managerContactsList.get(i));
                        }
                    }
                }
                //把repeatlist从两个数据list中移除，剩下去无用数据放入added和remove
                contacts.removeAll(repeatList);
                //默认数据表示remove，选择表示added
                contactsRemove.addAll(managerContactsList);
                // Removing repeatList from the copied baseline works by the same objects, so the
                // remove list ends up as the baseline entries that were not picked again.
                contactsRemove.removeAll(repeatList);
                contactsAdd.addAll(contacts);
                //默认数据个数为0，所有选择数据表示新增
            } else if (contacts != null && contacts.size() != 0 && managerContactsList.size() == 0) {
                contactsAdd.addAll(contacts);
                //默认数据表示删除
            } else if (managerContactsList.size() != 0 && contacts.size() == 0) {
                contactsRemove.addAll(managerContactsList);
            }
        } else {
            //比较两个数据相同的放到repeatlist里
            if (contacts != null && contacts.size() != 0 && memberContactsList != null && memberContactsList.size() != 0) {
                for (int i = 0; i < memberContactsList.size(); i++) {
                    String selectId = memberContactsList.get(i).getId();
                    for (int j = 0; j < contacts.size(); j++) {
                        String defaultId = contacts.get(j).getId();
                        if (selectId.equals(defaultId)) {
                            repeatList.add(memberContactsList.get(i));
                        }
                    }
                }
                //把repeatlist从两个数据list中移除，剩下去无用数据放入added和remove
                contacts.removeAll(repeatList);
                contactsAdd.addAll(contacts);
                contactsRemove.addAll(memberContactsList);
                contactsRemove.removeAll(repeatList);
                //默认数据个数为0，所有选择数据表示新增
            } else if (contacts != null && contacts.size() != 0 && memberContactsList.size() == 0) {
                contactsAdd.addAll(contacts);
                //默认数据表示删除
            } else if (memberContactsList.size() != 0 && contacts.size() == 0) {
                contactsRemove.addAll(memberContactsList);
            }
        }
    }

    //获取managerAndDelete对象
    private ManagerAddAndDelete getManagerAddAndDelete(String ruleId, List<Contact> selectedDatas) {
        // Copies only id and name of each contact into ManagersBean. The same request shape serves
        // both add and delete, and an empty input gives an empty managers list.
        ManagerAddAndDelete managerAddAndDelete = new ManagerAddAndDelete();
        managerAddAndDelete.setRuleId(ruleId);
        ArrayList<ManagersBean> managers = new ArrayList<>();
        for (int i = 0; i < selectedDatas.size(); i++) {
            ManagersBean managersBean = new ManagersBean();
            managersBean.setManagerId(selectedDatas.get(i).getId());
            managersBean.setManagerName(selectedDatas.get(i).getName());
            managers.add(managersBean);
        }
        managerAddAndDelete.setManagers(managers);
        return managerAddAndDelete;
    }

    //新增managers
    private void updataManager(ManagerAddAndDelete managerAddAndDelete) {
        // Reload happens after any success, even a null response, which shows no toast. On error
        // the server message is shown and the baseline is not refreshed.
        RemoteGroupMemberService.addRuleGroupManagers(managerAddAndDelete, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response != null) {
                    if (response) {
                        showToast(R.string.add_success);
                    } else {
                        showToast(R.string.add_fail);
                    }
                }
                getManagers();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    //删除managers
    private void deleteManager(ManagerAddAndDelete deleteManager) {
        // After any success, the managers are reloaded, so the labels and the baseline match the
        // server before the next picker opens.
        RemoteGroupMemberService.deleteRuleGroupManagers(deleteManager, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response != null) {
                    if (response) {
                        showToast(R.string.delete_success);
                    } else {
                        showToast(R.string.delete_fail);
                    }
                }
                getManagers();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(R.string.delete_fail);
            }
        });
    }

    //新增删除managers
    private void addAndDeleteManager(ManagerAddAndDelete addManager, final ManagerAddAndDelete deleteManager) {
        // Add runs before delete, and the delete starts only from the add's onSuccess. If the add
        // fails with an error, the removals are not sent. The final reload comes from
        // deleteManager.
        RemoteGroupMemberService.addRuleGroupManagers(addManager, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response != null) {
                    if (response) {
                        showToast(R.string.add_success);
                    } else {
                        showToast(R.string.add_fail);
                    }
                }
                deleteManager(deleteManager);
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    //删除Members
    private void deleteMember(MemberDelete memberDelete) {
        // Deletion for the remove-only and no-change cases. Its success reload refreshes the
        // member baseline and the count label.
        RemoteGroupMemberService.deleteRuleGroupMembers(memberDelete, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    showToast(R.string.delete_success);
                } else {
                    showToast(R.string.delete_fail);
                }
                getMembers();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(R.string.delete_fail);
            }
        });
    }

    //获取选择的Members的对象
    private MemberAdd getMemberAdd(String ruleId, List<Contact> selectedDatas) {
        // Builds a member add request with forced set to false, mapping each contact's id and name
        // to MembersBean in the same way as getMemberDelete.
        MemberAdd memberAdd = new MemberAdd();
        memberAdd.setForced(false);
        memberAdd.setRuleId(ruleId);
        ArrayList<MembersBean> members = new ArrayList<>();
        for (int i = 0; i < selectedDatas.size(); i++) {
            MembersBean membersBean = new MembersBean();
            membersBean.setMemberId(selectedDatas.get(i).getId());
            membersBean.setMemberName(selectedDatas.get(i).getName());
            members.add(membersBean);
        }
        memberAdd.setMembers(members);
        return memberAdd;
    }

    //获取选择的delete的Members的对象
    private MemberDelete getMemberDelete(String ruleId, List<Contact> selectedDatas) {
        MemberDelete memberDelete = new MemberDelete();
        memberDelete.setRuleId(ruleId);
        ArrayList<MembersBean> members = new ArrayList<>();
        for (int i = 0; i < selectedDatas.size(); i++) {
            MembersBean membersBeen = new MembersBean();
            membersBeen.setMemberId(selectedDatas.get(i).getId());
            membersBeen.setMemberName(selectedDatas.get(i).getName());
            members.add(membersBeen);
        }
        memberDelete.setMembers(members);
        return memberDelete;
    }

    //新增成员，有冲突人员时跳转到冲突人员页面
    private void checkIsConflictMembers(MemberAdd memberAdd) {
        conflictList.clear();
        // A non-empty response opens the conflict screen, and members are reloaded when it returns
        // under CHECKCONFLICTS. An empty response reloads right away, and a null response does
        // nothing.
        RemoteGroupMemberService.addRuleGroupMembers(memberAdd, new ActionListener<List<MemberConflict>>() {
            @Override
            public void onSuccess(List<MemberConflict> response) {
                if (response != null) {
                    if (response.size() != 0) {
                        conflictList.addAll(response);
                        Intent intent = new Intent(getActivity(), ConflictMembersActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ruleId", ruleId);
                        bundle.putSerializable("conflictList", (Serializable) conflictList);
                        intent.putExtras(bundle);
                        // The activity is started from the host activity, not from the fragment,
                        // so the host must pass this request code on to this fragment's
                        // onActivityResult.
                        getActivity().startActivityForResult(intent, Common.CHECKCONFLICTS);
                    } else {
                        getMembers();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }
        });
    }

    //数据回显
    public void getDataFromChild(RuleGroupList mRuleGroup) {
        // A null group leaves every field and ruleId unchanged. Otherwise the cursor is placed
        // after the group name so that typing appends to it.
        if (mRuleGroup != null) {
            id_2 = mRuleGroup.getId();
            ruleId = mRuleGroup.getRuleId();
            ruleType = mRuleGroup.getRuleType();
            mGroupNameText.setText(mRuleGroup.getRuleName());
            mGroupNameText.setSelection(mRuleGroup.getRuleName().length());
            mGroupProNameText.setText(mRuleGroup.getProjectName());
            mStartText.setText(mRuleGroup.getStartTime());
            mEndText.setText(mRuleGroup.getEndTime());

            // The project fields are kept apart from the label so that getData sends the stored id
            // and name, not the displayed text.
            projectId = mRuleGroup.getProjectId();
            projectName = mRuleGroup.getProjectName();
        }
    }

    //数据回显主要，管理员
    private void setCurrentManagers(List<ManagersBean> managers) {
        // At most two names are shown. Example: four managers show the first two names, and the
        // count label gets 等. One or two managers leave it empty, and none hides both name labels.
        if (managers.size() == 0) {
            mLeaderNameText.setVisibility(View.GONE);
            mLeaderNameText2.setVisibility(View.GONE);
            mLeaderNum.setText("");
        } else if (managers.size() == 1) {
            mLeaderNameText.setVisibility(View.VISIBLE);
            mLeaderNameText.setText(managers.get(0).getManagerName());
            mLeaderNameText2.setVisibility(View.GONE);
            mLeaderNum.setText("");
        } else if (managers.size() == 2) {
            mLeaderNameText.setVisibility(View.VISIBLE);
            mLeaderNameText2.setVisibility(View.VISIBLE);
            mLeaderNameText.setText(managers.get(0).getManagerName());
            mLeaderNameText2.setText(managers.get(1).getManagerName());
            mLeaderNum.setText("");
        } else if (managers.size() > 2) {
            mLeaderNameText.setVisibility(View.VISIBLE);
            mLeaderNameText2.setVisibility(View.VISIBLE);
            mLeaderNameText.setText(managers.get(0).getManagerName());
            mLeaderNameText2.setText(managers.get(1).getManagerName());
            mLeaderNum.setText("等");
        }
    }

}
