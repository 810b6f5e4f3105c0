/*
 * Serializable bean that groups one classification name with its label entries and a list of ids
 * to delete; every accessor stores or returns the given reference as is, with no null check.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 客户管理中，显示所有标签（企业标签+个人标签）
 */
public class ExternalLabelMgrVo implements Serializable{
    private String classifyName;
    private List<ExternalLabelVo> labelVos;
    /**
     * Ids are held as strings; this bean never fills, copies or validates the list.
     */
    private List<String> deleteIds;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<ExternalLabelVo> getLabelVos() {
        return labelVos;
    }

    public void setLabelVos(List<ExternalLabelVo> labelVos) {
        this.labelVos = labelVos;
    }

    public List<String> getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(List<String> deleteIds) {
        this.deleteIds = deleteIds;
    }
}
