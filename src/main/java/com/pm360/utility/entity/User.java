/*
 * Holds the signed-in user and the selected project, stored in the xUtils table "user". Only the
 * three fields with @Column are mapped to columns, keyed by userId. fromJson fills everything
 * except loginName and pwd from a login-style JSON reply, so those two are set through their
 * setters.
 */
package com.pm360.utility.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户信息，主要承接登录、切换项目等信息
 */
@Table(name = "user")
public class User extends SimpleBean implements JsonConvert {

	/**
	 * autoGen = false means the database does not generate this key; userId has to be set before
	 * the record is saved.
	 */
	@Column(name = "ID", isId = true, autoGen = false)
	protected String userId;

	/**
	 * The NOT NULL column means a row cannot be written while loginName is null, and fromJson
	 * never sets it.
	 */
	@Column(name = "NAME", property = "NOT NULL")
	protected String loginName;

	@Column(name = "PWD")
	protected String pwd;
	  
	private String orgId;
	
	private String orgName;
	
	private String userModules;
	
	private String projId;
	
	private String projName;
	
	private String isProjUser;
	
	private String isSuccess;
	
	protected String actualName;
	
	protected String tokenId;
	
	protected String sessionId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUserModules() {
		return userModules;
	}

	public void setUserModules(String userModules) {
		this.userModules = userModules;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getIsProjUser() {
		return isProjUser;
	}

	public void setIsProjUser(String isProjUser) {
		this.isProjUser = isProjUser;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getActualName() {
		return actualName;
	}

	public void setActualName(String actualName) {
		this.actualName = actualName;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * Prints all thirteen fields, pwd included.
	 */
	@Override
	public String toString() {
		return "User{" +
				"userId='" + userId + '\'' +
				", loginName='" + loginName + '\'' +
				", pwd='" + pwd + '\'' +
				", orgId='" + orgId + '\'' +
				", orgName='" + orgName + '\'' +
				", userModules='" + userModules + '\'' +
				", projId='" + projId + '\'' +
				", projName='" + projName + '\'' +
				", isProjUser='" + isProjUser + '\'' +
				", isSuccess='" + isSuccess + '\'' +
				", actualName='" + actualName + '\'' +
				", tokenId='" + tokenId + '\'' +
				", sessionId='" + sessionId + '\'' +
				'}';
	}

	/**
	 * Eleven fields are assigned; any missing key becomes "" through optString rather than null,
	 * while loginName and pwd keep their earlier values.
	 */
	@Override
	public void fromJson(JSONObject jsonObject) {
		projId = jsonObject.optString("projId");
		projName = jsonObject.optString("projName");
		userId = jsonObject.optString("userId");
		orgId = jsonObject.optString("orgId");
		orgName = jsonObject.optString("orgName");
		isProjUser = jsonObject.optString("isProjUser");
		isSuccess = jsonObject.optString("isSuccess");
		userModules = jsonObject.optString("userModules");
		actualName = jsonObject.optString("actualName");
		tokenId = jsonObject.optString("tokenId");
		sessionId = jsonObject.optString("sessionId");
	}

}
