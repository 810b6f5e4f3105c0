/*
 * Serializable data for one title entry: a name, a hint string and a selected flag. JSTitleVo
 * groups these entries under a type string.
 */
package com.syrotro.mup.webbrowser.model;

import java.io.Serializable;

public class JSTitleItemVo implements Serializable {

	private String name;
	private String hint;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
