/*
 * Serializable record of one space member: identity and display fields, a manager flag, a type,
 * organisation, post, join date and a nested list of AddressUserVo. The setters store and the
 * getters return the same references, so the Date and the List are shared with callers rather than
 * copied. Serializing an instance works only if the runtime list and each AddressUserVo in it are
 * serializable as well.
 */
package com.syrotro.community.function.knowledge.model;

import com.syrotro.tt.contacts.vo.AddressUserVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SpaceUserVo implements Serializable{
	/**
	 * Keeps older serialized instances readable after compatible field changes; changing this
	 * value makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 7391763037932053079L;
	private String userId;
	private String userLoginName;
	private String userName;
	//空间成员头像
	private String userPicId;
	/**
	 * A boolean field with this name produces the accessor pair isSpaceManager() and
	 * setSpaceManager().
	 */
	private boolean isSpaceManager;
	private String userType;
	private List<AddressUserVo> list;
	//成员个数
	private int spaceUserCount;
	private String userOrg;
	//加入空间时间
    private Date joinDate;
    //岗位
    private String postName;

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
	public boolean isSpaceManager() {
		return isSpaceManager;
	}
	public void setSpaceManager(boolean isSpaceManager) {
		this.isSpaceManager = isSpaceManager;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public List<AddressUserVo> getList() {
		return list;
	}
	public void setList(List<AddressUserVo> list) {
		this.list = list;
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
    /**
     * The Date is kept by reference, so if a caller later changes that Date object, this member's
     * join date changes too.
     */
    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }
    public String getPostName() {
        return postName;
    }
    public void setPostName(String postName) {
        this.postName = postName;
    }
    public String getUserPicId() {
        return userPicId;
    }
    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }
}
