/*
 * Handles the colleague circle's non-EC requests by turning each one into an Activity launch, or
 * by handing it to a shared singleton. Each navigation method builds an Intent, or passes its
 * arguments to MessageChatActivityOperator, and starts it from the Activity it was given. Methods
 * that take a request code start the screen for a result, so the caller's onActivityResult
 * receives the outcome under that same code. No state is kept between calls. The last two methods
 * reach singletons: the show-main-page listener held by ListenerManager, and
 * ColleagueFunctionManager.
 */
package com.syrotro.community.function.knowledge.colleague;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syrotro.community.function.knowledge.DepartmentSpaceMemberActivity;
import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.community.function.welcome.WelcomePageActivity;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.colleague.IColleagueFunctionManager;
import com.syrotro.tt.colleague.utils.IColleagueLogic;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

/**
 * 同事圈需要调用的所有非EC逻辑的代码集合（其它功能实现的代码）
 */
public class ColleagueECLogic implements IColleagueLogic {

    @Override
    public void gotoContactsDetail(Activity context, String userId) {
        // Only the user id is filled in; every other field of the contact handed to the details
        // screen stays at its default.
        ContactsDbVo contact = new ContactsDbVo();
        contact.setUserId(userId);
        Intent intent = new Intent();
        intent.setClass(context, ContactsDetailsActivity.class);
        intent.putExtra("contacts_details", contact);
        context.startActivity(intent);
    }

    @Override
    public void judgeLoginStatus(Activity context, int requestCode) {
        //判断登录
        TTCoreUserInfo loginConfig = TTCoreUserInfo.getInstance();
        // A null instance counts the same as a signed-out user. When the user is already
        // authenticated nothing is started, so no result will ever arrive for requestCode.
        if (loginConfig == null || !loginConfig.isAuthenticated()) {
            Intent intent = new Intent(context, WelcomePageActivity.class);
            intent.putExtra("isOnlyLoginAuth", true);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void gotoSelectContacts(Activity context, int requestCode, boolean isMul) {
        // The second argument is passed as null, and isMul is forwarded unchanged to choose single
        // or multiple selection.
        Intent intent = SelectContactsActivity.getActivityIntent(context, null, isMul);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void gotoDepartmentSpaceMember(Activity activity, String departmentShareId, int requestId) {
        Intent it = new Intent(activity, DepartmentSpaceMemberActivity.class);
        it.putExtra("INTENT_SPACEID_KEY", departmentShareId);
        // The selectable flag is always true from this entry point, whatever the caller wants.
        it.putExtra("INTENT_SPACE_IS_SELECTABLE_KEY", true);
        activity.startActivityForResult(it, requestId);
    }

    @Override
    public void openGroupChatWindow(Activity activity, String groupTopicId, String groupTopicName, int requestCode) {
        // groupTopicId is passed twice, as the third and the fifth argument, and the conversation
        // type is always the tempGroup code.
        MessageChatActivityOperator.startActivityForResult(activity, ChatWindowActivity.class, groupTopicId, groupTopicName, groupTopicId, ConversationType.tempGroup.getCode(), true, requestCode, 0);
    }

    @Override
    public void showMainPager(Context context) {
        // Nothing happens here beyond forwarding the context, so the behaviour depends entirely on
        // the listener currently registered with ListenerManager.
        ListenerManager.getInstance().getOnShowMainPageListener().onShow(context);
    }

    /**
     * 为了方便以后分发功能的管理类
     * 方便各个平台的配置
     */
    @Override
    public IColleagueFunctionManager getColleagueFunctionManager() {
        return ColleagueFunctionManager.getInstance();
    }

}
