/*
 * Collects a supplementary punch request for one date and one on-duty or off-duty slot, with the
 * fields prefilled from the launching intent. The user can change the date and time in picker
 * dialogs, and the location, approver and copy recipients in child screens whose results arrive in
 * onActivityResult. Submitting validates the fields, builds a SupplementCard, and uploads any
 * selected pictures first. The card is then serialised to JSON, has a fixed string and a seconds
 * timestamp appended, and is encrypted with DesUtils before being posted with OkHttp. On success
 * the approval detail screen opens for the id the server returns. locationPo, contactApproval and
 * contactCopy are the state shared between the result handling and the submission.
 */
package com.pm360.attence.main.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pm360.attence.extension.Common;
import com.pm360.attence.extension.common.MyEditText;
import com.pm360.attence.extension.model.entity.BaseUser;
import com.pm360.attence.extension.model.entity.LocationPo;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attence.extension.model.entity.SupplementCard;
import com.pm360.attence.main.list.ColleagueListActivity;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.MupCommandsUtil;
import com.pm360.widget.view.FileView;
import com.syrotro.mup.utils.DesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 补卡申请界面
 */
public class AttenceRepairActivity extends BaseActivity implements View.OnClickListener {

    private String ruleId;//考勤组id
    private String ruleName;//考勤规则名
    private Date selectDate;
    private String selectDateString;
    private TextView mData;
    private RelativeLayout mTimeLayout;
    private TextView mTime;
    private Date selectTime;
    private TextView mType;
    private TextView mLocation;
    private MyEditText mReason;
    private FileView mPicture;
    private RelativeLayout mLocationLayout;
    private RelativeLayout mApprovalLayout;
    private TextView mHistory;
    private TextView mApprovalPerple;
    private RelativeLayout mCopyLayout;
    private TextView mCopyTo;
    private DatePickDialog dialog;
    /**
     * Holds at most one manager: each approver result clears the list and adds the single returned
     * manager. Only index 0 is sent as the approver.
     */
    private ArrayList<ManagersBean> contactApproval = new ArrayList<>();
    /**
     * The chosen copy recipients. Each result from the recipient picker replaces the whole list,
     * and the list is handed back to the picker so the current choice shows as preselected.
     */
    private ArrayList<Contact> contactCopy = new ArrayList<>();
    /**
     * The list last returned by the recipient picker. It is only used to refill contactCopy.
     */
    private List<Contact> contact;
    private String projectId;
    private String projectName;
    /**
     * Created from the intent extras in initViews and replaced whenever the location screen
     * returns a result. A new request is sent with whichever value is current.
     */
    private LocationPo locationPo;
    private String supplementCardId;
    private String startTime;
    private String endTime;
    private String ruleTime;
    private String state;
    /**
     * Set only when state is "on" (true) or "off" (false). For any other state it stays null, and
     * ruleTime stays null as well.
     */
    private Boolean isOnWorkSupplementCard;
    private String location;
    private String address;
    private Double latitude;
    private Double longitude;


    @Override
    protected void initArguments() {
        super.initArguments();
        Intent intent = getIntent();
        if (intent != null) {
            state = intent.getStringExtra("state");
            ruleId = intent.getStringExtra("ruleId");
            ruleName = intent.getStringExtra("ruleName");
            projectId = intent.getStringExtra("projectId");
            projectName = intent.getStringExtra("projectName");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            selectDateString = intent.getStringExtra("selectDate");
            location = intent.getStringExtra("location");
            address = intent.getStringExtra("address");
            // Missing coordinates default to 0, so the location list then contains 0.0 values.
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            // Parsed from the same string that initViews shows in the date field. The picker and
            // the future-date check both use this Date.
            selectDate = DateUtil.stringToDate(selectDateString);
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(getResources().getString(R.string.repair_apply));
        enableBackButton();
        setRightButton(getResources().getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadData();
            }
        });
    }


    /**
     * The checks run in a fixed order: location, reason, approver, then date. The first one that
     * fails shows a toast and returns before any progress indicator is shown.
     */
    private void uploadData() {
        // A location counts as present if either its address or its name is non-empty. Because
        // initViews always creates locationPo, in practice this rejects a location only when both
        // strings are empty.
        if (locationPo == null || (TextUtils.isEmpty(locationPo.getAddress()) && TextUtils.isEmpty(locationPo.getName()))) {
            showToast("位置不能为空");
            return;
        }

        if (mReason.getText().toString().trim().length() == 0) {
            showToast("补卡原因不能为空");
            return;
        }

        if (contactApproval.size() == 0) {
            showToast("请选择审批人");
            return;
        }

        // Submission is refused for any date that DateUtil.isAfterDay reports.
        if (DateUtil.isAfterDay(selectDate)) {
            showToast("请选择正确的日期");
            return;
        }


        final SupplementCard supplementCard = new SupplementCard();

        supplementCard.setUserId(Global.getCurrentUser().getUserId());
        supplementCard.setUserName(Global.getCurrentUser().getActualName());
        supplementCard.setRuleId(ruleId);
        supplementCard.setRuleName(ruleName);
        supplementCard.setProjectId(projectId);
        supplementCard.setProjectName(projectName);
        supplementCard.setIsOnWorkSupplementCard(isOnWorkSupplementCard);
        // The card date and time are read from the displayed text, not from selectDate and
        // selectTime. The pickers keep that text formatted as yyyy-MM-dd and HH:mm.
        supplementCard.setCardDate(mData.getText().toString());
        supplementCard.setCardTime(mTime.getText().toString());
        // ruleTime is the scheduled start or end time from the intent. The time picker changes
        // only the card time, never this value.
        supplementCard.setRuleTime(ruleTime);
        supplementCard.setCardMark(mReason.getText().toString().trim());
        supplementCard.setCardLocation(locationPo);

        //获得审批人ID和名字
        BaseUser userApproval = new BaseUser();
        // The approver is always taken from index 0, which the approver check above guarantees
        // exists.
        userApproval.setUserId(contactApproval.get(0).getId());
        userApproval.setUserName(contactApproval.get(0).getName());
        supplementCard.setApprovers(userApproval);

        //获得抄送人ID和名字
        ArrayList<BaseUser> ccs = new ArrayList<>();
        for (Contact contact : contactCopy) {
            BaseUser user = new BaseUser();
            user.setUserId(contact.getId());
            user.setUserName(contact.getName());
            ccs.add(user);
        }
        supplementCard.setCcs(ccs);

        // Every later path hides this progress indicator again: the upload failure branches below,
        // or one of doSave's callbacks.
        LoadingActivity.showProgress();
        //上传图片，获得图片的list
        if (!mPicture.getSelectedFilePathList().isEmpty()) {
            RemoteUploadService.uploadPicture(mPicture.getSelectedFilePathList(), new ActionListener<List<Picture>>() {
                @Override
                public void onSuccess(List<Picture> response) {
                    // An empty list counts as a failed upload, and the card is not submitted
                    // without its pictures.
                    if (!response.isEmpty()) {
                        supplementCard.setPictures(response);
                        doSave(supplementCard);
                    } else {
                        LoadingActivity.hideProgress();
                        showToast(R.string.picture_upload_failed);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LoadingActivity.hideProgress();
                    showToast(R.string.picture_upload_failed);
                }
            });
        } else {
            doSave(supplementCard);
        }
    }


    /**
     * Public, but it is called only from uploadData, once any pictures are uploaded. It expects
     * the progress indicator to already be visible.
     */
    public void doSave(final SupplementCard supplementCard) {

        // The timestamp is in whole seconds. For example, 1700000000123 ms becomes the string
        // "1700000000".
        long timestamp = System.currentTimeMillis() / 1000;
        String time = String.valueOf(timestamp);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String data = null;
        // The plain text sent is the card's JSON, followed directly by a fixed string and the
        // timestamp. The encryption below covers all three parts together.
        data = gson.toJson(supplementCard, SupplementCard.class) + "SALT_PLACEHOLDER" + time;
        data = DesUtils.encrypt(data, "DES_KEY_PLACEHOLDER");

        // A new client is built for each submission.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The session id is sent as the Cookie header. Content-Type says text/plain because the
        // body is encrypted text, while Secret-Param-Type declares JSON as the type of the payload
        // before encryption.
        Request request = new Request.Builder()
                .addHeader("Cookie", Global.getCurrentUser().getSessionId())
                .addHeader("Content-Type", "text/plain")
                .addHeader("Secret-Param-Type", "application/json")
                .url(RemoteService.getUrlByParams("attendances/applySupplementCard"))
                .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), data))
                .build();
        // enqueue runs the call asynchronously, and its callbacks run off the main thread. That is
        // why the toasts and navigation in onResponse are posted through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingActivity.hideProgress();
                showToast("申请失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoadingActivity.hideProgress();
                // The body can be read only once, so it is stored in s before the checks below.
                String s = response.body().string();

                // Any successful response with a non-empty body is taken to be the new request's
                // id.
                if (response.isSuccessful() && s != null && !s.isEmpty()) {
                    supplementCardId = s;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("申请成功");
                            Intent intent = new Intent(AttenceRepairActivity.this, AttenceApprovalDetailActivity.class);
                            intent.putExtra("supplementId", supplementCardId);
                            startActivity(intent);
                            // finish closes this form so that going back from the detail screen
                            // does not return to an already-submitted request.
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("申请失败");
                        }
                    });
                }

            }
        });
    }


    @Override
    protected void init() {
        initViews();
        initClickEvents();
    }

    /**
     * One shared onClick handles all six views, telling them apart by view id.
     */
    private void initClickEvents() {
        mData.setOnClickListener(this);
        mTimeLayout.setOnClickListener(this);
        mLocationLayout.setOnClickListener(this);
        mApprovalLayout.setOnClickListener(this);
        mCopyLayout.setOnClickListener(this);
        mHistory.setOnClickListener(this);
    }


    //获取时间插件
    private void showDatePickDialog(DateType type, Date date) {
        // A new dialog is built on every call and stored in dialog. onClick then attaches its own
        // OnSureLisener through that field.
        dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(type);
        dialog.setStartDate(date);
        dialog.setOnChangeLisener(null);
        dialog.show();
    }


    private void initViews() {

        mData = (TextView) findViewById(R.id.repair_tv_data);
        mType = (TextView) findViewById(R.id.repair_tv_type);
        mTime = (TextView) findViewById(R.id.repair_tv_time);
        mLocation = (TextView) findViewById(R.id.repair_tv_location);
        mReason = (MyEditText) findViewById(R.id.repair_et_reason);
        mPicture = (FileView) findViewById(R.id.repair_fv_pic);

        mApprovalPerple = (TextView) findViewById(R.id.repair_tv_approval);
        mCopyTo = (TextView) findViewById(R.id.repair_tv_copy);
        mHistory = (TextView) findViewById(R.id.repair_tv_history);

        mTimeLayout = (RelativeLayout) findViewById(R.id.repair_rv_time);
        mLocationLayout = (RelativeLayout) findViewById(R.id.repair_rv_location);
        mApprovalLayout = (RelativeLayout) findViewById(R.id.repair_rv_approval);
        mCopyLayout = (RelativeLayout) findViewById(R.id.repair_rv_copy);

        mData.setText(selectDateString);

        // state chooses the punch type: "on" takes the scheduled start time and "off" takes the
        // scheduled end time.
        if (!TextUtils.isEmpty(state) && "on".equals(state)) {
            mType.setText("上班打卡");
            isOnWorkSupplementCard = true;
            ruleTime = startTime;
        } else if (!TextUtils.isEmpty(state) && "off".equals(state)) {
            mType.setText("下班打卡");
            isOnWorkSupplementCard = false;
            ruleTime = endTime;
        }
        mTime.setText(ruleTime);

        // The time picker opens at the scheduled time. If ruleTime is null, this depends on how
        // DateUtil handles a null string.
        selectTime = DateUtil.stringToDate("HH:mm", ruleTime);

        mLocation.setText(location);

        // The initial location comes from the intent extras, so a request can be submitted without
        // opening the location screen.
        locationPo = new LocationPo();
        locationPo.setAddress(address);
        locationPo.setName(location);
        ArrayList<Double> list = new ArrayList<>();
        list.add(latitude);
        list.add(longitude);
        locationPo.setLocationList(list);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_repair;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repair_tv_data) {
            showDatePickDialog(DateType.TYPE_YMD, selectDate);
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // selectDate is updated as well as the text, so the future-date check and the
                    // next picker use the new date.
                    selectDate = date;
                    mData.setText(DateUtil.dateToString("yyyy-MM-dd", date));
                }
            });

        } else if (v.getId() == R.id.repair_rv_time) {
            showDatePickDialog(DateType.TYPE_HM, selectTime);
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    selectTime = date;
                    mTime.setText(DateUtil.dateToString("HH:mm", date));
                }
            });

        } else if (v.getId() == R.id.repair_rv_location) {
            //刷新获取地址信息
            Intent intentCheckIn = new Intent(this, AttenceCheckInActivity.class);
            // The location screen's result arrives with REPAIR_TO_CHECKIN and replaces locationPo.
            startActivityForResult(intentCheckIn, Common.REPAIR_TO_CHECKIN);

        } else if (v.getId() == R.id.repair_rv_approval) {
            Intent intentApproval = new Intent(this, AttenceContactActivity.class);
            intentApproval.putExtra("ruleId", ruleId);
            intentApproval.putExtra("ruleName", ruleName);
            // The rule id and name are passed along so the contact screen can offer approvers for
            // this attendance group.
            startActivityForResult(intentApproval, Common.REPAIR_TO_CONTACT1);

        } else if (v.getId() == R.id.repair_rv_copy) {
            // Either path returns its selection with REPAIR_TO_CONTACT2. The current recipients
            // are passed in so they appear preselected: as MUP JSON on one path, and only when
            // non-empty on the other.
            if (Global.sUseSyrotroInterface) {
                MupCommandsUtil.execute(99100,
                        this,
                        Common.REPAIR_TO_CONTACT2,
                        true,
                        null == contactCopy || contactCopy.isEmpty()
                                ? null : Contact.toMupListJson(contactCopy),
                        projectId,
                        projectName);
            } else {
                //选择抄送人通讯录
                Intent intentCopy = new Intent(this, ColleagueListActivity.class);
                intentCopy.putExtra("is_multi_select_mode", true);
                intentCopy.putExtra("title_key", getString(R.string.all_constacts));
                intentCopy.putExtra("is_check", true);
                intentCopy.putExtra("data_from_child", ruleId);
                if (contactCopy.size() != 0) {
                    intentCopy.putExtra("default_selected_data_key", contactCopy);
                }
                startActivityForResult(intentCopy, Common.REPAIR_TO_CONTACT2);
            }
        } else if (v.getId() == R.id.repair_tv_history) {
            Intent intent = new Intent(this, AttenceRepairHistoryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileView sees every result first, so picture picks are handled whatever the request
        // code.
        mPicture.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("data" + data);
        // A null intent, for example when the user backs out of a child screen, leaves all fields
        // unchanged.
        if (data != null && requestCode == Common.REPAIR_TO_CHECKIN) {
            Double lat = data.getDoubleExtra("latitude", 0);
            Double log = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String name = data.getStringExtra("location");
            locationPo = new LocationPo();
            locationPo.setAddress(address);
            locationPo.setName(name);
            ArrayList<Double> list = new ArrayList<>();
            list.add(lat);
            list.add(log);
            locationPo.setLocationList(list);
            mLocation.setText(name);
        } else if (data != null && requestCode == Common.REPAIR_TO_CONTACT1) {
            // The list is cleared before adding, so after this branch it always holds exactly the
            // one returned manager.
            contactApproval.clear();
            ManagersBean managers = (ManagersBean) data.getExtras().getSerializable("manager");
            contactApproval.add(managers);
            if (contactApproval.size() == 0) {
                mApprovalPerple.setText("");
            } else if (contactApproval.size() == 1) {
                mApprovalPerple.setText(contactApproval.get(0).getName());
            }
        } else if (data != null && requestCode == Common.REPAIR_TO_CONTACT2) {
            // The MUP path returns contacts as JSON under one extra, and the colleague list
            // returns a serialized list under another. Both end up in contact.
            contactCopy.clear();
            if (Global.sUseSyrotroInterface) {
                contact
                        = Contact.fromMupContactJson(data.getStringExtra("tt_core_selected_contacts"));
            } else {
                contact = (List<Contact>) data.getSerializableExtra("result_key");
            }
            contactCopy.addAll(contact);
            if (!contact.isEmpty()) {
                LogUtil.d(contact.get(0).getName());
            }
            LogUtil.d(contact.size() + "");
            // The summary shows at most two names. For example, recipients A, B and C display as
            // "A,B等", and with only A and B it shows "A,B".
            if (contactCopy.size() == 0) {
                mCopyTo.setText("");
            } else if (contactCopy.size() == 1) {
                mCopyTo.setText(contactCopy.get(0).getName());
            } else if (contactCopy.size() == 2) {
                mCopyTo.setText(contactCopy.get(0).getName() + "," + contactCopy.get(1).getName());
            } else if (contactCopy.size() > 2) {
                mCopyTo.setText(contactCopy.get(0).getName() + "," + contactCopy.get(1).getName() + "等");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the picture view can continue a pick that was
        // waiting for a permission.
        mPicture.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}
