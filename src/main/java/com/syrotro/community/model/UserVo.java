/*
 * Serializable bean holding the login response for one user: a result code and message, identity
 * and contact details, permission flags, organisations, company codes, labels and an access token.
 * Every field has a matching getter and setter with no checks or conversion, so null lists and
 * strings pass through unchanged. Primitive fields read as 0 or false when never set. Because the
 * class is Serializable, every field, including password and accessToken, is carried by any
 * serialized copy.
 */
package com.syrotro.community.model;

import com.syrotro.tt.contacts.vo.LabelVo;
import com.syrotro.tt.core.vo.CompanyCodeVo;
import com.syrotro.tt.core.vo.OrganizationVo;
import java.io.Serializable;
import java.util.List;

/**
 * 登录用户：登录接口返回的用户信息及错误码（0 成功，4 已在其他设备登录）。
 */
public class UserVo implements Serializable {

    /**
     * This is a primitive int, so an unset code reads as 0, the same value the class comment gives
     * for success.
     */
    private int errorCode;
    private String errorMessage;
    private boolean pwdSecRemind;
    private String userId;
    private String loginName;
    private String userName;
    private String password;
    /**
     * createTask, createChannel, createGroup and manageChannel are primitive booleans, so any flag
     * the sender never sets reads as false.
     */
    private boolean createTask;
    private boolean createChannel;
    private boolean createGroup;
    private boolean manageChannel;
    /**
     * Stored as a raw long; no unit or epoch is fixed here, so every reader and writer must agree
     * on one.
     */
    private long loginTime;
    private String userPicId;
    /**
     * userOrg is a structured list, while userOrgs further down is a separate String. Nothing here
     * keeps the two in step, so setting one leaves the other unchanged.
     */
    private List<OrganizationVo> userOrg;
    private String mobile;
    private String shortMobile;
    private String email;
    private String tel;
    private String telExtension;
    private String fax;
    private String address;
    private String otherContactWay;
    private String userOrgs;
    /**
     * An int with no named constants in this class; an unset value reads as 0.
     */
    private int sex;
    /**
     * companyCodeVos lists company codes, and currentCompanyCode holds one code as a String.
     * Nothing here checks that the current code appears in the list.
     */
    private List<CompanyCodeVo> companyCodeVos;
    private String currentCompanyCode;
    private boolean authenticated;
    private String accessToken;
    /**
     * editInfo and downloadFile are further primitive boolean flags and read as false when unset.
     */
    private boolean editInfo;
    private boolean downloadFile;
    /**
     * The getter returns this list itself, so adding to or removing from it changes this object.
     */
    private List<LabelVo> labels;
    /**
     * A primitive int with no constants defined here; an unset value reads as 0.
     */
    private int userType;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isPwdSecRemind() {
        return pwdSecRemind;
    }

    public void setPwdSecRemind(boolean pwdSecRemind) {
        this.pwdSecRemind = pwdSecRemind;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCreateTask() {
        return createTask;
    }

    public void setCreateTask(boolean createTask) {
        this.createTask = createTask;
    }

    public boolean isCreateChannel() {
        return createChannel;
    }

    public void setCreateChannel(boolean createChannel) {
        this.createChannel = createChannel;
    }

    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public boolean isManageChannel() {
        return manageChannel;
    }

    public void setManageChannel(boolean manageChannel) {
        this.manageChannel = manageChannel;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    /**
     * Returns the stored list, not a copy; edits made through it alter this user object.
     */
    public List<OrganizationVo> getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(List<OrganizationVo> userOrg) {
        this.userOrg = userOrg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShortMobile() {
        return shortMobile;
    }

    public void setShortMobile(String shortMobile) {
        this.shortMobile = shortMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelExtension() {
        return telExtension;
    }

    public void setTelExtension(String telExtension) {
        this.telExtension = telExtension;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOtherContactWay() {
        return otherContactWay;
    }

    public void setOtherContactWay(String otherContactWay) {
        this.otherContactWay = otherContactWay;
    }

    public String getUserOrgs() {
        return userOrgs;
    }

    public void setUserOrgs(String userOrgs) {
        this.userOrgs = userOrgs;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<CompanyCodeVo> getCompanyCodeVos() {
        return companyCodeVos;
    }

    public void setCompanyCodeVos(List<CompanyCodeVo> companyCodeVos) {
        this.companyCodeVos = companyCodeVos;
    }

    public String getCurrentCompanyCode() {
        return currentCompanyCode;
    }

    public void setCurrentCompanyCode(String currentCompanyCode) {
        this.currentCompanyCode = currentCompanyCode;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isEditInfo() {
        return editInfo;
    }

    public void setEditInfo(boolean editInfo) {
        this.editInfo = editInfo;
    }

    public boolean isDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(boolean downloadFile) {
        this.downloadFile = downloadFile;
    }

    public List<LabelVo> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelVo> labels) {
        this.labels = labels;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
