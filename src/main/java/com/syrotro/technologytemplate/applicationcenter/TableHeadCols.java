/*
 * Header data for one table section: the name from BaseTableItem, an order, an optional left logo
 * and right image with its click listener, and text gravity. Heads compare only by tableOrder. In
 * a sorted map, two heads with the same order are therefore the same key, and a head built from
 * just an order can find its section.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.view.Gravity;

import com.syrotro.technologytemplate.core.view.BaseTableItem;

/**
 * 表格分段的表头：名称、顺序（分段按顺序排列）、左侧标志图与右侧图片
 */
public class TableHeadCols extends BaseTableItem implements Comparable<TableHeadCols> {

	/**
	 * Boxed and starting at 0. It must not be set to null, because compareTo unboxes it.
	 */
	private Integer tableOrder = 0;
	private boolean isEnableItemLogoImage = false;
	private int itemLogoImageRId;
	private boolean isEnableItemImage = false;
	private int itemImageRId;
	private CustomViewTableHeadItem.OnClickHeadItemImageListener onClickHeadItemImageListener;
	/**
	 * Starts as left-aligned and vertically centred.
	 */
	private int itemGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

	public TableHeadCols() {
	}

	/**
	 * 按顺序号建表头，也用作查找分段的键（分段表按 tableOrder 比较）
	 */
	public TableHeadCols(int tableOrder) {
		this.tableOrder = tableOrder;
	}

	public Integer getTableOrder() {
		return tableOrder;
	}

	public void setTableOrder(Integer tableOrder) {
		this.tableOrder = tableOrder;
	}

	public boolean isEnableItemLogoImage() {
		return isEnableItemLogoImage;
	}

	public void setEnableItemLogoImage(boolean isEnableItemLogoImage) {
		this.isEnableItemLogoImage = isEnableItemLogoImage;
	}

	public int getItemLogoImageRId() {
		return itemLogoImageRId;
	}

	public void setItemLogoImageRId(int itemLogoImageRId) {
		this.itemLogoImageRId = itemLogoImageRId;
	}

	public boolean isEnableItemImage() {
		return isEnableItemImage;
	}

	public void setEnableItemImage(boolean isEnableItemImage) {
		this.isEnableItemImage = isEnableItemImage;
	}

	public int getItemImageRId() {
		return itemImageRId;
	}

	public void setItemImageRId(int itemImageRId) {
		this.itemImageRId = itemImageRId;
	}

	public CustomViewTableHeadItem.OnClickHeadItemImageListener getOnClickHeadItemImageListener() {
		return onClickHeadItemImageListener;
	}

	public void setOnClickHeadItemImageListener(CustomViewTableHeadItem.OnClickHeadItemImageListener listener) {
		this.onClickHeadItemImageListener = listener;
	}

	public int getItemGravity() {
		return itemGravity;
	}

	public void setItemGravity(int itemGravity) {
		this.itemGravity = itemGravity;
	}

	/**
	 * 分段按 tableOrder 从小到大排列
	 */
	@Override
	public int compareTo(TableHeadCols another) {
		// Ascending order: heads with orders 2, 0 and 1 sort as 0, 1, 2. equals is not overridden,
		// so hash-based collections still treat two heads with the same order as different keys.
		return Integer.compare(tableOrder, another.tableOrder);
	}
}
