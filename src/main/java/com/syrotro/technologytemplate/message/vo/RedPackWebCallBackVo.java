/*
 * Serializable bean of four strings (title, total amount, total number and type) with plain
 * getters and setters.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class RedPackWebCallBackVo implements Serializable {

    private String title;
    /**
     * Amount and count are text, so any arithmetic needs the caller to parse them first.
     */
    private String allAmount;
    private String totalNum;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
