/*
 * Collects a new password typed twice, checks its length, its characters and that both entries
 * match, then DES-encrypts it and sends it back inside the PasswordVo given at construction. A tap
 * on submit goes through onClick to handlePasword, which runs checkPasswordSame and then, only if
 * that passes and a callback is set, encryptPassword before calling setPassword on the callback.
 * Each failed check shows one toast and stops, so the user sees only the first problem. The
 * PasswordVo is the caller's object and is changed in place.
 */
package com.syrotro.technologytemplate.login.findpassword;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrotro.mup.utils.DesUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.dialog.BaseDialog;
import com.syrotro.technologytemplate.utils.NumberUtils;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {
    private PasswordVo passwordVo;
    /**
     * The one static key encryptPassword uses for every password this dialog encrypts.
     */
    private static final String key = "REPLACE_WITH_DES_KEY";//加密钥匙
    private EditText etPwd1;
    private EditText etPwd2;
    private RelativeLayout mTitleLayout;
    private Toolbar mToolbar;
    private Button mBtnSend;
    private AppCompatActivity mContext;
    private BaseFindPasswordActivity.PasswordBackCall pwdBackCall;


    /**
     * The PasswordVo is kept by reference, so the password fields set in handlePasword also show
     * up in the caller's object.
     */
    public ResetPasswordDialog(AppCompatActivity context, PasswordVo passwordVo) {
        super(context, R.style.tt_dialog_no_title);
        this.passwordVo = passwordVo;
        mContext = context;
        initTitle();
        findView();
    }

    @Override
    protected Integer getDialogLayout() {
        return R.layout.tt_reset_password_view;
    }


    private void initTitle() {
        CustomTitlebarVo ctData = new CustomTitlebarVo();
        ctData.setEnableLeftImage(true);
        ctData.setEnableLeftText(true);
        ctData.setLeftPicResId(R.drawable.tt_ic_back);
        ctData.setLeftText("返回");
        ctData.setEnableRightImage(false);
        ctData.setEnableRightText(false);
        ctData.setText("设置密码");
        setCustomTitlebarData(mContext, ctData);

    }

    private void findView() {
        mBtnSend = (Button) findViewById(R.id.btn_findpassword);
        mBtnSend.setOnClickListener(this);
        etPwd1 = (EditText) findViewById(R.id.et_password);
        etPwd2 = (EditText) findViewById(R.id.et_confirm_password);
    }


    public void setTitleBarBg(int resId) {
        if (getToolbar() != null && resId > 0) {
            getToolbar().setBackgroundResource(resId);
        }
    }

    public void setBtnNextBg(int resId) {
        if (mBtnSend != null && resId > 0) {
            mBtnSend.setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_findpassword) {//提交修改
            handlePasword();//请求修改密码
        }
    }

    //对密码进行处理
    private void handlePasword() {
        // The first field is read twice, once for the checks and once for encryption; the confirm
        // field is used only in the comparison.
        if (checkPasswordSame(etPwd1.getText().toString(), etPwd2.getText().toString())) {
            // With no callback set, nothing is encrypted and no message appears, so the tap has no
            // effect.
            if (pwdBackCall != null) {
                //对密码进行加密处理.
                String encodePwd = encryptPassword(etPwd1.getText().toString(), key);
                // Both fields get the same cipher text, because the two entries were already found
                // equal.
                passwordVo.setAffirmPassword(encodePwd);
                passwordVo.setPassword(encodePwd);
                pwdBackCall.setPassword(passwordVo);
            }
        }
    }

    /**
     * 检查两次输入的新密码是否一致
     */

    private boolean checkPasswordSame(String pwd1, String pwd2) {
        // The checks run in this order: at least 6 characters, at most 15,
        // NumberUtils.isLetterDigit, then equality. A 5-character or null input fails the first
        // check with the too-short toast, and a 16-character one fails the second check with the
        // too-long toast.
        if (pwd1 != null && pwd1.length() >= 6) {
            if (pwd1.length() > 15) {
                Toast.makeText(getContext(), R.string.tt_str_pwd_count_more, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!NumberUtils.isLetterDigit(pwd1)) {
                Toast.makeText(getContext(), R.string.tt_str_pwd_need_letter_and_digit, Toast.LENGTH_SHORT).show();
                return false;
            }

            // pwd2 is never checked for length or characters itself; requiring it to equal pwd1
            // makes pwd1's checks cover it.
            if (!pwd1.equals(pwd2)) {
                Toast.makeText(getContext(), R.string.tt_str_two_pwd_not_same, Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            Toast.makeText(getContext(), R.string.tt_str_pwd_count_less, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 密码加密处理
     *
     * @param password 待加密的密码
     */
    private String encryptPassword(String password, String key) {
        // The result stays null if DesUtils.encrypt throws, because the exception is only printed
        // and not rethrown.
        String result = null;
        try {
            result = DesUtils.encrypt(password, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The submit button does nothing until this is set, because handlePasword skips all work
     * without a callback.
     */
    public void setPwdBackCall(BaseFindPasswordActivity.PasswordBackCall pwdBackCall) {
        this.pwdBackCall = pwdBackCall;
    }


}
