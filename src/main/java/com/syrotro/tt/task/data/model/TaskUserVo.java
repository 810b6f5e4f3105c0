/*
 * Describes one person attached to a task; TaskUtils.getTaskUserNames reads the names and
 * getUserIds reads the ids from a list of these.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;

/**
 * 任务的相关人员
 */
public class TaskUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    /** 人员类型 */
    private int userType;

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

    /**
     * The int is returned as stored; its values are not defined or checked here, and it reads 0
     * when never set.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
