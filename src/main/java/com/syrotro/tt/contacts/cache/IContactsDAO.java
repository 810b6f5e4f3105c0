package com.syrotro.tt.contacts.cache;

import android.os.Handler;

import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

import org.litepal.crud.DataSupport;

public interface IContactsDAO {
	/**
	 * 保存联系人至数据库
	 */
	public void save(List<? extends DataSupport> contactsList);
	/**
	 * 通过ID获取查询联系人
	 * @param contactsId 联系人ID：用户Id
	 * @return contactsVo 返回联系人对应的Vo
	 */
	public ContactsDbVo getContact(String contactsId);
	/**
	 * 查询部门下的联系人
	 * @param orgId 部门ID
	 * @return ContactListVo 联系人集合
	 */
	public ContactListVo getContactsByOrgId(String orgId, Handler mHandler, int option);
	
	/**
	 * Organisations are looked up by both organisation and owning user, so the same organisation
	 * id can exist once for each user.
	 */
	public OrgDbVo getOrgVo(String orgId, String belongUserId);
	/**
	 * 更新部门下的人数
	 * @param orgVo 		部门Vo
	 * @param orgId  		部门Id
	 */
	public void updateOrgVo(OrgDbVo orgVo, String orgId, String belongUserId);
	/**
	 * 删除部门
	 * @param orgId 			部门Id
	 */
	public void deleteOrg(String orgId, String belongUserId);
	/**
	 * 删除部门,及用户所归属的部门关系
	 * @param orgId  			部门Id
	 * @param belongUserId		部门用户Id
	 */
	public void deleteAllByOrgId(String orgId, String belongUserId);
	
	/**
	 * Returns a boxed Boolean, so implementations may return null as well as true or false.
	 */
	public Boolean hasExist(String userId);
}
