/*
 * Data for a two-column table row: the BaseTableItem name on the left and a text on the right. It
 * also carries flags for name clicks, a remove icon, a right arrow and text editing, plus an input
 * type and a remove listener. BasePersonInfoActivity copies each field onto a
 * CustomViewTableTwoColsItem and, on save, reads the name and text back from that view.
 */
package com.syrotro.technologytemplate.applicationcenter;

import com.syrotro.technologytemplate.core.view.BaseTableItem;

/**
 * 两列的表格行：左列名称，右列文字（可编辑、可删除、可带右箭头）
 */
public class TableItemTwoCols extends BaseTableItem {

	private String itemText;
	/**
	 * Every flag starts false, so a new row shows read-only text with no arrow, no remove icon and
	 * no name click.
	 */
	private boolean isEnableItemNameOnClick = false;
	private boolean isEnableItemRemoveImage = false;
	private boolean isEnableItemRightArrow = false;
	private boolean isEnableItemTextEditable = false;
	/**
	 * Stays null until set; BasePersonInfoActivity applies it to the view only when it is not
	 * null.
	 */
	private String itemTextInputType;
	/**
	 * Passed to the view as is, null included.
	 */
	private CustomViewTableTwoColsItem.OnClickRemoveItemListener onClickRemoveItemListener;

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public boolean isEnableItemNameOnClick() {
		return isEnableItemNameOnClick;
	}

	public void setEnableItemNameOnClick(boolean isEnableItemNameOnClick) {
		this.isEnableItemNameOnClick = isEnableItemNameOnClick;
	}

	public boolean isEnableItemRemoveImage() {
		return isEnableItemRemoveImage;
	}

	public void setEnableItemRemoveImage(boolean isEnableItemRemoveImage) {
		this.isEnableItemRemoveImage = isEnableItemRemoveImage;
	}

	public boolean isEnableItemRightArrow() {
		return isEnableItemRightArrow;
	}

	public void setEnableItemRightArrow(boolean isEnableItemRightArrow) {
		this.isEnableItemRightArrow = isEnableItemRightArrow;
	}

	public boolean isEnableItemTextEditable() {
		return isEnableItemTextEditable;
	}

	public void setEnableItemTextEditable(boolean isEnableItemTextEditable) {
		this.isEnableItemTextEditable = isEnableItemTextEditable;
	}

	public String getItemTextInputType() {
		return itemTextInputType;
	}

	public void setItemTextInputType(String itemTextInputType) {
		this.itemTextInputType = itemTextInputType;
	}

	public CustomViewTableTwoColsItem.OnClickRemoveItemListener getOnClickRemoveItemListener() {
		return onClickRemoveItemListener;
	}

	public void setOnClickRemoveItemListener(CustomViewTableTwoColsItem.OnClickRemoveItemListener listener) {
		this.onClickRemoveItemListener = listener;
	}
}
