/*
 * Builds a new attendance rule group from a chosen project, an optional set of managers and a
 * typed group name, then saves it remotely. Picker screens started from onClick return through
 * onActivityResult, which fills projectId, projectName and managerList. A project must be chosen
 * before the manager picker will open. uploadData checks these fields, copies them into a
 * RuleGroupAdd and sends it through RemoteRuleService.saveRule. Only a successful save sets the
 * result code and closes the screen.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.entity.RuleGroupAdd;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attence.main.list.SelectStaffListActivity;
import com.pm360.attendance.R;
import com.pm360.libmup.component.fragment.SelectProjectFragment;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.activity.SelectActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.MupCommandsUtil;

import java.util.ArrayList;
import java.util.List;

public class AttenceAddGroupActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAddLeaderNameText;
    private TextView mAddLeaderNameText2;
    private TextView mAddLeaderNum;
    private TextView mAddBelongProjText;
    private EditText mAddEditProName;
    private RelativeLayout mAddManagerLayout;
    private RelativeLayout mBelongProjLayout;
    private Button mAddSaveBtn;
    /**
     * Rebuilt on each manager pick and handed as is to RuleGroupAdd on save. It stays empty if no
     * managers are picked, and saving is still allowed then.
     */
    private ArrayList<ManagersBean> managerList = new ArrayList<>();
    /**
     * Holds the most recent manager picker result and is only read while managerList is rebuilt.
     */
    private List<Contact> contacts;
    /**
     * projectName and projectId are both set from the same project result. They stay null until
     * then, which blocks the manager picker and the save.
     */
    private String projectName;
    private String projectId;
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_add_group;
    }

    @Override
    protected void init() {
        setTitle(R.string.group_add);
        enableBackButton();
        // Views are looked up before the listeners are attached, because initClickEvents calls
        // methods on these fields.
        initViews();
        initClickEvents();
    }

    private void initViews() {
        mBelongProjLayout = findViewById(R.id.rl_add_belongproj);
        mAddManagerLayout = findViewById(R.id.rl_add_manager_pro);
        mAddBelongProjText = findViewById(R.id.tv_add_belongproj);
        mAddEditProName = findViewById(R.id.et_add_groupname);
        mAddSaveBtn = findViewById(R.id.btn_add_save);
        mAddLeaderNameText=findViewById(R.id.tv_add_leader_name);
        mAddLeaderNameText2=findViewById(R.id.tv_add_leader_name2);
        mAddLeaderNum=findViewById(R.id.tv_add_leader_num);
    }

    private void initClickEvents(){
        mBelongProjLayout.setOnClickListener(this);
        mAddManagerLayout.setOnClickListener(this);
        mAddSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_add_belongproj){
            Intent intent = new Intent(this, SelectActivity.class);
            // Single-select mode, so one Project comes back under "result_key" and is read in
            // onActivityResult.
            intent.putExtra("select_mode_key", false);
            intent.putExtra("fragment_class", SelectProjectFragment.class);
            intent.putExtra("title_key", getString(R.string.project));
            startActivityForResult(intent, Common.AddToProjectRequestCode);

        }else if(v.getId()==R.id.rl_add_manager_pro){
            // Both values are non-null only after a project result has arrived, so managers are
            // always picked within a known project.
            if(projectName!=null&&projectId!=null){
                // This flag picks the selector here and again decides how the result extra is read
                // in onActivityResult.
                if (Global.sUseSyrotroInterface) {
                    // pick the managers through the MUP contact selector of the chosen project
                    MupCommandsUtil.execute(
                            99100,
                            this,
                            Common.GETCONSTACTS,
                            true,
                            null,
                            projectId,
                            projectName);
                }else{
                    Intent intent1 = new Intent(this,SelectStaffListActivity.class);
                    // Multi-select mode, so the picker returns a list of contacts rather than a
                    // single one.
                    intent1.putExtra("is_multi_select_mode",true);
                    intent1.putExtra("title_key",getString(R.string.attence_contacts));
                    startActivityForResult(intent1,Common.GETCONSTACTS);
                }
            }else{
                showToast("请先选择所属项目");
            }

        }else if(v.getId()==R.id.btn_add_save){
            uploadData();
        }

    }

    /**
     * Checks run in order: a missing project is reported first, then an empty group name. The name
     * is compared to the empty string exactly, so a name of only spaces passes. A toast is shown
     * and nothing is sent when either check fails.
     */
    private void uploadData() {
        RuleGroupAdd ruleGroupAdd = new RuleGroupAdd();
        if(projectName==null){
            showToast("项目不能为空");
        }else if("".equals(mAddEditProName.getText().toString())){
            showToast("项目组名称不能为空");
        }else{
                ruleGroupAdd.setProjectId(projectId);
                ruleGroupAdd.setProjectName(projectName);
                ruleGroupAdd.setManagers(managerList);
                ruleGroupAdd.setRuleName(mAddEditProName.getText().toString());

        // The save runs asynchronously, and the screen stays open until one of the callbacks runs.
        RemoteRuleService.saveRule(ruleGroupAdd, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // A false result is reported as an already existing group, and the screen stays
                // open so the name can be changed.
                if (isSuccess){
                    showToast("设置成功");
                    // The caller sees this result code only after a successful save. Back
                    // navigation leaves the default result.
                    setResult(Common.ResultCode);
                    finish();
                }else{
                    showToast("此考勤组已存在");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The service's error message is shown as given, and the entered data is kept for
                // another try.
                showToast(message);
            }
        });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, so any picker that returns an
        // Intent is accepted. The request code must match the project picker started in onClick.
        if (data!=null && requestCode==Common.AddToProjectRequestCode){
            Project project=(Project)(data.getSerializableExtra("result_key"));
            projectId=project.getProjId();
            projectName=project.getProjName();
            mAddBelongProjText.setText(projectName);
        }
        // The request code is shared by both manager pickers. The extra read below must follow
        // the same Global.sUseSyrotroInterface branch that started the picker.
        if (data!=null && requestCode==Common.GETCONSTACTS){
            // Clearing first makes a second pick replace the earlier managers instead of adding to
            // them.
            managerList.clear();
            if (Global.sUseSyrotroInterface) {
                // The MUP selector returns its choice as a JSON string, which is parsed into
                // Contact objects.
                contacts = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
            } else {
                contacts =(List<Contact>) data.getSerializableExtra("result_key");
            }
            for(int i=0;i< contacts.size();i++){
                // Each contact's id and name are copied into both the manager fields and the plain
                // id and name fields of the bean.
                ManagersBean managersBean = new ManagersBean();
                managersBean.setManagerId(contacts.get(i).getId());
                managersBean.setManagerName(contacts.get(i).getName());
                managersBean.setId(contacts.get(i).getId());
                managersBean.setName(contacts.get(i).getName());
                managerList.add(managersBean);
            }
            // The summary shows at most two names. With zero, both name views are hidden, and the
            // count view is always INVISIBLE rather than GONE below three, so it keeps its space.
            if(managerList.size()==0){
                mAddLeaderNameText.setVisibility(View.GONE);
                mAddLeaderNameText2.setVisibility(View.GONE);
                mAddLeaderNum.setVisibility(View.INVISIBLE);
            }else if(managerList.size()==1){
                // One manager is shown in the second name view while the first is hidden.
                mAddLeaderNameText2.setVisibility(View.VISIBLE);
                mAddLeaderNameText2.setText(managerList.get(0).getManagerName());
                mAddLeaderNameText.setVisibility(View.GONE);
                mAddLeaderNum.setVisibility(View.INVISIBLE);
            }else if(managerList.size()==2){
                mAddLeaderNameText.setVisibility(View.VISIBLE);
                mAddLeaderNameText2.setVisibility(View.VISIBLE);
                mAddLeaderNum.setVisibility(View.INVISIBLE);

                mAddLeaderNameText.setText(managerList.get(0).getManagerName());
                mAddLeaderNameText2.setText(managerList.get(1).getManagerName());
            }else if(managerList.size()>2){
                mAddLeaderNameText.setVisibility(View.VISIBLE);
                mAddLeaderNameText2.setVisibility(View.VISIBLE);
                mAddLeaderNum.setVisibility(View.VISIBLE);
                mAddLeaderNameText.setText(managerList.get(0).getManagerName());
                mAddLeaderNameText2.setText(managerList.get(1).getManagerName());
                mAddLeaderNum.setText("等");

            }
        }
    }
}
