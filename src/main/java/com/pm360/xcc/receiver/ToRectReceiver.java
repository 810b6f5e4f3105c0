/*
 * Handles a broadcast whose "param" extra holds a JSON object, takes its detailId and opens the
 * inspection detail screen with that id. A missing extra or an empty id shows a no-data toast and
 * stops there. Malformed JSON only prints a stack trace, so nothing opens.
 */
package com.pm360.xcc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.ToastUtil;
import com.pm360.xcc.R;
import com.pm360.xcc.main.detail.InspectionDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToRectReceiver extends BroadcastReceiver {

    public final static String DETAIL_ID = "detailId";
    public final static int INSPECTION_RECT = 401; // 巡检整改
    public final static int INSPECTION_CHECK = 402; // 巡检复查
    public final static int INSPECTION_DONE = 403; // 巡检已完成

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("param");
        LogUtil.e("json = " + json);
        if (json == null) {
            ToastUtil.show(context, R.string.no_business_data);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String detailId = jsonObj.optString(DETAIL_ID);

            // optString returns an empty string when the key is absent, so the isEmpty check is
            // what catches a payload without an id.
            if (detailId == null || detailId.isEmpty()) {
                ToastUtil.show(context, R.string.no_business_data);
                return;
            }

            RemoteService.resetUrlRootPath();

            Intent startIntent = null;
            startIntent = new Intent(context, InspectionDetailActivity.class);

            // NEW_TASK is required because a receiver's context is not an Activity.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("inspect_id", detailId);
            context.startActivity(startIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
