/*
 * Serializable bean holding a ClientVo list, an int user count and an edit-info string; the count
 * starts at 0, and the list and string stay null until their setters run.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.List;

public class RootOrgVo implements Serializable{
    private List<ClientVo> orgCounts; //部门列表
    private int orgUserCount; //部门人数
    private String editInfo;

    public List<ClientVo> getOrgCounts() {
        return orgCounts;
    }

    public void setOrgCounts(List<ClientVo> orgCounts) {
        this.orgCounts = orgCounts;
    }

    public int getOrgUserCount() {
        return orgUserCount;
    }

    public void setOrgUserCount(int orgUserCount) {
        this.orgUserCount = orgUserCount;
    }

    public String getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(String editInfo) {
        this.editInfo = editInfo;
    }
}
