/*
 * Serializable bean for one contact member: id, name, mobile, post, sex, attribution, picture
 * address and parent organisations, all held as Strings.
 */
package com.syrotro.mup.contacts.model;

import java.io.Serializable;

public class MemberVo implements Serializable {

	private String userId;
	private String userName;
	private String mobile;
	private String post;
	/**
	 * sex is a String here, while UserVo stores sex as an int, so values do not move between the
	 * two without conversion.
	 */
	private String sex;
	private String attribution;
	private String userPicIdUrl;
	/**
	 * A single String rather than a list; its format is whatever the setter or constructor
	 * supplies.
	 */
	private String parentOrgs;

	public MemberVo() {
	}

	/**
	 * This constructor skips post and sex, which stay null until their setters are called.
	 */
	public MemberVo(String userId, String userName, String mobile, String attribution, String userPicIdUrl, String parentOrgs) {
		this.userId = userId;
		this.userName = userName;
		this.mobile = mobile;
		this.attribution = attribution;
		this.userPicIdUrl = userPicIdUrl;
		this.parentOrgs = parentOrgs;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public String getUserPicIdUrl() {
		return userPicIdUrl;
	}

	public void setUserPicIdUrl(String userPicIdUrl) {
		this.userPicIdUrl = userPicIdUrl;
	}

	public String getParentOrgs() {
		return parentOrgs;
	}

	public void setParentOrgs(String parentOrgs) {
		this.parentOrgs = parentOrgs;
	}

}
