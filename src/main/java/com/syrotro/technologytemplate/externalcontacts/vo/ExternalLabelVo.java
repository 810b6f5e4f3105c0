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

}
