/*
 * Serializable bean of an int type and three strings (name, content and text) with plain getters
 * and setters; this class does not define what the type values mean.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class TextSpanClickVo implements Serializable {

    private int type;
    private String name;
    private String content;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
