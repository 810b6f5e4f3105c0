/*
 * Builds the intent that opens the external contacts picker with the current selection, through
 * one lazily created instance.
 */
package com.syrotro.community.function.task;

import android.content.Context;
import android.content.Intent;

import com.syrotro.tt.contacts.activity.SelectExternalContactsActivity;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.HashMap;

/**
 * 选择外部联系人页面的跳转辅助类
 */
public class TaskUserChoosedActivityTenantHelper {
	private static TaskUserChoosedActivityTenantHelper helper;
	private TaskUserChoosedActivityTenantHelper(){};
	public static TaskUserChoosedActivityTenantHelper getInstance(){
		if(helper == null){
			helper = new TaskUserChoosedActivityTenantHelper();
		}
		
		return helper;
	}
	
	public Intent getSelectExternalcontactsActivityIntent(Context activity,HashMap<String, ContactsDbVo> mSelectedLinkMan,boolean isSingleChoose){
		// The single-choice flag is inverted before it is passed on, so true here sends false to
		// the picker.
		return SelectExternalContactsActivity.getActivityIntent(activity, mSelectedLinkMan, !isSingleChoose);
	}
}
