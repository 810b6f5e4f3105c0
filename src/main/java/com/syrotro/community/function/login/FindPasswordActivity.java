/*
 * Screen for recovering a lost password by phone or email. The base activity calls the overridden
 * hooks, and each hook passes its input, the shared handler and a request code to a proxied
 * business component. Replies arrive as messages whose payload map holds "requestStatusCode" and
 * "resultValue". The handler uses the request code to pick a result method, which shows a toast
 * and moves the flow on. `ifpBC` is assigned only in `initData`, so every hook depends on that
 * method having run first.
 */
package com.syrotro.community.function.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pm360.register.R;
import com.syrotro.community.bc.FindPasswordBC;
import com.syrotro.community.bc.IFindPasswordBC;
import com.syrotro.community.function.login.model.FindPasswordResultModel;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.login.findpassword.BaseFindPasswordActivity;
import com.syrotro.technologytemplate.login.findpassword.PasswordVo;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseFindPasswordActivity {
	private static final int GAIN_PHONE_CODE = 11; //手机获取验证码
	private static final int GAIN_EMAIL_CODE = 12; //邮箱获取验证码
	private static final int CHECK_CODE = 13; //核对验证码
	private static final int KEEP_PASSWORD = 14; //保存密码
	private IFindPasswordBC ifpBC;
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * builds this activity. Each reply from the component is delivered here.
	 */
	private Handler mHander = new Handler(){
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			int requestStatusCode = (Integer) result.get("requestStatusCode");
			/**无法连接服务器*/
			if(requestStatusCode != 0){
				Toast.makeText(FindPasswordActivity.this, R.string.tt_not_connect_server, Toast.LENGTH_LONG).show();
				return ;
			} else {
				// `msg.what` is the request code passed with the call, so it routes each reply to
				// its matching result method.
				switch (msg.what) {
					case GAIN_PHONE_CODE :
						FindPasswordResultModel fprm = (FindPasswordResultModel)result.get("resultValue");
						handlePhoneGianCode(fprm);
						break;
					case GAIN_EMAIL_CODE :
						FindPasswordResultModel fprm1 = (FindPasswordResultModel)result.get("resultValue");
						handleEmialGianCode(fprm1);
						break;
					case CHECK_CODE :
						FindPasswordResultModel fprm2 = (FindPasswordResultModel)result.get("resultValue");
						handleCheckCode(fprm2);
						break;
					case KEEP_PASSWORD :
						FindPasswordResultModel fprm3 = (FindPasswordResultModel)result.get("resultValue");
						handleKeepPassword(fprm3);
						break;
						default:
							break;
				}
			}
		};
	};

	@Override
	protected Map<ResParams, Integer> getCustomResources() {
		// Drawables the base class applies to its title bar, tabs, verification-code button and
		// next button.
		Map<ResParams, Integer> res = new HashMap<ResParams, Integer>();
		res.put(ResParams.TITLE_BAR_BG_DRAWABLE, R.drawable.tt_core_titlebar_default_bg_x);
		res.put(ResParams.TABWIDGET_SELECTOR, R.drawable.tt_bg_toolbar_tabhost_widget_middle);
		res.put(ResParams.VERIFY_CODE_BG_DRAWABLE, R.drawable.tt_btn_get_verificationcode_bg);
		res.put(ResParams.TABWIDGET_TEXT_BG_DRAWBLE, R.drawable.tt_bg_toolbar_tabhost_widget_font);
		res.put(ResParams.BTN_NEXT_BG_DRAWABLE, R.drawable.tt_login_submit_btn_bg_x);
		return res;
	}

	/** 初始化bc */
	private void initBC() {
		AccessServerProxy asp = new AccessServerProxy();
		 // All later calls go through the proxy that `AccessServerProxy` builds around a new
		 // `FindPasswordBC`, not to that object directly.
		 ifpBC = (IFindPasswordBC)asp.getProxyInstance(new FindPasswordBC());
	}
	
	@Override
	protected void gainPhoneVerificationCode(String number) {
		ifpBC.gainPhoneValidateCode(number, mHander, GAIN_PHONE_CODE);
	}

	@Override
	protected void gainEmailVerificationCode(String emailAddr) {
		ifpBC.gainEmailValidateCode(emailAddr, mHander, GAIN_EMAIL_CODE);
	}

	@Override
	protected void initData() {
		initBC();
	}

	@Override
	protected boolean checkPhoneVerificationCode(String number, String code) {
		// The check runs asynchronously, so this always returns false. The real outcome reaches
		// `handleCheckCode` through `CHECK_CODE`, and phone and email checks share that code.
		ifpBC.checkValidateCode(number, code, mHander, CHECK_CODE);
		return false;
	}

	@Override
	protected boolean checkEmailVerificationCode(String number, String code) {
		ifpBC.checkValidateCode(number, code, mHander, CHECK_CODE);
		return false;
	}

	@Override
	protected void keepPasswork(PasswordVo passwordVo) {
		ifpBC.keepPassword(passwordVo, mHander, KEEP_PASSWORD);
	}
	/**处理邮箱获取接收码*/
	private void handleEmialGianCode(FindPasswordResultModel fprm) {
		if(fprm != null){
			// A code of "0" means the code was sent. Only this email path calls
			// `gianEmailCodeSuccess`; the phone path just shows a toast.
			if("0".equals(fprm.getCode())){
				Toast.makeText(this, R.string.tt_gian_validateCode_success, Toast.LENGTH_LONG).show();
				gianEmailCodeSuccess();
			} else {
				Toast.makeText(this, R.string.tt_gian_validataCode_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**处理手机获取接收码*/
	private void handlePhoneGianCode(FindPasswordResultModel fprm) {
		if(fprm != null){
			if("0".equals(fprm.getCode())){
				Toast.makeText(this, R.string.tt_gian_validateCode_success, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.tt_gian_validataCode_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**核对接收码*/
	private void handleCheckCode(FindPasswordResultModel fprm) {
		if(fprm != null){
			// The check is judged by `getResult()` equal to "true", not by the code field the
			// other result methods read.
			if("true".equals(fprm.getResult())){
				Toast.makeText(this, R.string.tt_check_validateCode_success, Toast.LENGTH_LONG).show();
				checkCodeSuccess();
			} else {
				Toast.makeText(this, R.string.tt_check_validateCode_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**处理保存密码*/
	private void handleKeepPassword(FindPasswordResultModel fprm) {
		if(fprm != null){
			if("0".equals(fprm.getCode())){
				Toast.makeText(this, R.string.tt_keep_password_success, Toast.LENGTH_LONG).show();
				// After the password is saved, the activity closes itself.
				finish();
			} else {
				Toast.makeText(this, R.string.tt_keep_password_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHander != null){
			// Passing null removes every pending callback and message, so late replies do not show
			// toasts for a destroyed activity.
			mHander.removeCallbacksAndMessages(null);
			mHander = null;
		}
	}
}
