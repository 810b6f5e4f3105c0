/*
 * Describes the contact side of a conversation: a contacts id and name, a topic picture id, the
 * receiving user's name, id and picture id, and an int topic type. Conversation list entries and
 * dialogue messages both hold it and are Serializable, so this class must be too for them to
 * serialize.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;

public class ColleagueConverContactsTopicVo implements Serializable {
    private String contactsId;
    private String contactsName;
    private String topicPicId;
    private String reciverUserName;
    private String reciverUserId;
    private String reciverUserPicId;
    /**
     * A plain int that defaults to 0 when never set. No values are checked here.
     */
    private int topicType;

    public String getReciverUserName() {
        return reciverUserName;
    }

    public void setReciverUserName(String reciverUserName) {
        this.reciverUserName = reciverUserName;
    }

    public String getReciverUserId() {
        return reciverUserId;
    }

    public void setReciverUserId(String reciverUserId) {
        this.reciverUserId = reciverUserId;
    }

    public String getReciverUserPicId() {
        return reciverUserPicId;
    }

    public void setReciverUserPicId(String reciverUserPicId) {
        this.reciverUserPicId = reciverUserPicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getTopicPicId() {
        return topicPicId;
    }

    public void setTopicPicId(String topicPicId) {
        this.topicPicId = topicPicId;
    }
}
