/*
 * Shows a bottom-anchored dialog that lets the user reach another person either by a free
 * conference call created on the server or by the system dialer. The constructor sets up the
 * window, inflates the layout and checks whether the conference app package is installed. Only
 * after that does it bind views and listeners and create the handler. All three server requests
 * report back through that one handler, routed by their `what` codes. When the conference app is
 * missing, its details are fetched and shown in an introduction dialog, and closing that dialog
 * also closes this one.
 */
package com.syrotro.community.function.phone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionDialog;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.global.TTCommandIds;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.contacts.bc.IPhoneBC;
import com.syrotro.tt.contacts.bc.PhoneBC;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneMemberVo;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneVo;
import com.syrotro.tt.contacts.phone.vo.MupAppInfoModel;
import com.syrotro.tt.contacts.phone.vo.UserChtPermissionVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//选择拨打电话类型对话框
public class PhoneTypeChooseDialog extends Dialog implements View.OnClickListener {
    /**
     * Request codes passed to the business-layer calls and matched against `msg.what` in the
     * handler.
     */
    private final int NET_MAKE_PHONE_CALL = 1001;
    private final int NET_GET_APP_INFO = 1002;
    private final int NET_SERVICE_ASSISTANT = 1003;

    private AppCompatActivity mContext;
    private Handler mHandler;

    private UserChtPermissionVo mMeetingPermissionVo;
    /**
     * Read once in the constructor, so both the button label and the click path reflect the
     * install state at the moment the dialog is built.
     */
    private boolean isCallMeetingInstalled = false;
    /**
     * Package name checked with `SystemUtils.isInstalledApp` to decide between starting a
     * conference call and showing the download page.
     */
    private final String callMeetingPackageName = "com.syrotro.smartwork.telephoneconference";

    private Button mBtnEMeeting, mBtnPhone, mBtnCancel;
    private TextView mTVUserName;

    private ProgressDialog mWaitingDialog;

    //被叫
    private ChtPhoneMemberVo other;
    //主叫
    private ChtPhoneMemberVo self;

    /**
     * Proxy-wrapped phone business object created in `initView`. It serves both the app-info
     * lookup and the conference creation.
     */
    private IPhoneBC meetingBC;

    public PhoneTypeChooseDialog(AppCompatActivity context, UserChtPermissionVo meetingPermissionVo, ChtPhoneMemberVo self, ChtPhoneMemberVo other) {
        super(context, R.style.task_status_change);
        this.mContext = context;
        this.mMeetingPermissionVo = meetingPermissionVo;
        this.self = self;
        this.other = other;
        initShow();
        setContentView(R.layout.dialog_phone_choose);
        // Must be set before `initView`, which picks the conference button label from this flag.
        isCallMeetingInstalled = SystemUtils.isInstalledApp(mContext, callMeetingPackageName);

        initView();
        initListeners();
        initHandler();
    }

    private void initHandler() {
        // The no-argument `Handler` binds to the looper of the thread running the constructor.
        // Every reply first closes the spinner and is then dispatched by `what`.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                closeWaitingDialog();
                // Each reply object is treated as a result map, and the payload for the first two
                // codes sits under the `resultValue` key.
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (msg.what == NET_MAKE_PHONE_CALL) {
                    // Once the conference is created the chooser closes, and the returned id is
                    // only logged.
                    dismiss();
                    String bookId = (String) result.get("resultValue");
                    Log.d("bookId", String.valueOf(bookId));
                } else if (msg.what == NET_GET_APP_INFO) {
                    MupAppInfoModel data = (MupAppInfoModel) result.get("resultValue");
                    handleAppItemDataBack(data);
                } else if (msg.what == NET_SERVICE_ASSISTANT) {
                    // Only the first returned user is used, and an empty or null list opens no
                    // chat.
                    List<UserVo> userVos = (List<UserVo>) ResultHelper.getResponseData((Map) msg.obj);
                    if (userVos != null && userVos.size() > 0) {
                        UserVo customerService = userVos.get(0);
                        MessageChatActivityOperator.startActivity(mContext, null, customerService.getUserName(), customerService.getUserId(), ConversationType.personToPerson.getCode(), true);
                    }
                    // Runs whether or not a customer-service user came back, passing `true` to the
                    // clickable command.
                    MupCommandsCenter.execute(TTCommandIds.APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE, true);
                }
            }
        };
    }

    /**
     * A null result does nothing, which leaves the chooser open with no introduction shown.
     * Otherwise it turns the app item into page data and opens the introduction dialog.
     */
    private void handleAppItemDataBack(MupAppInfoModel result) {
        if (result != null) {
            AppItemModel item = result.getResult();
            CommonAppIntroductionPageData uiData = new CommonAppIntroductionPageData();
            uiData.setAppName(item.getName());
            uiData.setAppDownloadURL(item.getDownAndroidUrl());
            uiData.setAppIntroductionInfo(item.getDescription());
            uiData.setAppSize(item.getSize());
            // Image names are turned into full URLs by prefixing the server URL and
            // `resources/image/`. For example, icon `a.png` becomes serverUrl +
            // `resources/image/a.png`, and the gallery images follow the same rule.
            uiData.setAppLogoPic(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + item.getIcon());
            uiData.setAppType(item.getType());
            uiData.setAppWebURL(item.getUrl());

            List<String> itemImageList = item.getImage();
            if (itemImageList != null && itemImageList.size() > 0) {
                List<Object> itemImageUrlList = new ArrayList<>(0);
                for (String itemImage : itemImageList) {
                    itemImageUrlList.add(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + itemImage);
                }
                uiData.setAppIntroductionImages(itemImageUrlList);
            }
            uiData.setEnableDownload(item.isAuth());
            uiData.setAppLauncherName(item.getAppPackName());

            // The app counts as installed only when its type is "1" and the package name held by
            // the page data is present on the device. Any other type is always reported as not
            // installed.
            uiData.setAppInstalled("1".equals(uiData.getAppType()) && SystemUtils.isInstalledApp(mContext, uiData.getAppPackageName()) ? true : false);

            CustomTitlebarVo titlebarData = new CustomTitlebarVo();
            titlebarData.setEnableLeftText(true);
            titlebarData.setLeftText("返回");
            titlebarData.setEnableLeftImage(true);
            titlebarData.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
            titlebarData.setText("产品简介");
            titlebarData.setBgResId(com.pm360.register.R.drawable.tt_core_titlebar_default_bg_x);
            uiData.setCustomTitlebarStyle(titlebarData);

            uiData.setCommonAppIntroductionListener(new CommonAppIntroductionDialog.CommonAppIntroductionListener() {
                @Override
                public void getServiceAssistant() {
                    // Asks for a customer-service user. The reply arrives at this dialog's handler
                    // as `NET_SERVICE_ASSISTANT` and opens a person-to-person chat.
                    AccessServerProxy asp = new AccessServerProxy();
                    IUserBC userBC = (IUserBC) asp.getProxyInstance(new UserBC());
                    userBC.queryUserByUserType(mHandler, NET_SERVICE_ASSISTANT);
                }
            });

            CommonAppIntroductionDialog commonAppIntroductionDialog = new CommonAppIntroductionDialog(mContext, uiData);
            commonAppIntroductionDialog.setCommonAppIntroductionListener(uiData.getCommonAppIntroductionListener());
            // Closing the introduction dialog also closes this chooser, so the user is not left on
            // the chooser afterwards.
            commonAppIntroductionDialog.setCommonAppIntroductionDismissListener(new CommonAppIntroductionDialog.CommonAppIntroductionDismissListener() {
                @Override
                public void dialogDismiss() {
                    PhoneTypeChooseDialog.this.dismiss();
                }
            });
            commonAppIntroductionDialog.show();
        }
    }

    private void initListeners() {
        mBtnEMeeting.setOnClickListener(this);
        mBtnPhone.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initView() {
        mTVUserName = (TextView) findViewById(R.id.tv_username);
        mBtnEMeeting = (Button) findViewById(R.id.btn_e_meeting);
        mBtnPhone = (Button) findViewById(R.id.btn_phone);
        mBtnCancel = (Button) findViewById(com.pm360.xcc.R.id.btn_cancel);
        // Shows the callee's nickname as the dialog's heading text.
        mTVUserName.setText(other.getNickName());
        AccessServerProxy contact_proxy = new AccessServerProxy();
        meetingBC = (IPhoneBC) contact_proxy.getProxyInstance(new PhoneBC());

        // The label tells the user whether tapping starts a call or leads to the download page,
        // depending on the install flag.
        mBtnEMeeting.setText(isCallMeetingInstalled?"畅会通 免费通话":"免费电话(下载)");
    }

    /**
     * Makes the window full width and content height, pins it to the bottom edge and removes the
     * decor padding. It also lets a tap outside the dialog cancel it.
     */
    private void initShow() {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnEMeeting)) {
            // The conference button does nothing unless the permission has double authority and
            // remaining call time above zero. For example, with `callTime` 0 the tap is ignored
            // and the dialog stays open.
            if (mMeetingPermissionVo.isDoubleAuthority() && mMeetingPermissionVo.getCallTime() > 0) {
                if(isCallMeetingInstalled){
                    //启动
                    createMeetingCall();
                }else{
                    // When the conference app is missing, its details are fetched by English name,
                    // and the reply is handled by `handleAppItemDataBack`.
                    meetingBC.getAppItemInfoByEnName("CallMeeting", mHandler, NET_GET_APP_INFO);
                }
            }
        } else if (v.equals(mBtnPhone)) {
            // Hands the callee's number to the system dialer and then closes the chooser.
            IntentUtils.startDial(mContext, other.getNumber());
            dismiss();
        } else {
            // Any other clicked view, which here is the cancel button, just closes the dialog.
            dismiss();
        }
    }

    /**
     * Shows a spinner, which the handler closes when the reply arrives, then requests a conference
     * for the logged-in user and company with the caller and callee as members.
     */
    private void createMeetingCall() {
        openWaitingDialog(mContext.getString(com.pm360.register.R.string.tt_core_loading_hint_text));
        ChtPhoneVo chtPhoneVo = new ChtPhoneVo();
        chtPhoneVo.setUserId(LoginConfig.getInstance().getUserId());
        chtPhoneVo.setCompanyCode(LoginConfig.getInstance().getCurrentCompanyCode());
        chtPhoneVo.setConferenceType(3);
        chtPhoneVo.setMemberList(getPhoneCallmemberParams());
        chtPhoneVo.setAppId(mContext.getString(R.string.mup_app_id));
        meetingBC.createChtPhone(chtPhoneVo, mHandler, NET_MAKE_PHONE_CALL);
    }

    private List<ChtPhoneMemberVo> getPhoneCallmemberParams() {
        List<ChtPhoneMemberVo> memberList = new ArrayList<>();
        // Caller first, callee second.
        memberList.add(self);
        memberList.add(other);
        return memberList;
    }

    @Override
    public void dismiss() {
        // Besides closing the window, it drops the handler reference and any open spinner.
        super.dismiss();
        if (mHandler != null) {
            mHandler = null;
        }
        closeWaitingDialog();
    }

    /**
     * 开启等待对话框
     *
     * @param msg
     */
    private void openWaitingDialog(String msg) {
        // Dismisses any spinner already showing before opening a new one, so at most one is
        // tracked at a time.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        mWaitingDialog = ToastUtils.showSpinnerProgressDialog(mContext, msg, null);
    }

    /**
     * 关闭等待对话框
     */
    private void closeWaitingDialog() {
        // Nulling the field makes repeated calls harmless, which matters because both the handler
        // and `dismiss` call this.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

}
