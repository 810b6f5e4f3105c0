/*
 * Serializable bean for one participant, combining a row id, the user's id, name, picture, post,
 * org name, sex, mobile and email with per-item state: an online marker, a topic item id, a read
 * status and a list of AttachsVo. Every accessor reads or writes its field directly, so values are
 * exactly what the last setter put there, and unset strings and the list read as null.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A participant of a conversation.
 */
public class ParticipantsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and userId are two separate strings; setting one leaves the other as it was.
     */
    private String id;
    private String userId;
    private String userName;
    private String userPicId;
    private String userPost;
    private String userOrgName;
    private int sex;
    private String mobile;
    private String email;
    /**
     * isOnline, sex and radioReadStatus are plain ints that start at 0 and accept any value, with
     * no mapping to named states here.
     */
    private int isOnline;
    private String topicItemId;
    private int radioReadStatus;
    /**
     * The setter keeps the caller's list, not a copy, and the getter returns it, so edits through
     * either side change the same list; it is null until set.
     */
    private List<AttachsVo> attachsVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public String getUserPost() {
        return userPost;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public int getRadioReadStatus() {
        return radioReadStatus;
    }

    public void setRadioReadStatus(int radioReadStatus) {
        this.radioReadStatus = radioReadStatus;
    }

    public List<AttachsVo> getAttachsVo() {
        return attachsVo;
    }

    public void setAttachsVo(List<AttachsVo> attachsVo) {
        this.attachsVo = attachsVo;
    }
}
