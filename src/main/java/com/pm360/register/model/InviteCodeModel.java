/*
 * Holds the company code and name returned for an invite code, filled from JSON and shown by
 * toString with both fields quoted.
 */
package com.pm360.register.model;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 邀请码对应的企业（租户）：企业编码和名称
 */
public class InviteCodeModel implements JsonConvert, Serializable {

    private String companyCode;
    private String companyName;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String toString() {
        return "InviteCodeModel{" +
                "companyCode='" + companyCode + '\'' +
                ", companyName='" + companyName + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // The object must not be null, since optString is called on it directly; a missing key
        // gives optString's default string rather than null.
        companyCode = jsonObject.optString("companyCode");
        companyName = jsonObject.optString("companyName");
    }
}
