/*
 * Implements the contacts module's IContactModuleFunction callbacks by routing each one to this
 * app's activities, dialogs, string resources, broadcasts and network configuration. Most methods
 * are one-line delegations. A few return fixed values, such as getCustomSearchMemuItem, which
 * returns null. Callers in the contacts module rely on these hooks to reach screens that module
 * does not define.
 */
package com.syrotro.community.function.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.community.function.channel.ChannelActivity;
import com.syrotro.community.function.search.SearchActivity;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.INetConfig;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.technologytemplate.message.group.MyGroupActivity;
import com.syrotro.technologytemplate.message.phone.dialog.PhoneTypeSelectDialog;
import com.syrotro.technologytemplate.network.MupNetConfig;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.global.IContactModuleFunction;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.io.File;
import java.util.Map;

public class ContactModuleFunction implements IContactModuleFunction {

    @Override
    public void gotoChannel(Context context) {
        ChannelActivity.startChannelActivity(context);
    }

    @Override
    public void gotoMyGroup(Activity activity, boolean isNeedToRefreshGroupList, int requestCode) {
        MyGroupActivity.startMyGroupActivityForResult(activity, isNeedToRefreshGroupList, requestCode);
    }

    @Override
    public void gotoContactsDetail(Activity activity, ContactsDbVo contactsVo) {
        Intent intent = ContactsDetailsActivity.getActivityIntent(activity);
        // The detail screen receives the contact under the contacts_details extra.
        intent.putExtra("contacts_details", contactsVo);
        activity.startActivity(intent);
    }

    @Override
    public String locationDatabasePath(Context context) {
        // the folder in the app's own data folder, not in the process's working folder
        return new File(context.getFilesDir().getParentFile(), context.getString(R.string.location_database_path)).getPath();
    }

    @Override
    public String locationDatabaseName(Context context) {
        return context.getString(R.string.location_database_name);
    }

    @Override
    public void gotoSearchActivity(Activity activity, int requestCode) {
        // The search screen is opened with the fixed value 11 through startActivity, so no result
        // comes back to the caller.
        activity.startActivity(SearchActivity.getActivityIntent(activity, 11));
    }

    @Override
    public void gotoChatWindowActivity(Activity activity, String topicId, String topicName, String receiverId, boolean isNeedToRefreshMsg, int requestCode, int msgCounts, String userRemark) {
        // The conversation type is always personToPerson, whatever the topic.
        MessageChatActivityOperator.openChatWindow(activity, ChatWindowActivity.class, topicId, topicName, receiverId, ConversationType.personToPerson.getCode(), isNeedToRefreshMsg, requestCode, msgCounts, userRemark);
    }

    @Override
    public Map<Integer, String> getCustomSearchMemuItem() {
        // Returns null instead of an empty map, so callers must check for null before reading menu
        // items.
        return null;
    }

    @Override
    public void insertItemToContactsClassify(Context context, LinearLayout layout) {
        // The shared helper inflates the project contacts entry into the given layout and wires
        // its click handler.
        ContactsTenantHelper.getInstance().insertItemToContactsClassify(context, layout);
    }

    @Override
    public String contactsOtherContactsPageClassname(Context context) {
        return context.getString(R.string.contacts_othercontacts_page_classname);
    }

    @Override
    public void gotoColleagueCenter(Context context, String userId) {
        Intent intent = new Intent("tt_msg_intent_broadcast_open_colleague_personal_center_action");
        intent.putExtra("tt_msg_intent_broadcast_open_colleague_personal_center_params", userId);
        // This is a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process see it. The user id travels as the params extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void showPhoneTypeSelectDialog(Context context, String contactsName, String contactsNumber, final View.OnClickListener onClickListener) {
        PhoneTypeSelectDialog phoneTypeSelectDialog = new PhoneTypeSelectDialog(context, contactsName, contactsNumber);
        phoneTypeSelectDialog.setOnClickListener(new PhoneTypeSelectDialog.OnClickListener() {

            @Override
            public void onClickChtPhone(Dialog dialog) {
                dialog.dismiss();
                // The dialog is dismissed first, then the caller's listener is called with a null
                // View, so that listener must not use its argument.
                onClickListener.onClick(null);
            }
        }).show();
    }

    @Override
    public INetConfig getNetConfig() {
        // Returns the shared MupNetConfig instance rather than a new configuration each time.
        return MupNetConfig.getInstance();
    }

}
