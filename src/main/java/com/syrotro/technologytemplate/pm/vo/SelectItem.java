/*
 * One selectable option with a value and a display text; the project-type screen shows and returns
 * only the text.
 */
package com.syrotro.technologytemplate.pm.vo;

import java.io.Serializable;

/**
 * 下拉选择项（项目类型等）：取值与显示文字
 */
public class SelectItem implements Serializable {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
