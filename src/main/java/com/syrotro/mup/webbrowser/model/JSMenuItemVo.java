/*
 * Serializable data for one menu item: a name, an image URL and an unread count kept as a string.
 * JSNavigationBarVo holds lists of these for its left and right sides.
 */
package com.syrotro.mup.webbrowser.model;

import java.io.Serializable;

public class JSMenuItemVo implements Serializable {

	private String name;
	private String imageUrl;
	private String unreadCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}

}
