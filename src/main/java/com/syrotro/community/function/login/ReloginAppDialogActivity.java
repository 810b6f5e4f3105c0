/*
 * Shows a one-button confirm dialog with the login-conflict message and, once the user confirms,
 * logs out and restarts at the login screen. onCreate stores the text from the intent and then
 * posts a message to its Handler. The Handler builds and shows the dialog, so the dialog appears
 * only after onCreate has returned. Confirming clears the saved authentication flag and launches
 * LoginActivity in a fresh task with the remembered account. It then finishes every tracked
 * activity and stops the push message service.
 */
package com.syrotro.community.function.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTActivityManager;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.tt.pushservice.PushServiceHelper;

/**
 * 重新登录的提示对话框
 */
public class ReloginAppDialogActivity extends TTCoreBaseActivity {

    /**
     * 提示内容Key
     */
    public static final String INTENT_TOAST_CONTENT_KEY = "intent_toast_content_key";

    private String mContent;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin_app_dialog);
        // Null when the sender supplied no params extra; the value is passed to the dialog
        // unchanged.
        mContent = getIntent().getStringExtra(INTENT_TOAST_CONTENT_KEY);

        initHandler();

        mHandler.sendEmptyMessage(0);
    }

    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                CommonConfirmDialog confirmDialog = new CommonConfirmDialog(ReloginAppDialogActivity.this, mContent, "",
                        "确定", new CommonConfirmDialog.OnClickButtonListener() {

                    @Override
                    public void onClickConfirm() {
                        // 取消登录认证状态并保存
                        LoginConfig.getInstance().setAuthenticated(false);
                        LoginConfig.saveLoginConfig(LoginConfig.getInstance());
                        // 关闭所有界面然后重新登录
                        Intent intent = new Intent(ReloginAppDialogActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so
                        // LoginActivity becomes the only activity in its task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The account comes from the remembered-account preference and is null
                        // when none was stored.
                        intent.putExtra(
                                "intent_remember_account",
                                SharedPreferencesUtils.getSharedPreferencesUtils().getString(
                                        "sp_remember_account", null));
                        startActivity(intent);
                        // 关闭所有在打开的展示界面
                        TTActivityManager.getInstance().finishAllActivity();
                        PushServiceHelper.stopService(ReloginAppDialogActivity.this, MessageService.class);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                // The cancel button is hidden, so confirm is the only button that leads out, and
                // onClickCancel is left empty.
                confirmDialog.setCancelButtonHide().show();
            }
        };
    }

}
