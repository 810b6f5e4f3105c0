/*
 * Shows one department space and routes the user to its tools. onCreate reads the space id, name
 * and lock flag from the Intent, builds the toolbar and views, and wraps KnowledgeBC in an
 * AccessServerProxy. It then sends querySpaceInfo, whose reply comes back to mHandler tagged
 * GET_DEPARTMENT_SPACE_DETAIL. A successful reply is kept in mMySpaceVo and fills the name,
 * description and four counts. onClick reads mMySpaceVo to choose targets: four operation tiles (a
 * sign-in page loaded by class name, two server web pages, ChannelActivity) and four count rows.
 * Observer spaces are stopped at three of the rows. The member screen's result code refreshes the
 * member count, and onDestroy drops pending handler messages.
 */
package com.syrotro.community.function.knowledge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.channel.ChannelActivity;
import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.model.MySpaceVo;
import com.syrotro.community.utils.WebBrowserUtils;
import com.syrotro.mup.utils.ReflectUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.ColleagueShareRecycleViewActivity;
import com.syrotro.tt.colleague.dialog.CommonToastDialog;

import java.util.Map;

public class DepartmentSpaceActivity extends TTCoreBaseActivity implements
        View.OnClickListener {

    /**
     * Written only into Intents this activity sends to child screens in the same package.
     */
    protected static final String INTENT_SPACE_ISLOCK_KEY = "INTENT_SPACE_ISLOCK_KEY";
    protected static final String INTENT_SPACE_ISOBSERVER_KEY = "INTENT_SPACE_ISOBSERVER_KEY";

    /**
     * Read from the launching Intent; the space id is also passed on to the task, share and member
     * screens.
     */
    public static final String INTENT_SPACENAME_KEY = "INTENT_SPACENAME_KEY";
    public static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
    public static final String INTENT_TASK_BIGTITLE_KEY = "BIGTITLE";

    /**
     * Passed as the message code to querySpaceInfo and matched in handleMessage's switch.
     */
    private static final int GET_DEPARTMENT_SPACE_DETAIL = 1;

    private Context mContext;

    private TextView mDepartName;

    private TextView mDepartContent;

    private String mSpaceId;

    private String mSpaceName;

    private IKnowledgeBC mKnowledgeBC;

    private Handler mHandler;

    private LinearLayout mOperateTaskLayout;

    private LinearLayout mOperateShareLayout;

    private LinearLayout mOperateZhidaoLayout;

    private LinearLayout mOperateFileLayout;

    private TextView mOperateTaskText;

    private TextView mOperateShareText;

    private TextView mOperateZhidaoText;

    private TextView mOperateFileText;

    private ImageView mOperateTaskImage;

    private ImageView mOperateShareImage;

    private ImageView mOperateZhidaoImage;

    private ImageView mOperateFileImage;

    private RelativeLayout mDepartSpaceTaskLayout;

    private TextView mDepartSpaceTaskCount;

    private RelativeLayout mDepartSpaceShareLayout;

    private TextView mDepartSpaceShareCount;

    private RelativeLayout mColleagueShareLayout;

    private TextView mColleagueShareCount;

    private RelativeLayout mDepartSpaceMemberLayout;

    private TextView mDepartSpaceMemberCount;

    /**
     * Stays null until a successful reply arrives; every click case checks it before using it.
     */
    private MySpaceVo mMySpaceVo;

    /**
     * Taken from the Intent, default false. When true it greys out the four operation tiles, and
     * it is passed on to the task and member screens.
     */
    private boolean isLock;

    private ProgressDialog mProgressDialog;

    /**
     * initToastDialog sets this once, but both show methods replace it with a new dialog on each
     * call.
     */
    private CommonToastDialog mToastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_departmentspace_main);
        mContext = this;
        // Missing extras leave mSpaceId and mSpaceName null, and null is what gets queried and
        // forwarded.
        mSpaceId = getIntent().getStringExtra(INTENT_SPACEID_KEY);
        mSpaceName = getIntent().getStringExtra(INTENT_SPACENAME_KEY);
        isLock = getIntent().getBooleanExtra(INTENT_SPACE_ISLOCK_KEY, false);
        // The order matters: initView creates the progress dialog that the handler dismisses, and
        // initHandler must run before initData, which passes mHandler to the query.
        initToolbarBar();
        initView();
        initBC();
        initHandler();
        initData();
        initToastDialog();
    }

    private void initToolbarBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.knowledge_department_space_main_titlebar);
        // Sets a fixed title string; the title does not come from the space name.
        mToolbar.setTitle("返回");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes this screen and does nothing else.
                DepartmentSpaceActivity.this.finish();
            }
        });
    }

    private void initView() {
        mDepartName = (TextView) findViewById(R.id.department_space_depart_name);
        mDepartContent = (TextView) findViewById(R.id.department_space_depart_content);
        mOperateTaskLayout = (LinearLayout) findViewById(R.id.department_space_signin_page_layout);
        mOperateTaskLayout.setOnClickListener(this);
        mOperateTaskText = (TextView) findViewById(R.id.department_space_task_icon_text);
        mOperateTaskImage = (ImageView) findViewById(R.id.department_space_task_icon_image);
        mOperateShareLayout = (LinearLayout) findViewById(R.id.department_space_depart_share_layout);
        mOperateShareLayout.setOnClickListener(this);
        mOperateShareText = (TextView) findViewById(R.id.department_space_share_icon_text);
        mOperateShareImage = (ImageView) findViewById(R.id.department_space_share_icon_image);
        mOperateZhidaoLayout = (LinearLayout) findViewById(R.id.department_space_depart_zhidao_layout);
        mOperateZhidaoLayout.setOnClickListener(this);
        mOperateZhidaoText = (TextView) findViewById(R.id.department_space_zhidao_icon_text);
        mOperateZhidaoImage = (ImageView) findViewById(R.id.department_space_zhidao_icon_image);
        mOperateFileLayout = (LinearLayout) findViewById(R.id.department_space_depart_file_layout);
        mOperateFileLayout.setOnClickListener(this);
        mOperateFileText = (TextView) findViewById(R.id.department_space_file_icon_text);
        mOperateFileImage = (ImageView) findViewById(R.id.department_space_file_icon_image);
        mDepartSpaceTaskLayout = (RelativeLayout) findViewById(R.id.department_space_taskspace_layout);
        mDepartSpaceTaskLayout.setOnClickListener(this);
        mDepartSpaceTaskCount = (TextView) findViewById(R.id.department_space_taskspace_counttext);
        mDepartSpaceShareLayout = (RelativeLayout) findViewById(R.id.department_space_share_layout);
        mDepartSpaceShareLayout.setOnClickListener(this);
        mDepartSpaceShareCount = (TextView) findViewById(R.id.department_space_share_counttext);
        mColleagueShareLayout = (RelativeLayout) findViewById(R.id.department_space_colleagueshare_layout);
        mColleagueShareLayout.setOnClickListener(this);
        mColleagueShareCount = (TextView) findViewById(R.id.department_space_colleagueshare_counttext);
        mDepartSpaceMemberLayout = (RelativeLayout) findViewById(R.id.department_space_member_layout);
        mDepartSpaceMemberLayout.setOnClickListener(this);
        mDepartSpaceMemberCount = (TextView) findViewById(R.id.department_space_member_counttext);
        // A lock only affects the four operation tiles. Disabled views get no clicks, so those
        // tile cases in onClick run only for unlocked spaces. The four count rows stay clickable.
        if (isLock) {
            mOperateTaskLayout.setEnabled(false);
            mOperateTaskImage
                    .setImageResource(R.drawable.department_space_task_icon_disable);
            mOperateTaskText.setTextColor(getResources().getColor(
                    R.color.knowledge_department_operate_disable_textcolor));
            mOperateShareLayout.setEnabled(false);
            mOperateShareImage
                    .setImageResource(R.drawable.department_space_share_icon_disable);
            mOperateShareText
                    .setTextColor(getResources()
                            .getColor(
                                    R.color.knowledge_department_operate_disable_textcolor));
            mOperateZhidaoLayout.setEnabled(false);
            mOperateZhidaoImage
                    .setImageResource(R.drawable.department_space_zhidao_icon_disable);
            mOperateZhidaoText
                    .setTextColor(getResources()
                            .getColor(
                                    R.color.knowledge_department_operate_disable_textcolor));
            mOperateFileLayout.setEnabled(false);
            mOperateFileImage
                    .setImageResource(R.drawable.department_space_file_icon_disable);
            mOperateFileText.setTextColor(getResources().getColor(
                    R.color.knowledge_department_operate_disable_textcolor));
        }
        // Created before the query is sent; handleMessage dismisses it on every reply, whether it
        // succeeded or failed.
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, this
                .getResources().getString(
                        com.pm360.register.R.string.tt_core_loading_hint_text), null);
    }

    private void initBC() {
        // All IKnowledgeBC calls go through the proxy object, not straight to the KnowledgeBC
        // instance.
        AccessServerProxy proxy = new AccessServerProxy();
        mKnowledgeBC = (IKnowledgeBC) proxy
                .getProxyInstance(new KnowledgeBC());
    }

    private void initData() {
        // The reply arrives as a Message on mHandler with what set to GET_DEPARTMENT_SPACE_DETAIL
        // and obj holding a result map.
        mKnowledgeBC.querySpaceInfo(mSpaceId, mHandler,
                GET_DEPARTMENT_SPACE_DETAIL);
    }

    private void initToastDialog() {
        // The dialog built here uses the disabled-space text.
        mToastDialog = new CommonToastDialog(
                DepartmentSpaceActivity.this,
                -1,
                getResources()
                        .getString(
                                R.string.knowledge_department_space_dialog_diable_text),
                1L);
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before any status check, so the spinner closes on errors and on null
                // results too.
                mProgressDialog.dismiss();
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // On failure, resultValue is read as a String and shown as a toast only when it is
                // non-empty. On success, the same key holds a MySpaceVo.
                if (result == null
                        || (Integer) result.get("requestStatusCode") != 0) {
                    String errorInfo = null;
                    if (result != null) {
                        errorInfo = (String) result.get("resultValue");
                    }
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(DepartmentSpaceActivity.this,
                                errorInfo);
                    }
                }
                int requestStatusCode = 0;
                if (result != null) {
                    requestStatusCode = (Integer) result
                            .get("requestStatusCode");
                }
                // Only a present result with requestStatusCode 0 gets past this point to the
                // switch.
                if (result == null || requestStatusCode != 0) {
                    return;
                }
                switch (msg.what) {
                    case GET_DEPARTMENT_SPACE_DETAIL:
                        mMySpaceVo = (MySpaceVo) result.get("resultValue");
                        if (mMySpaceVo != null) {
                            // A successful reply with a null value changes nothing on screen.
                            handlerGetDepartmentDetail(mMySpaceVo);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void handlerGetDepartmentDetail(MySpaceVo mySpaceVo) {
        // A blank or whitespace-only name keeps the layout's current text.
        if (!StringUtils.isEmptyWithTrim(mySpaceVo.getSpaceName())) {
            mDepartName.setText(mySpaceVo.getSpaceName());
        }
        // A blank description falls back to a default string resource.
        if (StringUtils.isEmptyWithTrim(mySpaceVo.getDescription())) {
            mDepartContent.setText(getResources().getString(
                    R.string.knowledge_main_department_content));
        } else {
            mDepartContent.setText(mySpaceVo.getDescription());
        }
        // Prefixing "" turns each count into text, so a board count of 12 shows as "12".
        mDepartSpaceTaskCount.setText("" + mySpaceVo.getBoardCount());
        mDepartSpaceShareCount.setText("" + mySpaceVo.getShareCount());
        mColleagueShareCount.setText("" + mySpaceVo.getSpaceUserShareCount());
        // The member count shown here can later be replaced by the member screen's result in
        // onActivityResult.
        mDepartSpaceMemberCount.setText("" + mySpaceVo.getSpaceCount());
    }

    /**
     * Builds a fresh dialog with the no-permission text and opens it. Called whenever an observer
     * taps a share, colleague-share or member row.
     */
    private void showObserverDialog() {
        mToastDialog = new CommonToastDialog(
                DepartmentSpaceActivity.this,
                -1,
                getResources()
                        .getString(
                                R.string.knowledge_department_space_nopermission_text),
                1L);
        mToastDialog.open();
    }

    private void showDisableDialog() {
        mToastDialog = new CommonToastDialog(
                DepartmentSpaceActivity.this,
                -1,
                getResources()
                        .getString(
                                R.string.knowledge_department_space_dialog_diable_text),
                1L);
        mToastDialog.open();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.department_space_signin_page_layout:
                // 签到页面的类名由资源配置，按名称反射加载
                Class mClass = ReflectUtils.getClassInstance (this.getString(R.string.knowledge_departmentspace_signin_page_classname));
                // Needs both a loaded space and a class found by the reflected name; otherwise the
                // tap does nothing. The extra key "extart_space_Id" must match what the target
                // screen reads.
                if (mMySpaceVo != null && mClass != null) {
                    Intent mintent = new Intent (DepartmentSpaceActivity.this, mClass);
                    mintent.putExtra ( "extart_space_Id",mMySpaceVo.getSpaceId ());
                    startActivity (mintent);
                }
                break;
            case R.id.department_space_depart_share_layout:
                // The URL is the default server URL followed by the activity-list route. With
                // server URL S and space id 7 it is S + "#/activity/activitiesList/7". Before data
                // loads, the route is used without the id segment.
                if (mMySpaceVo != null) {
                    WebBrowserUtils.openWebBrowser(
                            mContext,
                            TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                    .getServerUrl()
                                    + "#/activity/activitiesList/"
                                    + mMySpaceVo.getSpaceId());
                } else {
                    WebBrowserUtils.openWebBrowser(
                            mContext,
                            TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                    .getServerUrl()
                                    + "#/activity/activitiesList");
                }
                break;
            case R.id.department_space_depart_zhidao_layout:
                // The same pattern as the share tile, but before data loads the route ends in
                // "0/0" instead of "0/" plus the space id.
                if (mMySpaceVo != null) {
                    WebBrowserUtils.openWebBrowser(
                            mContext,
                            TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                    .getServerUrl()
                                    + "#/questionnaire/noPartQuestList/0/"
                                    + mMySpaceVo.getSpaceId());
                } else {
                    WebBrowserUtils.openWebBrowser(
                            mContext,
                            TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                    .getServerUrl()
                                    + "#/questionnaire/noPartQuestList/0/0");
                }
                break;
            case R.id.department_space_depart_file_layout:
                // Opens even before data has loaded. The department id extra is added only when
                // mMySpaceVo is set, and selection is always turned off.
                intent = new Intent(this, ChannelActivity.class);
                if (mMySpaceVo != null) {
                    intent.putExtra("channel_department_id", mMySpaceVo.getSpaceId());
                }
                intent.putExtra("channel_is_show_select", false);
                startActivity(intent);
                break;
            case R.id.department_space_taskspace_layout:
                // Passes on mSpaceId from the Intent, not the loaded space's id. Unlike the three
                // rows below, observers are not stopped here; they only get the observer flag.
                if (mMySpaceVo != null) {
                    intent = new Intent();
                    intent.setClass(this, DepartmentTaskColumnActivity.class);
                    intent.putExtra(INTENT_SPACEID_KEY, mSpaceId);
                    intent.putExtra(INTENT_SPACE_ISLOCK_KEY, isLock);
                    // getIsObserver() 为 0 时表示观察者
                    intent.putExtra(
                            INTENT_SPACE_ISOBSERVER_KEY,
                            mMySpaceVo.getIsObserver() == 0 ? true
                                    : false);
                    startActivity(intent);
                }
                break;
            case R.id.department_space_share_layout:
                if (mMySpaceVo != null) {
                    // Observers see the no-permission dialog, and the method returns without
                    // opening the share list.
                    if (mMySpaceVo.getIsObserver() == 0) {
                        showObserverDialog();
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this,
                            ColleagueShareRecycleViewActivity.class);
                    // Opens the department share list: the colleague flag is false, and the space
                    // name is used both as the share name and as the title.
                    intent.putExtra(
                            "INTENT_ISCOLLEAGUE_SHARE_KEY",
                            false);
                    intent.putExtra(
                            "INTENT_DEPARTMENT_SHAREID_KEY",
                            mSpaceId);
                    intent.putExtra(
                            "INTENT_DEPARTMENT_SHARENAME_KEY",
                            mMySpaceVo.getSpaceName());
                    intent.putExtra(
                            "INTENT_DEPARTMENT_TITLE_KEY",
                            mMySpaceVo.getSpaceName());
                    startActivity(intent);
                }

                break;
            case R.id.department_space_colleagueshare_layout:
                if (mMySpaceVo != null) {
                    if (mMySpaceVo.getIsObserver() == 0) {
                        showObserverDialog();
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this,
                            ColleagueShareRecycleViewActivity.class);
                    intent.putExtra(
                            "INTENT_ISCOLLEAGUE_SHARE_KEY",
                            false);
                    intent.putExtra(
                            "INTENT_DEPARTMENT_SHAREID_KEY",
                            mSpaceId);
                    intent.putExtra(
                            "INTENT_DEPARTMENT_TITLE_KEY",
                            mMySpaceVo.getSpaceName());
                    // Differs from the share row above: it sets the department colleague-share
                    // flag to true and sends no share-name extra.
                    intent.putExtra(
                            "INTENT_ISDEPARTMENT_COLLEAGUE_SHARE_KEY",
                            true);
                    startActivity(intent);
                }
                break;
            case R.id.department_space_member_layout:
                if (mMySpaceVo != null) {
                    if (mMySpaceVo.getIsObserver() == 0) {
                        showObserverDialog();
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, DepartmentSpaceMemberActivity.class);
                    intent.putExtra(INTENT_SPACEID_KEY, mSpaceId);
                    intent.putExtra(INTENT_SPACE_ISLOCK_KEY, isLock);
                    // Request code 0 is the one onActivityResult matches to refresh the member
                    // count.
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Any positive result code is taken as the new member count. For example, a result
                // of 8 shows "8", while RESULT_CANCELED (0) or RESULT_OK (-1) leaves the count
                // unchanged.
                if (resultCode > 0) {
                    mDepartSpaceMemberCount.setText("" + resultCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending messages so a late query reply cannot reach views after destruction;
            // the handler reference is then cleared.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
