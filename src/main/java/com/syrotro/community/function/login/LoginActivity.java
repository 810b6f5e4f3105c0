/*
 * Customizes the shared base login screen: it sets page options, shows a register button, offers a
 * customer-service phone or email popup for password help, and opens a server selection dialog
 * once the logo has been tapped five times. A submitted login encrypts the password, keeps the
 * login name and encrypted password in fields, and passes them to the injected user component.
 * handleLoginResult reads those fields back, so it depends on loginNext having run first. On
 * success it fills LoginConfig, sets the session id, saves the account, syncs user settings into
 * the local database, starts the push service and closes the screen.
 */
package com.syrotro.community.function.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.pm360.register.R;
import com.pm360.register.regist.RegistCommonUtil;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.community.function.serverconfig.utils.ServerConfigUtils;
import com.syrotro.community.function.welcome.WelcomePageActivity;
import com.syrotro.community.model.UserVo;
import com.syrotro.community.utils.ClickCountListener;
import com.syrotro.mup.dialog.DialogType;
import com.syrotro.mup.dialog.PopupMenuDialog;
import com.syrotro.mup.permissiongen.PermissionGen;
import com.syrotro.mup.utils.DeviceUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.dialog.CommonProgressConfirmDialog;
import com.syrotro.technologytemplate.login.BaseLoginActivity;
import com.syrotro.technologytemplate.login.findpassword.BaseFindPasswordActivity;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.pushservice.PushServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MLinkDefaultRouter
public class LoginActivity extends BaseLoginActivity {
	/**
	 * The annotation injects the named implementation. It serves both the first login call and the
	 * repeated login sent from the confirm dialog.
	 */
	@BCInstanceInject("com.syrotro.community.bc.UserBC")
	private IUserBC mUserBC;
	
	@BCInstanceInject("com.syrotro.technologytemplate.message.bc.UserSettingBC")
	private IUserSettingOpt mUserSettingBC; 
	
	/**
	 * loginNext sets this and the next field. handleLoginResult and the confirm dialog read them
	 * later.
	 */
	private String mLoginName;
	/**
	 * The password is kept here only in encrypted form, and that same form is copied into
	 * LoginConfig.
	 */
	private String mEncryptedPassword;

	@Override
	protected Map<LoginPageParams, Object> getCustomLoginPageResources() {
		// Only these three options are supplied to the base login page, each keyed by
		// LoginPageParams.
		Map<LoginPageParams, Object> res = new HashMap<LoginPageParams, Object>();
		res.put(LoginPageParams.HIDE_LOGIN_TEST, 1);
		res.put(LoginPageParams.SHOW_REMEMBER_PASSWORD, 1);
		res.put(LoginPageParams.SELECT_AT_EMAIL_HINT_MODE, -1);
		return res;
	}

	@Override
	protected void handleLoginOptionsFindPwd() {
		// The list has zero, one or two entries, depending on which contact fields are non-empty.
		// With no entries, no popup is shown.
		List<SpannableString> helpList = getHelpContactsList();
		if (ListUtils.isNotNull(helpList)) {
			PopupMenuDialog dialog = new PopupMenuDialog(this , null, null, new PopupMenuDialog.OnPopupMenuItemClickListener() {

				@Override
				public void onPopupMenuItemClick(Dialog popupMenuDialog, int position) {
					// Positions assume the phone entry comes first. If only the email is set it
					// sits at position 0, so the position is shifted to reach the email branch.
					if (TextUtils.isEmpty(mCustomerServiceTelephone)) {
						position++;
					}
					switch (position) {
					case 0:
						IntentUtils.startDial(LoginActivity.this, StringUtils.escapeTelephoneSymbol(mCustomerServiceTelephone));
						break;
					case 1:
						IntentUtils.sendEmail(LoginActivity.this, mCustomerServiceEmail);
					default:
						break;
					}
					// The popup is dismissed after any item is picked, including positions that
					// take no action.
					popupMenuDialog.dismiss();
				}
			}, DialogType.POPUPMENU_DIALOG_MODEL);
			// The popup sits at the bottom of the screen and shows the styled entries built by
			// getHelpContactsList.
			dialog.setDialogLayoutGravity(Gravity.BOTTOM);
			dialog.setDialogListItemsSpannableString(helpList, null);
			dialog.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration helpers and network libraries are set up first, before any of the click
		// handlers below can call them.
		RegistCommonUtil.init(this);
		WelcomePageActivity.initYggaNetLibs(getApplicationContext());
		initPermission();
		
		// Makes the register entry visible and sends its click into the registration flow.
		findViewById(R.id.login_register_btn_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.login_register_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegistCommonUtil.startRegist(LoginActivity.this);
			}
		});
		View logo = findViewById(R.id.login_logo_image);
		logo.setOnClickListener(new ClickCountListener(logo) {

			@Override
			public void onClick(View view, int count) {
				super.onClick(view, count);
				// ClickCountListener passes the running tap count. Once it reaches 5, the server
				// choice dialog opens, and confirming that dialog initializes the network
				// libraries again.
				if (count >= 5) {
					ServerConfigUtils.showServerConfigSelectDialog(view.getContext(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WelcomePageActivity.initYggaNetLibs(getApplicationContext());
						}
					});
				}
			}
		});
	}

	@TargetApi(23)
    private void initPermission() {
        // Asks for the phone-state permission with request code 100. If the device id still comes
        // back empty, a second request is made through reflexRequestPermissions with code 1000.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE).request();
        if(TextUtils.isEmpty(DeviceUtils.getDeviceId(this))){
            PermissionGen.reflexRequestPermissions(this, 1000, new String[]{Manifest.permission.READ_PHONE_STATE});
        }
    }

	/**
	 * Builds the popup entries: phone first, then email, each only when its field is non-empty.
	 * "Call客服(" is 7 characters, so index 6 is the opening bracket, and the span styles from there
	 * to the end. "Email客服(" is 8 characters, so its span starts at 7.
	 */
	private List<SpannableString> getHelpContactsList() {
		List<SpannableString> helpList = new ArrayList<SpannableString>();
		if (!TextUtils.isEmpty(mCustomerServiceTelephone)) {
			SpannableString helpPhone = new SpannableString("Call客服(" + mCustomerServiceTelephone + ")");
			helpPhone.setSpan(new ForegroundColorSpan(getResources().getColor(
					com.syrotro.smartwork.gcb.R.color.common_subsidiary_info_font_color)), 6, helpPhone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpPhone.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(this, 12)), 6, helpPhone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpList.add(helpPhone);
		}
		if (!TextUtils.isEmpty(mCustomerServiceEmail)) {
			SpannableString helpEmail = new SpannableString("Email客服(" + mCustomerServiceEmail + ")");
			helpEmail.setSpan(new ForegroundColorSpan(getResources().getColor(
					com.syrotro.smartwork.gcb.R.color.common_subsidiary_info_font_color)), 7, helpEmail.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpEmail.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(this, 12)), 7, helpEmail.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpList.add(helpEmail);
		}
		return helpList;
	}

	/**
	 * The name and encrypted password are stored before the call because the result arrives later
	 * in handleLoginResult, which reads both fields. The login mode key is set to the common mode
	 * at the same point.
	 */
	private void loginNext(String loginName, String password, Handler parentHandler,
			int parentHandlerNum) {
		mLoginName = loginName;
		mEncryptedPassword = LoginUtils.encryptLoginPassword(mLoginName, password);
		SharedPreferencesUtils.getSharedPreferencesUtils().put("login_mode_key",
				"login_mode_common");
		mUserBC.login(mLoginName, mEncryptedPassword, parentHandler, parentHandlerNum);
	}

	@Override
	protected void submitLogin(String loginName, String password, String loginCode,
			final Handler parentHandler, final int parentHandlerNum, boolean isTest) {
		// The login code and the test flag are ignored; every submission goes through loginNext.
		loginNext(loginName, password, parentHandler, parentHandlerNum);
	}

	@Override
	protected void getLoginCodeRequest(final Handler handler, final int requestNum) {
	}

	@Override
	protected void checkIsShowLoginCodeRequest(final Handler handler, final int requestNum) {
	}

	@Override
	protected void handleLoginResult(Map<String, Object> resObject) {
		// A failed response shows a generic failure toast. An OK response with error code 0
		// completes the login, code 4 asks for confirmation first, and any other code shows the
		// server's message.
		if (ResultHelper.checkResponseOK(resObject)) {
			UserVo userVo = (UserVo) ResultHelper.getResponseData(resObject);
			int loginResultCode = userVo.getErrorCode();
			if (loginResultCode == 0) {
				// The encrypted password is put on the response object before it is copied into
				// LoginConfig. setTTCoreUserInfo later decrypts it there.
				userVo.setPassword(mEncryptedPassword);
				LoginConfig.initLoginConfig(userVo);
				// The session id is read from the HTTP session kept for the current server URL.
				DefaultNetConfig.getInstance().setSessionId(
						HttpRequestUtils.getSession(DefaultNetConfig.getInstance().getServerUrl()));

				// This is read before saveAccountPassword runs. If the account differs from the
				// remembered one, the lock pattern is turned off and its stored info cleared.
				// Example: remembered "userA", now "userB" gives a reset; "userA" again keeps the
				// pattern.
				String oldAccount = SharedPreferencesUtils.getSharedPreferencesUtils().getString(
						"sp_remember_account", "");
				if (!mLoginName.equals(oldAccount)) {
					SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", false);
					SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternInfo", null);
				}

				saveAccountPassword(mLoginName, mEncryptedPassword);
				this.updateUserSetting();
		
				PushServiceHelper.startService(this, MessageService.class);
				
				// When only a login is wanted, the caller receives RESULT_OK. Otherwise the main
				// page listener is asked to show the main page, along with the password security
				// reminder flag.
				if (isOnlyNeedLogin) {
					setResult(Activity.RESULT_OK);
				} else {
					ListenerManager.getInstance().getOnShowMainPageListener().onShow(this, userVo.isPwdSecRemind());
				}
				// The forced-logout flag is cleared on every successful login, just before the
				// screen closes.
				SharedPreferencesUtils.getSharedPreferencesUtils().put("more_devices_force_loginout", false);
				finish();
			} else if (4 == loginResultCode) {
				// logged in on another device: ask before forcing the login
				new CommonProgressConfirmDialog(this, "登录提示", null, userVo.getErrorMessage(), new CommonProgressConfirmDialog.OnClickButtonListener() {
					@Override
					public void onClickConfirm(CommonProgressConfirmDialog dialog) {
						// The retry reuses the stored name and encrypted password and reports to
						// mParentHandler with request number 1001. Cancel leaves the screen as it
						// is.
						openProgressDialog(getString(R.string.tt_login_submit_toast));
						mUserBC.login(mLoginName, true, mEncryptedPassword, 1, mParentHandler, 1001);
					}

					@Override
					public void onClickCancel(CommonProgressConfirmDialog dialog) {
					}
				}).show();
			} else {
				ToastUtils.showToast(mContext, userVo.getErrorMessage());
			}
		} else {
			ToastUtils.showToast(mContext, getString(com.syrotro.smartwork.gcb.R.string.login_failure_toast));
		}
	}
	
	/**
	 * 同步用户设置信息
	 */
	private void updateUserSetting() {
		// Skipped when the settings component was not injected. The reply map carries
		// requestStatusCode and resultValue. On status 0, each non-null setting is saved if its
		// topic id and user id pair is new, or updated otherwise, so repeated syncs do not add
		// duplicate rows.
		if (mUserSettingBC != null) {
			mUserSettingBC.getUserSetting(getString(com.syrotro.smartwork.gcb.R.string.mup_app_id),
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							@SuppressWarnings("unchecked")
							Map<String, Object> result = (Map<String, Object>) msg.obj;
							int code = (Integer) result.get("requestStatusCode");
							if (code == 0) {
								@SuppressWarnings("unchecked")
								List<UserSettingVo> usvList = (List<UserSettingVo>) result.get("resultValue");
								if (usvList != null) {
									UserSettingDB usDB = UserSettingDB.getInstance(LoginActivity.this);
									for (UserSettingVo usv : usvList) {
										if (usv != null) {
											if (!usDB.isExist(usv.getTopicId(), usv.getUserId()))
												usDB.save(usv);
											else
												usDB.update(usv);
										}
									}
								}
							}
						}
					}, 0);
		}
	}

	@Override
	protected Class<? extends BaseFindPasswordActivity> getFindPasswordActivity() {
		// Password recovery from the base login flow opens this app's FindPasswordActivity.
		return FindPasswordActivity.class;
	}

}
