/*
 * Stores one like on a shared topic: the user's id, name, picture, organization and sex, the time
 * of the like and the topic id. DataSupport lets LitePal save and query these records. clone()
 * gives a shallow copy.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class PraiseVo extends DataSupport implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes,
     * until this number is changed deliberately.
     */
    private static final long serialVersionUID = -3405643462003056235L;

    private String userId;
    private String userName;
    private Date praiseTime;
    private String userPic;
    private String orgFullName;
    private int sex;  //0 女，1 男
    private String shareTopicId;

    /**
     * LitePal needs this public no-argument constructor to create instances when it loads rows.
     */
    public PraiseVo() {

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

    public Date getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(Date praiseTime) {
        this.praiseTime = praiseTime;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShareTopicId() {
        return shareTopicId;
    }

    public void setShareTopicId(String shareTopicId) {
        this.shareTopicId = shareTopicId;
    }

    @Override
    public Object clone() {
        PraiseVo praiseVo = null;
        try {
            praiseVo = (PraiseVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return praiseVo;
    }
}
