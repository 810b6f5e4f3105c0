/*
 * Holds the signed-in user's identity, credentials, organization and company lists and a few
 * client preferences as one object shared by the whole process. Callers fill it through setters
 * after sign-in and read it back through getters. Two helpers derive values from the stored lists:
 * the name of the current company, and the id of the first organization. The instance is created
 * lazily on the first getInstance call, and every caller after that sees the same fields.
 */
package com.syrotro.technologytemplate.core.global;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.core.vo.CompanyCodeVo;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.util.List;

public class TTCoreUserInfo {
    /**
     * The one shared instance; it stays null until the first getInstance call creates it.
     */
    private static TTCoreUserInfo sInstance = null;
    private String              mUserId;                         // 用户ID
    private String              mLoginName;                      // 登录名
    private String              mLoginUserHeadPicId;             // 登录名头像文件Id
    private String              mUserName;                       // 用户名称
    private String              mAccessToken;                    // accesstoken
    private String              mEmail;                          // 邮箱
    private String              mMobile;                         // 手机号
    private String              mPassword;                       // 密码
    private String              mEncryptPwd;                     // 加密后密码
    private int                 mSex;                            // 性别
    private String              mUserOrg;                        // 主组织Id
    private String              mUserPicId;                      // 头像文件Id
    private List<OrganizationVo> mUserOrgs;                      // 组织信息
    private List<CompanyCodeVo> companyCodeVos;                   //公司信息
    /**
     * Despite its label, getCurrentCompanyName compares this value with
     * CompanyCodeVo.getCompanyCode, so it must hold a company code from companyCodeVos.
     */
    private String              mCurrentCompanyCode;             // 当前群组
    private String              mUserRole;                       // 角色ID数组
    private int                 mUserType;                       // 用户类型
    private boolean             isAuthenticated;
    private boolean             mIsPwdSecRemind;                 // 是否提醒用户密码安全级别低
    private boolean             downloadFile;                    // true，文件下载完成后自动打开，否则不自动打开

    public List<CompanyCodeVo> getCompanyCodeVos() {
        return companyCodeVos;
    }

    public void setCompanyCodeVos(List<CompanyCodeVo> companyCodeVos) {
        this.companyCodeVos = companyCodeVos;
    }

    // 单例
    private TTCoreUserInfo() {
    }

    /**
     * The first call constructs the object and later calls return that same object, so data set by
     * one screen is visible to all others until it is overwritten.
     */
    public static TTCoreUserInfo getInstance() {
        if (sInstance == null) {
            sInstance = new TTCoreUserInfo();
        }
        return sInstance;
    }
    
    /**
     * Scans companyCodeVos for the entry whose code equals the current company code and returns
     * its name. It returns "" when the list is null or nothing matches. For example, with code
     * "C01" and list [(C02,"B"), (C01,"A")], the loop skips the first entry and returns "A". The
     * current company code must be non-null, because equals is called on it.
     */
    public String getCurrentCompanyName(){
        String compId = getCurrentCompanyCode();
        String compName = "";
        List<CompanyCodeVo> companyVos = getCompanyCodeVos();
        if(companyVos != null){
            for(CompanyCodeVo item : companyVos){
                // The first match wins, so if a code appears twice only the earlier entry's name
                // is used.
                if(compId.equals(item.getCompanyCode())){
                    compName = item.getCompanyName();
                    break;
                }
            }
        }
        return compName;
    }
    /**
     * Returns the org id of the first entry in mUserOrgs, so the list order decides the result. It
     * returns "" when ListUtils.isNotNull rejects the list.
     */
    public String getFirstOrgId(){
        String res = "";
        List<OrganizationVo> orgList = getUserOrgs();
        if (ListUtils.isNotNull(orgList)) {
            res = orgList.get(0).getOrgId();
        }
        return res;
    }
    /*************************************GET AND SET START**********************************************/
    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public void setLoginName(String loginName) {
        mLoginName = loginName;
    }

    public String getLoginUserHeadPicId() {
        return mLoginUserHeadPicId;
    }

    public void setLoginUserHeadPicId(String loginUserHeadPicId) {
        mLoginUserHeadPicId = loginUserHeadPicId;
    }

    public String getUserOrg() {
        return mUserOrg;
    }

    public void setUserOrg(String userOrg) {
        mUserOrg = userOrg;
    }

    public String getCurrentCompanyCode() {
        return mCurrentCompanyCode;
    }

    public void setCurrentCompanyCode(String currentCompanyCode) {
        mCurrentCompanyCode = currentCompanyCode;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public boolean isPwdSecRemind() {
        return mIsPwdSecRemind;
    }

    public void setPwdSecRemind(boolean isPwdSecRemind) {
        mIsPwdSecRemind = isPwdSecRemind;
    }

    public String getUserRole() {
        return mUserRole;
    }

    public void setUserRole(String userRole) {
        mUserRole = userRole;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public List<OrganizationVo> getUserOrgs() {
        return mUserOrgs;
    }

    public void setUserOrgs(List<OrganizationVo> userOrgs) {
        mUserOrgs = userOrgs;
    }

    public String getEncryptPwd() {
        return mEncryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        mEncryptPwd = encryptPwd;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getUserPicId() {
        return mUserPicId;
    }

    public void setUserPicId(String userPicId) {
        this.mUserPicId = userPicId;
    }

    /**
     * 下载文件 后自动打开 true 不自动打开 false
     * @return
     */
    public boolean isDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(boolean downloadFile) {
        this.downloadFile = downloadFile;
    }
}
