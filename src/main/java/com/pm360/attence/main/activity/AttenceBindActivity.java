/*
 * Verifies a phone number with an SMS code and then binds the device id stored in shared
 * preferences to the current user. Sending a code starts a 60-second countdown. When the countdown
 * ends, its label becomes a clickable resend link. Tapping next checks the code, and on success
 * bindDevice posts an encrypted payload. A "true" reply stores the device id, sets result 20 and
 * closes the screen.
 */
package com.pm360.attence.main.activity;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pm360.attence.extension.model.entity.BindDevice;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.SharedPrefUtil;
import com.syrotro.mup.utils.DesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * * 短信验证并绑定考勤设备
 * */
public class AttenceBindActivity extends BaseActivity {

	private TextView mTvTips;
	private EditText mTelTv, mCodeTv;
	private TextView mTimeTv, mSendTv;
	private Button mNextBtn;
	private SpannableStringBuilder builder;
	/**
	 * Characters from index 5 to the end of this text become the red, clickable resend link.
	 */
	private String MSG_TIP = "没有收到？重发短信";
	private TimeCount count;
	/**
	 * Set only by the send button. The next button validates against this saved value.
	 */
	private String phone;
	private int phoneLength;

	@Override
	protected void initTopBarViews() {
		super.initTopBarViews();
		setTitle("短信验证");
		enableBackButton();
	}

	@Override
	protected void init() {
		initViews();
		initClickEvents();
		// Runs 60000 ms and ticks every 1000 ms. It is created here but started only after the
		// server confirms the SMS was sent.
		count = new TimeCount(60 * 1000, 1 * 1000);
	}

	private void initClickEvents() {
		mSendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = mTelTv.getText().toString().trim();
				phoneLength = phone.length();
				// Only the length is checked: exactly 11 characters. getSmsCode depends on this
				// because it masks the number with substring(7, 11).
				if (phoneLength != 11) {
					showToast("请输入正确的手机号码");
				} else {
					getSmsCode(phone);
				}
			}
		});
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telphone = mTelTv.getText().toString().trim();
				String code = mCodeTv.getText().toString().trim();
				if ("".equals(telphone)) {
					showToast("手机号不能为空");
				} else if ("".equals(code)) {
					showToast("验证码不能为空");
				} else {
					 // Validates using the phone value saved when the code was sent, together with
					 // the code just entered.
					 validateCode(phone, code);
				}
			}
		});
	}

	/**
	 * 获取短信
	 */
	public void getSmsCode(final String phone) {

		LoadingActivity. showProgress();
		RemoteRuleService.getSmsCaptcha(phone, new ActionListener<Boolean>() {
			@Override
			public void onSuccess(Boolean response) {
				LoadingActivity. hideProgress();
				if (response) {
					showToast("短信发送成功！");
					count.start();
					// Masks the middle of the number. For example, 13812345678 is shown as
					// "138xxx5678".
					String firstNum = phone.substring(0, 3);
					String endNum = phone.substring(7, 11);
					mTvTips.setText("已向手机" + firstNum + "xxx" + endNum + "发送验证码");

				}

				else {
					showToast("短信发送失败！");
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				LoadingActivity. hideProgress();
					// Shows the raw error code and server message.
					showToast("errorCode=" + errorCode + "; message=" + message);
			}
		});
	}
	

	/**
	 * 校验
	 */
	private void validateCode(String phone, String code) {
		LoadingActivity. showProgress();
		RemoteRuleService.validateCode(phone, code, new ActionListener<Boolean>() {
			@Override
			public void onSuccess(Boolean response) {
				LoadingActivity. hideProgress();
				if (response) {
					// The device id comes from the "AttenceDeviceId" preference and defaults to an
					// empty string.
					bindDevice(Global.getCurrentUser().getUserId(), SharedPrefUtil.getString("AttenceDeviceId",""));
				} else {
					showToast("验证码无效");
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				LoadingActivity. hideProgress();
				showToast(errorCode+message);

			}
		});
	}

	private void initViews() {
		mTelTv = (EditText) findViewById(R.id.code_et_tel);
		mCodeTv = (EditText) findViewById(R.id.code_et_num);
		mNextBtn = (Button) findViewById(R.id.code_btn_next);
		mTimeTv = (TextView) findViewById(R.id.code_tv_time);
		mSendTv = (TextView) findViewById(R.id.code_tv_send);
		mTvTips = (TextView) findViewById(R.id.code_tv_tips);
		// This styled text replaces the countdown label in onFinish. The color span and the click
		// span both cover index 5 to the end.
		builder = new SpannableStringBuilder(MSG_TIP);
		// 设置颜色
		builder.setSpan(new ForegroundColorSpan(Color.RED), 5, MSG_TIP.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 设置点击事件
		builder.setSpan(new ClickSpannable(), 5, MSG_TIP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan would never receive taps in mTimeTv.
		mTimeTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_code;
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates. For example, 59400 ms left shows as 59.
			mTimeTv.setText("(" + millisUntilFinished / 1000 + ")" + " 秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// Swaps the countdown text for the clickable resend text.
			mTimeTv.setText(builder);
		}

	}

	// 定义一个点击spann动作，实现接口中的方法
	private class ClickSpannable extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			// A resend reads the current input field rather than the saved phone, and it does not
			// re-check the length.
			getSmsCode(mTelTv.getText().toString().trim());
		}
	}

	/**
	 * Signs and encrypts the request the same way as the other submit flows. The plaintext is the
	 * entity JSON, then the salt constant, then the timestamp in seconds, DES-encrypted and posted
	 * as the body.
	 */
	public void bindDevice(String userId,String deviceId){
		final BindDevice bindDevice=new BindDevice();
		bindDevice.setUserId(userId);
		bindDevice.setDeviceId(deviceId);
		bindDevice.setUserName(Global.getCurrentUser().getActualName());
		long second = System.currentTimeMillis() / 1000;
		String timestamp = String.valueOf(second);
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		String signature =gson.toJson(bindDevice, BindDevice.class) + "<SIGN_SALT>" + timestamp + "";
		String enString = DesUtils.encrypt(signature,"<DES_KEY>");
		OkHttpClient client = new OkHttpClient.Builder().build();
		Request.Builder builder1 = new Request.Builder()
				.addHeader("Cookie",Global.getCurrentUser().getSessionId())
				.addHeader("Content-Type", "text/plain")
				.addHeader("Secret-Param-Type", "application/json")
				.url(RemoteService.getUrlByParams("attendances/"+"bindDeviceId"))
				.post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), enString));

		Request request = builder1.build();
		Call call = client.newCall(request);
		// The callbacks arrive on an OkHttp background thread, so the success path switches to the
		// UI thread.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				showToast("绑定失败");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				final String responseBody=response.body().string();
				// Only an exact "true" body counts as bound. Any other reply leaves the screen
				// open with no message.
				if("true".equals(responseBody)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("绑定成功");
							// Stores the id under "deviceId" in "shared_pref", which is a
							// different key from the "AttenceDeviceId" read before validation. The
							// screen then returns result 20.
							SharedPrefUtil. initSharedPreferences("shared_pref");
							SharedPrefUtil.put("deviceId",deviceId);
							SharedPrefUtil. commit();
							setResult(20);
							finish();
						}
					});

				}

			}
		});
	}
}
