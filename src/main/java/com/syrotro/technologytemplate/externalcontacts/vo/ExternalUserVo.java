/*
 * Serializable bean for one contact, nesting organization, person and label objects. Serializing
 * it writes the whole object graph, and every nested type shown here implements Serializable.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing fields here or in any nested class makes older
 * serialized copies unreadable.
 */
public class ExternalUserVo implements Serializable {

    private String userId;
    private String userName;
    /**
     * A primitive, so it reads 0 until set and is never null.
     */
    private int sex;
    private String mobile;
    private String tel;
    private String email;
    private String address;
    private String userCompanyName;
    private String userDestions;
    /**
     * Lists are stored and returned by reference, so callers see each other's changes; each list
     * stays null until set.
     */
    private List<ExternalOrgVo> userOrg;
    /**
     * A single object, null until set, unlike the list of the same type below.
     */
    private DutyUserVo mainDutyUser;
    /**
     * The List implementation must itself be Serializable, as ArrayList is, for this object to
     * serialize.
     */
    private List<DutyUserVo> alterDutyUsers;
    /**
     * Labels compare by labelId, so contains, indexOf and remove on this list match any label with
     * the same id.
     */
    private List<ExternalLabelVo> labels;
    private String editInfo;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getUserDestions() {
        return userDestions;
    }

    public void setUserDestions(String userDestions) {
        this.userDestions = userDestions;
    }

    public List<ExternalOrgVo> getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(List<ExternalOrgVo> userOrg) {
        this.userOrg = userOrg;
    }

    public DutyUserVo getMainDutyUser() {
        return mainDutyUser;
    }

    public void setMainDutyUser(DutyUserVo mainDutyUser) {
        this.mainDutyUser = mainDutyUser;
    }

    public List<DutyUserVo> getAlterDutyUsers() {
        return alterDutyUsers;
    }

    public void setAlterDutyUsers(List<DutyUserVo> alterDutyUsers) {
        this.alterDutyUsers = alterDutyUsers;
    }

    public List<ExternalLabelVo> getLabels() {
        return labels;
    }

    public void setLabels(List<ExternalLabelVo> labels) {
        this.labels = labels;
    }

    public String getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(String editInfo) {
        this.editInfo = editInfo;
    }

}
