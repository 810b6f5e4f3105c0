/*
 * Keeps the client-side cache of contacts and organisations in step with the server for the
 * signed-in user. Server requests go to the IProjectBC given to the constructor, and replies are
 * posted to the caller's Handler. Results are written through the DAO singleton, and each org row
 * is keyed by the user id from LoginConfig. Both synToClientDB and updateDate save contacts before
 * touching orgs, so the org rows link to stored contact records. Org id "-1" is swapped for the
 * current company code before org rows are built.
 */
package com.syrotro.community.function.contact.cache;

import android.os.Handler;

import com.syrotro.community.function.contact.bc.IProjectBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Description : 联系人数据管理器(用于管理 客户端缓存、与服务器交互等事务)
 */
public class ProjectContactsDataController {
	/**
	 * login configure
	 */
	private LoginConfig mLoginConfig = LoginConfig.getInstance();
	/**
	 * dao
	 */
	private IProjectContactsDAO mProjectContactsDao = ProjectContactsDAO
			.getInstance();
	/**
	 * business controller
	 */
	private IProjectBC mProjectBC;

	/**
	 * The business controller is used only by getContactsByOrgId; all cache work goes through the
	 * DAO and LoginConfig singletons captured in the field initialisers.
	 */
	public ProjectContactsDataController(IProjectBC bc) {
		mProjectBC = bc;
	}

	/**
	 * 从server 获取 联系人列表
	 * 
	 * @param orgId
	 *            组织id, "-11" 获取全部项目列表, 其他获取该项目的成员列表
	 * @param handler
	 * @param networkHandlerWhat
	 */
	public void getContactsByOrgId(String orgId, Handler handler,
			int networkHandlerWhat) {
		// "-11" asks for every project at once: page 1 with a page size of Integer.MAX_VALUE, and
		// the reply is posted with networkHandlerWhat unchanged.
		if ("-11".equals(orgId)) {
			mProjectBC.getAllProjectList(1,Integer.MAX_VALUE, handler, networkHandlerWhat);
		} else {
			// Member replies use networkHandlerWhat+1 so the caller can tell the two kinds apart,
			// e.g. what 5 gives 5 for the project list and 6 for a member list.
			mProjectBC.getProjectMembersList(orgId, handler, networkHandlerWhat+1);
		}
	}

	/**
	 * save to client database
	 * 
	 * @param dataList
	 *            objects need be saved to client's database
	 */
	public void saveToClinetDB(List<? extends DataSupport> dataList) {
		mProjectContactsDao.save(dataList);
	}

	/**
	 * 从服务器获取组织数据，同步到客户端DB
	 * 
	 * @param listVO
	 * @param orgId
	 * @param orgName
	 */
	public void synToClientDB(ContactListVo listVO, String orgId, String orgName) {
		// The signed-in user id scopes every org row written below, so caches of different users
		// on one device stay apart.
		String ownerId = mLoginConfig.getUserId();
		List<ContactsDbVo> contactList = listVO.getUsers();
		List<OrgDbVo> orgList = listVO.getOrgCounts();
		// Contacts are saved first so the list handed to synContact_org holds stored records, with
		// existing rows updated in place.
		List<ContactsDbVo> contactDBList = synContacts(contactList);

		// 同步org
		synContact_org(orgId, orgName, ownerId, contactDBList);

		// 遍历orgList，保存org和Project的关联
		synOrgs(orgList, orgId, ownerId);

		// 设置更新时间
		OrgDbVo pOrgVo = mProjectContactsDao.getOrgVo(orgId, ownerId);
		// The org's create date is reused as its last sync time and is reset to now on every sync.
		pOrgVo.setCreateDate(new Date(System.currentTimeMillis()));
		pOrgVo.save();
	}

	public void deleteAllByOrgId(String orgId) {
		mProjectContactsDao.deleteAllByOrgId(orgId, mLoginConfig.getUserId());
	}

	public void synOrgs(List<OrgDbVo> orgList, String orgId, String ownerId) {
		// "-1" denotes the company root, so child orgs take the company code as their parent id.
		if ("-1".equals(orgId)) {
			orgId = mLoginConfig.getCurrentCompanyCode();
		}
		if (ListUtils.isNotNull(orgList)) {
			for (OrgDbVo orgDbVo : orgList) {
				orgDbVo.setOwnerId(ownerId);
				orgDbVo.setOrgPid(orgId);
				orgDbVo.setCreateDate(new Date(System.currentTimeMillis()));
			}
		}

		mProjectContactsDao.save(orgList);

	}

	/**
	 * 保存服务器获取到的联系人数据到客户端数据库
	 * 
	 * @param contactList
	 *            服务器获取到的联系人数据列表
	 * @return 返回客户端数据库的联系人列表
	 */
	private List<ContactsDbVo> synContacts(List<ContactsDbVo> contactList) {
		// The result mixes cached records refreshed from the server copy with server objects for
		// users not yet cached; both kinds are saved in one batch.
		List<ContactsDbVo> contactDBList = new ArrayList<ContactsDbVo>();

		if (ListUtils.isNotNull(contactList)) {
			for (ContactsDbVo contactVo : contactList) {
				String userId = contactVo.getUserId();
				ContactsDbVo contactDB = getContact(userId);

				// An already cached contact takes the server copy's fields; only new contacts get a
				// fresh create date.
				if (contactDB != null) {
					contactDB.init(contactVo);
					contactDBList.add(contactDB);
				} else {
					contactVo.setCreateDate(new Date(System.currentTimeMillis()));

					contactDBList.add(contactVo);
				}
			}
		}

		// 批量保存到客户端DB
		mProjectContactsDao.save(contactDBList);

		// When the server sends no users, an empty list is saved and returned, and the org's user
		// list is then set to empty.
		return contactDBList;
	}

	private void synContact_org(String orgId, String orgName, String ownerId,
			List<ContactsDbVo> contactList) {
		// For the root, a new org record is built on each sync from the company code and name
		// rather than looked up.
		if ("-1".equals(orgId)) {
			orgId = mLoginConfig.getCurrentCompanyCode();
			orgName = mLoginConfig.getCurrentCompanyName();

			OrgDbVo mainOrgVo = new OrgDbVo();
			mainOrgVo.setUserList(contactList);
			mainOrgVo.setOrgId(orgId);
			mainOrgVo.setOrgName(orgName);
			mainOrgVo.setSubOrg(true);// 根记录没有父，也算作子记录
			mainOrgVo.setOwnerId(ownerId);
			mainOrgVo.setCreateDate(new Date(System.currentTimeMillis()));
			mainOrgVo.save();
		} else {
			// Other ids reuse the cached org, so orgName only applies when the org is created
			// here; the user list is replaced wholesale in both cases.
			OrgDbVo orgVo = getOrg(orgId);
			if (orgVo == null) {
				orgVo = new OrgDbVo();
				orgVo.setOrgId(orgId);
				orgVo.setOrgName(orgName);
				orgVo.setSubOrg(true);
				orgVo.setOwnerId(ownerId);
			}
			orgVo.setUserList(contactList);
			orgVo.setCreateDate(new Date(System.currentTimeMillis()));
			orgVo.save();
		}

	}

	public void getUpdateDataByOrgId(String orgId,
			ITTCoreContactsDatasource datasource, Handler handler,
			int handlerWhat) {
		String ownerId = mLoginConfig.getUserId();
		OrgDbVo orgVo = mProjectContactsDao.getOrgVo(orgId, ownerId);

		if (orgVo != null) {
			orgVo.getCreateDate();
		}
	}

	/**
	 * Applies an incremental change set: replace child orgs, save changed contacts, adjust
	 * membership, then read back the org's contact list from the DAO.
	 */
	public ContactListVo updateDate(String orgId, List<OrgDbVo> newOrgList,
			List<ContactsDbVo> newContactsList, List<String> del_Contacts) {

		String ownerId = mLoginConfig.getUserId();
		// 1. replace the child orgs
		updateOrgs(orgId, newOrgList);

		// 2.update contacts data
		List<ContactsDbVo> add_Contacts = updateContacts(newContactsList);

		// 3.add and remove contact from org
		updateContact_org(orgId, ownerId, del_Contacts, add_Contacts);

		// 4.return the newest data
		return mProjectContactsDao.getContactsByOrgId(orgId, mLoginConfig,
				null, -1);
	}

	private void updateOrgs(String orgPid, List<OrgDbVo> modifyOrgs) {
		// An empty list leaves existing children untouched; otherwise all children under the
		// parent are deleted first, so any child missing from the new list disappears.
		if (modifyOrgs.size() > 0) {
			// 1.remove old Orgs'data
			if ("-1".equals(orgPid)) {
				orgPid = mLoginConfig.getCurrentCompanyCode();
			}
			String ownerId = mLoginConfig.getUserId();
			mProjectContactsDao.deleteOrg(orgPid, ownerId);

			// 2.new orgData to orgPid
			synOrgs(modifyOrgs, orgPid, ownerId);
		}
	}

	/**
	 * Unlike synContacts, cached contacts also get a new create date here; the save is skipped
	 * when nothing changed.
	 */
	private List<ContactsDbVo> updateContacts(List<ContactsDbVo> modifyContacts) {
		List<ContactsDbVo> contacts = new ArrayList<ContactsDbVo>();

		for (ContactsDbVo contactVo : modifyContacts) {
			ContactsDbVo sourceItem = this.getContact(contactVo.getUserId());

			if (sourceItem != null) {
				sourceItem.init(contactVo);
				sourceItem.setCreateDate(new Date(System.currentTimeMillis()));

				contacts.add(sourceItem);
			} else {
				contactVo.setCreateDate(new Date(System.currentTimeMillis()));

				contacts.add(contactVo);
			}

		}

		if (contacts.size() > 0) {
			mProjectContactsDao.save(contacts);
		}

		return contacts;
	}

	/**
	 * remove 和 add联系人到组织中
	 * 
	 * @param orgId
	 * @param ownerId
	 * @param del_Contacts
	 * @param add_Contacts
	 */
	public void updateContact_org(String orgId, String ownerId,
			List<String> del_Contacts, List<ContactsDbVo> add_Contacts) {
		OrgDbVo orgVo = mProjectContactsDao.getOrgVo(orgId, ownerId);
		List<ContactsDbVo> removeList = new ArrayList<ContactsDbVo>();

		List<ContactsDbVo> userList = orgVo.getUserList();

		// del_Contacts holds user ids only, so members are matched by getUserId against that list.
		if (del_Contacts.size() > 0) {
			for (ContactsDbVo cv : userList) {
				if (del_Contacts.contains(cv.getUserId())) {
					removeList.add(cv);
				}
			}
		}

		// The org is saved only when something was removed or added; removal runs before addAll,
		// so a contact both deleted and re-added ends up present.
		if (!ListUtils.isNull(removeList) || !ListUtils.isNull(add_Contacts)) {
			userList.removeAll(removeList);
			userList.addAll(add_Contacts);

			orgVo.setCreateDate(new Date(System.currentTimeMillis()));
			orgVo.save();
		}
	}

	/**
	 * Only orgs not yet cached for this user are inserted; existing rows are left as stored,
	 * including their dates.
	 */
	public void synParentsOrg(List<OrgDbVo> orgList) {
		String ownerId = mLoginConfig.getUserId();

		for (OrgDbVo subOrg : orgList) {
			OrgDbVo orgVo = getOrg(subOrg.getOrgId());

			if (orgVo == null) {
				subOrg.setOwnerId(ownerId);
				subOrg.setCreateDate(new Date(System.currentTimeMillis()));
				subOrg.save();
			}
		}
	}

	public OrgDbVo getOrg(String orgId) {
		String ownerId = mLoginConfig.getUserId();

		OrgDbVo orgVo = mProjectContactsDao.getOrgVo(orgId, ownerId);

		return orgVo;
	}

	/**
	 * Unlike getOrg, the lookup passes only the user id, not the owner.
	 */
	public ContactsDbVo getContact(String userId) {
		ContactsDbVo contactVo = mProjectContactsDao.getContact(userId);

		return contactVo;
	}

}
