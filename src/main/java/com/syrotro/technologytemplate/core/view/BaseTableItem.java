/*
 * Holds the display settings shared by table items: a height kept in dp with a pixel conversion, a
 * name, flags for a bottom and a top separation line, and a visibility flag, each read and written
 * through plain getters and setters.
 */
package com.syrotro.technologytemplate.core.view;

import android.content.Context;

import com.syrotro.mup.utils.DisplayUtils;

/**
 * 表格项父类
 * 
 */
public class BaseTableItem {
	/**
	 * Default item height in dp, used until setItemHeight is called.
	 */
	public static final int ITEM_DEFAULT_HEIGHT = 50;
	protected int itemHeight = ITEM_DEFAULT_HEIGHT;//单位是dp
	protected String itemName;
	/**
	 * Both separation lines start disabled and the item starts visible until the setters change
	 * them.
	 */
	protected boolean isEnableItemSeparationLine = false;
	protected boolean isEnableItemTopSeparationLine = false;
	protected boolean isVisible = true;
	public int getItemHeight() {
		return itemHeight;
	}
	/**
	 * Converts the stored dp height to pixels with DisplayUtils.dip2px for the given context;
	 * setItemHeight takes dp, not pixels.
	 */
	public int getItemHeightPx(Context context) {
		return DisplayUtils.dip2px(context,itemHeight);
	}
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public boolean isEnableItemSeparationLine() {
		return isEnableItemSeparationLine;
	}
	public void setEnableItemSeparationLine(boolean isEnableItemSeparationLine) {
		this.isEnableItemSeparationLine = isEnableItemSeparationLine;
	}
	public boolean isEnableItemTopSeparationLine() {
		return isEnableItemTopSeparationLine;
	}
	public void setEnableItemTopSeparationLine(boolean isEnableItemTopSeparationLine) {
		this.isEnableItemTopSeparationLine = isEnableItemTopSeparationLine;
	}
	public boolean isVisible(){
		return this.isVisible;
	}
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}
}
