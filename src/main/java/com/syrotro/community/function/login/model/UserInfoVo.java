/*
 * Serializable holder for the user fields sent when personal info is saved. It carries the id and
 * name, several contact strings, a level string and a list of NormalLabelVo labels. Every field
 * sits behind a plain getter and setter with no checks or copying, so unset fields stay null.
 */
package com.syrotro.community.function.login.model;

import com.syrotro.community.model.NormalLabelVo;
import java.io.Serializable;
import java.util.List;

/**
 * 个人信息页提交给服务器的用户信息。
 */
public class UserInfoVo implements Serializable {

    private String userId;
    private String userName;
    /**
     * These contact fields share names with those in AndroidUser, so values can be copied between
     * the two types field by field.
     */
    private String mobile;
    private String shortMobile;
    private String tel;
    private String telExtension;
    private String fax;
    private String email;
    /**
     * level is a String, not a number, so any numeric comparison needs parsing by the caller.
     */
    private String level;
    /**
     * Held by reference and null until set. Its element type is NormalLabelVo, unlike the LabelVo
     * list in AndroidUser.
     */
    private List<NormalLabelVo> labels;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShortMobile() {
        return shortMobile;
    }

    public void setShortMobile(String shortMobile) {
        this.shortMobile = shortMobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelExtension() {
        return telExtension;
    }

    public void setTelExtension(String telExtension) {
        this.telExtension = telExtension;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<NormalLabelVo> getLabels() {
        return labels;
    }

    public void setLabels(List<NormalLabelVo> labels) {
        this.labels = labels;
    }
}
