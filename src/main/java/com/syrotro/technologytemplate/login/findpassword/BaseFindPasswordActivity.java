/*
 * Runs a two-tab password recovery screen, by phone number or by email, and leaves the requests
 * and password saving to subclasses through abstract hooks. onCreate builds the toolbar, lets the
 * subclass load data, finds the views and applies the subclass's resource overrides before
 * building the tabs, because the tab indicators read the stored overrides. On the phone tab the
 * get-code button checks the number, calls gainPhoneVerificationCode and starts a 60-second
 * countdown thread that posts to a main-thread Handler. The next button sends a nonempty code to
 * checkPhoneVerificationCode, or on the email tab asks for an email code. Subclasses then call
 * gianEmailCodeSuccess or checkCodeSuccess to open dialogs that report back through pwdBackCall
 * and share passwordVo.
 */
package com.syrotro.technologytemplate.login.findpassword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses supply the verification and save logic and may return resource overrides; this class
 * owns the views, the input checks and the dialogs.
 */
public abstract class BaseFindPasswordActivity extends TTCoreBaseActivity implements View.OnClickListener {
    private EditText findpasswordPhoneText;//手机号
    private EditText findpasswordEmailText;//用户邮箱
    private EditText phonePrefixEditText;//手机区域前缀
    private EditText etCode;//手机短信验证码
    private Button findpasswordBtn;
    private Button btnGetCode;
    private TabHost tbhost;
    private TextView phoneAreaName;
    private LinearLayout areaChoose; // 电话区域选择
    /**
     * One instance per activity: onClick, obtainEmailCode and pwdBackCall write into it, and
     * checkCodeSuccess hands it to the reset dialog.
     */
    private PasswordVo passwordVo = new PasswordVo();
    private ResetPasswordDialog rpDialog;//重置密码
    private EmailCodeDialog eCodeDialog;//获取邮件验证码的页面
    /**
     * Zero means no override; these four ids are set only by setCustomResources, and the title and
     * next-button ids are passed on to both dialogs.
     */
    private int tabWidgetBgId;//定制化选择框背景
    private int tabWidgetTextColorId;//定制化的文字色
    private int titleBgResId;//标题色
    private int btnNextBgResId;//下一步的按钮色
    /**
     * The tab tags; onClick compares getCurrentTabTag() with PHONE_TAB, so the tag and that check
     * must stay in step.
     */
    private static final String PHONE_TAB = "手机";
    private static final String PHONE_TITLE = "  手机  ";
    private static final String EMAIL_TAB = "邮箱";
    private static final String EMPTY = "  ";
    private static final String EMAIL_TITLE = "  邮箱  ";
    private static final String EMAILTYPE = "email";
    private static final String PHONETYPE = "phone";
    /**
     * Message codes for handler: UPDATETIME carries the seconds left as an Integer, FINISHTIME
     * carries nothing.
     */
    private static final int UPDATETIME = 1;
    private static final int FINISHTIME = 2;
    private String accountType = PHONETYPE;
    private Toolbar mToolbar;
    /**
     * 验证码计时线程
     */
    private Runnable timeThread = new Runnable() {
        private int count = 60;//定义变量初始值

        @Override
        public void run() {
            // Reset on every run so each newly started thread counts from 60 again.
            count = 60;
            // Posts 60, 59 ... 1 one second apart, then FINISHTIME, about 60 seconds in all; an
            // interrupt is only printed and the count goes on.
            while (count > 0) {//计数递减到0时结束循环
                handler.obtainMessage(UPDATETIME, count).sendToTarget();//发送携带剩余秒数的消息
                try {
                    Thread.sleep(1000);//线程休息1秒钟
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count--;//减1
            }
            handler.obtainMessage(FINISHTIME).sendToTarget();
        }
    };

    /**
     * Keys of the map returned by getCustomResources; setCustomResources branches on the constant
     * itself, so the number and description are only carried along.
     */
    public enum ResParams {

        TITLE_BAR_BG_DRAWABLE(1, "标题栏背景Drawable"),
        TABWIDGET_SELECTOR(2, "TabWidget_Selector"),
        VERIFY_CODE_BG_DRAWABLE(3, "发送验证码"),
        TABWIDGET_TEXT_BG_DRAWBLE(4, "TabWidget_文字Selector"),
        BTN_NEXT_BG_DRAWABLE(5, "下一步按钮背景");

        /**
         * Every constant uses the two-argument constructor, so this one is never reached.
         */
        private ResParams() {
            throw new java.lang.AssertionError();
        }

        ;

        private ResParams(int resParamValue, String resParamDesc) {
            this.resParamValue = resParamValue;
            this.resParamDesc = resParamDesc;
        }

        public String getResParamDesc() {
            return resParamDesc;
        }

        public int getResParamValue() {
            return resParamValue;
        }

        final int resParamValue;
        final String resParamDesc;
    }

    ;

    /**
     * Handed to both dialogs through setPwdBackCall so they can report a new password or an
     * entered email code back to the activity.
     */
    public interface PasswordBackCall {
        void setPassword(PasswordVo passwordVo);

        void checkEmailCode(String email, String code);

    }

    private PasswordBackCall pwdBackCall = new PasswordBackCall() {

        @Override
        public void setPassword(PasswordVo passwordVo) {
            keepPasswork(passwordVo);
        }

        @Override
        public void checkEmailCode(String email, String code) {
            // Stored before checking so passwordVo already holds the email code when the reset
            // dialog opens later.
            passwordVo.setValidateCode(code);
            checkEmailVerificationCode(email, code);
        }

    };

    // 验证码更新handler
    private Handler handler = new Handler() {
        // The Handler is created while the activity object is built on the main thread, so these
        // updates run on the UI thread even though the countdown thread sends them.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATETIME://更新验证码Timer
                    Integer count = (Integer) msg.obj;//获取消息对象所携带的信息
                    // Example: with count 42 the button shows the tt_send_verification_code text
                    // followed by "(42)".
                    btnGetCode.setText(getString(R.string.tt_send_verification_code) + "(" + count + ")");//更新按钮显示
                    break;

                case FINISHTIME://结束验证码Timer
                    btnGetCode.setText(getString(R.string.tt_send_verification_code));//设置按钮显示
                    // The button was disabled in obtainPhoneCode and comes back only once the
                    // countdown thread ends.
                    btnGetCode.setEnabled(true);//设置按钮可用
                    break;
            }
        }
    };

    protected abstract void gainPhoneVerificationCode(String phoneNum);//获取手机验证码

    protected abstract void gainEmailVerificationCode(String emailNum);//获取邮件验证码

    /**
     * onClick does not read the returned boolean; checkCodeSuccess is the hook that opens the
     * reset dialog.
     */
    protected abstract boolean checkPhoneVerificationCode(String phoneNum, String code); //校验手机验证码

    protected abstract boolean checkEmailVerificationCode(String emailNum, String code); //校验邮件验证码

    protected abstract void initData();//初始化数据

    protected abstract void keepPasswork(PasswordVo passwordVo);//提交修改的密码

    /**
     * May return null or an empty map, in which case the layout defaults stay.
     */
    protected abstract Map<ResParams, Integer> getCustomResources(); //定制化资源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_find_password);
        // Order matters: setCustomResources uses mToolbar and the two buttons, so the toolbar and
        // views must exist first, and the tabs must be built after it so createTabWidget sees the
        // stored ids.
        initTitlebar();
        initData();
        findView();
        Map<ResParams, Integer> params = getCustomResources();
        setCustomResources(params);
        initTabWidget();
        initEvent();
    }


    /**
     * 初始化Tab切换选框
     */
    private void initTabWidget() {
        tbhost.setup();
        tbhost.addTab(tbhost.newTabSpec(PHONE_TAB).setIndicator(createTabWidget(PHONE_TITLE))
                .setContent(R.id.phone_findpassword_layout));
        tbhost.addTab(tbhost.newTabSpec(EMAIL_TAB).setIndicator(createTabWidget(EMAIL_TITLE))
                .setContent(R.id.email_findpassword_layout));
        tbhost.setOnTabChangedListener(tabChangeListener);//当tabSpce发生改变时的监听
    }

    /**
     * 定制化各种选择框
     */
    private void setCustomResources(Map<ResParams, Integer> params) {
        // Nothing to customise; all override ids stay 0.
        if (params == null || params.size() <= 0)
            return;

        Iterator<Map.Entry<ResParams, Integer>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ResParams, Integer> entry = it.next();
            ResParams key = entry.getKey();
            Integer value = entry.getValue();
            if (key == ResParams.TITLE_BAR_BG_DRAWABLE) {
                // A null or non-positive value is skipped for every key, leaving the default look
                // and the stored id at 0.
                if (value != null && value > 0) {
                    mToolbar.setBackgroundResource(value);
                    titleBgResId = value;//设置title 的背景色
                }
            } else if (key == ResParams.TABWIDGET_SELECTOR) {
                if (value != null && value > 0) {
                    tabWidgetBgId = value;
                }
            } else if (key == ResParams.TABWIDGET_TEXT_BG_DRAWBLE) {
                if (value != null && value > 0) {
                    tabWidgetTextColorId = value;
                }
            } else if (key == ResParams.VERIFY_CODE_BG_DRAWABLE) {
                if (value != null && value > 0) {
                    // Applied to the button directly and not stored, since no dialog uses it.
                    btnGetCode.setBackgroundResource(value);
                }
            } else if (key == ResParams.BTN_NEXT_BG_DRAWABLE) {
                if (value != null && value > 0) {
                    findpasswordBtn.setBackgroundResource(value);
                    btnNextBgResId = value;//下一步按钮的背景色
                }
            }

        }
    }

    private void findView() {
        tbhost = (TabHost) findViewById(R.id.find_password_tabhost);
        findpasswordBtn = (Button) findViewById(R.id.btn_next);
        areaChoose = (LinearLayout) findViewById(R.id.btn_area_choose);
        phoneAreaName = (TextView) findViewById(R.id.findpassword_area_name);
        phonePrefixEditText = (EditText) findViewById(R.id.findpassword_phone_prefix);
        findpasswordPhoneText = (EditText) findViewById(R.id.findpassword_phone_value);
        findpasswordEmailText = (EditText) findViewById(R.id.findpassword_email_value);
        etCode = (EditText) findViewById(R.id.et_verification_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_verification_code);
        findpasswordPhoneText.requestFocus();
        // Not focusable, so the prefix changes only through the area popup menu.
        phonePrefixEditText.setFocusable(false);
    }

    private void initEvent() {
        findpasswordBtn.setOnClickListener(this);
        areaChoose.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
    }

    private View createTabWidget(String title) {
        View tabWidget = LayoutInflater.from(this).inflate(R.layout.tt_toolbar_tabhost_widget_middle, null);
        // Each tab's indicator is inflated separately, so both tabs get the same override.
        if (tabWidgetBgId != 0) {
            tabWidget.setBackgroundResource(tabWidgetBgId);
        }
        TextView titleView = (TextView) tabWidget.findViewById(R.id.toolbar_tabhost_widget_title);
        if (tabWidgetTextColorId != 0) {
            titleView.setTextColor(tabWidgetTextColorId);//设置文字颜色
            // Loaded as a ColorStateList so the title color can follow the tab's selected state.
            titleView.setTextColor(getResources().getColorStateList(tabWidgetTextColorId));
        }
        titleView.setText(title);
        return tabWidget;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            if (PHONE_TAB.equals(tbhost.getCurrentTabTag())) {
                String accountName = findpasswordPhoneText.getText().toString();//手机号
                String code = etCode.getText().toString();//验证码
                // Only an empty code is rejected here; the phone number is passed on as typed.
                if (code != null && code.length() > 0) {
                    passwordVo.setAccountName(accountName);
                    passwordVo.setValidateCode(code);
                    passwordVo.setAccountType(PHONETYPE);
                    checkPhoneVerificationCode(accountName, code);//校验手机验证码
                } else {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On the email tab this button only requests a code; the code dialog opens when
                // the subclass calls gianEmailCodeSuccess.
                obtainEmailCode();//发送获取邮箱验证码请求
            }
        } else if (id == R.id.btn_area_choose) {
            onPopupButtonClick(v);
        } else if (id == R.id.btn_get_verification_code) {
            obtainCode();
        }
    }

    /**
     * 区号弹出框菜单.
     */
    @SuppressLint("NewApi")
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(this, button);
        popup.getMenuInflater().inflate(R.menu.tt_phone_area_prefix, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu title becomes the area label and the matching prefix string goes into
                // the prefix field, which checkPhoneNum reads to choose its pattern.
                phoneAreaName.setText(item.getTitle());
                int id = item.getItemId();
                //中国大陆
                if (id == R.id.china_prefix) {
                    phonePrefixEditText.setText(R.string.tt_china_prefix);
                } else if (id == R.id.HongKong_prefix) {//香港
                    phonePrefixEditText.setText(R.string.tt_HongKong_prefix);
                } else if (id == R.id.macao_prefix) {//澳门
                    phonePrefixEditText.setText(R.string.tt_macao_prefix);
                } else if (id == R.id.taiwan_prefix) {//台湾
                    phonePrefixEditText.setText(R.string.tt_taiwan_prefix);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * 获取验证码
     */

    private void obtainCode() {
        // Always takes the phone path; email codes are requested from onClick's next-button branch
        // instead.
        obtainPhoneCode();
    }


    /**
     * 根据输入手机号发送验证码
     */
    private void obtainPhoneCode() {
        //校验手机是否输入正确.
        String phoneNum = findpasswordPhoneText.getText().toString();
        // On a bad number the user gets a hint toast, no request is sent and the button stays
        // enabled.
        if (phoneNum == null || !checkPhoneNum(phoneNum)) {
            Toast.makeText(this, R.string.tt_str_phone_num_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        //获取手机验证码
        gainPhoneVerificationCode(phoneNum);
        // Disabled before the thread starts, so further taps cannot start a second countdown until
        // FINISHTIME.
        btnGetCode.setEnabled(false);
        new Thread(timeThread).start();// Start thread
    }

    /**
     * 根据获取到的邮箱发送邮箱验证
     */
    private void obtainEmailCode() {
        // Type and name are stored before the check, so passwordVo holds them even when the
        // address is rejected.
        passwordVo.setAccountType(EMAILTYPE);
        String accountName = findpasswordEmailText.getText().toString();
        passwordVo.setAccountName(accountName);
        if (accountName == null || !chechEmail(accountName)) {
            Toast.makeText(this, R.string.tt_str_eamil_num_hint, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        gainEmailVerificationCode(accountName);
    }

    /**
     * Meant to be called by a subclass once the email code has been sent; it reads the email field
     * again rather than passwordVo.
     */
    protected void gianEmailCodeSuccess() {
        String emailNum = findpasswordEmailText.getText().toString();
        eCodeDialog = new EmailCodeDialog(this, emailNum);
        eCodeDialog.setBtnNextBg(btnNextBgResId);
        eCodeDialog.setTitleBarBg(titleBgResId);
        eCodeDialog.setPwdBackCall(pwdBackCall);
        eCodeDialog.show();
    }

    /**
     * 检查手机号是否有效
     */
    private boolean checkPhoneNum(String phoneNum) {
        // With the mainland prefix: 11 digits, a 1 then 3 to 9, e.g. 13812345678 passes; with any
        // other prefix text: 8 to 10 digits, e.g. 91234567 passes.
        String matter = "^[1][3-9][0-9]{9}$";
        if (!getString(R.string.tt_china_prefix).equals(phonePrefixEditText.getText().toString())) {
            matter = "^[0-9]{8,10}$";//港澳台本地号码
        }
        return phoneNum.matches(matter);
    }


    /**
     * 检查邮箱地址是否有效
     */
    private boolean chechEmail(String email) {
        String matter = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-])+";
        return email.matches(matter);
    }

    protected void checkCodeSuccess() {
        // The dialog gets the shared passwordVo; its setPassword callback reaches keepPasswork
        // through pwdBackCall.
        rpDialog = new ResetPasswordDialog(this, passwordVo);
        rpDialog.setTitleBarBg(titleBgResId);
        rpDialog.setBtnNextBg(btnNextBgResId);
        rpDialog.setPwdBackCall(pwdBackCall);
        rpDialog.show();
    }

    ;

    public void finish() {
        // Both dialogs are dismissed before the activity finishes so neither outlives its window;
        // either may still be null if it was never opened.
        if (rpDialog != null)
            rpDialog.dismiss();
        if (eCodeDialog != null)
            eCodeDialog.dismiss();
        super.finish();
    }

    /**
     * TabHost内容变更监听
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        // Registered in initTabWidget but does nothing; onClick reads the current tab tag when it
        // needs it.
        @Override
        public void onTabChanged(String tabId) {
        }
    };

    /**
     * 初始化工具条.
     */

    private void initTitlebar() {
        // Must run before setCustomResources, which sets this toolbar's background; the navigation
        // arrow calls onBackPressed.
        mToolbar = (Toolbar) findViewById(R.id.find_password_titlebar);
        mToolbar.setTitle(getString(R.string.tt_back));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
