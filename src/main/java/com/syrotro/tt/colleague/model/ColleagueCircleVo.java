package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A user's colleague circle: owner, background picture and the shares shown; one row per user through LitePal.
 */
public class ColleagueCircleVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    private String colleagueBackgroundPicId;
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

    public String getColleagueBackgroundPicId() {
        return colleagueBackgroundPicId;
    }

    public void setColleagueBackgroundPicId(String colleagueBackgroundPicId) {
        this.colleagueBackgroundPicId = colleagueBackgroundPicId;
    }

    public List<ShareNewVo> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareNewVo> shareList) {
        this.shareList = shareList;
    }
}
