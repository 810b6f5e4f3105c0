/*
 * Holds one member of a project space: ID, name, login name, type code, address, organization,
 * join date, post name, a space-manager flag and a member count for the user's category. It is
 * Java-serializable but not Parcelable. Its only logic is the isSpaceManager accessor, which
 * tolerates an unset flag.
 */
package com.syrotro.technologytemplate.pm.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 空间成员实体类
 */
public class SpaceUserVo implements Serializable {
    private String userId;
    private String userName;
    private String userType; //用户类别分为  1=建设单位   2=项目负责人    3=成员
    private String address;
    private String userLoginName;

    /**
     * Set by callers. Nothing in this class computes it or keeps it in step with any list.
     */
    private int spaceUserCount;//分类后成员个数

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String userOrg;
    private Date joinDate;//加入时间
    private String postName; //岗位名称

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared as a boxed Boolean, so while it is unset it is null. isSpaceManager treats null as
     * false.
     */
    private Boolean isSpaceManager;

    /**
     * Boolean.TRUE.equals avoids unboxing, which would throw NullPointerException when the flag
     * was never set.
     */
    public boolean isSpaceManager() {
        return Boolean.TRUE.equals(isSpaceManager);
    }

    /**
     * The primitive argument is boxed on assignment, so after any call to this setter the field is
     * no longer null.
     */
    public void setSpaceManager(boolean spaceManager) {
        isSpaceManager = spaceManager;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getSpaceUserCount() {
        return spaceUserCount;
    }

    public void setSpaceUserCount(int spaceUserCount) {
        this.spaceUserCount = spaceUserCount;
    }
    public String getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(String userOrg) {
        this.userOrg = userOrg;
    }
    public Date getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }
    private List<AddressUserVo> list;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
