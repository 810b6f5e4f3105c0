/*
 * Serializable holder for one organization's details: ids, name, parent link, post name, type,
 * ordering, company code and user count, each exposed through a plain getter and setter.
 */
package com.syrotro.mup.contacts.model;

import java.io.Serializable;

public class OrgVo implements Serializable {

	private String orgId;
	private String orgName;
	private String orgPid;
	private boolean subOrg;
	private String postName;
	private String parentOrgs;
	private long orgType;
	private long orderNo;
	private String companyCode;
	private long userCount;
	
	/**
	 * The arguments are ordered name, then id, then parentOrgs. Every other field keeps its
	 * default: null for strings, false for subOrg and 0 for the numbers.
	 */
	public OrgVo(String orgName, String orgId, String parentOrgs) {
		this.orgName = orgName;
		this.orgId = orgId;
		this.parentOrgs = parentOrgs;
	}

	/**
	 * Leaves every field at its default so values can be filled in through the setters.
	 */
	public OrgVo() {
		super();
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgPid() {
		return orgPid;
	}

	public void setOrgPid(String orgPid) {
		this.orgPid = orgPid;
	}

	public boolean isSubOrg() {
		return subOrg;
	}

	public void setSubOrg(boolean subOrg) {
		this.subOrg = subOrg;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getParentOrgs() {
		return parentOrgs;
	}

	public void setParentOrgs(String parentOrgs) {
		this.parentOrgs = parentOrgs;
	}

	public long getOrgType() {
		return orgType;
	}

	public void setOrgType(long orgType) {
		this.orgType = orgType;
	}

	public long getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public long getUserCount() {
		return userCount;
	}

	public void setUserCount(long userCount) {
		this.userCount = userCount;
	}
	
}
