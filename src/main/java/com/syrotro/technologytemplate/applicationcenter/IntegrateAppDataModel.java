/*
 * Serializable holder for a user's profile and session values for an integrated app: ids, access
 * token, login and display names, contact details, organisation and session id. Each field has a
 * plain getter and setter with no checks, so unset strings stay null and appSex stays 0.
 */
package com.syrotro.technologytemplate.applicationcenter;

import java.io.Serializable;

/**
 * 融合用户数据
 */
public class IntegrateAppDataModel implements Serializable{

    /**
     * Public string constant kept with the model. As a static field it is not part of the
     * serialized data.
     */
    public static final String INTENT_INTEGRATE_APP_PARAMS = "integrateAppParams";

    /**
     * Fixed so that Java serialization accepts serialized objects of this class while the fields
     * stay compatible. Changing it makes existing serialized data fail to load.
     */
    private static final long serialVersionUID = -4340452129914972080L;

    private String appId;

    private String appCompanyId;

    private String appAccessToken;

    private String appUserId;

    private String appLoginName;

    private String appUserPicId;

    private String appUserName; // 用户名

    private String appMobile; //电话

    private String appUserEmail; //电子邮箱

    /**
     * Plain int with no check in its setter. It reads 0 until setAppSex is called, and the code
     * here gives no meaning to its values.
     */
    private int appSex ;

    private String appUserCurrentOrg;

    private String userOrgName; // 用户组织机构名称

    /**
     * Like the other fields, null until set; the getter returns the stored reference as is.
     */
    private String appSessionId;

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public void setAppCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }

    public String getAppAccessToken() {
        return appAccessToken;
    }

    public void setAppAccessToken(String appAccessToken) {
        this.appAccessToken = appAccessToken;
    }

    public String getAppLoginName() {
        return appLoginName;
    }

    public void setAppLoginName(String appLoginName) {
        this.appLoginName = appLoginName;
    }

    public String getAppUserPicId() {
        return appUserPicId;
    }

    public void setAppUserPicId(String appUserPicId) {
        this.appUserPicId = appUserPicId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public String getAppMobile() {
        return appMobile;
    }

    public void setAppMobile(String appMobile) {
        this.appMobile = appMobile;
    }

    public int getAppSex() {
        return appSex;
    }

    public void setAppSex(int appSex) {
        this.appSex = appSex;
    }

    public String getAppUserCurrentOrg() {
        return appUserCurrentOrg;
    }

    public void setAppUserCurrentOrg(String appUserCurrentOrg) {
        this.appUserCurrentOrg = appUserCurrentOrg;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public String getAppUserEmail() {
        return appUserEmail;
    }

    public void setAppUserEmail(String appUserEmail) {
        this.appUserEmail = appUserEmail;
    }
}
