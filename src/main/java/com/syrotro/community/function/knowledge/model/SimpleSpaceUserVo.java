/*
 * Plain holder that groups a list of space members with an int user type and a manager count.
 * Unlike SpaceUserVo it is not Serializable, and the getters return the stored references as they
 * are.
 */
package com.syrotro.community.function.knowledge.model;

import java.util.List;

public class SimpleSpaceUserVo {
	/**
	 * Stored as an int here, whereas SpaceUserVo keeps userType as a String.
	 */
	private int userType;
	private List<SpaceUserVo> spaceUserList;
	private int managerCount;
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public List<SpaceUserVo> getSpaceUserList() {
		return spaceUserList;
	}
	public void setSpaceUserList(List<SpaceUserVo> spaceUserList) {
		this.spaceUserList = spaceUserList;
	}
	public int getManagerCount() {
		return managerCount;
	}
	public void setManagerCount(int managerCount) {
		this.managerCount = managerCount;
	}

    
}
