/*
 * Serializable holder for a list of ExternalOrgVo entries whose getter never returns null.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgListVo implements Serializable {
    private List<ExternalOrgVo> orgCounts; //企业部门列表

    public List<ExternalOrgVo> getOrgCounts() {
        // Creates and keeps an empty list on first read, so later additions to it persist.
        if (orgCounts == null) {
            orgCounts = new ArrayList<ExternalOrgVo>(0);
        }
        return orgCounts;
    }

    public void setOrgCounts(List<ExternalOrgVo> orgCounts) {
        this.orgCounts = orgCounts;
    }
}
