/*
 * Holds the org id and name for one organisation and handles server response messages for its
 * contact list. When a response checks out as OK, the handler passes the edit info to
 * updateOperateContactsRole; if the response is flagged as updated, it clears that organisation's
 * cached rows, writes the new list through the controller and calls updateUI. Subclasses supply
 * both callbacks.
 */
package com.syrotro.community.function.contact.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.vo.ContactListVo;

import java.util.Map;

public abstract class ProjectContactsCacheThread implements Runnable{
	private ProjectContactsDataController mController;
	private String mOrgId;
	private String mOrgName;
	/**
	 * Created together with the object, so it is bound to the Looper of the thread that constructs
	 * the runnable, and messages are handled on that thread.
	 */
	private UpdateClentDBHandler updateHandler = new UpdateClentDBHandler();
	public ProjectContactsCacheThread(ProjectContactsDataController controller,String orgId,String orgName){
		this.mController = controller;
		this.mOrgId = orgId;
		this.mOrgName = orgName;
	}
	
	@Override
	public void run() {
		if (mController != null && !TextUtils.isEmpty(mOrgId)) {
		}
	}
	
	protected abstract void updateUI(ContactListVo newlist);
	protected abstract void updateOperateContactsRole(String res);
	
	class UpdateClentDBHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The message object must be a response map; the role callback runs for every OK
			// response, even when isUpdate is not 1.
			if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
				ContactListVo newList = (ContactListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
				updateOperateContactsRole(newList.getEditInfo());
				// Only isUpdate == 1 clears and rewrites the cache, and the delete comes before
				// the sync, so stale rows for mOrgId are gone before new ones are saved.
				if (newList.getIsUpdate() == 1) {
					mController.deleteAllByOrgId(mOrgId);
					mController.synToClientDB(newList, mOrgId, mOrgName);
					updateUI(newList);
				}
			}
		}
	}
}
