package com.syrotro.technologytemplate.message.vo;

import com.syrotro.technologytemplate.model.conversation.AffiUsersVo;

import java.io.Serializable;
import java.util.List;

/**
 * Result of changing a topic's members. It declares no serialVersionUID.
 */
public class ConverAffiUsersVo implements Serializable {
    private String oldTopicId;
    private String newTopicId;
    private List<AffiUsersVo> addUsers;
    /**
     * The field name spelling must stay as it is, because bean mappers derive the property name
     * from the getter and setter.
     */
    private List<AffiUsersVo> removerUsers;
    private String newTopicTitle;
    /**
     * Raw int error code. It defaults to 0.
     */
    private int errorCode;

    /**
     * @return the oldTopicId
     */
    public String getOldTopicId() {
        return oldTopicId;
    }

    /**
     * @param oldTopicId the oldTopicId to set
     */
    public void setOldTopicId(String oldTopicId) {
        this.oldTopicId = oldTopicId;
    }

    /**
     * @return the newTopicId
     */
    public String getNewTopicId() {
        return newTopicId;
    }

    /**
     * @param newTopicid the newTopicId to set
     */
    public void setNewTopicId(String newTopicid) {
        this.newTopicId = newTopicid;
    }

    /**
     * @return the addUsers
     */
    public List<AffiUsersVo> getAddUsers() {
        return addUsers;
    }

    /**
     * @param addUsers the addUsers to set
     */
    public void setAddUsers(List<AffiUsersVo> addUsers) {
        this.addUsers = addUsers;
    }

    /**
     * @return the removerUsers
     */
    public List<AffiUsersVo> getRemoverUsers() {
        return removerUsers;
    }

    /**
     * @param removerUsers the removerUsers to set
     */
    public void setRemoverUsers(List<AffiUsersVo> removerUsers) {
        this.removerUsers = removerUsers;
    }

    /**
     * @return the newTopicTitle
     */
    public String getNewTopicTitle() {
        return newTopicTitle;
    }

    /**
     * @param newTopicTitle the newTopicTitle to set
     */
    public void setNewTopicTitle(String newTopicTitle) {
        this.newTopicTitle = newTopicTitle;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
