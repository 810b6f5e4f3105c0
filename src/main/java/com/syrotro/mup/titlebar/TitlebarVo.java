/*
 * Carries the settings for one title bar from a caller to TitlebarHelper's data overloads; it
 * holds values only and draws nothing. Null Integer ids and null strings mean "not set", which the
 * builder reads as keep-as-is for the background and colors and as hide for images and texts.
 * Serialization succeeds only while both listener fields are null or hold serializable objects,
 * since View.OnClickListener does not itself extend Serializable.
 */
package com.syrotro.mup.titlebar;

import android.view.View;

import java.io.Serializable;

/**
 * 标题栏数据对象
 * */
public final class TitlebarVo implements Serializable{
	
	/**
	 * 序列化
	 * */
	private static final long serialVersionUID = -4474596233390442187L;

	/**
	 * 标题栏左侧图标
	 * */
	private Integer leftPicResId;

	/**
	 * 标题栏左侧文字
	 * */
	private String leftText;

	/**
	 * 标题栏右侧图标
	 * */
	private Integer rightPicResId;

	/**
	 * 标题栏右侧文字
	 * */
	private String rightText;

	/**
	 * 标题栏文字
	 * */
	private String text;

	/**
	 * 标题栏背景资源ID
	 * */
	private Integer bgResId;

	/**
	 * 标题栏左侧的点击事件
	 * */
	private View.OnClickListener leftOnClickListener;

	/**
	 * 标题栏右侧的点击事件
	 * */
	private View.OnClickListener rightOnClickListener;
	
	/**
	 * 标题栏左侧文字颜色
	 * */
	private Integer leftTextColorResId;
	
	/**
	 * 标题栏文字颜色
	 * */
	private Integer textColorResId;
	
	/**
	 * 标题栏右侧文字颜色
	 * */
	private Integer rightTextColorResId;

	/**
	 * 标题栏分割线是否可见
	 * */
	private boolean isVisibleDividerLine = false;

	public boolean isVisibleDividerLine() {
		return isVisibleDividerLine;
	}

	public void setVisibleDividerLine(boolean isVisibleDivider) {
		this.isVisibleDividerLine = isVisibleDivider;
	}

	/**
	 * A null value, or one of 0 or less, makes the builder hide the left image.
	 */
	public Integer getLeftPicResId() {
		return leftPicResId;
	}

	public void setLeftPicResId(Integer leftPicResId) {
		this.leftPicResId = leftPicResId;
	}

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public Integer getRightPicResId() {
		return rightPicResId;
	}

	public void setRightPicResId(Integer rightPicResId) {
		this.rightPicResId = rightPicResId;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	/**
	 * Null or empty hides the title; the presets in TitlebarHelper never set it.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Null or non-positive leaves the layout's own background; every preset in TitlebarHelper
	 * fills it.
	 */
	public Integer getBgResId() {
		return bgResId;
	}

	public void setBgResId(Integer bgResId) {
		this.bgResId = bgResId;
	}

	/**
	 * Null lets createTitlebar fill in its default listener; a set value takes priority over that
	 * default.
	 */
	public View.OnClickListener getLeftOnClickListener() {
		return leftOnClickListener;
	}

	public void setLeftOnClickListener(View.OnClickListener leftOnClickListener) {
		this.leftOnClickListener = leftOnClickListener;
	}

	public View.OnClickListener getRightOnClickListener() {
		return rightOnClickListener;
	}

	public void setRightOnClickListener(View.OnClickListener rightOnClickListener) {
		this.rightOnClickListener = rightOnClickListener;
	}
	
	/**
	 * Null keeps the text's current color; the presets set it only for the left text.
	 */
	public Integer getLeftTextColorResId() {
		return leftTextColorResId;
	}

	public void setLeftTextColorResId(Integer leftTextColorResId) {
		this.leftTextColorResId = leftTextColorResId;
	}
	
	public Integer getTextColorResId() {
		return textColorResId;
	}

	public void setTextColorResId(Integer textColorResId) {
		this.textColorResId = textColorResId;
	}

	public Integer getRightTextColorResId() {
		return rightTextColorResId;
	}

	public void setRightTextColorResId(Integer rightTextColorResId) {
		this.rightTextColorResId = rightTextColorResId;
	}
	
}
