/*
 * Serializable record of one user who praised an item: id, name, picture, praise time,
 * organisation name and sex. PraiseUtil builds these for the current user with only id, name and
 * picture set.
 */
package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.Date;

public class PraiseVo implements Serializable{
	private static final long serialVersionUID = -3405643462003056235L;
	/**
	 * PraiseUtil uses this field alone to spot duplicates and choose entries to remove. equals is
	 * not overridden here, so List.remove matches the exact same instance.
	 */
	private String userId;
	private String userName;
	private Date praiseTime;
	private String userPic;
	private String orgFullName;
	private int sex;
	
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

}
