/*
 * Wraps DesUtils encryption and decryption of a login password, passing the password and the login
 * name as arguments to each call, and turns any failure into an unchecked RuntimeException after
 * printing its stack trace.
 */
package com.syrotro.technologytemplate.login.utils;

import com.syrotro.mup.utils.DesUtils;

public final class LoginUtils {
	/**
	 * 对登录密码进行加密
	 * @param loginName 登录用户名
	 * @param password 登录密码
	 */
	public static String encryptLoginPassword(String loginName, String password) {
		String encryptString = null;
		try{
			encryptString = DesUtils.encrypt(password, loginName);
		}catch (Exception e) {
			e.printStackTrace();
			// A failure is never returned as null here; the caught exception's text is appended to
			// the message instead.
			throw new RuntimeException("密码加密失败" + e);
		}
		return encryptString;
	}
	
	/**
	 * 对登录密码进行解密
	 * @param loginName 登录用户名
	 * @param encryptPassword 加密后的登录密码
	 */
	public static String decryptLoginPassword(String loginName, String encryptPassword) {
		String decryptString = null;
		try{
			decryptString = DesUtils.decrypt(encryptPassword, loginName);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("密码解密失败" + e);
		}
		return decryptString;
	}
}
