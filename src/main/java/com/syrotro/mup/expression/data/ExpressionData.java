/*
 * Holds expression categories keyed by type, filled from assets and by addExpressionTypeInfo. It
 * looks up a category by type or by one of its items, and an item by index, either within one type
 * or across all types. getBigExpression parses bracketed text and uses these lookups to pick a
 * category whose row sum equals BIG_SHOW_ROW.
 */
package com.syrotro.mup.expression.data;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionData {

	
	public static final String DEFAULT_EXPRESSION="qq";
	
	private static ExpressionData expressionData;

	/**
	 * Compared with a category's getRowSum(); getBigExpression returns only categories whose value
	 * equals 8.
	 */
	public static final int BIG_SHOW_ROW = 8;
	public static final int SMALL_SHOW_ROW = 21;

	// 表情key与表情信息映射表
	private Map<String, ExpressionTypeInfo> map = new HashMap<String, ExpressionTypeInfo>();

	public static ExpressionData getInstance() {
		if (expressionData == null) {
			expressionData = new ExpressionData();
		}
		return expressionData;
	}
	
	public void initAssetExpressionData(Context context){
		List<ExpressionTypeInfo> etiList = ExpressionLoader.loaderAssetManagerPhizFaces(context);
		for(ExpressionTypeInfo eti:etiList){
			// A later category with the same type replaces the earlier one in the map.
			map.put(eti.getType(), eti);
		}
	}

	public void addExpressionTypeInfo(ExpressionTypeInfo eti) {
		map.put(eti.getType(), eti);
	}

	public List<ExpressionTypeInfo> getAllExpression() {
		List<ExpressionTypeInfo> etiList=new ArrayList<ExpressionTypeInfo>();
		Set<String> set=map.keySet();
		Iterator<String> iterator=set.iterator();
		while(iterator.hasNext()){
			String key=iterator.next();
			// The list follows HashMap iteration order, not insertion order, and that order may
			// change as the map grows.
			etiList.add(map.get(key));
		}
		return etiList;
	}
	
	/**
	 * 根据表情type值和index获取响应的表情信息（提供类型进行缩小）
	 * @param type
	 * @param index
	 * @return
	 */
	public ExpressionItemInfo getExpressionItemInfo(String type, String index) {
		ExpressionTypeInfo eti = getExpressionTypeInfo(type);
		return getExpressionItemInfo(eti, index);
	}

	/**
	 * 根据表情type获取表情分类信息
	 * @param type
	 * @return
	 */
	public ExpressionTypeInfo getExpressionTypeInfo(String type) {
		return map.get(type);
	}

	/**
	 * 根据表情分类和index获取表情信息
	 * @param eti
	 * @param index
	 * @return
	 */
	private ExpressionItemInfo getExpressionItemInfo(ExpressionTypeInfo eti,String index) {
		ExpressionItemInfo eii=null;
		if(eti!=null){
			for(int i=0;i<eti.getEmoticons().size();i++){
				ExpressionItemInfo tmp=eti.getEmoticons().get(i);
				// The first item whose index equals the argument wins. The method returns null
				// when the category is null or no item matches.
				if(tmp!=null && tmp.getIndex().equals(index)){
					eii=tmp;
					break;
				}
			}
		}
		return eii;
	}
	
	/**
	 * 根据表情信息获取表情分类信息
	 * @param eii
	 * @return
	 */
	public ExpressionTypeInfo getExpressionTypeInfo(ExpressionItemInfo eii){
		ExpressionTypeInfo eti=null;
		if(eii!=null){
			Set<String> set=map.keySet();
			Iterator<String> iterator=set.iterator();
			while(iterator.hasNext()){
				ExpressionTypeInfo tmp=map.get(iterator.next());
				// Matching uses the list's contains, and so ExpressionItemInfo's equals. The first
				// category found in map order is returned.
				if(tmp.getEmoticons().contains(eii)){
					eti=tmp;
					break;
				}
			}
		}
		return eti;
	}
	
	/**
	 * 根据表情index获取表情信息
	 * @param index
	 * @return
	 */
	public ExpressionItemInfo getExpressionItemInfo(String index){
		Set<String> set=map.keySet();
		Iterator<String> iterator=set.iterator();
		ExpressionItemInfo eii=null;
		while(iterator.hasNext()){
			String type=iterator.next();
			ExpressionTypeInfo eti=map.get(type);
			// Types are tried in map order, so when two types share an index, which item is
			// returned depends on that order.
			eii=getExpressionItemInfo(eti,index);
			if(eii!=null){
				break;
			}
		}
		return eii;
	}

	/**
	 * 获取大表情集
	 * @param str：输入的文本，获取0-0后，找到0，在根据关键字
	 */
	public ExpressionTypeInfo getBigExpression(String str) {
		ExpressionTypeInfo eti=null;
		if(TextUtils.isEmpty(str)){
			return eti;
		}
		if(str.startsWith("[") && str.endsWith("]")){
			// Every bracket is removed, not just the outer pair. For example, "[qq-3]" becomes
			// "qq-3", which splits into "qq" and "3".
			str=str.replace("[", "").replace("]", "");
			String[] tmps=str.split("-");
			if(tmps.length>1){
				// The part before the first dash is taken as the type. For "qq-3", category "qq"
				// is returned only when its row sum is 8.
				eti=getExpressionTypeInfo(tmps[0]);
				if(eti!=null && eti.getRowSum()==ExpressionData.BIG_SHOW_ROW){
					return eti;
				}
			}else{
				// With no dash, as in "[5]", the whole text is an item index searched across all
				// types. "[ab-]" also ends up here, because split drops trailing empty strings.
				ExpressionItemInfo eii=getExpressionItemInfo(str);
				if(eii!=null){
					eti=getExpressionTypeInfo(eii);
					if(eti!=null && eti.getRowSum()==ExpressionData.BIG_SHOW_ROW){
						return eti;
					}
				}
			}
		}
		// Reached for text not wrapped in brackets, for unknown types or indexes, and for
		// categories whose row sum is not 8.
		return null;
	}
}
