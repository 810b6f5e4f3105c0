/*
 * Turns incoming broadcasts into screens: a supplement-card message opens that card's approval
 * detail, and any other action opens the home screen with the broadcast's extras copied over. Both
 * branches run after the remote root path is reset.
 */
package com.pm360.attence.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm360.attence.main.activity.AttenceApprovalDetailActivity;
import com.pm360.attence.main.activity.AttenceHomeActivity;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AttenceDanceReceiver extends BroadcastReceiver {

    public static final int ACTION_MESSAGE_ATTENCE_SUPPLEMENT = 501;
    public static final String SUPPLEMENTCARDID = "supplementCardId";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Done on every broadcast, whatever its action, before any screen is opened.
        RemoteService.resetUrlRootPath();
        // Only this one action is treated as a supplement-card message; every other action falls
        // to the home branch.
        if (intent.getAction().equals("com.ygga.pm360.message.action.action_message_501")){
            String json = intent.getStringExtra("param");
            LogUtil.e("json = "+ json);
            try {
               Intent startIntent =  new Intent(context,AttenceApprovalDetailActivity.class);
               JSONObject jsonObject = new JSONObject(json);
               // Starts empty, so a payload without supplementCardId still opens the detail
               // screen, with an empty id.
               String id = "";
                if (jsonObject.has(SUPPLEMENTCARDID)){
                    id = jsonObject.optString(SUPPLEMENTCARDID);
                }
                startIntent.putExtra("supplementId",id);
                // A receiver's context has no activity task of its own, so NEW_TASK is needed to
                // start an activity from here.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Intent startIntent = new Intent(context,AttenceHomeActivity.class);
            // Extras are copied only when the broadcast carries some.
            if (intent.getExtras()!=null){
               startIntent.putExtras(intent.getExtras());
            }
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }
}
