/*
 * Keeps the current login's user details as one process-wide object, loaded from shared
 * preferences under the key SP_LOGIN_CONFIG. Loading happens on the first getInstance call, or
 * whenever initSimpleConfig is called directly. Each load then copies all seven fields into the
 * TTCoreUserInfo singleton. The setters change only this object: nothing in this class writes it
 * back to preferences or passes later changes on to TTCoreUserInfo.
 */
package com.syrotro.technologytemplate.pm.vo;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;

public class LoginSimpleConfig {

    private static LoginSimpleConfig instance;
    /**
     * Preference key under which the whole config object is stored and read back.
     */
    private static String SHARE_PREFERENCES_LOGIN_CONFIG = "SP_LOGIN_CONFIG";

    private String userId;//当前用户的ID。
    private String userName;//当前用户的用户名。
    private String loginName;//当前用户的登录名
    private String userPicId;//当前用户头像ID。
    private String currentCompanyCode;//当前一企多户所属公司的编码
    private String userOrgs;//当前用户的组织。
    private String accessToken;//用户的accessToken。

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public String getCurrentCompanyCode() {
        return currentCompanyCode;
    }

    public String getUserOrgs() {
        return userOrgs;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public void setCurrentCompanyCode(String currentCompanyCode) {
        this.currentCompanyCode = currentCompanyCode;
    }

    public void setUserOrgs(String userOrgs) {
        this.userOrgs = userOrgs;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private LoginSimpleConfig() {

    }

    /**
     * Loads on first use only. After that it returns the same object until initSimpleConfig
     * replaces it.
     */
    public static LoginSimpleConfig getInstance() {
        if (instance == null) {
            initSimpleConfig();
        }

        return instance;
    }

    /**
     * Replaces the instance with a freshly read copy, then syncs TTCoreUserInfo. The sync has to
     * come second because it reads every value from instance.
     */
    public static void initSimpleConfig() {
        instance = SharedPreferencesUtils.getSharedPreferencesUtils().getObject(SHARE_PREFERENCES_LOGIN_CONFIG, LoginSimpleConfig.class);
        setTTCoreUserInfo();
    }


    /**
     * Copies the fields one at a time. A field added to this class is not mirrored into
     * TTCoreUserInfo unless a line is added here.
     */
    private static void setTTCoreUserInfo() {
        TTCoreUserInfo.getInstance().setUserId(instance.userId);
        TTCoreUserInfo.getInstance().setLoginName(instance.loginName);
        TTCoreUserInfo.getInstance().setUserName(instance.userName);
        TTCoreUserInfo.getInstance().setLoginUserHeadPicId(instance.userPicId);
        TTCoreUserInfo.getInstance().setCurrentCompanyCode(instance.currentCompanyCode);
        TTCoreUserInfo.getInstance().setUserOrg(instance.userOrgs);
        TTCoreUserInfo.getInstance().setAccessToken(instance.accessToken);
    }
}
