/*
 * Handles two contacts module broadcast actions. One shows the main page through the listener held
 * by ListenerManager. The other takes a ContactsDbVo from the extras and opens task creation with
 * that contact as the single default executor.
 */
package com.syrotro.community.function.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.ArrayList;

public class ContactsModuleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("tt_contacts_intent_broadcast_share_third_party_stay_myapp_action".equals(intent.getAction())) {
            ListenerManager.getInstance().getOnShowMainPageListener().onShow(context);
        } else if ("tt_contacts_intent_broadcast_add_task_action".equals(intent.getAction())) {
            // startTaskActivity reads the contact's fields right away, so this extra must be
            // present.
            ContactsDbVo contactsDbVo = (ContactsDbVo) intent.getSerializableExtra("tt_contacts_intent_broadcast_add_task_params");
            startTaskActivity(context, contactsDbVo);
        }
    }

    /**
     * Builds a one-item list holding the contact as a TaskUserVo and passes it to TaskAddActivity
     * as the defaultExecutedMan extra.
     */
    public static void startTaskActivity(Context context, ContactsDbVo contactsDbVo) {
        ArrayList<TaskUserVo> users = new ArrayList<TaskUserVo>();
        TaskUserVo taskUserVo = new TaskUserVo();
        taskUserVo.setUserId(contactsDbVo.getUserId());
        taskUserVo.setUserName(contactsDbVo.getUserName());
        taskUserVo.setUserPicId(contactsDbVo.getUserId());
        taskUserVo.setUserType(2);
        users.add(taskUserVo);
        Intent taskAddIntent = new Intent(context, TaskAddActivity.class);
        taskAddIntent.putExtra("defaultExecutedMan", users);
        // The context here can be a receiver's context rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        taskAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(taskAddIntent);
    }

}
