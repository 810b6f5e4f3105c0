/*
 * Serializable bean of three strings. No serialVersionUID is declared, so adding or removing
 * fields changes the derived one and makes previously serialized copies unreadable.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;

public class ClientVo implements Serializable {

    private String orgId;
    private String orgName;
    private String areaName;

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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
