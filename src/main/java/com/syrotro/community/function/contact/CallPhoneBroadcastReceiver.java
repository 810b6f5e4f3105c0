/*
 * When an outgoing call is placed to the number saved under the sp_mup_utils_phone_number
 * preference, the receiver clears that preference and starts ContactsService. It passes the
 * dialled number and the saved user id and user name along as extras.
 */
package com.syrotro.community.function.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.tt.contacts.service.ContactsService;

public class CallPhoneBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // The dialled number has to equal the saved string exactly, so differences in
            // formatting do not match.
            if (SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_mup_utils_phone_number", "").equals(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
                // The saved number is removed before the service starts, so a later call to the
                // same number does not trigger it again. The user id and user name preferences are
                // kept.
                SharedPreferencesUtils.getSharedPreferencesUtils().remove("sp_mup_utils_phone_number");
                Intent contactsIntent = new Intent(context, ContactsService.class);
                contactsIntent.putExtra("_phoneNumber", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                contactsIntent.putExtra("_phoneUserId", SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_mup_utils_phone_userid", ""));
                contactsIntent.putExtra("_phoneUserName", SharedPreferencesUtils.getSharedPreferencesUtils().getString("sp_mup_utils_phone_username", ""));
                context.startService(contactsIntent);
            }
        }
    }

}
