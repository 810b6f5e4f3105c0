/*
 * Holds a list of fixed groups and a list of favorite group conversations, plus a dataType int
 * that the MYGROUP_FIXED (1) and MYGROUP_FAVORITES (2) constants are for.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class MyGroupVo implements Serializable{
	/**固定群标识*/
	public static final int MYGROUP_FIXED = 1;
	/**收藏群标识*/
	public static final int MYGROUP_FAVORITES = 2;

	private List<MyFixedGroupVo> myFixedGroupList;

	private List<ConverContactsVo> myFavoritesGroupList;

	/**
	 * Defaults to 0, which matches neither constant until set.
	 */
	private int dataType;
	
	public List<MyFixedGroupVo> getMyFixedGroupList() {
		return myFixedGroupList;
	}

	public void setMyFixedGroupList(List<MyFixedGroupVo> myFixedGroupList) {
		this.myFixedGroupList = myFixedGroupList;
	}

	public List<ConverContactsVo> getMyFavoritesGroupList() {
		return myFavoritesGroupList;
	}

	public void setMyFavoritesGroupList(
			List<ConverContactsVo> myFavoritesGroupList) {
		this.myFavoritesGroupList = myFavoritesGroupList;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

}
