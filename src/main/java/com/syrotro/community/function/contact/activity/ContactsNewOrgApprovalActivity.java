/*
 * Loads one organization by the id from the intent, shows it, and lets a pending one be approved
 * or rejected. Both server calls go through one proxied business object and report to one handler.
 * The handler closes the waiting dialog and toasts the server's failure text on a bad response;
 * otherwise it branches on the message code. A load fills the views, and an approval finishes with
 * RESULT_OK only when the returned status is 1.
 */
package com.syrotro.community.function.contact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultDetailsVo;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalOrgVo;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新增外部机构的审批：显示申请的机构（名称、上级机构、申请人、申请时间、状态）。待审批（状态 0）时可以
 * 同意（1）或不同意（2），提交成功后返回 RESULT_OK。
 */
public class ContactsNewOrgApprovalActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the organization id; a missing extra leaves mOrgId null, and it is sent to
     * the server as is.
     */
    private static final String INTENT_ORG_ID = "_orgId";
    private static final int HANDLER_GET_ORG = 1;
    private static final int HANDLER_APPROVAL = 2;
    private static final int ORG_STATE_PENDING = 0;
    private static final int ORG_STATE_APPROVED = 1;
    private static final int ORG_STATE_REJECTED = 2;

    private String mOrgId;
    private ICityenergyContactsBC mBC;
    private Handler mHandler;
    private TextView mTvName;
    private TextView mTvParent;
    private TextView mTvApplicant;
    private TextView mTvState;
    private View mOperateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_new_org_approval);
        mOrgId = getIntent().getStringExtra(INTENT_ORG_ID);
        findViewById(R.id.contacts_new_org_approval_back).setOnClickListener(this);
        findViewById(R.id.contacts_new_org_approval_agree).setOnClickListener(this);
        findViewById(R.id.contacts_new_org_approval_reject).setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.contacts_new_org_approval_name);
        mTvParent = (TextView) findViewById(R.id.contacts_new_org_approval_parent);
        mTvApplicant = (TextView) findViewById(R.id.contacts_new_org_approval_applicant);
        mTvState = (TextView) findViewById(R.id.contacts_new_org_approval_state);
        mOperateLayout = findViewById(R.id.contacts_new_org_approval_operate_layout);
        // Hidden at start, so no decision can be sent before the organization has loaded and shown
        // a pending state.
        mOperateLayout.setVisibility(View.GONE);

        // Calls go through a proxy around the business object; each result comes back to mHandler
        // as a message whose what is the code passed with that call.
        mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                // Closed before any check, so the dialog does not stay open after a failed
                // response.
                closeWaitingDialog();
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (!ResultHelper.checkResponseOK(result)) {
                    ToastUtils.showToast(ContactsNewOrgApprovalActivity.this,
                            ResultHelper.getStringDefaultFailureText4User(ContactsNewOrgApprovalActivity.this, result));
                    return;
                }
                if (msg.what == HANDLER_GET_ORG) {
                    showOrg((ExternalOrgVo) ResultHelper.getResponseData(result));
                } else if (msg.what == HANDLER_APPROVAL) {
                    ResultDetailsVo resVo = (ResultDetailsVo) ResultHelper.getResponseData(result);
                    // A successful response is not enough: the payload must also carry status 1,
                    // otherwise the failure toast shows and the screen stays open.
                    if (resVo != null && resVo.getStatus() == 1) {
                        ToastUtils.showToast(ContactsNewOrgApprovalActivity.this, getString(R.string.contacts_mytodolist_prepared_submit_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast(ContactsNewOrgApprovalActivity.this, getString(R.string.contacts_mytodolist_prepared_submit_failure));
                    }
                }
            }
        };
        openWaitingDialog();
        mBC.getExternalcontactsOrgByOrgId(mOrgId, mHandler, HANDLER_GET_ORG);
    }

    private void showOrg(ExternalOrgVo org) {
        if (org == null) {
            return;
        }
        mTvName.setText(org.getOrgName());
        mTvParent.setText(org.getParentOrgs());
        // A new formatter is made on each call. A null date or applicant name becomes an empty
        // string, so the line reads name, two spaces, then date, or only the parts present.
        String date = org.getCreateDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(org.getCreateDate());
        mTvApplicant.setText((org.getCreateUserName() == null ? "" : org.getCreateUserName()) + "  " + date);
        // Any state other than 1 or 2, including 0, shows as pending.
        switch (org.getOrgState()) {
            case ORG_STATE_APPROVED:
                mTvState.setText("已同意");
                break;
            case ORG_STATE_REJECTED:
                mTvState.setText("未同意");
                break;
            default:
                mTvState.setText("待审批");
                break;
        }
        mOperateLayout.setVisibility(org.getOrgState() == ORG_STATE_PENDING ? View.VISIBLE : View.GONE);
    }

    /**
     * The batch API takes a list, so the single id is wrapped in a one-element list; orgState is
     * the target state, 1 to approve or 2 to reject.
     */
    private void approval(int orgState) {
        List<String> orgIds = new ArrayList<String>(1);
        orgIds.add(mOrgId);
        openWaitingDialog();
        mBC.approvalOrgBatch(orgIds, orgState, mHandler, HANDLER_APPROVAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contacts_new_org_approval_back) {
            finish();
        } else if (id == R.id.contacts_new_org_approval_agree) {
            approval(ORG_STATE_APPROVED);
        } else if (id == R.id.contacts_new_org_approval_reject) {
            approval(ORG_STATE_REJECTED);
        }
    }
}
