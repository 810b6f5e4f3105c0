/*
 * Per-banner display record that AdvertUtils keeps as a list in shared preferences to decide
 * whether the banner may open again.
 */
package com.syrotro.technologytemplate.widget.advertview;

/**
 * 广告播放规则
 * 
 */
public class AdvertRuleVO {
	//广告ID
	private String bannerId;
	//是否弹出
	private boolean hasShow;
	//一日一弹当日时间，格式：yyyyMMdd
	private String onceDayTime;
	public String getBannerId() {
		return bannerId;
	}
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	public boolean isHasShow() {
		return hasShow;
	}
	public void setHasShow(boolean hasShow) {
		this.hasShow = hasShow;
	}
	public String getOnceDayTime() {
		return onceDayTime;
	}
	public void setOnceDayTime(String onceDayTime) {
		this.onceDayTime = onceDayTime;
	}
	
}
