/*
 * Registers, against one activity, the broadcast receivers that route requests between modules,
 * and removes them again. onRegister stores the activity and registers the outgoing-call receiver
 * with the system. It also registers six receivers through the app's LocalBroadcastManager, each
 * bound to its action strings. onUnRegister undoes these through the same fields and also stops
 * ContactsService, which the auto-login receiver starts. onRegister must run before onUnRegister,
 * and each onRegister should be matched by one onUnRegister, because the fields hold only the
 * latest set of receivers.
 */
package com.syrotro.community.function.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syrotro.community.function.channel.ChannelsModuleReceiver;
import com.syrotro.community.function.contact.CallPhoneBroadcastReceiver;
import com.syrotro.community.function.contact.ContactsModuleReceiver;
import com.syrotro.community.function.login.LoginConflictReceiver;
import com.syrotro.community.function.message.MsgModuleReceiver;
import com.syrotro.community.function.search.SearchModuleReceiver;
import com.syrotro.tt.contacts.service.ContactsService;

/**
 * 注册与销毁动作
 */
public class OnChangeCommandListenerImpl implements IOnChangeCommandListener {

    /**
     * The activity whose registerReceiver, unregisterReceiver and stopService calls are used; it
     * is kept so that onUnRegister works against the same activity.
     */
    private Activity mParentActivity;

    private LocalBroadcastManager mLocalBroadcastManager;

    private CallPhoneBroadcastReceiver mCallPhoneBroadcastReceiver;

    private AutoLoginAuthorizeReceiver mAutoLoginAuthorizeReceiver;

    private LoginConflictReceiver mLoginConflictReceiver;

    private ChannelsModuleReceiver mChannelsModuleReceiver;
    private SearchModuleReceiver mSearchModuleReceiver;
    private ContactsModuleReceiver mContactsModuleReceiver;
    private MsgModuleReceiver mMsgModuleReceiver;

    @Override
    public void onRegister(Activity activity) {
        mParentActivity = activity;

        // 注册电话广播接收者
        mCallPhoneBroadcastReceiver = new CallPhoneBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // The highest priority places this receiver first among the ordered receivers of the
        // outgoing-call broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);

        // Registered with the activity rather than LocalBroadcastManager, because the
        // outgoing-call action is sent by the system, not from inside the app.
        mParentActivity.registerReceiver(mCallPhoneBroadcastReceiver, intentFilter);

        // Local broadcasts are delivered only within this process; senders must use
        // LocalBroadcastManager with exactly these action strings.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);

        // 注册自动登录广播接收者
        final IntentFilter autoLoginIntentFilter = new IntentFilter();
        autoLoginIntentFilter.addAction("broadcast_complate_auto_login_authorize");
        mAutoLoginAuthorizeReceiver = new AutoLoginAuthorizeReceiver();
        mLocalBroadcastManager.registerReceiver(mAutoLoginAuthorizeReceiver, autoLoginIntentFilter);

        // 注册登录冲突广播接收者
        mLoginConflictReceiver = new LoginConflictReceiver();
        IntentFilter loginConflictFilter = new IntentFilter();
        // Must equal the action that LoginConflictReceiver checks in onReceive, or the relogin
        // dialog never opens.
        loginConflictFilter.addAction("tt_msg_intent_broadcast_login_conflict_action");
        mLocalBroadcastManager.registerReceiver(mLoginConflictReceiver, loginConflictFilter);

        // 注册圈子的广播接收者
        mChannelsModuleReceiver = new ChannelsModuleReceiver();
        IntentFilter channelsModuleFilter = new IntentFilter();
        channelsModuleFilter.addAction("tt_channels_intent_broadcast_open_channels_mainpage_action");
        channelsModuleFilter.addAction("tt_msg_intent_broadcast_open_channels_details_from_search_action");
        channelsModuleFilter.addAction("tt_msg_intent_broadcast_open_channels_details_action");
        mLocalBroadcastManager.registerReceiver(mChannelsModuleReceiver, channelsModuleFilter);

        // 注册搜索接受者
        mSearchModuleReceiver = new SearchModuleReceiver();
        IntentFilter searchModuleFilter = new IntentFilter();
        searchModuleFilter.addAction("module_search_intent_broadcast_open_search_mainpage_action");
        mLocalBroadcastManager.registerReceiver(mSearchModuleReceiver, searchModuleFilter);

        // 注册通讯录的广播接收者
        mContactsModuleReceiver = new ContactsModuleReceiver();
        IntentFilter contactsModuleFilter = new IntentFilter();
        contactsModuleFilter.addAction("tt_contacts_intent_broadcast_share_third_party_stay_myapp_action");
        contactsModuleFilter.addAction("tt_contacts_intent_broadcast_add_task_action");
        mLocalBroadcastManager.registerReceiver(mContactsModuleReceiver, contactsModuleFilter);

        // 注册消息广播接收者
        mMsgModuleReceiver = new MsgModuleReceiver();
        IntentFilter msgModuleFilter = new IntentFilter();
        // MsgModuleReceiver is bound to eight actions; an action must be added here before that
        // receiver gets its broadcast.
        msgModuleFilter.addAction("tt_msg_intent_broadcast_add_task_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_add_project_cc_task_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_open_contacts_details_by_id_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_open_contacts_details_by_vo_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_open_task_details_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_open_task_mainpage_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_open_colleague_personal_center_action");
        msgModuleFilter.addAction("tt_msg_intent_broadcast_colleague_add_share_action");
        mLocalBroadcastManager.registerReceiver(mMsgModuleReceiver, msgModuleFilter);
    }

    /**
     * Must follow onRegister, since it uses the activity, manager and receivers stored there.
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so a second call fails.
     */
    @Override
    public void onUnRegister() {
        // 注销电话广播接收者
        mParentActivity.unregisterReceiver(mCallPhoneBroadcastReceiver);

        // 销毁联系人服务
        Intent stopIntent = new Intent(mParentActivity, ContactsService.class);
        // Stops ContactsService, which AutoLoginAuthorizeReceiver starts after an automatic login;
        // stopService returns false if the service is not running.
        mParentActivity.stopService(stopIntent);

        // 注销自动登录广播接收者
        mLocalBroadcastManager.unregisterReceiver(mAutoLoginAuthorizeReceiver);

        // 注销登录冲突广播接收者
        mLocalBroadcastManager.unregisterReceiver(mLoginConflictReceiver);

        // 注销圈子的广播接收者
        mLocalBroadcastManager.unregisterReceiver(mChannelsModuleReceiver);

        // 注销搜索的广播接收者
        mLocalBroadcastManager.unregisterReceiver(mSearchModuleReceiver);

        // 注销通讯录的广播接收者
        mLocalBroadcastManager.unregisterReceiver(mContactsModuleReceiver);

        // 注销消息广播接收者
        mLocalBroadcastManager.unregisterReceiver(mMsgModuleReceiver);
    }

    /**
     * 自动登录广播接收者
     */
    class AutoLoginAuthorizeReceiver extends BroadcastReceiver {

        /**
         * Starts ContactsService whenever the auto-login-complete local broadcast arrives;
         * repeated broadcasts only deliver the start command again to the one running service.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 启动联系人后台服务
            context.startService(new Intent(context, ContactsService.class));
        }
    }

}
