/*
 * Holds the settings CommonTableItemOneColsDialog reads when building its rows: the title bar
 * style, the row list, a background resource and a title bar style number.
 */
package com.syrotro.technologytemplate.applicationcenter;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;

import java.util.List;

public final class CommonTableItemOneColsPageData {
	private CustomTitlebarVo customTitlebarStyle;
	private List<TableItemOneCols> items;

	/**
	 * Passed to setBackgroundResource by the dialog, so it is a resource id. The default 0 leaves
	 * the layout's background unchanged.
	 */
	private int bgColor;
	
	//标题栏配置
	private int titlebarStyle = 0;
	
	public CustomTitlebarVo getCustomTitlebarStyle() {
		return customTitlebarStyle;
	}
	public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle) {
		this.customTitlebarStyle = customTitlebarStyle;
	}
	/**
	 * Returns the stored list itself. The dialog treats null and an empty list the same way and
	 * adds no rows.
	 */
	public List<TableItemOneCols> getItems() {
		return items;
	}
	public void setItems(List<TableItemOneCols> items) {
		this.items = items;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getTitlebarStyle() {
		return titlebarStyle;
	}

	public void setTitlebarStyle(int titlebarStyle) {
		this.titlebarStyle = titlebarStyle;
	}
}
