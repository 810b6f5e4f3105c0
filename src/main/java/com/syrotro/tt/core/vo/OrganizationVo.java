package com.syrotro.tt.core.vo;

import java.io.Serializable;

/**
 * Plain serializable organisation record used by the core module, with no Parcelable support and
 * no custom equality.
 */
public class OrganizationVo implements Serializable {
    private String orgId;
    private String orgName;
    private String orgParentId;
    /**
     * Accessors are named isExistSubOrg and setExistSubOrg, without the "is" prefix in the setter.
     */
    private boolean isExistSubOrg;
    private boolean isOrgSelected;
    private String postName;
    private String parentOrgs;
    /**
     * Stored as an int, while the contacts database entity keeps the same kind of value as a long.
     */
    private int orgType;
    private int orgIndex;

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

    public String getOrgParentId() {
        return orgParentId;
    }

    public void setOrgParentId(String orgParentId) {
        this.orgParentId = orgParentId;
    }

    public boolean isExistSubOrg() {
        return isExistSubOrg;
    }

    public void setExistSubOrg(boolean isExistSubOrg) {
        this.isExistSubOrg = isExistSubOrg;
    }

    public boolean isOrgSelected() {
        return isOrgSelected;
    }

    public void setOrgSelected(boolean isOrgSelected) {
        this.isOrgSelected = isOrgSelected;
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

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

	public int getOrgIndex() {
		return orgIndex;
	}

	public void setOrgIndex(int orgIndex) {
		this.orgIndex = orgIndex;
	}
    
    

}
