/*
 * Serializable description of a navigation bar: a hidden flag, a title, and lists of JSMenuItemVo
 * for the left and right sides. The getters return the stored lists themselves, so changes made
 * through them reach this object. Either list stays null until set.
 */
package com.syrotro.mup.webbrowser.model;

import java.io.Serializable;
import java.util.List;

public class JSNavigationBarVo implements Serializable {

	private boolean hidden;
	private String title;
	private List<JSMenuItemVo> leftMenuItems;
	private List<JSMenuItemVo> rightMenuItems;

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<JSMenuItemVo> getLeftMenuItems() {
		return leftMenuItems;
	}

	public void setLeftMenuItems(List<JSMenuItemVo> leftMenuItems) {
		this.leftMenuItems = leftMenuItems;
	}

	public List<JSMenuItemVo> getRightMenuItems() {
		return rightMenuItems;
	}

	public void setRightMenuItems(List<JSMenuItemVo> rightMenuItems) {
		this.rightMenuItems = rightMenuItems;
	}

}
