/*
 * Handles the system close-dialogs broadcast with reason "homekey" to decide whether the gesture
 * lock must be shown when the user returns. If the lock is enabled and a saved pattern exists, it
 * sets the "lockpattern_home_open" flag and gives TTActivityManager the lock verification intent.
 * Otherwise it clears the flag and the intent. Other actions and reasons leave everything
 * unchanged.
 */
package com.syrotro.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrotro.community.function.lockpattern.LockPatternActivity;
import com.syrotro.community.function.lockpattern.LockPatternInfo;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTActivityManager;

/**
 * 广播监听按下Home键
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The system adds a "reason" extra to this broadcast; only the "homekey" value is
            // acted on here.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                // 点击Home键
                boolean isLockPatternOpen = SharedPreferencesUtils
                        .getSharedPreferencesUtils().getBoolean(
                                "spLockPatternOpen", false);
                // Stays null while the lock is off, so the check below fails and the else branch
                // clears the state.
                String lockPatternValue = null;
                if (isLockPatternOpen) {
                    lockPatternValue = SharedPreferencesUtils
                            .getSharedPreferencesUtils()
                            .getObject("spLockPatternInfo",
                                    LockPatternInfo.class)
                            .getLockPatternLocus();
                }
                // An enabled lock with an empty saved locus counts as not set up, so the flag and
                // the intent are cleared as if the lock were off.
                if (isLockPatternOpen
                        && !TextUtils.isEmpty(lockPatternValue)) {
                    // 手势解锁打开并存在手势信息，home键跳转到手势验证页面
                    SharedPreferencesUtils.getSharedPreferencesUtils().put(
                            "lockpattern_home_open", true);
                    TTActivityManager.getInstance().setVerifyLockPatternIntent(
                            LockPatternActivity
                                    .getVerifyLockPatternIntent(context));
                } else {
                    SharedPreferencesUtils.getSharedPreferencesUtils().put(
                            "lockpattern_home_open", false);
                    TTActivityManager.getInstance().setVerifyLockPatternIntent(
                            null);
                }
            }
        }
    }
}
