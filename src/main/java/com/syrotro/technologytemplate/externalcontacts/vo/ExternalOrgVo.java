/*
 * Serializable bean holding one organization's fields, used as the elements of ExternalUserVo's
 * userOrg list. Getters and setters pass values straight through with no checks or defaults.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change makes older serialized copies unreadable.
 */
public class ExternalOrgVo implements Serializable {

    /**
     * equals and hashCode are inherited from Object, so two instances with the same orgId are
     * still distinct in lists and sets.
     */
    private String orgId;
    private String orgName;
    private String orgPid;
    /**
     * orgType and orgState are primitives, so they read 0 until set and are never null.
     */
    private int orgType;
    private String areaCode;
    private String areaName;
    private String apprUserId;
    private String apprUserName;
    private String parentOrgs;
    private String postName;
    private int orgState;
    private String createUserName;
    /**
     * Date is mutable and stored by reference: changing the Date passed to setCreateDate, or the
     * one returned by getCreateDate, changes this object too.
     */
    private Date createDate;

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

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getApprUserId() {
        return apprUserId;
    }

    public void setApprUserId(String apprUserId) {
        this.apprUserId = apprUserId;
    }

    public String getApprUserName() {
        return apprUserName;
    }

    public void setApprUserName(String apprUserName) {
        this.apprUserName = apprUserName;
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

    public int getOrgState() {
        return orgState;
    }

    public void setOrgState(int orgState) {
        this.orgState = orgState;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
