/*
 * Base login screen. onCreate binds the views and configures them from subclass parameters and
 * stored preferences. It then asks the subclass whether a verification code is needed. Every
 * subclass request reports back by sending a Map (or null) to mParentHandler under one of three
 * message codes. The handler shows or hides the code field, decodes the code image, or closes the
 * progress dialog and passes the login reply to handleLoginResult. Submitting validates the input,
 * opens the progress dialog and calls submitLogin. Subclasses call saveAccountPassword after a
 * successful login to keep the account for next time.
 */
package com.syrotro.technologytemplate.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.annotation.BCInstanceUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.login.findpassword.BaseFindPasswordActivity;
import com.syrotro.technologytemplate.welcome.BaseWelcomePageActivity;

import java.util.Map;

/**
 * 登录页面父类：输入账号、密码（需要时输入验证码）后由子类提交登录，登录结果交给子类处理；
 * 可记住账号和密码，下次由欢迎页自动登录
 */
public abstract class BaseLoginActivity extends TTCoreBaseActivity implements View.OnClickListener {

    /** 登录请求的Handler消息 */
    protected static final int HANDLER_PARENT_LOGIN_REQUEST = 1001;
    /** 是否需要验证码请求的Handler消息 */
    protected static final int HANDLER_PARENT_CHECK_LOGIN_CODE_REQUEST = 1002;
    /** 获取验证码图片请求的Handler消息 */
    protected static final int HANDLER_PARENT_GET_LOGIN_CODE_REQUEST = 1003;

    /**
     * 子类定制登录页的参数
     */
    public enum LoginPageParams {
        /** 1：隐藏“测试环境”选项 */
        HIDE_LOGIN_TEST,
        /** 1：显示“记住密码”选项 */
        SHOW_REMEMBER_PASSWORD,
        /** 输入账号时Email后缀提示方式，-1为不提示 */
        SELECT_AT_EMAIL_HINT_MODE
    }

    /**
     * Set to this in onCreate, for subclasses that need a Context.
     */
    protected Context mContext;
    /**
     * Receives every asynchronous reply from the abstract request methods. It is created in
     * onCreate before the first request, so it is never null when passed to a subclass.
     */
    protected Handler mParentHandler;
    /** 仅做登录认证（登录后返回调用者，不进入主页） */
    protected boolean isOnlyNeedLogin;
    /** 客服电话、客服邮箱（来自服务端Email后缀配置） */
    protected String mCustomerServiceTelephone;
    protected String mCustomerServiceEmail;

    private EditText mLoginNameEdit;
    private EditText mPasswordEdit;
    private View mLoginCodeLayout;
    private EditText mLoginCodeEdit;
    private ImageView mLoginCodeImage;
    private CheckBox mRememberPasswordCheck;
    private CheckBox mLoginTestCheck;
    /**
     * Set only by the code-check reply. While it is false, onClick ignores the code field; it
     * stays false if that reply never arrives or carries a null map.
     */
    private boolean mIsNeedLoginCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tt_activity_login);
        mContext = this;
        // Read from the launching Intent; false when the extra is absent.
        isOnlyNeedLogin = getIntent().getBooleanExtra(BaseWelcomePageActivity.INTENT_IS_ONLY_LOGIN_AUTH, false);
        // The handler must exist before the code-check request below hands it to the subclass.
        initHandler();
        BCInstanceUtils.inject(this);
        initView();
        checkIsShowLoginCodeRequest(mParentHandler, HANDLER_PARENT_CHECK_LOGIN_CODE_REQUEST);
    }

    private void initView() {
        mLoginNameEdit = (EditText) findViewById(R.id.tt_login_name);
        mPasswordEdit = (EditText) findViewById(R.id.tt_login_password);
        mLoginCodeLayout = findViewById(R.id.tt_login_code_layout);
        mLoginCodeEdit = (EditText) findViewById(R.id.tt_login_code);
        mLoginCodeImage = (ImageView) findViewById(R.id.tt_login_code_image);
        mRememberPasswordCheck = (CheckBox) findViewById(R.id.tt_login_remember_password);
        mLoginTestCheck = (CheckBox) findViewById(R.id.tt_login_test);
        Button submitBtn = (Button) findViewById(R.id.tt_login_submit_btn);
        TextView findPwdText = (TextView) findViewById(R.id.tt_login_find_password);
        TextView helpText = (TextView) findViewById(R.id.tt_login_help);

        // Each flag counts only when its value is exactly Integer 1. A null map, a missing key, a
        // Long 1 or the string "1" all leave the test option shown and remember-password hidden.
        Map<LoginPageParams, Object> customResources = getCustomLoginPageResources();
        boolean hideLoginTest = customResources != null
                && Integer.valueOf(1).equals(customResources.get(LoginPageParams.HIDE_LOGIN_TEST));
        boolean showRememberPassword = customResources != null
                && Integer.valueOf(1).equals(customResources.get(LoginPageParams.SHOW_REMEMBER_PASSWORD));
        mLoginTestCheck.setVisibility(hideLoginTest ? View.GONE : View.VISIBLE);
        mRememberPasswordCheck.setVisibility(showRememberPassword ? View.VISIBLE : View.GONE);
        // Kept hidden until the code-check reply says a code is required.
        mLoginCodeLayout.setVisibility(View.GONE);

        // 记住的账号
        String rememberAccount = getIntent().getStringExtra("intent_remember_account");
        // An account passed in the launching Intent wins. The stored account is used only when
        // that extra is null or empty, and an empty string is used when neither exists.
        if (TextUtils.isEmpty(rememberAccount)) {
            rememberAccount = SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_account", "");
        }
        mLoginNameEdit.setText(rememberAccount);
        // Starts checked exactly when a remembered password is stored. Saving again after the next
        // login then keeps it unless the user unticks the box.
        mRememberPasswordCheck.setChecked(!TextUtils.isEmpty(
                SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_remember_password", null)));

        mCustomerServiceTelephone = SharedPreferencesUtils.getSharedPreferencesUtils().getString("customer_service_telephone", null);
        mCustomerServiceEmail = SharedPreferencesUtils.getSharedPreferencesUtils().getString("customer_service_email", null);
        // The help link appears when at least one of the telephone or email is stored.
        helpText.setVisibility(TextUtils.isEmpty(mCustomerServiceTelephone) && TextUtils.isEmpty(mCustomerServiceEmail)
                ? View.GONE : View.VISIBLE);

        submitBtn.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        mLoginCodeImage.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the thread running onCreate, which is the main thread, so handleMessage runs
        // where views may be changed even when subclasses send replies from worker threads.
        mParentHandler = new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // Every reply is expected to carry a Map or null; any other obj type throws
                // ClassCastException here.
                Map<String, Object> resObject = (Map<String, Object>) msg.obj;
                switch (msg.what) {
                    case HANDLER_PARENT_LOGIN_REQUEST:
                        // The dialog is closed before delegating, so it closes whatever
                        // handleLoginResult does with the reply.
                        closeProgressDialog();
                        handleLoginResult(resObject);
                        break;
                    case HANDLER_PARENT_CHECK_LOGIN_CODE_REQUEST:
                        // 结果为true时需要输入验证码
                        mIsNeedLoginCode = resObject != null && Boolean.TRUE.equals(resObject.get("resultValue"));
                        mLoginCodeLayout.setVisibility(mIsNeedLoginCode ? View.VISIBLE : View.GONE);
                        if (mIsNeedLoginCode) {
                            // The first code image is fetched as soon as the field becomes
                            // visible.
                            getLoginCodeRequest(mParentHandler, HANDLER_PARENT_GET_LOGIN_CODE_REQUEST);
                        }
                        break;
                    case HANDLER_PARENT_GET_LOGIN_CODE_REQUEST:
                        // 结果为验证码图片的字节
                        Object value = resObject != null ? resObject.get("resultValue") : null;
                        // A null or non-byte[] value is ignored and the old image stays. Bytes
                        // that fail to decode give a null bitmap, which clears the image.
                        if (value instanceof byte[]) {
                            byte[] bytes = (byte[]) value;
                            mLoginCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tt_login_submit_btn) {
            // The name and code are trimmed but the password is not, so spaces inside or around a
            // password are sent as typed.
            String loginName = mLoginNameEdit.getText().toString().trim();
            String password = mPasswordEdit.getText().toString();
            String loginCode = mLoginCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(this, getString(R.string.tt_login_input_name_and_password));
                return;
            }
            // The code is required only after the check reply set mIsNeedLoginCode.
            if (mIsNeedLoginCode && TextUtils.isEmpty(loginCode)) {
                ToastUtils.showToast(this, getString(R.string.tt_login_input_code));
                return;
            }
            // In this class the dialog is closed only by a HANDLER_PARENT_LOGIN_REQUEST reply, so
            // submitLogin has to send one for it to go away.
            openProgressDialog(getString(R.string.tt_core_loading_hint_text));
            // The test flag is true only when the box is visible and ticked. A hidden box is
            // ignored even if it was ticked.
            submitLogin(loginName, password, loginCode, mParentHandler, HANDLER_PARENT_LOGIN_REQUEST,
                    mLoginTestCheck.getVisibility() == View.VISIBLE && mLoginTestCheck.isChecked());
        } else if (id == R.id.tt_login_find_password) {
            Class<? extends BaseFindPasswordActivity> findPasswordActivity = getFindPasswordActivity();
            // A null class means there is no find-password page, and the click does nothing.
            if (findPasswordActivity != null) {
                startActivity(new Intent(this, findPasswordActivity));
            }
        } else if (id == R.id.tt_login_help) {
            // The help link hands the click to the subclass.
            handleLoginOptionsFindPwd();
        } else if (id == R.id.tt_login_code_image) {
            // Tapping the image requests a fresh code image through the same handler path.
            getLoginCodeRequest(mParentHandler, HANDLER_PARENT_GET_LOGIN_CODE_REQUEST);
        }
    }

    /**
     * 保存登录成功的账号；勾选“记住密码”时同时保存加密后的密码（用于自动登录），否则清除已保存的密码
     */
    protected void saveAccountPassword(String loginName, String encryptedPassword) {
        // The account is saved every time, whatever the checkbox state.
        SharedPreferencesUtils.getSharedPreferencesUtils().put("sp_remember_account", loginName);
        // The password is kept only when the box is visible and ticked. Otherwise any password
        // saved by an earlier login is removed, and the next onCreate shows the box unticked.
        if (mRememberPasswordCheck.getVisibility() == View.VISIBLE && mRememberPasswordCheck.isChecked()) {
            SharedPreferencesUtils.getSharedPreferencesUtils().put("sp_remember_password", encryptedPassword);
        } else {
            SharedPreferencesUtils.getSharedPreferencesUtils().remove("sp_remember_password");
        }
    }

    /**
     * Thin wrappers over the base class waiting dialog, so subclasses can override how progress is
     * shown.
     */
    protected void openProgressDialog(String msg) {
        openWaitingDialog(msg);
    }

    protected void closeProgressDialog() {
        closeWaitingDialog();
    }

    /**
     * 定制登录页的参数
     */
    protected abstract Map<LoginPageParams, Object> getCustomLoginPageResources();

    /**
     * 点击“帮助”（联系客服）
     */
    protected abstract void handleLoginOptionsFindPwd();

    /**
     * 提交登录，结果以Map（requestStatusCode、resultValue）发送给handler，消息为handlerWhat
     */
    protected abstract void submitLogin(String loginName, String password, String loginCode,
                                        Handler handler, int handlerWhat, boolean isTest);

    /**
     * 获取验证码图片，结果（resultValue为图片字节）发送给handler
     */
    protected abstract void getLoginCodeRequest(Handler handler, int requestNum);

    /**
     * 查询是否需要验证码，结果（resultValue为Boolean）发送给handler
     */
    protected abstract void checkIsShowLoginCodeRequest(Handler handler, int requestNum);

    /**
     * 处理登录结果
     */
    protected abstract void handleLoginResult(Map<String, Object> resObject);

    /**
     * 找回密码页面
     */
    protected abstract Class<? extends BaseFindPasswordActivity> getFindPasswordActivity();
}
