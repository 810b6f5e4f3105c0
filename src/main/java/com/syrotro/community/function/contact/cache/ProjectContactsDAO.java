/*
 * Reads and writes the cached organisation and contact rows in the local LitePal database, with
 * every query limited to one owner (the current user). The org id DEFAULTORGID ("-1") is mapped to
 * the logged-in user's current company code before querying. Callers get the DAO through
 * getInstance, which wraps a new instance in an AccessLocalDBProxy and returns it under the
 * IProjectContactsDAO interface. Several methods catch and print exceptions, so on failure they
 * return null or do nothing.
 */
package com.syrotro.community.function.contact.cache;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.contacts.cache.AccessLocalDBProxy;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 项目联系人本地数据库Server类
 */
public class ProjectContactsDAO implements IProjectContactsDAO {
	
	//项目联系人的数据库对象
	private SQLiteDatabase mSqlLiteDataBase;

	public ProjectContactsDAO(){
		//初始化数据库操作类
		mSqlLiteDataBase = Connector.getDatabase();
	}
	
	/**
	 * Created lazily on the first getInstance call and kept from then on; callers hold the proxy,
	 * not a ProjectContactsDAO directly.
	 */
	private static IProjectContactsDAO mDao;
	/**
	 * 单例获取实例，并添加AOP
	 */
	public static IProjectContactsDAO getInstance(){
		if (mDao == null) {
			AccessLocalDBProxy accessLocalDBProxy = new AccessLocalDBProxy();
			mDao = (IProjectContactsDAO) accessLocalDBProxy.getProxyInstance(new ProjectContactsDAO());
		}
		return mDao;
	}


	@Override
	public void save(List<? extends DataSupport> dataModelList) {
		try {
			// A null or empty list writes nothing, and a failed saveAll is printed without being
			// reported to the caller.
			if (dataModelList != null && dataModelList.size() > 0) {
				DataSupport.saveAll(dataModelList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public ContactListVo getContactsByOrgId(String orgId,LoginConfig loginConfig, Handler handler, int handlerWhat) {
		ContactListVo resultVo = new ContactListVo();
		//机构id
		String currentCompanyCode = orgId;
		// The login config supplies both the company code used for "-1" and the owner id, so it
		// must belong to the current user.
		if(DEFAULTORGID.equals(orgId)){
			currentCompanyCode = loginConfig.getCurrentCompanyCode();
		}
		String ownerId = loginConfig.getUserId();
		// Eager find also loads the org row's user list, while the second query finds its child
		// orgs by parent id.
		List<OrgDbVo> org_contact_data = DataSupport.where("orgid = ? and ownerId = ?",currentCompanyCode,ownerId).find(OrgDbVo.class,true);
		List<OrgDbVo> orgVo = DataSupport.where("orgpid = ? and ownerId = ?",currentCompanyCode,ownerId).find(OrgDbVo.class);
		// The child org list is what goes into the org counts, and the users are taken from the
		// first matching org row.
		resultVo.setOrgCounts(orgVo);
		resultVo.setUsers(org_contact_data.get(0).getUserList());
		return resultVo;
	}

	@Override
	public Boolean hasExist(String orgId,LoginConfig loginConfig) {
		Boolean res = false;
		//机构id
		String ownerId = loginConfig.getUserId();
		String currentCompanyCode = orgId;
		if(DEFAULTORGID.equals(orgId)){
			currentCompanyCode = loginConfig.getCurrentCompanyCode();
		}
		List<OrgDbVo> subOrgList = DataSupport.where("orgpid = ? and ownerId = ?",currentCompanyCode,ownerId).find(OrgDbVo.class);
		
		List<OrgDbVo> orgList = DataSupport.where("orgid = ? and ownerId = ?",currentCompanyCode,ownerId).find(OrgDbVo.class,true);
		// True when the org row exists and it has child orgs or a non-empty user list; an org with
		// a row but no children and no users gives false.
		if(ListUtils.isNotNull(orgList) && (ListUtils.isNotNull(subOrgList)||(orgList.get(0) != null && ListUtils.isNotNull(orgList.get(0).getUserList())))){
			res = true;
		}
		return res;
	}

	@Override
	public void updateOrgVo(OrgDbVo mainOrgVo,String orgId,String ownerId) {
		try {
			OrgDbVo orgVo = getOrgVo(orgId,ownerId);
			// Only the user list is copied from mainOrgVo; if no row matches, orgVo is null, and
			// the exception from this line is caught and printed, so nothing is saved.
			orgVo.setUserList(mainOrgVo.getUserList());
			//将该机构信息保存到本地数据库
			orgVo.saveThrows();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public OrgDbVo getOrgVo(String orgId, String ownerId) {
		OrgDbVo orgVo = null;
		try {
			// The "-1" mapping here reads the company code from LoginConfig.getInstance() and not
			// from a passed config; eager loading includes the user list.
			List<OrgDbVo> orgList = DataSupport.where("orgid = ? and ownerId = ?",DEFAULTORGID.equals(orgId)?LoginConfig.getInstance().getCurrentCompanyCode():orgId,ownerId)
					.find(OrgDbVo.class,true);
			if(ListUtils.isNotNull(orgList)){
				orgVo = orgList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orgVo; 
	}

	@Override
	public ContactsDbVo getContact(String userId) {
		ContactsDbVo contact = null;
		try {
			// The lookup uses userId only, with no owner filter, and returns the first match or
			// null.
			List<ContactsDbVo> contact_org_data = DataSupport.where("userId = ?",userId).find(ContactsDbVo.class,true);
			if(ListUtils.isNotNull(contact_org_data)){
				contact = contact_org_data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contact;
	}

	@Override
	public void deleteOrg(String pOrgId, String ownerId) {
		// Deletes the child orgs whose parent is pOrgId; the org row with id pOrgId itself is not
		// deleted, and no "-1" mapping is applied.
		String where = "orgpid = ? and ownerId = ?";
		DataSupport.deleteAll(OrgDbVo.class, where, pOrgId, ownerId);
	}

	@Override
	public void deleteAllByOrgId(String orgId, String ownerId) {
		// Deletes the org row of orgId together with its child orgs; DEFAULTORGID maps to the
		// current company code.
		String currentCompanyCode = DEFAULTORGID.equals(orgId) ? LoginConfig.getInstance().getCurrentCompanyCode() : orgId;
		String where = "(orgid = ? or orgpid = ?) and ownerId = ?";
		DataSupport.deleteAll(OrgDbVo.class, where, currentCompanyCode, currentCompanyCode, ownerId);
	}




}
