/*
 * Serializable group of JSTitleItemVo entries tagged with a type string. The list is stored and
 * returned as given and stays null until set.
 */
package com.syrotro.mup.webbrowser.model;

import java.io.Serializable;
import java.util.List;

public class JSTitleVo implements Serializable {

	private String type;
	private List<JSTitleItemVo> items;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<JSTitleItemVo> getItems() {
		return items;
	}

	public void setItems(List<JSTitleItemVo> items) {
		this.items = items;
	}

}
