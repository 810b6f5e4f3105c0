package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's personal centre: who the user is and the user's shares.
 */
public class MyShareVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    private List<ShareNewVo> shareList;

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

    public List<ShareNewVo> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareNewVo> shareList) {
        this.shareList = shareList;
    }
}
