/*
 * Shows one supplement-card request with its approval history and offers the current user only the
 * actions that match their role. initArguments reads the request id and an initial button mode
 * from the launching intent, and init finds the views, attaches the click handler and calls
 * initData. initData loads the request record, then getApprovalList loads its approval steps,
 * fills the list adapter and recomputes the button mode from the last step. Agree, reject, comment
 * and transmit all open AttenceApprovalSuggestionActivity with approveId and supplementId, while
 * revoke asks for confirmation and calls the revoke service. A result code of 206 from any
 * launched screen reloads the whole page through initData.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.pm360.attence.extension.common.dialog.MyAlertDialog;
import com.pm360.attence.extension.model.entity.SupplementCardApprovalDetail;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attence.extension.model.remote.RemoteRepairService;
import com.pm360.attence.main.adapter.ApprovalListDetailAdapter;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.MupCommandsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤审核
 *
 */

public class AttenceApprovalDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Five action buttons, shown or hidden as a group by setButtonType.
     */
    private RadioButton agree, reject, revoke, transmit, comment;
    /**
     * Divider views that setButtonType toggles along with the buttons, so each mode shows its own
     * dividers.
     */
    private View view1, view2, view3, view4;
    private String supplementId;
    /**
     * Id of the last non-comment approval step. It is null until getApprovalList succeeds and is
     * passed to every suggestion screen.
     */
    private String approveId;
    private RecyclerView mApprovalList;
    private ApprovalListDetailAdapter adapter;
    private Intent intent;
    private String projectId;
    private String projectName;
    /**
     * Only the approval steps whose comment flag is false; getApprovalList clears and refills it
     * on each load.
     */
    private ArrayList<SupplementCardApprovalDetail> approvalDetails;
    /**
     * Contacts chosen for a transfer. onActivityResult replaces this list each time the picker
     * returns, and the next picker launch sends it back.
     */
    private List<Contact> contact = new ArrayList<Contact>();
    /**
     * Button mode from 0 to 3. It starts from the intent extra and is overwritten after the
     * approval list loads.
     */
    private Integer type;
    private String ruleId;

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        enableBackButton();
        // Sets the screen title from the repair-approval string resource.
        setTitle(getResources().getString(R.string.repair_approval));
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        Intent intent = getIntent();
        // Setup runs only when the intent carries "supplementId"; without it, both supplementId
        // and type stay null.
        if (intent.getStringExtra("supplementId") != null) {

            Global.initApplicationEnv(getApplication());

            supplementId = intent.getStringExtra("supplementId");

            // Falls back to 0, the revoke-only mode, when the launcher sent no "type".
            type = intent.getIntExtra("type", 0);
        }

    }

    @Override
    protected void init() {

        // Must run first, because initClickEvents and the layout-manager call below use the views
        // it looks up.
        initViews();

        initClickEvents();

        mApprovalList.setLayoutManager(new LinearLayoutManager(this));

        // Created before initData because getApprovalList clears and appends to this list.
        approvalDetails = new ArrayList<SupplementCardApprovalDetail>();

        initData();
    }

    private void initClickEvents() {
        agree.setOnClickListener(this);
        reject.setOnClickListener(this);
        revoke.setOnClickListener(this);
        transmit.setOnClickListener(this);
        comment.setOnClickListener(this);
    }

    private void initData() {

        //根据补卡ID获取补卡详情
        RemoteRepairService.getSupplementCardById(supplementId, new ActionListener<SupplementCardPo>() {
            @Override
            public void onSuccess(SupplementCardPo supplementCardPo) {

                // A null record means the request no longer exists, so the screen shows a toast
                // and closes.
                if (supplementCardPo == null){

                    showToast("当前业务数据已删除");

                    finish();

                }else {

                    getApprovalList(supplementCardPo);

                    // These values are stored after getApprovalList is issued; projectId and
                    // projectName are later sent to the contact picker in onClick.
                    ruleId = supplementCardPo.getRuleId();

                    projectId = supplementCardPo.getProjectId();

                    projectName = supplementCardPo.getProjectName();
                }

            }

            // Load errors are ignored, so the screen keeps whatever it last showed.
            @Override
            public void onError(int messageId, String message) {

            }
        });

    }

    private void getApprovalList(final SupplementCardPo supplementCardPo) {

        // Clearing first means a reload after approve or revoke does not add the steps a second
        // time.
        approvalDetails.clear();

        //获取审批流程列表
        RemoteRepairService.getSupplementCardDetail(supplementId, new ActionListener<List<SupplementCardApprovalDetail>>() {
            @Override
            public void onSuccess(List<SupplementCardApprovalDetail> supplementCardApprovalDetails) {

                // Drops comment entries. For example, the steps [submit, approve, comment] leave
                // two entries, so the approve step is treated as the current one.
                for (SupplementCardApprovalDetail approvalDetail : supplementCardApprovalDetails){
                    if (approvalDetail.getComment() == false){
                        approvalDetails.add(approvalDetail);
                    }
                }

                approveId = approvalDetails.get(approvalDetails.size() - 1).getApproveId();

                // The adapter gets both the full step list, comments included, and the filtered
                // list.
                adapter = new ApprovalListDetailAdapter(AttenceApprovalDetailActivity.this,
                        supplementCardPo, supplementCardApprovalDetails, approvalDetails);

                adapter.addHeaderView(LayoutInflater.from(AttenceApprovalDetailActivity.this)
                        .inflate(R.layout.head_approval_detai, null));

                adapter.addFooterView(LayoutInflater.from(AttenceApprovalDetailActivity.this)
                        .inflate(R.layout.foot_approval_detai, null));

                mApprovalList.setAdapter(adapter);

                // Any status other than 0 on the current step means the flow has ended, so only
                // the comment action is offered.
                final int status = approvalDetails.get(approvalDetails.size() - 1).getStatus();

                if(status != 0) {

                    //Type 0 仅撤销，当前用户是提交人而非审批人
                    //Type 1 仅审批，审批人并非提交人
                    //Type 2 仅点赞，审批人已是终点或提交人已是终点
                    //Type 3 撤销和审批并存，提交人仍是审批人

                    type = 2;

                }else {

                    // The first kept step belongs to the applicant and the last kept step to the
                    // pending approver. Example: user A applied and B must approve, so A gets 0
                    // (revoke), B gets 1 (approve) and anyone else gets 2; if A is also the
                    // approver, A gets 3.
                    String currentUser = Global.getCurrentUser().getUserId();
                    String applyId = approvalDetails.get(0).getUserId();
                    String approvalId = approvalDetails.get(approvalDetails.size() - 1).getUserId();

                    //若审批人（最后一个审批人）的userId等于当前用户的userId，则可以审批
                    //若提交人（第一个提交人）的userId等于当前用户的userId，则可以撤销

                    if (currentUser.equals(applyId) && currentUser.equals(approvalId)){
                        //都可以是 提交人仍是审批人
                        type = 3;

                    }else if (currentUser.equals(applyId) && !currentUser.equals(approvalId)){
                        //仅为撤销 当前用户是提交人而非审批人
                        type = 0;
                    }
                    else if (!currentUser.equals(applyId) && currentUser.equals(approvalId)){
                        //仅审批 审批人并非提交人
                        type = 1;
                    }
                    else if (!currentUser.equals(applyId) && !currentUser.equals(approvalId)){
                        //仅点赞 审批人已是终点或提交人已是终点
                        type = 2;
                    }


                }

                // Applies the new mode over the one set in initViews from the intent.
                setButtonType(type);


            }

            @Override
            public void onError(int messageId, String message) {

            }
        });

    }

    /**
     * Finds all views. The buttons must exist before initClickEvents and before setButtonType runs
     * here.
     */
    private void initViews() {

        agree = (RadioButton) findViewById(R.id.detail_rb_agree);
        reject = (RadioButton) findViewById(R.id.detail_rb_reject);
        revoke = (RadioButton) findViewById(R.id.detail_rb_revoke);
        transmit = (RadioButton) findViewById(R.id.detail_rb_transmit);
        comment = (RadioButton) findViewById(R.id.detail_rb_comment);

        view1 = findViewById(R.id.bottom_view1);
        view2 = findViewById(R.id.bottom_view2);
        view3 = findViewById(R.id.bottom_view3);
        view4 = findViewById(R.id.bottom_view4);

        // Runs before any data arrives, so type here is whatever initArguments read from the
        // intent; a missing "supplementId" extra leaves type null, and then the call is skipped.
        if (type != null) {
            setButtonType(type);
        }

        mApprovalList = (RecyclerView) findViewById(R.id.detailrv_approval_list);
    }

    /**
     * Each of the four known modes sets all nine buttons and dividers, and comment is visible in
     * every one of them. Any other value leaves the views as they are.
     */
    private void setButtonType(int type){

        if (type == 2){

            setGone(agree);
            setGone(view1);
            setGone(reject);
            setGone(view2);

            setGone(revoke);
            setGone(view3);
            setGone(transmit);
            setGone(view4);

            setVisible(comment);


        }else if (type == 3){

            setVisible(agree);
            setVisible(view1);
            setVisible(reject);
            setVisible(view2);

            setVisible(revoke);
            setVisible(view3);
            setVisible(transmit);
            setVisible(view4);

            setVisible(comment);

        }else if (type == 0){

            setGone(agree);
            setGone(view1);
            setGone(reject);
            setGone(view2);

            setGone(transmit);
            setGone(view3);

            setVisible(revoke);
            setVisible(view4);

            setVisible(comment);

        }else if (type == 1){

            setGone(revoke);
            setGone(view4);

            setVisible(agree);
            setVisible(view1);
            setVisible(reject);
            setVisible(view2);

            setVisible(transmit);
            setVisible(view3);

            setVisible(comment);

        }

    }

    private void setVisible(View view){

        view.setVisibility(View.VISIBLE);

    }

    private void setGone(View view){

        view.setVisibility(View.GONE);

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_approval_detail;
    }

    @Override
    public void onClick(View v) {

        // Agree, reject and comment pass their action as an intent extra "type" and use request
        // codes 201, 202 and 205. Only result code 206 triggers a reload.
        if (v.getId() == R.id.detail_rb_agree){ //同意
            intent = new Intent(this, AttenceApprovalSuggestionActivity.class);
            Bundle bundle = new Bundle();

            intent.putExtra("type", "agree");
            bundle.putString("approveId", approveId);
            bundle.putString("supplementId", supplementId);

            intent.putExtras(bundle);

            startActivityForResult(intent, 201);

        }else if (v.getId() == R.id.detail_rb_reject){ //拒绝
            intent = new Intent(this, AttenceApprovalSuggestionActivity.class);
            Bundle bundle = new Bundle();

            intent.putExtra("type", "reject");

            bundle.putString("approveId", approveId);
            bundle.putString("supplementId", supplementId);

            intent.putExtras(bundle);

            startActivityForResult(intent, 202);

        }else if (v.getId() == R.id.detail_rb_revoke){ //撤销

            // Revocation happens only from the confirm button; the cancel handler does nothing.
            MyAlertDialog builder = new MyAlertDialog(this).builder();

            builder.setTitle(getResources().getString(R.string.tips));
            builder.setMsg("你确定要撤销申请吗");
            builder.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            builder.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    revokeData();

                }
            }).show();

        }else if (v.getId() == R.id.detail_rb_transmit){ //转办

            // Transfer opens the contact picker only when the global flag is set. It passes the
            // current contacts as JSON, or null when there are none, plus the project id and name.
            // Request code 18 is handled in onActivityResult.
            if(Global.sUseSyrotroInterface){
                MupCommandsUtil.execute(99100, this, 18, false, (contact == null || contact.isEmpty()) ? null : Contact.toMupListJson(contact), projectId, projectName);
            }


        }else if (v.getId() == R.id.detail_rb_comment){ //点赞
            intent = new Intent(this, AttenceApprovalSuggestionActivity.class);
            Bundle bundle = new Bundle();

            intent.putExtra("type", "comment");

            bundle.putString("approveId", approveId);
            bundle.putString("supplementId", supplementId);

            intent.putExtras(bundle);

            startActivityForResult(intent, 205);

        }

    }

    private void revokeData() {

        // The progress indicator is hidden on both success and error.
        LoadingActivity.showProgress();

        //撤销补卡申请
        RemoteRepairService.revokeSupplement(supplementId, new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LoadingActivity.hideProgress();
                // A false result only hides progress. A true result reloads the record and steps,
                // so the buttons reflect the revoked state.
                if (aBoolean){
                    showToast("撤销成功");
                    initData();
                }
            }

            @Override
            public void onError(int messageId, String message) {
                LoadingActivity.hideProgress();
            }
        });

    }

    //返回值处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This check uses the result code alone, so any launched screen that returns 206 reloads
        // the page.
        if (resultCode == 206){
            //审批成功
            initData();
        }

        // Result of the contact picker launched by transmit. The chosen contacts are read from the
        // "tt_core_selected_contacts" JSON and then forwarded to the suggestion screen.
        if(requestCode == 18 && data != null){
            contact.clear();
            contact = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
            Intent intent = new Intent(this, AttenceApprovalSuggestionActivity.class);
            Bundle bundle = new Bundle();

            // Unlike the other actions, transfer puts "type" in the bundle, and it shares request
            // code 205 with comment.
            bundle.putString("type", "transmit");
            bundle.putString("approveId", approveId);
            bundle.putString("supplementId", supplementId);
            bundle.putSerializable("contact", (Serializable) contact);

            intent.putExtras(bundle);

            startActivityForResult(intent, 205);

        }

    }
}
