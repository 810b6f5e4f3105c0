/*
 * Listens for the open-search broadcast and starts SearchActivity from the receiver's context.
 */
package com.syrotro.community.function.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SearchModuleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (SearchModuleConst.INTENT_BROADCAST_OPEN_SEARCH_MAINPAGE_ACTION.equals(action)) {
            Intent searchIntent = SearchActivity.getActivityIntent(context, 11);
            // A receiver's context is not an activity, so startActivity needs the new-task flag.
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(searchIntent);
        }
    }
}
