/*
 * Reports the result of changing a conversation's members: users added and removed, the old and
 * new topic ids, the new title and an error code. It only stores values; the lists may be null and
 * nothing is checked.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.List;

public class ColleagueConverAffiUsersVo implements Serializable {
    private List<ColleagueAffiUsersVo> addUsers;
    private List<ColleagueAffiUsersVo> removerUsers;
    private String newTopicTitle;
    private String oldTopicId;
    private String newTopicId;
    /**
     * Stays 0 unless set. This class gives no meaning to any value.
     */
    private int errorCode;

    public String getOldTopicId() {
        return oldTopicId;
    }

    public void setOldTopicId(String oldTopicId) {
        this.oldTopicId = oldTopicId;
    }

    public String getNewTopicId() {
        return newTopicId;
    }

    public void setNewTopicId(String newTopicid) {
        this.newTopicId = newTopicid;
    }

    public List<ColleagueAffiUsersVo> getAddUsers() {
        return addUsers;
    }

    public void setAddUsers(List<ColleagueAffiUsersVo> addUsers) {
        this.addUsers = addUsers;
    }

    public List<ColleagueAffiUsersVo> getRemoverUsers() {
        return removerUsers;
    }

    public void setRemoverUsers(List<ColleagueAffiUsersVo> removerUsers) {
        this.removerUsers = removerUsers;
    }

    public String getNewTopicTitle() {
        return newTopicTitle;
    }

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
