/*
 * Turns message-module broadcasts into screen launches. onReceive compares the intent action
 * against a fixed set of strings. Each branch reads that action's extras and then either builds an
 * Intent for a task, contact or colleague screen or hands off to the
 * ChatWindowActivityTenantHelper singleton. Task-detail links go through openTaskInfo, which
 * parses JSON carried in the clicked span. No state is kept between broadcasts.
 */
package com.syrotro.community.function.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.model.TextClickTaskInfo;
import com.syrotro.community.utils.VoUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;
import com.syrotro.tt.colleague.ColleagueAddShareActivity;
import com.syrotro.tt.colleague.ColleaguePersonalCenterActivity;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;

public class MsgModuleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are tested in order as one else-if chain, so an action that matches none of
		// these strings is ignored without any error.
		if ("tt_msg_intent_broadcast_add_task_action".equals(intent.getAction())) {
			String content = intent.getStringExtra("tt_msg_intent_broadcast_add_task_params_extra");
			List mcList = (List) intent.getSerializableExtra("tt_msg_intent_broadcast_add_task_params");
			List<TaskUserVo> tuvList = VoUtils.messageContactListToTaskuserVoList(mcList);
			Intent toIntent = new Intent(context, TaskAddActivity.class);
			// putExtra needs a Serializable here, so this cast only works if the converted list is
			// an ArrayList.
			toIntent.putExtra("defaultExecutedMan", (ArrayList<TaskUserVo>)tuvList);
			// A null or empty content leaves defaultTitle absent, so the task screen gets no
			// default title rather than a blank one.
			if (content != null && content.length() > 0) {
				toIntent.putExtra("defaultTitle", content);
			}
			// The receiver's context is not an Activity, and Android refuses to start an activity
			// from such a context without FLAG_ACTIVITY_NEW_TASK. Every launch in this class adds
			// this flag for that reason.
			toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(toIntent);
		} else if ("tt_msg_intent_broadcast_add_project_cc_task_action".equals(intent.getAction())) {
			List mcList = (List) intent.getSerializableExtra("tt_msg_intent_broadcast_add_project_cc_task_params");
			List<TaskUserVo> taskUserVos = VoUtils.messageContactListToTaskuserVoList(mcList);
			ChatWindowActivityTenantHelper.getInstance().openProjectCCAddTask(context, taskUserVos);
		} else if ("tt_msg_intent_broadcast_open_contacts_details_by_id_action".equals(intent.getAction())) {
			// The by-id and by-vo actions share this extra key. The action decides whether it
			// holds a String user id or a ContactsDbVo.
			String id = intent.getStringExtra("tt_msg_intent_broadcast_open_contacts_details_params");
			Bundle bundle = new Bundle();
	        bundle.putBoolean("isFromH5", false);
	        bundle.putString("contacts_userid", id);
	        final Intent intentContactsDetails = new Intent(context, ChatWindowActivityTenantHelper.getInstance().getContactsDetailsActivityClass());
	        intentContactsDetails.putExtras(bundle);
	        intentContactsDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intentContactsDetails);
		} else if ("tt_msg_intent_broadcast_open_contacts_details_by_vo_action".equals(intent.getAction())) {
			ContactsDbVo contactsVo = (ContactsDbVo) intent.getSerializableExtra("tt_msg_intent_broadcast_open_contacts_details_params");
			final Intent intentContactsDetails = new Intent(context, ChatWindowActivityTenantHelper.getInstance().getContactsDetailsActivityClass());
			intentContactsDetails.putExtra("contacts_details", contactsVo);
			intentContactsDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentContactsDetails);
		} else if ("tt_msg_intent_broadcast_open_task_details_action".equals(intent.getAction())) {
			TextSpanClickVo textSpanClickVo = (TextSpanClickVo) intent.getSerializableExtra("tt_msg_intent_broadcast_open_task_details_params");
			openTaskInfo(context, textSpanClickVo);
		}  else if ("tt_msg_intent_broadcast_open_task_mainpage_action".equals(intent.getAction())) {
			openTaskList(context);
		} else if ("tt_msg_intent_broadcast_open_colleague_personal_center_action".equals(intent.getAction())) {
			Intent toIntent = new Intent();
			toIntent.setClass(context, ColleaguePersonalCenterActivity.class);
			toIntent.putExtra("INTENT_KEY_USERID", intent.getStringExtra("tt_msg_intent_broadcast_open_colleague_personal_center_params"));
			toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(toIntent);
		} else if ("tt_msg_intent_broadcast_colleague_add_share_action".equals(intent.getAction())) {
			DialogueVo dialogueVo = (DialogueVo) intent.getSerializableExtra("tt_msg_intent_broadcast_colleague_add_share_params");
			String topicId = intent.getStringExtra("tt_msg_intent_broadcast_colleague_add_share_params_extra");
			// These defaults of null and 0 are what get passed on when the dialogue has no
			// attachment.
			String attachId = null;
			String attachName = null;
			String attachType = null;
			long attachSize = 0;
			// Only the first attachment is shared, even when the dialogue carries several.
			if (ListUtils.isNotNull(dialogueVo.getAttachsVo())) {
				AttachsVo attachVo = dialogueVo.getAttachsVo().get(0);
				attachId = attachVo.getAttachsId();
				attachName = attachVo.getAttachsName();
				attachType = attachVo.getAttachsType();
				attachSize = attachVo.getAttachsLength();
			}
			// dialogue type 5 shares the message text itself
			if (dialogueVo.getDialogueType() == 5) {
				ColleagueAddShareActivity.startActivity(context, null, dialogueVo.getMsgItem().getContent());
			} else {
				// Any dialogue type other than 5 shares by topic id plus attachment fields, which
				// may still be null or 0.
				ColleagueAddShareActivity.startActivity(context, topicId, attachId, attachName, attachType, attachSize);
			}
		}
	}
	
	/**
	 * Opens task details only when the span's content is non-empty and parses as TextClickTaskInfo
	 * JSON. The task id from the parsed object is passed to the helper's openDetailTask.
	 */
	private void openTaskInfo(Context context, TextSpanClickVo textSpanClickVo) {
		if (textSpanClickVo.getContent() != null && textSpanClickVo.getContent().length() > 0) {
			try {
				TextClickTaskInfo tctInfo = JSON.parseObject(textSpanClickVo.getContent(), TextClickTaskInfo.class);
				if (tctInfo != null) {
					ChatWindowActivityTenantHelper.getInstance().openDetailTask(context, tctInfo.getTaskId());
				}
			} catch (Exception e) {
				// A parse failure is printed and swallowed, so malformed span content just opens
				// nothing instead of crashing the receiver.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only delegates to the helper's openTaskList, with no extras.
	 */
	private void openTaskList(Context context) {
		ChatWindowActivityTenantHelper.getInstance().openTaskList(context);
	}
}
