/*
 * Serializable bean for one crash report: an app id and code, a user string and the report
 * content, all Strings with plain getters and setters and no validation.
 */
package com.syrotro.mup.crashhandler;

import java.io.Serializable;

public class CrashVo implements Serializable {

	private String appId;
	private String appCode;
	private String user;
	private String content;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
