/*
 * Serializable wrapper around a list of ExternalLabelMgrVo groups; the getter returns exactly what
 * the setter stored, which is null until set.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 客户管理中，显示所有标签（企业标签+个人标签）
 */
public class ExternalSelectedAllLabelVo implements Serializable{

    private List<ExternalLabelMgrVo> pageSelectedLabelVos;

    public List<ExternalLabelMgrVo> getPageSelectedLabelVos() {
        return pageSelectedLabelVos;
    }

    public void setPageSelectedLabelVos(List<ExternalLabelMgrVo> pageSelectedLabelVos) {
        this.pageSelectedLabelVos = pageSelectedLabelVos;
    }
}
