/*
 * Static helpers for lists that accept null: emptiness and index checks, concatenation, line
 * joining, size and set difference. The helpers that build results create new ArrayLists and leave
 * their arguments unchanged.
 */
package com.syrotro.mup.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListUtils {

	/**
	 * Null and empty lists are treated alike, and isNull, size, isInList and toMultiLinesString
	 * all rely on this.
	 */
	public static boolean isNotNull(List<?> t) {
		return t != null && t.size() > 0;
	}

	public static boolean isNull(List<?> t) {
		return !isNotNull(t);
	}
	
	
	public static boolean isInList(List<?> items, int i) {
		return isNotNull(items) && i >=0 && i < items.size();
	}
	
	/**
	 * 两个列表元素求和，返回新的列表
	 * @param items1
	 * @param items2
	 * @return
	 */
	public static List union(List items1, List items2) {
		// The result is null only when both inputs are null; otherwise it is a new list holding
		// items1 then items2, with duplicates kept.
		List res = null;
		if (items1 != null) {
			res = new ArrayList(items1);
			if (items2 != null) {
				res.addAll(items2);
			}
		}else if (items2 != null ) {
			res = new ArrayList(items2);
		}
		
		return res;
	}
	
	/**
	 * 可视化输出
	 * @param items
	 * @return
	 */
	public static String toMultiLinesString(List<String> items) {
		StringBuffer res = new StringBuffer(0);
		if (isNotNull(items)) {
			for (String val : items) {
				// Every item, including the last, gets a trailing CRLF, and a null item appends
				// the text "null".
				res.append(val).append("\r\n");
			}
		}
		
		return res.toString();
	}
	
	/**
	 * 列表的个数
	 * @param items
	 * @return
	 */
	public static int size(List items) {
		return isNotNull(items) ? items.size() : 0;
	}
	
	/**
	 * 从一个列表中移除指定的元素列表，但是保证返回的列表为对于函数的参数不副作用
	 * @param srcCollection
	 * @param remvoeCollection
	 * @return
	 */
	public static List remove(Collection srcCollection, Collection remvoeCollection) {
		// Keeps source order and duplicates, dropping each element for which contains returns
		// true. A null for either collection throws NullPointerException.
		List resList = new ArrayList(0);
		Iterator iterator = srcCollection.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (!remvoeCollection.contains(obj)) {
				resList.add(obj);
			}
		}
		
		return resList;
	}
}
