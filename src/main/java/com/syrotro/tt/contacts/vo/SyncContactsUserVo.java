/*
 * Serializable bean with a name, a mobile number, an org id and an org name; accessors store and
 * return the strings unchanged.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A phone-book entry sent to the server to match against the contacts.
 */
public class SyncContactsUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    /**
     * Kept as given, with no trimming or format check, so any matching against other records
     * depends on the caller's formatting.
     */
    private String mobile;
    private String orgId;
    private String orgName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
}
