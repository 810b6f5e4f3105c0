/*
 * Data for a single text row: a string id, an edit flag with hint text, an icon resource id, and
 * separate click listeners for the icon and for the whole row. Every field is stored and returned
 * as given, with no checks.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.view.View;

import com.syrotro.technologytemplate.core.view.BaseTableItem;

/**
 * 单列文字行（如标签）：可编辑时显示输入框与提示，带一个可点的图标
 */
public class TableTextCols extends BaseTableItem {

	private String id;
	/**
	 * Starts false, so a new row is not editable.
	 */
	private boolean isEdit = false;
	private String hintContent;
	/**
	 * Stays 0 until set.
	 */
	private int iconImageId;
	/**
	 * The icon and the whole row each have their own listener; both stay null until set.
	 */
	private View.OnClickListener imageClickListener;
	private View.OnClickListener itemClickListener;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public String getHintContent() {
		return hintContent;
	}

	public void setHintContent(String hintContent) {
		this.hintContent = hintContent;
	}

	public int getIconImageId() {
		return iconImageId;
	}

	public void setIconImageId(int iconImageId) {
		this.iconImageId = iconImageId;
	}

	public View.OnClickListener getImageClickListener() {
		return imageClickListener;
	}

	public void setImageClickListener(View.OnClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}

	public View.OnClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
