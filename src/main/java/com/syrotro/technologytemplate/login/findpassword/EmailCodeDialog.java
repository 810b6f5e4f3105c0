/*
 * Shows a dialog where the user types the code sent to an email address, and passes that address
 * and the typed code to a PasswordBackCall when the next button is tapped. The constructor builds
 * the title bar and binds the views, so the background setters work any time after construction.
 * setPwdBackCall must be called before the user taps next, because onClick calls the callback
 * directly.
 */
package com.syrotro.technologytemplate.login.findpassword;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.dialog.BaseDialog;

public class EmailCodeDialog extends BaseDialog implements View.OnClickListener {
    private String emailStr;
    private Button btnNext;
    private EditText etCode;
    private AppCompatActivity context;
    private BaseFindPasswordActivity.PasswordBackCall pwdBackCall;

    /**
     * The email is kept as given and later sent back unchanged together with the code, so the
     * callback knows which address the code belongs to.
     */
    public EmailCodeDialog(AppCompatActivity context, String email) {
        super(context, R.style.tt_dialog_no_title);
        emailStr = email;
        this.context = context;
        initTitle();
        findView();
    }

    private RelativeLayout mTitleLayout;

    @Override
    protected Integer getDialogLayout() {
        return R.layout.tt_email_code_view;
    }

    private void initTitle() {
        CustomTitlebarVo ctData = new CustomTitlebarVo();
        ctData.setEnableLeftImage(true);
        ctData.setEnableLeftText(true);
        ctData.setLeftPicResId(R.drawable.tt_ic_back);
        ctData.setLeftText("返回");
        ctData.setEnableRightImage(false);
        ctData.setEnableRightText(false);
        ctData.setText("邮箱验证码");
        setCustomTitlebarData(context, ctData);
    }

    private void findView() {
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_email_code);
    }

    /**
     * A resource id of zero or less is ignored, so a caller can pass 0 to keep the background from
     * the layout.
     */
    public void setTitleBarBg(int resId) {
        if (getToolbar() != null && resId > 0) {
            getToolbar().setBackgroundResource(resId);
        }
    }

    /**
     * Same rule as setTitleBarBg: ids of zero or less leave the button's current background.
     */
    public void setBtnNextBg(int resId) {
        if (btnNext != null && resId > 0) {
            btnNext.setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // The text is not trimmed, so a code made only of spaces counts as non-empty and is
            // sent.
            String code = etCode.getText().toString();//验证码
            if (code != null && code.length() > 0) {
                pwdBackCall.checkEmailCode(emailStr, code);
            } else {
                // An empty field shows the hint toast and does not reach the callback.
                Toast.makeText(getContext(), R.string.tt_str_plase_input_code_hint, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void setPwdBackCall(BaseFindPasswordActivity.PasswordBackCall pwdBackCall) {
        this.pwdBackCall = pwdBackCall;
    }
}
