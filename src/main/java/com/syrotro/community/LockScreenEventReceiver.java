/*
 * Decides, when the screen turns off while the app is in the foreground, whether the lock pattern
 * must be verified on return. The result is stored in two places that are always set or cleared
 * together: the "lockpattern_home_open" preference and the verify intent held by
 * TTActivityManager.
 */
package com.syrotro.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrotro.community.function.lockpattern.LockPatternActivity;
import com.syrotro.community.function.lockpattern.LockPatternInfo;
import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTActivityManager;

public class LockScreenEventReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other broadcasts, and a screen-off while the app is not in the foreground, leave the
		// preference and the stored intent as they were.
		if (Intent.ACTION_SCREEN_OFF.equals(action) && AppUtils.isForegroundDisplay(context)) {
			boolean isOpenLockPatternInfo = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("spLockPatternOpen", false);
			String lockPatternLocus = null;
			if(isOpenLockPatternInfo){
				// The stored pattern info is read only when the feature flag is on; otherwise the
				// locus stays null and the else branch clears the state.
				lockPatternLocus = SharedPreferencesUtils.getSharedPreferencesUtils().getObject("spLockPatternInfo", LockPatternInfo.class).getLockPatternLocus();
			}

			//1.开启手势锁,需要在首页进行验证，才能进入
			if (isOpenLockPatternInfo && !TextUtils.isEmpty(lockPatternLocus)) {
				SharedPreferencesUtils.getSharedPreferencesUtils().put("lockpattern_home_open", true);
				Intent verifyLockPatternIntent = LockPatternActivity.getVerifyLockPatternIntent(context);
                TTActivityManager.getInstance().setVerifyLockPatternIntent(verifyLockPatternIntent);
			}  else {
                SharedPreferencesUtils.getSharedPreferencesUtils().put("lockpattern_home_open", false);
                TTActivityManager.getInstance().setVerifyLockPatternIntent(null);
            }

		}
	}
}
