/*
 * Carries a company code and a login name as plain serializable fields, with no JSON parsing,
 * unlike the models built through JsonConvert.
 */
package com.pm360.register.model;

import java.io.Serializable;

/**
 * 把已注册用户加入企业的请求参数
 */
public class AddUserModel implements Serializable {

    private String companyCode;
    private String loginName;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
