/*
 * Serializable side menu entry with a name, an icon string, a URL and a list of child entries.
 * Every field is a plain property, and items stays null until it is set.
 */
package com.syrotro.mup.mainpage.framework.model;

import java.io.Serializable;
import java.util.List;

public class SlideMenuVo1_1 implements Serializable {

	private String name;
	private String icon;
	private String url;
	private List<SlideChildMenuVo1_1> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<SlideChildMenuVo1_1> getItems() {
		return items;
	}

	public void setItems(List<SlideChildMenuVo1_1> items) {
		this.items = items;
	}

}
