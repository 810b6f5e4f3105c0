package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * LitePal persistence entity for an organisation node; equality and hashing depend on orgId alone,
 * so two rows with the same orgId count as one in sets and maps.
 */
public class OrgDbVo extends DataSupport implements Serializable {

	private String orgId;
	private String orgName;
	private String areaName;
	private String orgPid;
	private boolean subOrg;
	private String postName;
	private String parentOrgs;
	private long orgType;
	private long orderNo;
	private String companyCode;
	private long userCount=0;
	private long openPermissionFlag;
	private String ownerId;
	
	/**
	 * 第一个粗体的分类id
	 */
    private String contactsSubClassifyId;
    private Date createDate;
	
	/**
	 * Starts empty instead of null, so callers can add users without a null check; setUserList can
	 * still replace it with null.
	 */
	private List<ContactsDbVo> userList = new ArrayList<ContactsDbVo>();
	
	/**
	 * Copies the descriptive fields from another instance, but ownerId, createDate and userList
	 * are left as they were, so callers must set those separately.
	 */
	public void init(OrgDbVo org)
	{
		this.orgId = org.getOrgId();
		this.orgName = org.getOrgName();
		this.areaName = org.getAreaName();
		this.orgPid = org.getOrgPid();
		this.subOrg = org.isSubOrg();
		this.postName = org.getPostName();
		this.parentOrgs = org.getParentOrgs();
		this.orgType = org.getOrgType();
		this.orderNo = org.getOrderNo();
		this.companyCode = org.getCompanyCode();
		this.userCount = org.getUserCount();
		this.openPermissionFlag = org.getOpenPermissionFlag();
		this.contactsSubClassifyId = org.getContactsSubClassifyId();
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<ContactsDbVo> getUserList() {
		return userList;
	}

	public void setUserList(List<ContactsDbVo> userList) {
		this.userList = userList;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public long getUserCount() {
		return userCount;
	}

	public void setUserCount(long userCount) {
		this.userCount = userCount;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public long getOpenPermissionFlag() {
		return openPermissionFlag;
	}

	public void setOpenPermissionFlag(long openPermissionFlag) {
		this.openPermissionFlag = openPermissionFlag;
	}

	public long getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrgPid() {
		return orgPid;
	}

	public void setOrgPid(String orgPid) {
		this.orgPid = orgPid;
	}

	public long getOrgType() {
		return orgType;
	}

	public void setOrgType(long orgType) {
		this.orgType = orgType;
	}

	public String getParentOrgs() {
		return parentOrgs;
	}

	public void setParentOrgs(String parentOrgs) {
		this.parentOrgs = parentOrgs;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public boolean isSubOrg() {
		return subOrg;
	}

	public void setSubOrg(boolean subOrg) {
		this.subOrg = subOrg;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getContactsSubClassifyId() {
		return contactsSubClassifyId;
	}

	public void setContactsSubClassifyId(String contactsSubClassifyId) {
		this.contactsSubClassifyId = contactsSubClassifyId;
	}

	/**
	 * Only orgId is compared; two objects whose orgId is null are equal to each other even if
	 * every other field differs.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrgDbVo orgDbVo = (OrgDbVo) o;

		return orgId != null ? orgId.equals(orgDbVo.orgId) : orgDbVo.orgId == null;

	}

	/**
	 * Must stay consistent with equals: hashes orgId only, and a null orgId hashes to 0.
	 */
	@Override
	public int hashCode() {
		int result;
		result = (orgId != null ? orgId.hashCode() : 0);
		return result;
	}
}
