/*
 * Carries one address-book search result as three lists: organizations, users, and a second user
 * list for post search. Each list is replaced whole through its setter and is null until set.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class AddressSearchVo implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable by any build that keeps this value.
	 */
	private static final long serialVersionUID = -6043583568575703553L;

	private List<OrgDbVo> orgList;
	
	private List<AddressUserVo> userList;
	private List<AddressUserVo> postSearchList;

	public List<OrgDbVo> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<OrgDbVo> orgList) {
		this.orgList = orgList;
	}

	public List<AddressUserVo> getUserList() {
		return userList;
	}

	public void setUserList(List<AddressUserVo> userList) {
		this.userList = userList;
	}

	public List<AddressUserVo> getPostSearchList() {
		return postSearchList;
	}

	public void setPostSearchList(List<AddressUserVo> postSearchList) {
		this.postSearchList = postSearchList;
	}
}
