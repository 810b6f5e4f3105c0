/*
 * Holds the result of a contacts search as six independent lists, split into people (ContactsDbVo)
 * and organizations (OrgDbVo) for three groups: plain, customer and partner. Each getter and
 * setter pair stores and returns its list by reference. Nothing initializes the lists, so any list
 * left unset stays null and callers must check it before iterating.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class ContactsSearchVO implements Serializable{

	/**
	 * Plain user results; the customer and partner user lists below use the same element type.
	 */
	private List<ContactsDbVo> userList;
	
	private List<OrgDbVo> orgList;
	
	private List<ContactsDbVo> customerUserList;
	
	private List<OrgDbVo> customerOrgList;
	
	private List<ContactsDbVo> partnerUserList;
	
	private List<OrgDbVo> partnerOrgList;
	
	public List<ContactsDbVo> getUserList() {
		return userList;
	}
	
	public void setUserList(List<ContactsDbVo> userList) {
		this.userList = userList;
	}
	
	public List<OrgDbVo> getOrgList() {
		return orgList;
	}
	
	public void setOrgList(List<OrgDbVo> orgList) {
		this.orgList = orgList;
	}

	public List<ContactsDbVo> getCustomerUserList() {
		return customerUserList;
	}

	public void setCustomerUserList(List<ContactsDbVo> customerUserList) {
		this.customerUserList = customerUserList;
	}

	public List<OrgDbVo> getCustomerOrgList() {
		return customerOrgList;
	}

	public void setCustomerOrgList(List<OrgDbVo> customerOrgList) {
		this.customerOrgList = customerOrgList;
	}

	public List<ContactsDbVo> getPartnerUserList() {
		return partnerUserList;
	}

	public void setPartnerUserList(List<ContactsDbVo> partnerUserList) {
		this.partnerUserList = partnerUserList;
	}

	public List<OrgDbVo> getPartnerOrgList() {
		return partnerOrgList;
	}

	public void setPartnerOrgList(List<OrgDbVo> partnerOrgList) {
		this.partnerOrgList = partnerOrgList;
	}
	
}
