/*
 * Turns any broadcast into a launch of the home screen, copying all of the broadcast's extras when
 * it has any, in a new task because the receiver context is not an Activity.
 */
package com.pm360.xcc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pm360.xcc.main.home.XccHomeActivity;

public class XccReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent mainIntent = new Intent(context, XccHomeActivity.class);
        if(intent.getExtras() != null)
        {
            mainIntent.putExtras(intent.getExtras());
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
