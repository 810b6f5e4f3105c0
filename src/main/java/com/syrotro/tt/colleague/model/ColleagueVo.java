/*
 * Groups a user's list of spaces, a colleague count and the user who last shared. It holds only
 * values, and the list may be null until set.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.List;

public class ColleagueVo implements Serializable {
    private List<SpaceVo> mySpaceVo;
    private int colleagueCount;
    private UserVo lastShareUser;

    public int getColleagueCount() {
        return colleagueCount;
    }

    public void setColleagueCount(int colleagueCount) {
        this.colleagueCount = colleagueCount;
    }


    public UserVo getLastShareUser() {
        return lastShareUser;
    }

    public void setLastShareUser(UserVo lastShareUser) {
        this.lastShareUser = lastShareUser;
    }

    public List<SpaceVo> getMySpaceVo() {
        return mySpaceVo;
    }

    public void setMySpaceVo(List<SpaceVo> mySpaceVo) {
        this.mySpaceVo = mySpaceVo;
    }
}
