/*
 * Serializable label bean whose identity is labelId alone; labelName and classifyName play no part
 * in equals or hashCode, so two labels with the same id but different names are equal.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;

public class ExternalLabelVo implements Serializable {

    private String labelId;
    private String labelName;
    private String classifyName;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }


    /**
     * 同一标签（labelId 相同）视为相等：选中标签的索引和取消选中都按 labelId 比对
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExternalLabelVo)) {
            return false;
        }
        String otherId = ((ExternalLabelVo) obj).labelId;
        // Two labels whose ids are both null are equal to each other.
        return labelId == null ? otherId == null : labelId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal labels land in the same HashSet or
        // HashMap bucket.
        return labelId == null ? 0 : labelId.hashCode();
    }
}
