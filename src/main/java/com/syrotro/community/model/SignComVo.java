/*
 * Serializable group of a company name, an organisation id and a list of signed users.
 */
package com.syrotro.community.model;

import java.io.Serializable;
import java.util.List;

public class SignComVo implements Serializable{
	
    private static final long serialVersionUID = 9113803743236205051L;

	private String comName;
    
    private String orgId;
        
    /**
     * No access modifier, so classes in this package can read and write it without the accessors.
     */
    List<SignUserVo> signUsers;

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public List<SignUserVo> getSignUsers() {
		return signUsers;
	}

	public void setSignUsers(List<SignUserVo> signUsers) {
		this.signUsers = signUsers;
	}
}
