/*
 * Handles the captcha step of registration. It requests a captcha for the phone number passed in
 * the intent, shows a 60-second resend countdown, and moves on to UserInfoActivity with the phone
 * and code once the entered code is accepted. initTopBar finds the views and builds the red,
 * clickable resend text. init creates the timer before the first captcha request, because the
 * success callback starts it. When the timer ends, the countdown text is replaced by the resend
 * link, and a click on it sends a new request.
 */
package com.pm360.register.regist;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.register.R;
import com.pm360.register.RemoteSMSService;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.SharedPrefUtil;

public class CodeActivity extends BaseActivity {
        private EditText num;
        private Button btnNext;
        private TextView mTvTips;
        private TextView mTvTime;
        private String phone;
        private String inviteCode;
        /**
         * Countdown shared by the first send and every resend. It is created in init before
         * getSmsCode so that the success callback can start it.
         */
        private TimeCount count;

        /**
         * Prompt text whose last four characters, from index 5 to the end, become the red,
         * clickable resend link.
         */
        private String MSG_TIP = "没有收到？重发短信";
        private SpannableStringBuilder builder;

        @Override
        protected void initTopBarViews() {
                super.initTopBarViews();

                enableBackButton();
                setTitle("验证码");
        }

        @Override
        protected void initArguments() {
                super.initArguments();
                Intent intent = getIntent();
                if(intent != null){
                        phone = intent.getStringExtra("phone");
                }
                // Falls back to an empty string when no invite code has been saved.
                inviteCode = SharedPrefUtil.getString(RegistCommonUtil.INVITECODE, "");
        }

        @Override
        protected void init() {
                // 总共60s，每秒回调一次
                count = new TimeCount(60000, 1000);
                // A captcha is requested as soon as the screen starts, without any user action.
                getSmsCode(phone);

                btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The entry is trimmed so that stray spaces around the code are
                                // not sent to the server.
                                String code = num.getText().toString().trim();
                                validateCode(phone, code);
                        }
                });
        }

        /**
         * Shows the progress overlay and asks the server to check the code for this phone. Both
         * callbacks hide the overlay first, so it does not stay up after a reply.
         */
        private void validateCode(final String phone, final String code) {
                LoadingActivity.showProgress();
                RemoteSMSService.validateCode(phone, code, new ActionListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean flag) {
                                LoadingActivity.hideProgress();
                                // Only a true answer moves on, passing the code and phone to the
                                // next screen as extras named code and phone.
                                if(flag){
                                        Intent intent = new Intent(CodeActivity.this, UserInfoActivity.class);
                                        intent.putExtra("code", code);
                                        intent.putExtra("phone", phone);
                                        startActivity(intent);
                                }else{
                                        showToast("验证码无效");
                                }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                                LoadingActivity.hideProgress();
                                showToast(errorCode+message);
                        }
                });

        }

        /**
         * Public so that the resend link can call it. On a true reply it starts the countdown and
         * shows the masked number, while a false reply or an error only shows a toast.
         */
        public void getSmsCode(final String phone) {
                LoadingActivity.showProgress();
                RemoteSMSService.getSmsCaptcha(phone, new ActionListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean b) {
                                LoadingActivity.hideProgress();
                                if(b){
                                        showToast("短信发送成功！");
                                        count.start();
                                        // Needs at least 11 characters or substring throws. Only
                                        // characters 3 to 6 are hidden, so 12345678901 shows as
                                        // 123xxx8901.
                                        String firstNum = phone.substring(0, 3);
                                        String endNum = phone.substring(7, 11);
                                        mTvTips.setText("已向手机" + firstNum + "xxx" + endNum + "发送验证码");
                                }else{
                                    showToast("短信发送失败！");
                                }

                        }

                        @Override
                        public void onError(int errorCode, String message) {
                                LoadingActivity.hideProgress();
                                showToast("errorCode=" + errorCode + "; message=" + message);
                        }
                });
        }

        @Override
        protected void initTopBar() {
                super.initTopBar();

                num = (EditText) findViewById(R.id.code_et_num);
                btnNext = (Button) findViewById(R.id.code_btn_next);

                mTvTips = (TextView) findViewById(R.id.code_tv_tips);
                mTvTime = (TextView) findViewById(R.id.code_tv_time);

                builder = new SpannableStringBuilder(MSG_TIP);
                //设置变色的位置
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // The range from index 5 to MSG_TIP.length() colours only the resend words,
                // leaving the question before them in the default colour.
                builder.setSpan(foregroundColorSpan, 5, MSG_TIP.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //设置点击事件的位置
                builder.setSpan(new ClickSpannable(),5, MSG_TIP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan, and the resend link would do nothing.
                mTvTime.setMovementMethod(LinkMovementMethod.getInstance());
        }

        class TimeCount extends CountDownTimer {

                public TimeCount(long millisInFuture, long countDownInterval) {
                        super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 59400 ms remaining shows as
                        // (59).
                        mTvTime.setText( "(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
                }

                @Override
                public void onFinish() {
                        // The prebuilt spannable replaces the countdown text, so the resend link
                        // appears only after the 60 seconds have passed.
                        mTvTime.setText(builder);
                }
        }


        @Override
        protected int getContentViewLayout() {
                return R.layout.activity_code;
        }
        /**
         * 自定义点击事件
         */
        private class ClickSpannable extends ClickableSpan{
                @Override
                public void onClick(View widget) {
                        // Tapping the red resend text requests a new captcha for the same phone.
                        getSmsCode(phone);
                }
        }
}
