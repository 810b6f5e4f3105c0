/*
 * A screen that sets up or verifies a gesture unlock pattern on top of the LockPatternUI base
 * class, which drives the flow and calls back into the on* hooks here. The operatePattern extra
 * picks the mode: 1 is for setting a pattern and 3 is for verifying one. The hooks update the tip
 * text and buttons. A successful setup confirms through a dialog and returns RESULT_OK, and
 * successful verification may start the push service and show the main page. When verification
 * attempts run out, the pattern lock is switched off and the user is sent to login.
 */
package com.syrotro.community.function.lockpattern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTActivityManager;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternUtils;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternView;
import com.syrotro.tt.pushservice.PushServiceHelper;

import java.util.Timer;

public class LockPatternActivity extends LockPatternUI implements
		View.OnClickListener {

	private LockPatternInfo lockPatternInfo;
	private TextView useNameTv;
	private TextView mLockPatternTipTextView;
	private Button mCancelBtn;
	private Button mLoginBtn;
	private Button mResetLockPatternBtn;
	private Timer timer;
	private SharedPreferencesUtils mSpUtils;
	private boolean isback;
	/**
	 * Intent extra flag; when true, the cancel button is shown in modes 1 and 2.
	 */
	public static final String LOCK_PATTERN_BACK = "lockPatternBack";
	/**
	 * Intent extra flag; when true, successful verification starts the message service and opens
	 * the main page.
	 */
	public static final String INTENT_IS_JUMP_TO_MAIN_PAGE = "isJumpToMain";
	private boolean mIsJumpToMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lock_pattern);
		// The views, including the inherited mLockPatternView, are assigned before super.onCreate
		// runs at the end of this method.
		mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
		mLockPatternTipTextView = (TextView) findViewById(R.id.lock_pattern_tip);
		mCancelBtn = (Button) findViewById(R.id.lock_pattern_cancel);
		mCancelBtn.setOnClickListener(this);
		mLoginBtn = (Button) findViewById(R.id.lock_pattern_login);
		mLoginBtn.setOnClickListener(this);
		mResetLockPatternBtn = (Button) findViewById(R.id.reset_lock_pattern);
		mResetLockPatternBtn.setOnClickListener(this);
		useNameTv = (TextView) findViewById(R.id.lock_pattern_loginname);

		isback = getIntent().getBooleanExtra(LOCK_PATTERN_BACK,false);
		mIsJumpToMain = getIntent().getBooleanExtra(INTENT_IS_JUMP_TO_MAIN_PAGE, false);

		lockPatternInfo = getLockPatternInfoFromSharedPreferences();
		mSpUtils = SharedPreferencesUtils.getSharedPreferencesUtils(this);

		String loginName = LoginConfig.getInstance().getLoginName();

		// 登录名只显示首尾字符，中间用*代替
		if (!TextUtils.isEmpty(loginName)) {
			// Only the first and last characters are kept: "alice" becomes "a***e", while "a" and
			// "ab" are shown unchanged.
			char[] userNames = loginName.toCharArray();
			StringBuffer sbUserName = new StringBuffer();
			for (int i = 0; i < userNames.length; i++) {
				if (i == 0 || i == userNames.length - 1) {
					sbUserName.append(userNames[i]);
				} else {
					sbUserName.append("*");
				}
			}
			useNameTv.setText(sbUserName.toString());
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Any half-drawn pattern is cleared each time the screen returns to the front.
		mLockPatternView.clearPattern();
		buttonChange();
		super.onResume();
	}

	@Override
	protected boolean onSetting(LockPatternInfo lockPatternInfo) {
		int n = LockPatternUtils.stringToPattern(
				lockPatternInfo.getLockPatternLocus()).size();
		// A pattern with fewer than 4 points is rejected: 3 points returns false and shows the
		// hint instead.
		if (n >= 4) {
			return true;
		} else {
			mLockPatternTipTextView.setText("手势密码，至少要设置4个图案");
			return false;
		}
	}

	@Override
	protected void onConfirm(LockPatternInfo lockPatternInfo) {

		mResetLockPatternBtn.setVisibility(View.VISIBLE);
		mLockPatternTipTextView.setText("请再一次绘制解锁图案");
	}

	@Override
	protected void onConfirmSuccess(LockPatternInfo lockPatternInfo) {
		mLockPatternTipTextView.setText("图形解锁设置成功");
		// The cancel button is hidden, so confirming is the only way to dismiss the dialog, which
		// sets RESULT_OK and closes the screen.
		new CommonConfirmDialog(this, "恭喜您，设置成功", "", "我知道了",
				new  CommonConfirmDialog.OnClickButtonListener() {

					@Override
					public void onClickConfirm() {
						LockPatternActivity.this.setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onClickCancel() {
					}
				}).setCancelButtonHide().show();
	}

	@Override
	protected void onConfirmFail(LockPatternInfo lockPatternInfo) {
		mLockPatternTipTextView.setText("与上一次绘制不一致，请重新绘制");
	}

	@Override
	protected void onVerify(LockPatternInfo settingInfo) {
		mLockPatternTipTextView.setText("绘制解锁图案进行验证");
		mLoginBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onVerifySuccess(LockPatternInfo lockPatternInfo) {
		// The push service is started and the main page shown only when the caller asked for it;
		// otherwise the screen just closes.
		if(mIsJumpToMain){
			PushServiceHelper.startService(this, MessageService.class); //开启消息长连接服务
			ListenerManager.getInstance().getOnShowMainPageListener().onShowAfterAutoLogin(LockPatternActivity.this);
		}
		finish();
	}

	@Override
	protected void onVerifyFail(LockPatternInfo settingInfo) {
		mLockPatternTipTextView.setTextColor(getResources().getColor(
				android.R.color.holo_red_dark));
		mLockPatternTipTextView.setText("解锁图形错误，还可以输入"
				+ settingInfo.getVerifyNo() + "次");
		// Once no attempts remain, the stored pattern-lock switch is turned off and the user is
		// moved to the login screen.
		if (settingInfo.getVerifyNo() <= 0) {
			SharedPreferencesUtils.getSharedPreferencesUtils().put(
					"spLockPatternOpen", false);
			jumpToLogin();
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reset_lock_pattern:
			restLockPattern();
			mLockPatternTipTextView.setText("绘制图形解锁");
			mResetLockPatternBtn.setVisibility(View.GONE);
			break;
		case R.id.lock_pattern_login:
			// The attempt counter is reset before leaving for login, so a later verification
			// starts fresh.
			resetVerifyNo();
			jumpToLogin();
			finish();
			break;
		case R.id.lock_pattern_cancel:

			// In modes 1 and 2 only this screen closes; in verify mode every activity is finished,
			// which leaves the app.
			if (mLockPatternOperateMethod == 2
					|| mLockPatternOperateMethod == 1) {
				finish();
			} else {

				TTActivityManager.getInstance().finishAllActivity();
			}
			break;

		default:
			break;
		}

	}

	private void buttonChange() {
		// Mode 1 or 2 shows cancel only when the caller passed LOCK_PATTERN_BACK; mode 3 shows the
		// login button.
		int pattern = getPatternMode();
		if (pattern == 1 || pattern == 2) {
			if (isback) {
				mCancelBtn.setVisibility(View.VISIBLE);
			}
		}
		if (pattern == 3) {
			mLoginBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back follows the same rule as the cancel button.
		if (mLockPatternOperateMethod == 2
				|| mLockPatternOperateMethod == 1) {
			finish();
		} else {
			TTActivityManager.getInstance().finishAllActivity();
		}
	}

	public final static Intent getSettingLockPatternIntent(Context context) {
		Intent lockPatternIntent = new Intent(context,
				LockPatternActivity.class);
		// NO_HISTORY removes this screen from the back stack once the user leaves it.
		lockPatternIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		lockPatternIntent.putExtra("operatePattern", 1);
		return lockPatternIntent;
	}

	public static Intent getVerifyLockPatternIntent(Context context) {
		Intent usePatternIntent = new Intent(context, LockPatternActivity.class);
		usePatternIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// NEW_TASK lets this intent be started from a non-activity context.
		usePatternIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		usePatternIntent.putExtra("operatePattern", 3);
		return usePatternIntent;
	}

	private void jumpToLogin() {
		Intent intent = new Intent(LockPatternActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current login name is passed along so the login screen can prefill the account.
		intent.putExtra("intent_remember_account",LoginConfig.getInstance().getLoginName());
		startActivity(intent);
	}
}
