/*
 * Starts registration from a phone number, and is reachable through the deep-link key "register".
 * On open it reads the stored invite code. If the code is empty, a dialog closes the screen.
 * Otherwise it logs in with an account taken from string resources, stores the returned session id
 * as the current user, and posts message 1 to uiHandler, which then checks the invite code with
 * the server. The next button accepts 11 characters, asks the server whether the number is
 * registered, and either offers the login screen or opens CodeActivity with the number.
 */
package com.pm360.register.regist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.pm360.register.R;
import com.pm360.register.RemoteSMSService;
import com.pm360.register.model.InviteCodeModel;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.SharedPrefUtil;
import com.pm360.widget.dialog.MyAlertDialog;
import com.syrotro.technologytemplate.login.HttpGetCookie;

@MLinkRouter(keys = { "register" })
public class SmsAuthActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    // Read once in initArguments; an empty string selects the "scan first" branch in init.
    private String inviteCode;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_user_regist;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        setTitle(R.string.sms_auth);
        enableBackButton();
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        // A missing key yields the empty default, which init treats as having no invite code.
        inviteCode = SharedPrefUtil.getString(RegistCommonUtil.INVITECODE,"");
    }

    @Override
    protected void init() {
        phoneEditText = getViewById(R.id.regist_et_input_phone);
        getViewById(R.id.regist_btn_next).setOnClickListener(this);
        if("".equals(inviteCode)){
            MyAlertDialog builder = new MyAlertDialog(this).builder();
            // Not cancelable, so the only way out is the button, which finishes the activity.
            builder.setCancelable(false);
            builder.setTitle("提示");
            builder.setMsg("请先扫码获得邀请码，再进行注册");
            builder.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }else{
            // This progress is hidden only in checkInvitedCode's callbacks, which run after the
            // cookie callback posts message 1.
            LoadingActivity.showProgress();
            HttpGetCookie httpGetCookie = new HttpGetCookie();
            // Logs in with the account name and password from string resources to obtain a session
            // id before any other server call.
            httpGetCookie.getCookie(getResources().getString(R.string.virtualName), getResources().getString(R.string.virtualPsd), new HttpGetCookie.getCookieListener() {
                @Override
                public void getCoolieResult(boolean success, String sessionId) {
                    LogUtil.d(sessionId);
                    User user = new User();
                    user.setSessionId(sessionId);
                    // Replaces the current user with one that holds only the session id; later
                    // RemoteSMSService calls run after this point.
                    Global.setCurrentUser(user);
                    // Posting through uiHandler moves the invite-code check onto the thread that
                    // built the handler, the main thread.
                    Message message = Message.obtain();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            });

        }
    }

    // A null model means the code is not valid: the stored code is cleared and a dialog closes the
    // screen. A non-null model only hides the progress, and an error is only logged.
    private void checkInvitedCode(){
        RemoteSMSService.getInfo(inviteCode, new ActionListener<InviteCodeModel>() {
            @Override
            public void onSuccess(InviteCodeModel model) {
                LoadingActivity.hideProgress();
                if(model == null){
                    RegistCommonUtil.clearInvitedCode(SmsAuthActivity.this);
                    MyAlertDialog builder = new MyAlertDialog(SmsAuthActivity.this).builder();
                    builder.setCancelable(false);
                    builder.setTitle(getResources().getString(R.string.tips));
                    builder.setMsg(getResources().getString(R.string.wrong_invitedcode));
                    builder.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();

                }

            }

            @Override
            public void onError(int code, String message) {
                LoadingActivity.hideProgress();
                LogUtil.i(code + message);
            }
        });
    }

    // Shows progress, then asks the server whether the entered number is already registered; both
    // callbacks hide the progress.
    private void checkPhone(){
        LoadingActivity.showProgress();
        RemoteSMSService.hasRegister(phoneEditText.getText().toString(), new ActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LoadingActivity.hideProgress();
                // True means the number is taken, so the dialog leads to the login screen instead
                // of continuing.
                if(aBoolean){
                    MyAlertDialog builder = new MyAlertDialog(SmsAuthActivity.this).builder();
                    builder.setTitle(getResources().getString(R.string.tips));
                    builder.setMsg(getResources().getString(R.string.add_in_has));
                    builder.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The login screen is looked up by name at run time. If the class
                                // is absent, the stack trace is printed and this screen stays
                                // open.
                                Class<?> cls = Class.forName("com.syrotro.community.function.login.LoginActivity");
                                Intent intent = new Intent(SmsAuthActivity.this, cls);
                                // CLEAR_TOP removes the activities above the login screen when it
                                // is already in the task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }else{
                    Intent intent = new Intent(SmsAuthActivity.this,CodeActivity.class);
                    // Passes the trimmed number as the "phone" extra.
                    intent.putExtra("phone",phoneEditText.getText().toString().trim());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingActivity.hideProgress();
                LogUtil.e(code + message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the length is checked: " 13800138000 " trims to 11 characters and passes, while
        // "1380013800" has 10 and shows the toast; the characters are not checked to be digits.
        if(phoneEditText.getText().toString().trim().length() != 11){
            showToast("请输入正确的手机号码");
        } else{
            checkPhone();
        }
    }

    // Created while the activity is constructed on the main thread, so handleMessage runs there.
    // Message 1 starts the invite-code check; any other value shows a network error toast.
    private android.os.Handler uiHandler = new android.os.Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                checkInvitedCode();
            }else{
                showToast("网络出错啦");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, so a late message 1 cannot start checkInvitedCode after the
        // activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
