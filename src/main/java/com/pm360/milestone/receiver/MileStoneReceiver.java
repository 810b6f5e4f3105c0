/*
 * Turns the three milestone message broadcasts into a started MileStoneActivity that carries the
 * project id, the project name and the milestone id read from the broadcast's JSON "param" extra.
 * Any other action opens MileStoneHomeActivity with no extras. The JSON may name the project with
 * either the short keys (projId/proName) or the long ones (projectId/projectName).
 */
package com.pm360.milestone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm360.milestone.main.home.MileStoneActivity;
import com.pm360.milestone.main.home.MileStoneHomeActivity;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.EnDecodeUtil;
import com.pm360.utility.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MileStoneReceiver extends BroadcastReceiver {

    public static final int ACTION_MESSAGE_MILESTONE_CREATE = 201;
    public static final int ACTION_MESSAGE_MILESTONE_COMPLETED = 202;
    public static final int ACTION_MESSAGE_MILESTONE_UPDATE = 203;

    public static final String PROJ_ID_KEY = "projId";
    public static final String PROJ_NAME_KEY = "proName";
    public static final String MILESTONE_ID_KEY = "milestoneId";
    public static final String PROJECT_ID_KEY = "projectId";
    public static final String PROJECT_NAME_KEY = "projectName";

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteService.resetUrlRootPath();

        if (intent.getAction().equals("com.ygga.pm360.message.action.action_message_201") ||
                intent.getAction().equals("com.ygga.pm360.message.action.action_message_202") ||
                intent.getAction().equals("com.ygga.pm360.message.action.action_message_203")) {
            String json = intent.getStringExtra("param");
            LogUtil.e("json = " + json);
            try {
                Intent startIntent = new Intent(context, MileStoneActivity.class);
                // A malformed param makes this constructor throw JSONException, which is caught
                // below and only printed, so no activity is started for that broadcast.
                JSONObject jsonObject = new JSONObject(json);

                String projectId = "";
                // The short key wins when both keys are present; with neither key, the project id
                // stays the empty string.
                if (jsonObject.has(PROJ_ID_KEY)) {
                    projectId = jsonObject.optString(PROJ_ID_KEY);
                } else if (jsonObject.has(PROJECT_ID_KEY)) {
                    projectId = jsonObject.optString(PROJECT_ID_KEY);
                }

                String projectName = "";
                // Only a name under the short key goes through EnDecodeUtil.decode; a name under
                // the long key is passed on as it is.
                if (jsonObject.has(PROJ_NAME_KEY)) {
                    projectName = EnDecodeUtil.decode(jsonObject.optString(PROJ_NAME_KEY));
                } else if (jsonObject.has(PROJECT_NAME_KEY)) {
                    projectName = jsonObject.optString(PROJECT_NAME_KEY);
                }

                // optString gives "" for a missing key, so MileStoneActivity receives an empty
                // milestone id when the message carries none.
                String milestoneId = jsonObject.optString(MILESTONE_ID_KEY);
                if (milestoneId != null) {
                    startIntent.putExtra(MILESTONE_ID_KEY, milestoneId);
                }

                startIntent.putExtra(PROJECT_ID_KEY, projectId);
                startIntent.putExtra(PROJECT_NAME_KEY, projectName);
                // NEW_TASK is needed because the receiver's context is not an Activity, and
                // starting an activity from such a context requires this flag.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Every action other than the three milestone messages lands here, including ones that
            // carry a param.
            Intent startIntent = new Intent(context, MileStoneHomeActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }
}
