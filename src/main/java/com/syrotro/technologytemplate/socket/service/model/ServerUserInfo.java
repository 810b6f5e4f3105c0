/*
 * Holds the user identity and login state used when connecting to the push service, as a
 * serializable bean without validation.
 */
package com.syrotro.technologytemplate.socket.service.model;

import java.io.Serializable;

/**
 * 推送服务连接使用的登录用户信息
 */
public class ServerUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An identifier kept separate from userName, which holds the login name.
     */
    private String userId;
    /** 登录名 */
    private String userName;
    /** 加密后的密码 */
    private String passWord;
    /** 是否已登录认证 */
    private boolean loginState;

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

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Uses a get prefix on a boolean and returns false until the value is set.
     */
    public boolean getLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
