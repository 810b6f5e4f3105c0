package com.syrotro.community.function.contact.cache;

import android.os.Handler;

import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.OrgDbVo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 项目联系人数据操作接口类
 *
 */
public interface IProjectContactsDAO {
	/**
	 * 默认机构id（表示当前用户所属的首个机构）
	 */
	public static final String DEFAULTORGID = "-1";
	
	/**
	 * 保存数据
	 * @param dataModelList 集合
	 */
	public void save(List<? extends DataSupport> dataModelList);
	
	/**
	 * 根据机构id查询机构下的子机构及项目联系人集合
	 * @param orgId 组织机构id，为DEFAULTORGID时，表示当前用户所属的首个机构
	 * @param loginConfig 当前用户信息
	 */
	public ContactListVo getContactsByOrgId(String orgId,LoginConfig loginConfig,Handler handler,int handlerWhat);
	
	/**
	 * 判断orgId 对应的机构是否有子机构/人员
	 * @param orgId 组织机构id，为DEFAULTORGID时，表示当前用户所属的首个机构
	 * @param loginConfig 当前用户信息
	 */
	public Boolean hasExist(String orgId,LoginConfig loginConfig);
	
	/**
	 * 根据机构id orgId更新orgvo下对象的vo
	 * @param mainOrgVo 传入更新的机构信息
	 * @param orgId 组织机构id，为DEFAULTORGID时，表示当前用户所属的首个机构
	 * @param ownerId 当前用户ID
	 */
	public void updateOrgVo(OrgDbVo mainOrgVo,String orgId,String ownerId);
	
	/**
	 * 根据机构id查询，返回一个机构下的所有用户
	 * @param orgId 组织机构id，为DEFAULTORGID时，表示当前用户所属的首个机构
	 * @param ownerId 当前用户ID
	 */
	public OrgDbVo getOrgVo(String orgId, String ownerId);
	
	/**
	 * 根据用户id查询，返回对应的联系人
	 * @param userId 联系人用户id
	 */
	public ContactsDbVo getContact(String userId);
	
	/**
	 * 根据组织机构id删除组织机构
	 * @param orgId 组织机构id
	 * @param ownerId 当前用户ID
	 */
	public void deleteOrg(String orgId, String ownerId);
	
	/**
	 * 根据组织机构id删除组织机构和所有联系人
	 * @param orgId 组织机构id
	 * @param ownerId 当前用户ID
	 */
	public void deleteAllByOrgId(String orgId, String ownerId);

}
