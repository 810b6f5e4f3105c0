/*
 * Serializable row for a contacts list, pairing a ContactsItemType with an untyped value. Callers
 * cast value according to the type, and a mismatch shows up only as a ClassCastException at the
 * cast.
 */
package com.syrotro.mup.contacts.model;

import java.io.Serializable;

/**
 * 联系人列表中的一项：类型及其数据（组织为OrgVo，联系人为MemberVo）
 */
public class ContactsItemVo implements Serializable {

	private ContactsItemType itemType;

	private Object value;

	public ContactsItemVo() {
	}

	public ContactsItemVo(ContactsItemType itemType, Object value) {
		this.itemType = itemType;
		this.value = value;
	}

	public ContactsItemType getItemType() {
		return itemType;
	}

	public void setItemType(ContactsItemType itemType) {
		this.itemType = itemType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
