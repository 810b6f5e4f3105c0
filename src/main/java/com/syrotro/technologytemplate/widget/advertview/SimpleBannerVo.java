/*
 * Serializable banner description: its ID keys the display record in AdvertUtils, its link is the
 * page AdvertActivity loads, and noteType picks the display rule.
 */
package com.syrotro.technologytemplate.widget.advertview;

import java.io.Serializable;

public class SimpleBannerVo implements Serializable{

	private String bannerId;
	private String bannerLink;
	private String modeCode;
	/**
	 * A value other than 1 or 2 means AdvertUtils never limits opening this banner.
	 */
	private int noteType;//弹出规则：1 只弹一次  2 一日一弹
	private int isAlert;
	
	public String getBannerId() {
		return bannerId;
	}
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	public String getBannerLink() {
		return bannerLink;
	}
	public void setBannerLink(String bannerLink) {
		this.bannerLink = bannerLink;
	}
	public String getModeCode() {
		return modeCode;
	}
	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}
	public int getNoteType() {
		return noteType;
	}
	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}
	public int getIsAlert() {
		return isAlert;
	}
	public void setIsAlert(int isAlert) {
		this.isAlert = isAlert;
	}
}
