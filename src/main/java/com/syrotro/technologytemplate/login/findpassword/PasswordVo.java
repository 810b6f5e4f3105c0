/*
 * A Serializable holder for the find-password form: account, account type, verification code, new
 * password and its confirmation. All are plain strings behind get/set pairs with no checks, so any
 * field may be null and the two passwords are never compared here.
 */
package com.syrotro.technologytemplate.login.findpassword;

import java.io.Serializable;

/**
 * 找回密码时提交的数据
 */
public class PasswordVo implements Serializable {

    /**
     * An explicit version id stops Java serialization from computing one from the class shape.
     * Changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 账号（手机号或邮箱） */
    private String accountName;
    /** 账号类型 */
    private String accountType;
    /** 验证码 */
    private String validateCode;
    /** 新密码 */
    private String password;
    /** 确认密码 */
    private String affirmPassword;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAffirmPassword() {
        return affirmPassword;
    }

    public void setAffirmPassword(String affirmPassword) {
        this.affirmPassword = affirmPassword;
    }
}
