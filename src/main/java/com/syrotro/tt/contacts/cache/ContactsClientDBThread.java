/*
 * Runnable that asks the controller for changes to one org since its stored timestamp and handles
 * the reply on its own Handler. On a successful response it passes the edit info to
 * updateOperateContactsRole. When the server flags an update, it clears the cached sub-orgs,
 * writes the new list to the local DB, and calls updateUI. Subclasses supply both callbacks.
 */
package com.syrotro.tt.contacts.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.vo.ContactListVo;

import java.util.Map;

public abstract class ContactsClientDBThread implements Runnable {
	/**
	 * Created with the object, so replies are handled on the Looper of the thread that constructs
	 * this Runnable.
	 */
	private UpdateClentDBHandler updateHandler = new UpdateClentDBHandler();
	private ContactsQureyController mController;
	private String mOrgId;
	private String mOrgName;
	private ITTCoreContactsDatasource mDatasource;

	/**
	 * <p>Title: ContactsClientDBThread 构造函数</p>
	 * <p>Description: 更新联系人列表数据库拉活</p>
	 */
	public ContactsClientDBThread(ContactsQureyController controller,String orgId, String orgName,ITTCoreContactsDatasource datasource) {
		this.mController = controller;
		this.mOrgId = orgId;
		this.mOrgName = orgName;
		this.mDatasource = datasource;
	}

	@Override
	public void run() {
		//增量获取变更部门及人员，并修改本地缓存
		if (mController != null && !TextUtils.isEmpty(mOrgId)) {
			// Nothing is requested without a controller and a non-empty orgId; the code -1 is
			// never checked, since only this handler receives the reply.
			mController.getUpdateDataByOrgId(mOrgId,mDatasource, updateHandler, -1);
		}
	}

	class UpdateClentDBHandler extends Handler{
		
		
		public void handleMessage(Message msg) {
			// msg.obj is the response map that ResultHelper checks before the ContactListVo is
			// taken from it.
			if (ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
				ContactListVo newList = (ContactListVo) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
				//刷新编辑权限
				updateOperateContactsRole(newList.getEditInfo());
				//把数据缓存到本地,并刷新界面
				if (newList.getIsUpdate() == 1) {
					// Child org rows are deleted first, so sub-orgs no longer in the server list
					// do not remain after the sync.
					mController.deleteAllByOrgId(mOrgId);
					mController.synToClientDB(newList, mOrgId, mOrgName);
					updateUI(newList);
				}
			}
		}
	}

	/**
	 * <p>Title: updateUI</p>
	 * <p>Description: 显示UI</p>
	 */
	protected abstract void updateUI(ContactListVo newList);

	/**
	 * @Description: 刷新编辑权限
	 * @param editInfo
	 */
	protected abstract void updateOperateContactsRole(String editInfo);
}
