/*
 * LitePal-backed store for contact orgs and contacts, with org queries scoped by ownerId set to
 * the current user id. INTERNAL_CONTACTS_ORG_ID is replaced with the current company code before
 * org queries. getInstance lazily builds one instance wrapped in AccessLocalDBProxy, so callers
 * can pass a Handler to run a call in the background. Sub-orgs point to their parent through
 * orgpid, an org's users come from the eager find on its row, and labels are looked up per contact
 * by ContactsDbVo_id.
 */
package com.syrotro.tt.contacts.cache;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class ContactsDAO implements IContactsDAO{
	/**
	 * Holds the proxy rather than the raw DAO, so every call goes through
	 * AccessLocalDBProxy.invoke.
	 */
	private static IContactsDAO mDao;
	
	private SQLiteDatabase mSqlLiteDataBase;
	
	public ContactsDAO(){
		mSqlLiteDataBase = Connector.getDatabase();
	}
	
	public static IContactsDAO getInstance() {
		if (mDao == null) {
			AccessLocalDBProxy proxy = new AccessLocalDBProxy();
			// The cast works because the proxy implements the interfaces ContactsDAO declares,
			// which include IContactsDAO.
			mDao = (IContactsDAO) proxy.getProxyInstance(new ContactsDAO());
		}
		return mDao;
	}

	public void save(List<? extends DataSupport> dataList) {
		try {
			// A null or empty list is skipped, and a saveAll failure is printed and swallowed.
			if (dataList != null && dataList.size()>0 ) {
				DataSupport.saveAll(dataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Expects a stored org row for orgId and the current owner; an empty result makes get(0)
	 * throw, which surfaces as code -1 when called with a Handler.
	 */
	public ContactListVo getContactsByOrgId(String orgId,
			Handler handler, int handlerWhat) {
		ContactListVo resultVo = new ContactListVo();
		//获取组织id
		if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
			orgId = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
		}
		//获取当前用户id
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		//获取该部门下的联系人
		List<OrgDbVo> org_contact_data = DataSupport.where("orgid = ? and ownerId = ?",orgId,ownerId ).find(OrgDbVo.class,true);
		//获取该部门下的子部门及子部门人员数
		List<OrgDbVo> orgDbVo = DataSupport.where("orgpid = ? and ownerId = ?",orgId,ownerId ).find(OrgDbVo.class);
		resultVo.setOrgCounts(orgDbVo);
		// Labels are attached per contact with one query each, so n users cost n extra queries.
		List<ContactsDbVo> mUser = org_contact_data.get(0).getUserList();
		if (mUser!=null) {
			for (int i = 0; i < mUser.size(); i++) {
				ContactsDbVo contactsDbVo = mUser.get(i);
				List<LabelVo> userLabelVos = DataSupport.where("ContactsDbVo_id = ?",""+contactsDbVo.getDataSupportId()).find(LabelVo.class);
				contactsDbVo.setLabelVos(userLabelVos);
			}			
		}
		resultVo.setUsers(org_contact_data.get(0).getUserList());
		return resultVo;
	}

	/**
	 * <p>Title: hasExist</p>
	 * <p>Description:查询该orgid下的信息 </p>
	 * @param orgId
	 * @return
	 */
	public Boolean hasExist(String orgId){
		boolean res = false;
		//获取当前用户id
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
			orgId = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
		}
		//获取该部门下的子部门及子部门人员数
		List<OrgDbVo> subOrgList = DataSupport.where("orgpid = ? and ownerId = ?", orgId,ownerId).find(OrgDbVo.class);
		List<OrgDbVo> orgList = DataSupport.where("orgid = ? and ownerId = ?", orgId,ownerId ).find(OrgDbVo.class, true);
		if(ListUtils.isNotNull(orgList) && (ListUtils.isNotNull(subOrgList) || orgList.get(0) != null && ListUtils.isNotNull(orgList.get(0).getUserList())))
			res = true;
		return res;
	}

	//替换组织信息
	public void updateOrgVo(OrgDbVo mainOrgDbVo,String orgId,String ownerId){
		try {
			// A missing row leaves orgDbVo null; the resulting exception is printed and nothing is
			// saved.
			OrgDbVo orgDbVo = getOrgVo(orgId, ownerId);
			orgDbVo.setUserList(mainOrgDbVo.getUserList());
			orgDbVo.saveThrows();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first matching row with its users loaded, or null when none match or the query
	 * fails.
	 */
	public OrgDbVo getOrgVo(String orgId,String ownerId){
		OrgDbVo orgDbVo = null;
		try {
			if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
				orgId = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
			}
			List<OrgDbVo> orgList = DataSupport.where("orgid = ? and ownerId = ?", orgId,ownerId ).find(OrgDbVo.class, true);
			if (ListUtils.isNotNull(orgList)) {
				orgDbVo = orgList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orgDbVo;
	}
	
	/**
	 * Matches on userId alone, not on owner, and returns the first hit or null.
	 */
	public ContactsDbVo getContact(String userId){
		ContactsDbVo contact = null;
		try {
			List<ContactsDbVo> contact_org_data =DataSupport.where("userId = ?",userId).find(ContactsDbVo.class,true);
			if (ListUtils.isNotNull(contact_org_data)) {
				contact = contact_org_data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}

	/**
	 * Removes only rows whose parent is pOrgId, not the org row itself, and does no internal-id
	 * mapping; deleteAllByOrgId below does the same after mapping.
	 */
	public void deleteOrg(String pOrgId,String ownerId){
		//删除部门
		DataSupport.deleteAll(OrgDbVo.class,"orgpid = ? and ownerId = ?",pOrgId,ownerId);
	}

	public void deleteAllByOrgId(String orgId,String ownerId){
		if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
			orgId = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
		}
		//删除部门
		DataSupport.deleteAll(OrgDbVo.class,"orgpid = ? and ownerId = ?",orgId,ownerId);
	}
	
}
