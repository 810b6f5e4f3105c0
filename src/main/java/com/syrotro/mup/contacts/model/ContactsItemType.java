/*
 * Lists the four kinds of contacts list row, each mapped through getCode to a fixed int from 0 to
 * 3.
 */
package com.syrotro.mup.contacts.model;

/**
 * 联系人列表项的类型，code即列表的视图类型（从0起连续）
 */
public enum ContactsItemType {

	/** 组织 */
	ORG(0),

	/** 联系人 */
	CONTACTS(1),

	/** 分隔条 */
	DIVIDER(2),

	/** 全选（仅选择联系人列表） */
	ALL_SELECTED(3);

	private final int code;

	ContactsItemType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
