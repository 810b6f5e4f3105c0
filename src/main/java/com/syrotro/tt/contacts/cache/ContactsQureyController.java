/*
 * Decides where contact lists come from and keeps the local LitePal cache in step with server
 * data. getContactsByOrgId sends each request to the server BC, an external data source, or the
 * cached DAO. Replies reach the caller's Handler under networkHandlerWhat or daoHandlerWhat, so
 * the caller can tell the source apart. synToClientDB writes a full list in order: contacts, the
 * org's contact links, sub-orgs, then a createDate stamp on the org. getUpdateDataByOrgId later
 * sends that stamp to fetch changes, which updateDate applies. Org rows are scoped to the current
 * user id as ownerId.
 */
package com.syrotro.tt.contacts.cache;

import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.contacts.bc.IContactsBC;
import com.syrotro.tt.contacts.global.TTContactsConst;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;
import com.syrotro.tt.selectcontacts.global.SelectContactsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ContactsQureyController {
	
	/**
	 * The proxied DAO: calls given a Handler run in the background and post a result map, while
	 * calls with null or no trailing Handler run inline.
	 */
	private IContactsDAO mContactDao;
	
	private IContactsBC mContactBC;
	
	
	public ContactsQureyController(IContactsBC contactBC){
		mContactDao = ContactsDAO.getInstance();
		mContactBC = contactBC;
	}
	
	/**
	 * Checks in order: root org ids, then a sub-classify id, then the local cache, then the data
	 * source or server.
	 */
	public void getContactsByOrgId(String orgId,
			String orgSubClassifyId, ITTCoreContactsDatasource dataSource, Handler handler,int networkHandlerWhat, int daoHandlerWhat) {
		//如果orgId属于根节点，需要使用对外接口的数据源
		if(SelectContactsUtils.isRootOrg(orgId)){
			
			// Root ids: MYGROUP_ORG_ID is the channels root, always fetched from the server.
			// INTERNAL_CONTACTS_ORG_ID is the company, with cache-first lookup. Other root ids go to
			// the data source.
			if(TTContactsConst.MYGROUP_ORG_ID.equals(orgId)){
				//如果是频道，直接访问服务端接口数据
				mContactBC.getGroupList(handler, networkHandlerWhat);
				//获取收藏的群聊会话
				mContactBC.getMyCollectionFavoriteConver(0,0,handler, networkHandlerWhat);
			}else if(TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)){
				//本地库有缓存则读取本地库，否则访问服务端
				if(mContactDao.hasExist(orgId))
					mContactDao.getContactsByOrgId(orgId, handler, daoHandlerWhat);
				else
					mContactBC.getContactsByOrgId(orgId, handler, networkHandlerWhat); 
			}else{
				//访问对外接口的查询根部门下的子部门和人员
				dataSource.requestContactsOfRootOrg(orgId, handler, networkHandlerWhat);
			}
			return;
		}
		// A classify id other than MYGROUP_FIXED_ORG_ID or MYGROUP_FAVORITES_ORG_ID issues no
		// request at all.
		if(!TextUtils.isEmpty(orgSubClassifyId)){
			//如果 orgSubClassifyId 存在，需要访问群组接口
			//如果群分类为我的固定群组，需要通过固定群组id访问服务端，获取群组成员
			if(TTContactsConst.MYGROUP_FIXED_ORG_ID.equals(orgSubClassifyId)){
				mContactBC.getMyFixedGroupContactsById(orgId, handler, networkHandlerWhat);
			}else if(TTContactsConst.MYGROUP_FAVORITES_ORG_ID.equals(orgSubClassifyId)){
				mContactBC.getMyFavoritesGroupContactsById(orgId, handler, networkHandlerWhat);
			}
			return;
		}
		//是否需要从缓存中读取数据
		boolean isCacheFromDatasource = true;
		// The cache is allowed when there is no data source, or when the data source enables it.
		if(dataSource != null){
			isCacheFromDatasource = dataSource.isEnableContactsCache();;
		}
		// hasExist has no trailing Handler, so the proxy runs it inline. For example, with a
		// cached org and no data source, the DAO answers; if the data source disables the cache,
		// the DAO is skipped even when rows exist.
		if(isCacheFromDatasource && mContactDao.hasExist(orgId)){
			//判断本地数据库是否有缓存，如果有直接调用本地数据库访问，没有访问服务端
			mContactDao.getContactsByOrgId(orgId, handler, daoHandlerWhat);
		}else if(dataSource == null){
			//如果数据源为null，直接访问服务端；否则服务地址为空时由数据源自行请求，不为空时按数据源访问服务端
			mContactBC.getContactsByOrgId(orgId, handler, networkHandlerWhat);
		}else if(TextUtils.isEmpty(dataSource.getServiceUrl4ContactsByOrgId())){
			// An empty service URL means the data source fetches the contacts itself.
			dataSource.requestContactsByOrgId(orgId, handler, networkHandlerWhat);
		} else {
			// Otherwise the BC queries the server, using the data source for its settings.
			mContactBC.getContactsByOrgId(orgId,dataSource, handler, networkHandlerWhat);
		}
		
	}

	public void getGroupAndChannelCount(Handler handler, int handlerWhat) {
		// The INTERNAL_CONTACTS_ORG_ID company query always goes to the network, bypassing the
		// cache.
		mContactBC.getContactsByOrgId(TTContactsConst.INTERNAL_CONTACTS_ORG_ID, handler, handlerWhat);
	}

	public void saveToClinetDB(List<? extends DataSupport> dataList) {
		mContactDao.save(dataList);
	}

	/**
	 *
	 * <p>Title: synToClientDB</p>
	 * <p>Description: 同步数据 描述</p>
	 * @param listVO
	 * @param orgId
	 * @param orgName
	 */
	public void synToClientDB(ContactListVo listVO, String orgId,String orgName) {
		// Org rows are written under this user id, so each signed-in user keeps a separate org
		// cache.
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		List<ContactsDbVo> contactList = listVO.getUsers();
		List<OrgDbVo> orgList = listVO.getOrgCounts();
		//同步联系人
		List<ContactsDbVo> contactDBList = synContacts(contactList);
		//同步联系人与组织的关联关系
		synContact_org(orgId, orgName, ownerId, contactDBList);
		//同步组织数据
		synOrgs(orgList, orgId,ownerId);
        // Read back after synContact_org has saved the row; its new createDate becomes the
        // baseline that getUpdateDataByOrgId sends later.
        OrgDbVo pOrgDbVo = mContactDao.getOrgVo(orgId, ownerId);
        pOrgDbVo.setCreateDate(new Date(System.currentTimeMillis()));
        pOrgDbVo.save();
	}

	public void deleteAllByOrgId(String orgId){
		mContactDao.deleteAllByOrgId(orgId,TTCoreUserInfo.getInstance().getUserId());
	}

	/**
	 * Every sub-org gets the owner, the parent id (the company code for the internal id), and a
	 * fresh createDate; save skips an empty list.
	 */
	public void synOrgs(List<OrgDbVo> orgList,String orgId,String ownerId) {
		if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
			orgId = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
		}
		if (ListUtils.isNotNull(orgList)) {
			for (OrgDbVo item : orgList) {
				item.setOwnerId(ownerId);
				item.setOrgPid(orgId);
				item.setCreateDate(new Date(System.currentTimeMillis()));
			}
		}
		//子部门数据入库
		mContactDao.save(orgList);
	}


	/**
	 * Each contact's labels are saved before the contact. A contact already stored under that
	 * userId is updated with init and reused, so no duplicate row is added.
	 */
	private List<ContactsDbVo> synContacts(List<ContactsDbVo> contactList) {
		List<ContactsDbVo> contactDBList = new ArrayList<>();
		if (ListUtils.isNotNull(contactList)) {
			for (ContactsDbVo item : contactList) {
				String userId = item.getUserId();
				ContactsDbVo contact = getContact(userId);
                mContactDao.save(item.getLabelVos());
				if (contact != null) {

                    // An existing stored contact is reused, with its fields and labels updated
                    // from item.
                    contact.init(item);
                    contact.setLabelVos(item.getLabelVos());
					contactDBList.add(contact);
					continue;
				}
				// Only new contacts get a createDate here; reused contacts keep their stored date.
				item.setCreateDate(new Date(System.currentTimeMillis()));
				contactDBList.add(item);

			}
		}
		//联系人存入数据库
		mContactDao.save(contactDBList);
		return contactDBList;
	}

	private void synContact_org(String orgId, String orgName, String ownerId, List<ContactsDbVo> contactList) {
		// INTERNAL_CONTACTS_ORG_ID reuses the stored company org row when present, otherwise
		// creates one.
		if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgId)) {
			String companyCode = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
			String companyName = TTCoreUserInfo.getInstance().getCurrentCompanyName();
			OrgDbVo mainOrgDbVo = getOrg(companyCode);
			if (mainOrgDbVo == null) {
				mainOrgDbVo = new OrgDbVo();
			}
			// The company row takes its name from TTCoreUserInfo on every sync, unlike other orgs,
			// which keep a stored name.
			mainOrgDbVo.setUserList(contactList);
			mainOrgDbVo.setOrgId(companyCode);
			mainOrgDbVo.setOrgName(companyName);
			mainOrgDbVo.setSubOrg(true);
			mainOrgDbVo.setOwnerId(ownerId);
			mainOrgDbVo.setCreateDate(new Date(System.currentTimeMillis()));
			mainOrgDbVo.save();
		}else{
			//此处以本地库的部门名称优先，本地库没有时使用传入的名称
			OrgDbVo orgDbVo = getOrg(orgId);
			if (orgDbVo == null) {
				orgDbVo = new OrgDbVo();
				orgDbVo.setOrgId(orgId);
				orgDbVo.setOrgName(orgName);
				orgDbVo.setSubOrg(true);
				orgDbVo.setOwnerId(ownerId);
			}
			// The stored user list is replaced wholesale by the synced contacts.
			orgDbVo.setUserList(contactList);
			orgDbVo.setCreateDate(new Date(System.currentTimeMillis()));
			orgDbVo.save();
			
		}
	}
	
	/**
	 * Sends no request when the org has no local row, so the Handler never receives a reply.
	 */
	public void getUpdateDataByOrgId(String orgId,ITTCoreContactsDatasource dataSource,Handler handler, int handlerWhat) {
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		//获取orgid的本地数据库
		OrgDbVo orgDbVo = mContactDao.getOrgVo(orgId,ownerId);
		if (orgDbVo != null) {
			//获取该部门保存在本地的创建时间
			Date createDate = orgDbVo.getCreateDate();
			// The org's stored createDate, in milliseconds, is the point from which the server
			// reports changes.
			mContactBC.getUpdateDataByOrgId(orgId,createDate.getTime(), dataSource, handler, handlerWhat);
		}
	}

	/**
	 * Applies changes in order: sub-orgs, contacts, then the org's member links, and returns the
	 * refreshed list read back from the DAO.
	 */
	public ContactListVo updateDate(String orgId,List<OrgDbVo> newOrgList,List<ContactsDbVo> newContactsList,List<String> del_Contacts) {
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		updateOrgs(orgId,newOrgList);
		List<ContactsDbVo> add_Contacts = updateContacts(newContactsList);
		updateContact_org(orgId,ownerId, del_Contacts, add_Contacts);
		// A null Handler makes the proxy run this inline, so the list is returned directly.
		return mContactDao.getContactsByOrgId(orgId,null,-1);
	}

	private void updateOrgs(String orgPid,List<OrgDbVo> modifyOrgs) {
		// An empty list leaves the stored sub-orgs alone; a non-empty one deletes all children of
		// orgPid and saves these in their place.
		if(modifyOrgs.size()>0){
			if (TTContactsConst.INTERNAL_CONTACTS_ORG_ID.equals(orgPid)) {
				orgPid = TTCoreUserInfo.getInstance().getCurrentCompanyCode();
			}
			String ownerId = TTCoreUserInfo.getInstance().getUserId();
			//修改部门
			mContactDao.deleteOrg(orgPid,ownerId);
			synOrgs(modifyOrgs,orgPid,ownerId);
		}
	}

	/**
	 * Unlike synContacts, labels are not saved here, and reused contacts also get a fresh
	 * createDate.
	 */
	private List<ContactsDbVo> updateContacts(List<ContactsDbVo> modifyContacts) {
		List<ContactsDbVo> contacts = new ArrayList<>();
		for (ContactsDbVo item : modifyContacts) {
			String modifyUserId = item.getUserId();
			ContactsDbVo sourceItem = getContact(modifyUserId);
			if (sourceItem!=null) {
				sourceItem.init(item);
				sourceItem.setCreateDate(new Date(System.currentTimeMillis()));
				contacts.add(sourceItem);
				continue;
			}
			item.setCreateDate(new Date(System.currentTimeMillis()));
			contacts.add(item);
		}
		if(contacts.size()>0){
			mContactDao.save(contacts);
		}
		return contacts;
	}

	/**
	 * Members whose userId is in del_Contacts are removed and add_Contacts are appended. For
	 * example, members u1 and u2 with del_Contacts [u1] and no additions leave u2, and the row is
	 * saved.
	 */
	public void updateContact_org(String orgId,String ownerId,List<String> del_Contacts,List<ContactsDbVo> add_Contacts) {
		OrgDbVo orgDbVo = mContactDao.getOrgVo(orgId,ownerId);
		//删除部门下人员
		List<ContactsDbVo> removeList = new ArrayList<>();
		List<ContactsDbVo> userList = orgDbVo.getUserList();
		if(del_Contacts.size()>0){
			for (ContactsDbVo item: userList) {
				if(del_Contacts.contains(item.getUserId())){
					removeList.add(item);
				}
			}
		}
		// The row and its createDate are saved only when something was removed or added.
		if(!ListUtils.isNull(removeList) || !ListUtils.isNull(add_Contacts)){
			userList.removeAll(removeList);
			userList.addAll(add_Contacts);
			orgDbVo.setCreateDate(new Date(System.currentTimeMillis()));
			orgDbVo.save();
		}
	}
	

	/**
	 * Saves only orgs not stored for the current user; existing rows are left unchanged.
	 */
	public void synParentsOrg(List<OrgDbVo> orgList) {
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		for (OrgDbVo item : orgList) {
			OrgDbVo orgDbVo = getOrg(item.getOrgId());
			if (orgDbVo == null) {
				item.setOwnerId(ownerId);
				item.setCreateDate(new Date(System.currentTimeMillis()));
				item.save();
			}
		}
	}
	
	/**
	 * Looks up the org row for the current user; the internal contacts id maps to the company
	 * code.
	 */
	public OrgDbVo getOrg(String orgId) {
		String ownerId = TTCoreUserInfo.getInstance().getUserId();
		OrgDbVo orgDbVo = mContactDao.getOrgVo(orgId,ownerId);
		return orgDbVo;
	}

	public ContactsDbVo getContact(String userId) {
		ContactsDbVo contactsDbVo = mContactDao.getContact(userId);
		return contactsDbVo;
	}
}
