/*
 * Enumerates the title-bar style attributes, each carrying a fixed numeric code and a
 * human-readable description exposed through getters.
 */
package com.syrotro.mup.vo;

import java.io.Serializable;

/**
 * 标题栏样式资源属性名称枚举类
 *
 */
public enum TitleResParams implements Serializable{
	
	/**
	 * The codes run from 1 to 5 in declaration order, one more than each constant's ordinal.
	 */
	TITLEBAR_HEIGHT(1, "标题栏高度值（单位px）"),
	TITLEBAR_BG(2, "标题栏背景"),
	TITLEBAR_LEFT_BTN_STYLE(3, "标题栏左侧按钮显示样式"),
	TITLEBAR_TITLE_STYLE(4, "标题栏文本显示样式"),
	TITLEBAR_RIGHT_BTN_STYLE(5, "标题栏右侧按钮显示样式");
	
	/**Title栏资源属性值*/
	final int resParamValue;
	
	/**Title栏资源属性描述*/
	final String resParamDesc;

	/**
	 * Never called, since every constant supplies both arguments.
	 */
	private TitleResParams() {
		throw new  AssertionError();
	}
	
	private TitleResParams(int resParamValue, String resParamDesc) {
		this.resParamValue = resParamValue;
		this.resParamDesc = resParamDesc;
	}

	/**
	 * @return the resParamDesc
	 */
	public String getResParamDesc() {
		return resParamDesc;
	}

	/**
	 * @return the resParamValue
	 */
	public int getResParamValue() {
		return resParamValue;
	}
}
