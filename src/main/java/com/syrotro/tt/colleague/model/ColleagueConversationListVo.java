/*
 * Represents one entry in a conversation list: the topic id, its nested contact data, whether the
 * user manages it, the participant count, a partake flag and a status string. isManager and
 * isPartake are ints rather than booleans and are compared against constants such as I_AM_MANAGER.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;

public class ColleagueConversationListVo implements Serializable {
    /**
     * This is a flag value for isManager. This class only stores that int and never compares it.
     */
    public static final int I_AM_MANAGER = 1;
    private String topicId;
    private ColleagueConverContactsTopicVo converVo;
    private int isManager;
    /**
     * A plain count that starts at 0. Nothing here keeps it in step with any list of participants.
     */
    private int partakeCount;
    private int isPartake;
    private String topicStatus;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getPartakeCount() {
        return partakeCount;
    }

    public void setPartakeCount(int partakeCount) {
        this.partakeCount = partakeCount;
    }

    public int getIsPartake() {
        return isPartake;
    }

    public void setIsPartake(int isPartake) {
        this.isPartake = isPartake;
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(String topicStatus) {
        this.topicStatus = topicStatus;
    }

    public ColleagueConverContactsTopicVo getConverVo() {
        return converVo;
    }

    public void setConverVo(ColleagueConverContactsTopicVo converVo) {
        this.converVo = converVo;
    }
}
