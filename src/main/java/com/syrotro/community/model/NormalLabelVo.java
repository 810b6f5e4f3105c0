/*
 * Holds the name of a single label submitted with personal information, as a serializable value
 * object.
 */
package com.syrotro.community.model;

import java.io.Serializable;

/**
 * 个人信息中提交的标签。
 */
public class NormalLabelVo implements Serializable {

    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
