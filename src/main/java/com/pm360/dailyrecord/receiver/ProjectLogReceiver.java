/*
 * Handles a broadcast by resetting the remote service root path and opening the daily-record home
 * screen in a new task, asking for index 2 when the action is one of two attention actions.
 */
package com.pm360.dailyrecord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm360.dailyrecord.main.home.DailyRecordHomeActivity;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;

public class ProjectLogReceiver extends BroadcastReceiver {
    public static final int ACTION_MESSAGE_ATTENTION_ME = 301;

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteService.resetUrlRootPath();
        Intent startIntent = new Intent(context, DailyRecordHomeActivity.class);
        LogUtil.e("action=" +intent.getAction());
        // Either action string adds action_key_index = 2; any other action opens the home screen
        // with no extra.
        if (intent.getAction().equals("com.pm360.dailyrecord.action.PROJ_LOG_ATTENTION_ME") || intent.getAction().equals("com.ygga.pm360.message.action.action_message_301")) {
            startIntent.putExtra("action_key_index", 2);
        }
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }
}
