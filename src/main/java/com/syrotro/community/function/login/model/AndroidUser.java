/*
 * Serializable holder for a user's contact details, kept as free strings, plus a list of LabelVo
 * labels. Every field sits behind a plain getter and setter with no validation, so unset fields
 * read null.
 */
package com.syrotro.community.function.login.model;

import com.syrotro.tt.contacts.vo.LabelVo;
import java.io.Serializable;
import java.util.List;

/**
 * 保存个人信息后服务器返回的用户联系方式与标签。
 */
public class AndroidUser implements Serializable {

    /**
     * No format check is made on any phone number, fax or email string in this class.
     */
    private String mobile;
    private String shortMobile;
    private String fax;
    private String email;
    private String otherContactWay;
    private String tel;
    /**
     * The extension is kept apart from tel, so any caller showing both must join them itself.
     */
    private String telExtension;
    /**
     * Held by reference and null until set. Its element type is LabelVo, while UserInfoVo holds
     * NormalLabelVo, so moving labels between the two types needs a conversion.
     */
    private List<LabelVo> labels;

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

    public String getOtherContactWay() {
        return otherContactWay;
    }

    public void setOtherContactWay(String otherContactWay) {
        this.otherContactWay = otherContactWay;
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

    public List<LabelVo> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelVo> labels) {
        this.labels = labels;
    }
}
