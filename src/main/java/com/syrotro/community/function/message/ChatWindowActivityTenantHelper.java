/*
 * Opens other screens from chat. Most methods build an Intent for an activity and start it; one
 * sends a broadcast instead, and one opens a workflow page in the in-app web browser. Other
 * methods give the chat screen the controller and activity classes it should use. The class keeps
 * no state of its own, so each result depends only on the arguments, the string resources and the
 * login data in LoginConfig.
 */
package com.syrotro.community.function.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.contact.activity.ContactsNewOrgApprovalActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.technologytemplate.message.MessageGroupContactActivity;
import com.syrotro.technologytemplate.message.cantact.BaseMessageContactActivity;
import com.syrotro.technologytemplate.message.conversation.IChatView;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;
import com.syrotro.tt.task.add.TaskAddActivity;
import com.syrotro.tt.task.detail.TaskDetailActivity;
import com.syrotro.tt.task.main.TaskMainActivity;

import java.util.List;

public class ChatWindowActivityTenantHelper {

	private static ChatWindowActivityTenantHelper helper;

	/**
     * 获得TAG,即使类名
     */
    private static final String TAG = ChatWindowActivityTenantHelper.class.getSimpleName();

	private ChatWindowActivityTenantHelper() {

	}

	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static ChatWindowActivityTenantHelper getInstance() {
		if (helper == null) {
			helper = new ChatWindowActivityTenantHelper();
		}
		return helper;
	}

	/**
	 * open new organization approval selected contacts page. <br>
	 *
	 * @param context      : Context.
	 * @param modelPersons : JSON content holding the external organization id.
	 */
	public void openNewOrgApprovalPage(final Context context, final String modelPersons) {
		Intent intent = new Intent(context, ContactsNewOrgApprovalActivity.class);
		// The target screen reads the organization id from the "_orgId" extra, filled from the
		// "externalOrgId" key of the JSON text.
		intent.putExtra("_orgId", JsonUtils.getString(modelPersons, "externalOrgId"));
		context.startActivity(intent);
	}

	public void openYggaLibsPage(final Context context, final String params) {
		// Starts empty, so when params is null or empty the action is just the format prefix with
		// nothing after it.
		String type = "";
		if(!TextUtils.isEmpty(params)){
			type = JsonUtils.getString(params, context.getString(R.string.ygga_libs_action_type_key));
		}
		// The action is the resource prefix with the type appended; for example, prefix P and type
		// "x" give action "Px", so the type decides which receivers get the broadcast.
		Intent intent = new Intent(context.getString(R.string.ygga_libs_action_format)+type);
		// The whole params text is forwarded unchanged, including the type key already read from
		// it.
		intent.putExtra(context.getString(R.string.ygga_libs_action_params_key), params);
		context.sendBroadcast(intent);
	}

	/**
	 * @le Open workflow library main page.
	 */
	public void openWorkflowLibsPage(Context context) {
		// Both user name (the stored email) and decrypted password go through Uri.encode, so
		// characters like '&' or '=' in them cannot break the query into extra parameters.
		StringBuilder url = new StringBuilder(context.getString(com.pm360.register.R.string.tt_integratedapproval_mainpage_local_url)).append("?")
				.append("userName=")
				.append(Uri.encode(LoginConfig.getInstance().getEmail()))
				.append("&password=")
				.append(Uri.encode(LoginUtils.decryptLoginPassword(LoginConfig.getInstance().getLoginName(),
						LoginConfig.getInstance().getPassword())))
				.append("&directPageType=").append("loginPage").append("&versionType=").append("yg");
		Log.i(TAG, "#Open workflow main page");
		WebBrowserVo vo = new WebBrowserVo();
		vo.setEnableZoomPage(false);
		vo.setUrl(url.toString());
		// Back navigation is disabled on the page's first screen.
		vo.setMainPageNotSupportGoBack(true);
		vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
		context.startActivity(WebBrowserActivity02.getActivityIntent(context, vo));
	}

	/**
	 * @le open my task list.<br>
	 */
	public void openTaskList(Context mContext) {
		Intent intent = new Intent(mContext, TaskMainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context, such as an
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void openProjectCCAddTask(Context mContext, List<TaskUserVo> list) {
		Intent intent = new Intent(mContext, TaskAddActivity.class);
        // Only a non-empty list is sent, serialized as a JSON array under "defaultExecutedMan";
        // with a null or empty list the task screen gets no extra.
        if(list != null && list.size() > 0){
            String defaultExecutedMan = JSON.toJSONString(list);
            intent.putExtra("defaultExecutedMan", defaultExecutedMan);
        }
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * @le open my task details.<br>
	 * @param id: task id.
	 */
	public void openDetailTask(Context mContext, String id) {
        Intent intent = new Intent(mContext, TaskDetailActivity.class);
        // The id is passed unchecked, so a null id reaches the detail screen as a missing
        // "taskId".
        intent.putExtra("taskId", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
	}

	public SelectContactsActivity.UIComponentsController getNewChatUIComponentsController() {
		// Returns NONE as the controller for the new-chat contact picker.
		return SelectContactsActivity.UIComponentsController.NONE;
	}

	/**
	 * Protected so that a subclass can return a different contact activity.
	 */
	protected Class<? extends BaseMessageContactActivity> getMessageContactActivityClass(){
		return MessageGroupContactActivity.class;
	}

    public void getTopicIsActive(String tenantId, final IChatView chatView){
    }

	protected Class<? extends ContactsDetailsActivity> getContactsDetailsActivityClass(){
		return ContactsDetailsActivity.class;
	}
}
