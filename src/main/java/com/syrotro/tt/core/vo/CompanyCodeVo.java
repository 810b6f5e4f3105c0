/*
 * Pairs a company code with its display name as two independent bean fields; nothing ties them
 * together or checks them, and both are null until set.
 */
package com.syrotro.tt.core.vo;

import java.io.Serializable;

/**
 * A company the user belongs to.
 */
public class CompanyCodeVo implements Serializable {

    private static final long serialVersionUID = 1L;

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
}
