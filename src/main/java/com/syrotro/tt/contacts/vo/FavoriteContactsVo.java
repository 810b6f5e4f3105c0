/*
 * Groups frequent contacts under a classify name, holding the SimpleContactsVo list and a count.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class FavoriteContactsVo implements Serializable{

	private String classifyName;
	
	private List<SimpleContactsVo> oftenUserList;
	
	/**
	 * Set separately from oftenUserList, so this class does not keep it equal to the list's size.
	 */
	private int count;

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public List<SimpleContactsVo> getOftenUserList() {
		return oftenUserList;
	}

	public void setOftenUserList(List<SimpleContactsVo> oftenUserList) {
		this.oftenUserList = oftenUserList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
