/*
 * Turns the login-conflict local broadcast into the relogin dialog: on the matching action it
 * starts ReloginAppDialogActivity and passes the broadcast's params string on as the dialog text.
 */
package com.syrotro.community.function.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录冲突的广播接收者
 */
public class LoginConflictReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("tt_msg_intent_broadcast_login_conflict_action".equals(intent.getAction())) {
            Intent targetIntent = new Intent(context, ReloginAppDialogActivity.class);
            // NEW_TASK is needed because the receiving context need not be an Activity.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.putExtra(ReloginAppDialogActivity.INTENT_TOAST_CONTENT_KEY,
                    intent.getStringExtra("tt_msg_intent_broadcast_login_conflict_params"));
            context.startActivity(targetIntent);
        }
    }
}
