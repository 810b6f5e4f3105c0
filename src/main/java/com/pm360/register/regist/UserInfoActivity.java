/*
 * Completes registration: it collects a user name and a password, checks the password's length and
 * confirmation, then commits. The commit first asks the server about the stored invite code to
 * learn the company code. It then sends a RegistMode holding the name, the password, the "code"
 * extra as captcha, the "phone" extra and that company code. After the server answers, the invite
 * code is cleared and a non-cancelable dialog reports the result and leads to the login screen.
 */
package com.pm360.register.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pm360.register.R;
import com.pm360.register.RemoteSMSService;
import com.pm360.register.model.InviteCodeModel;
import com.pm360.register.model.RegistMode;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SharedPrefUtil;
import com.pm360.widget.dialog.MyAlertDialog;

public class UserInfoActivity extends BaseActivity {

    private EditText userNameEditText;
    private EditText passwordEditText;
    private EditText passwordConfirmEditText;
    private String code;
    private String phone;
    private Bundle bundle;
    private String inviteCode;

    @Override
    protected void initArguments() {
        super.initArguments();

        bundle = getIntent().getExtras();
        Intent intent = getIntent();
        // The verification code passed in by the previous screen; it is sent as the captcha.
        code = intent.getStringExtra("code");
        // Read from preferences again rather than from the intent; an empty string still goes to
        // getInfo.
        inviteCode = SharedPrefUtil.getString(RegistCommonUtil.INVITECODE,"");
        phone = intent.getStringExtra("phone");

    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        setTitle(R.string.user_info);
        enableBackButton();
    }

    @Override
    protected void init() {
        userNameEditText = getViewById(R.id.et_user_name);
        passwordEditText = getViewById(R.id.et_password);
        passwordConfirmEditText = getViewById(R.id.et_password_confirm);


        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newpassword = passwordEditText.getText().toString();
                String confirmpassword = passwordConfirmEditText.getText().toString();
                // The length is checked on the untrimmed text and both ends are inclusive: 6 and
                // 20 characters pass, while 5 or 21 show the toast.
                if (newpassword.length() >= 6 && (newpassword.length() <= 20)) {
                    if (newpassword.equals(confirmpassword)) {
                        String userNname = userNameEditText.getText().toString().trim();
                        // The compare above uses the untrimmed texts, but the trimmed password is
                        // sent, so " abcdef" typed twice passes and is committed as "abcdef".
                        String psd = passwordEditText.getText().toString().trim();
                        commitMsg(userNname,psd);
                    } else {
                        showToast(R.string.two_password_not_same);
                    }
                } else {
                    showToast("密码长度不得少于6位，多于20位");
                }
            }
        });
    }

    /**
     * Chains two requests under one progress indicator: getInfo, then commit. Every path that
     * ends, whether null, error or commit answer, hides the progress.
     */
    public void commitMsg(String userNname,String psd){
        // Final so the nested callback can add the company code before committing.
        final RegistMode mode = new RegistMode();
        mode.setUserName(userNname);
        mode.setPassword(psd);
        mode.setCaptcha(code);
        mode.setPhone(phone);
        LoadingActivity.showProgress();
        RemoteSMSService.getInfo(inviteCode, new ActionListener<InviteCodeModel>() {
            @Override
            public void onSuccess(InviteCodeModel model) {
                // No model means the invite code is not recognised, so nothing is committed.
                if(model == null){
                    LoadingActivity.hideProgress();
                    showToast("验证码无效");
                }else{
                    final String companyCode = model.getCompanyCode();
                    // Captured for the success message, which is built later inside the commit
                    // callback.
                    final String companyName = model.getCompanyName();
                    mode.setCompanyCode(companyCode);
                    RemoteSMSService.commit(mode, new ActionListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LoadingActivity.hideProgress();
                            // Cleared as soon as the commit answers, on both true and false, and
                            // cleared again when confirm is pressed.
                            RegistCommonUtil.clearInvitedCode(UserInfoActivity.this);
                            MyAlertDialog builder = new MyAlertDialog(UserInfoActivity.this).builder();
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.tips));
                            if(aBoolean){
                                // The success text is followed directly by the company name from
                                // getInfo.
                                builder.setMsg(getResources().getString(R.string.add_in_success)+ companyName);
                            } else{
                                builder.setMsg(getResources().getString(R.string.add_in_fail));
                            }

                            builder.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RegistCommonUtil.clearInvitedCode(UserInfoActivity.this);
                                    try {
                                        // The login screen is found by name at run time. If it is
                                        // absent, the stack trace is printed and this screen stays
                                        // open.
                                        Class<?> cls = Class.forName("com.syrotro.community.function.login.LoginActivity");
                                        Intent intent = new Intent(UserInfoActivity.this, cls);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();

                        }

                        @Override
                        public void onError(int code, String message) {
                            // Only logged; no dialog is shown, and the user stays on this form.
                            LoadingActivity.hideProgress();
                            LogUtil.e(code + message);
                        }
                    });
                }

            }

            @Override
            public void onError(int code, String message) {
                LoadingActivity.hideProgress();
                LogUtil.e(code + message);
            }
        });


    }


}
