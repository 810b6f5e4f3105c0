/*
 * Carries the five values of a registration request as a serializable bean. Each field has a plain
 * getter and setter. No setter checks, trims or copies its value, so any field stays null until it
 * is set.
 */
package com.pm360.register.model;

import java.io.Serializable;

/**
 * 提交注册的请求参数：手机号、短信验证码、用户名、密码和要加入的企业编码
 */
public class RegistMode implements Serializable {

    private String phone;
    /**
     * The SMS code as it was typed; this class never checks it against the phone field.
     */
    private String captcha;
    private String userName;
    private String password;
    private String companyCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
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

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
