/*
 * Converts contact-related lists for display and tracks selected labels grouped into pages by
 * classify name. Duty-user lists become summary text or id lists, and label lists become joined
 * names, "name|id" strings, index lists or a classify-name map. That map feeds
 * convertLabelListToLabel, which builds the ExternalSelectedAllLabelVo whose pages the three
 * updateSelectedAllLabels overloads replace, extend or filter, and which the two lookups search by
 * classify name. Every method is static and the class keeps no state between calls.
 */
package com.syrotro.technologytemplate.externalcontacts.utils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.externalcontacts.vo.DutyUserVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelMgrVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalLabelVo;
import com.syrotro.technologytemplate.externalcontacts.vo.ExternalSelectedAllLabelVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonInfoUtils {

	/**
	 * With more than two users only the first two names are shown plus the count: five users give
	 * "Li,Wang...(5人)". With one or two users all names are joined by commas and the trailing
	 * comma is dropped. A null or empty list gives "".
	 */
	public static String backupInterfaceManListToString(
			List<DutyUserVo> backupInterfaceManUserVos) {
		StringBuilder builder = new StringBuilder("");
		if (ListUtils.isNotNull(backupInterfaceManUserVos)) {
			int userCount = backupInterfaceManUserVos.size();
			if (userCount > 2) {
				builder.append(backupInterfaceManUserVos.get(0).getUserName())
						.append(",")
						.append(backupInterfaceManUserVos.get(1).getUserName())
						.append("...").append("(").append(userCount)
						.append("人)");
			} else {
				for (DutyUserVo vo : backupInterfaceManUserVos) {
					builder.append(vo.getUserName()).append(",");
				}
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Collects user ids in list order. A null or empty list gives an empty list, not null.
	 */
	public static  List<String> convert(List<DutyUserVo> backups){
		List<String> desIDs = new ArrayList<String>(0);
		if(ListUtils.isNotNull(backups)){
			for(DutyUserVo vo:backups){
				desIDs.add(vo.getUserId());
			}
		}
		return desIDs;
	}
	
	/**
	 * 将标签名拼接为逗号分隔的字符串
	 */
	public static String convertLabelListToStr(List<ExternalLabelVo> externalLabelVos){
		// The last character is deleted only inside the non-empty branch, so an empty list safely
		// gives "" and one label gives its name with no comma.
		StringBuilder builder = new StringBuilder();
		if(ListUtils.isNotNull(externalLabelVos)){
			for(ExternalLabelVo vo:externalLabelVos){
				builder.append(vo.getLabelName()).append(",");
			}
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}
	
	/**
	 * 提取标签名列表
	 */
	public static List<String> convertLabelListToNameStrList(List<ExternalLabelVo> externalLabelVos){
		List<String> labelNames = new ArrayList<String>(0);
		if(ListUtils.isNotNull(externalLabelVos)){
			for(ExternalLabelVo vo:externalLabelVos){
				labelNames.add(vo.getLabelName());
			}
		}
		return labelNames;
	}
	
	/**
	 * Each entry has the form name|id; for example, name "VIP" with id "7" gives "VIP|7".
	 */
	public static List<String> convertLabelListToFormatStrList(List<ExternalLabelVo> externalLabelVos){
		List<String> labelNames = new ArrayList<String>(0);
		if(ListUtils.isNotNull(externalLabelVos)){
			for(ExternalLabelVo vo:externalLabelVos){
				labelNames.add(vo.getLabelName() +"|" + vo.getLabelId());
			}
		}
		return labelNames;
	}
	
	/**
	 * 根据已经选中的标签集合，求索引
	 * @param allList 所有标签
	 * @param selectedList 选中的标签
	 */
	public static List<Integer> getSelectedLabelsIndexList(List<ExternalLabelVo> allList,List<ExternalLabelVo> selectedList){
		// Matching uses List.contains, so it depends on ExternalLabelVo's equals. Indices come out
		// in ascending allList order. The result is empty if either list is null or empty.
		List<Integer> indexList = new ArrayList<Integer>(0);
		if(ListUtils.isNotNull(allList) && ListUtils.isNotNull(selectedList)){
			for (int i = 0; i < allList.size(); i++) {
				if (selectedList.contains(allList.get(i))) {
					indexList.add(Integer.valueOf(i));
				}
			}
		}
		return indexList;
	}
	
	/**
	 * Labels are grouped by classify name, and a page object is created the first time each name
	 * is seen. Labels keep their input order within a page. HashMap keys have no set order.
	 */
	public static Map<String, ExternalLabelMgrVo> convertLabelListToLabelMap(List<ExternalLabelVo> labelVos){
		Map<String,ExternalLabelMgrVo> desLabels = new HashMap<String,ExternalLabelMgrVo>();
		if(ListUtils.isNotNull(labelVos)){
			String classifyName;
			for(ExternalLabelVo vo:labelVos){
				classifyName = vo.getClassifyName();
				if(desLabels.get(classifyName) == null){
					ExternalLabelMgrVo groupVo = new ExternalLabelMgrVo();
					groupVo.setLabelVos(new ArrayList<ExternalLabelVo>(0));
					groupVo.setClassifyName(classifyName);
					desLabels.put(classifyName, groupVo);
				}
				desLabels.get(classifyName).getLabelVos().add(vo);
			}
		}
		return desLabels;
	}
	
	
	/**
	 * 按分类名将标签分组为标签页
	 */
	public static ExternalSelectedAllLabelVo convertLabelListToLabel(List<ExternalLabelVo> labelVos){
		// Pages come out in HashMap iteration order, not input order. With no labels, the page
		// list is never set on the returned object.
		ExternalSelectedAllLabelVo vo = new ExternalSelectedAllLabelVo();
		Map<String,ExternalLabelMgrVo> desLabels = convertLabelListToLabelMap(labelVos);
		if(desLabels.size() > 0){
			List<ExternalLabelMgrVo> labels = new ArrayList<ExternalLabelMgrVo>(0); 
			Iterator<ExternalLabelMgrVo> iter = desLabels.values().iterator();
			while (iter.hasNext()) {
				ExternalLabelMgrVo labelVo = iter.next();
				labels.add(labelVo);
			}
			vo.setPageSelectedLabelVos(labels);
		}
		return vo;
	}
	
	
	

	/**
	 * 根据标签分类名获取 ExternalLabelMgrVo
	 * @param allExternalLabels
	 * @param classifyName
	 */
	public static ExternalLabelMgrVo getPageLabelsByClassifyName(ExternalSelectedAllLabelVo allExternalLabels,String classifyName){
		// Neither argument may be null, since the page list is read and equals is called on
		// classifyName. Returns the first page with that classify name, or null.
		ExternalLabelMgrVo resVo = null;
			List<ExternalLabelMgrVo> pageSelectedLabelVos = allExternalLabels.getPageSelectedLabelVos();
			if(ListUtils.isNotNull(pageSelectedLabelVos)){
			   for(ExternalLabelMgrVo mgrVo: pageSelectedLabelVos){
				   if(classifyName.equals(mgrVo.getClassifyName())){
					   resVo = mgrVo;
					   break;
				   }
			   }
			}
		return resVo;
	}
	

	/**
	 * 根据标签分类名  获取 标签卡片索引
	 * @param allExternalLabels
	 * @param labelsClassifyName
	 */
	public static int getTagPageIndex(List<ExternalLabelMgrVo> allExternalLabels,String labelsClassifyName){
		// Returns -1 when the list is null or empty or no page matches. A page with a null
		// classify name would throw.
		int index = -1;
		if(ListUtils.isNotNull(allExternalLabels)){
			for(int i = 0; i < allExternalLabels.size(); i++){
				ExternalLabelMgrVo vo = allExternalLabels.get(i);
				if(vo.getClassifyName().equals(labelsClassifyName)){
					index = i;
					 break;
				}
			}
		}
		return index;
	}
	
	
	
	/**
	 * 用选中的标签替换同分类的标签页，分类不存在时新增一页
	 * @param externalSelectedAllLabelVo
	 * @param labels
	 */
	public static  ExternalSelectedAllLabelVo updateSelectedAllLabels(ExternalSelectedAllLabelVo externalSelectedAllLabelVo,List<ExternalLabelVo> labels){
		// The classify name of labels.get(0) decides which page is replaced, so all labels are
		// expected to share one classify name. For example, pages [A,B] with labels of B give [A,
		// new B], and labels of C give [A,B,C]. Unmatched pages are the same objects as in the
		// input. A null input or empty labels give an empty page list.
		ExternalSelectedAllLabelVo resVo = new ExternalSelectedAllLabelVo();
        List<ExternalLabelMgrVo> newExternalLabelVos = new ArrayList<ExternalLabelMgrVo>(0);//存放替换后的所有标签页
        resVo.setPageSelectedLabelVos(newExternalLabelVos);
		if(externalSelectedAllLabelVo != null
				&&ListUtils.isNotNull(externalSelectedAllLabelVo.getPageSelectedLabelVos())
				&&ListUtils.isNotNull(labels)){
			//当前页
			boolean isNewPage = true;//当前页是否不存在，不存在则后续增加，结果为上一步查询到的所有标签页+新增页
			List<ExternalLabelMgrVo> pageSelectedLabelVos = externalSelectedAllLabelVo.getPageSelectedLabelVos();
			for(ExternalLabelMgrVo vo:pageSelectedLabelVos){
				//标签分类一致覆盖之
				if(vo.getClassifyName().equals(labels.get(0).getClassifyName())){
					ExternalLabelMgrVo externalLabelMgrVo = new ExternalLabelMgrVo();
					externalLabelMgrVo.setClassifyName(vo.getClassifyName());
					externalLabelMgrVo.setLabelVos(labels);
					newExternalLabelVos.add(externalLabelMgrVo);
					isNewPage = false;
				}else{
					//其余加入
					newExternalLabelVos.add(vo);
				}
				
			}
			// No page matched, so the selection is appended as a new last page.
			if(isNewPage){
				//本页未选择标签，将此次选中的加入进去
				ExternalLabelMgrVo externalLabelMgrVo = new ExternalLabelMgrVo();
				externalLabelMgrVo.setClassifyName(labels.get(0).getClassifyName());
				externalLabelMgrVo.setLabelVos(labels);
				newExternalLabelVos.add(externalLabelMgrVo);
			}
		}else if(externalSelectedAllLabelVo != null
				&&ListUtils.isNull(externalSelectedAllLabelVo.getPageSelectedLabelVos())
				&&ListUtils.isNotNull(labels)){
			ExternalLabelMgrVo externalLabelMgrVo = new ExternalLabelMgrVo();
			externalLabelMgrVo.setClassifyName(labels.get(0).getClassifyName());
			externalLabelMgrVo.setLabelVos(labels);
			newExternalLabelVos.add(externalLabelMgrVo);
		}
		return resVo;
	}
	
	/**
	 * Unlike the other overloads, this one adds the label directly into the matching pages of the
	 * passed object and returns that same object. If no page has the label's classify name,
	 * nothing is added.
	 */
	public static  ExternalSelectedAllLabelVo updateSelectedAllLabels(ExternalSelectedAllLabelVo externalSelectedAllLabelVo,ExternalLabelVo label){
		ExternalSelectedAllLabelVo resVo = new ExternalSelectedAllLabelVo();
        List<ExternalLabelMgrVo> newExternalLabelVos = new ArrayList<ExternalLabelMgrVo>(0);//存放替换后的所有标签页
        resVo.setPageSelectedLabelVos(newExternalLabelVos);
		if(externalSelectedAllLabelVo != null
				&&ListUtils.isNotNull(externalSelectedAllLabelVo.getPageSelectedLabelVos())
				&&label != null){
			//当前页
			List<ExternalLabelMgrVo> pageSelectedLabelVos = externalSelectedAllLabelVo.getPageSelectedLabelVos();
			for(ExternalLabelMgrVo vo:pageSelectedLabelVos){
				//标签分类一致则追加
				if(vo.getClassifyName().equals(label.getClassifyName())){
					vo.getLabelVos().add(label);
				}
			}
		}
		return externalSelectedAllLabelVo;
	}
	
	
	
	/**
	 * 从已选中的标签里面剔除一个标签页签
	 * @param externalSelectedAllLabelVo
	 * @param currClassifyName
	 */
	public static  ExternalSelectedAllLabelVo updateSelectedAllLabels(ExternalSelectedAllLabelVo externalSelectedAllLabelVo,String currClassifyName){
		// Returns a new holder whose list keeps, in order and as the same objects, every page
		// whose classify name differs from currClassifyName. A null input or empty pages give an
		// empty list.
		ExternalSelectedAllLabelVo resVo = new ExternalSelectedAllLabelVo();
        List<ExternalLabelMgrVo> newExternalLabelVos = new ArrayList<ExternalLabelMgrVo>(0);//存放替换后的所有标签页
        resVo.setPageSelectedLabelVos(newExternalLabelVos);
		if(externalSelectedAllLabelVo != null
				&&ListUtils.isNotNull(externalSelectedAllLabelVo.getPageSelectedLabelVos())){
			for(ExternalLabelMgrVo vo : externalSelectedAllLabelVo.getPageSelectedLabelVos()){
				if(!vo.getClassifyName().equals(currClassifyName)){
					resVo.getPageSelectedLabelVos().add(vo);
				}
			}
		}
		return resVo;
	}
	
}
