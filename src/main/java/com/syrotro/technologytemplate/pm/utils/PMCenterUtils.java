/*
 * Provides display helpers. colorContent and colorKeyContent build colored span text, and
 * isHaveNewProjects searches a project tree for new entries. colorContent colors the content after
 * a label. colorKeyContent marks in color each place a pattern matches. isHaveNewProjects recurses
 * through the subproject lists.
 */
package com.syrotro.technologytemplate.pm.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.pm.vo.ProjectVo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PMCenterUtils {
	
	public static SpannableStringBuilder colorContent(String labelText , String contentText , int planDateColor) {
		SpannableStringBuilder colorContentBuilder = new SpannableStringBuilder();
		colorContentBuilder.append(labelText);//字符串1
		colorContentBuilder.append(contentText);//字符串2	
		// The span starts at labelText.length(), so only the content is colored; for example,
		// label "Plan: " and content "05-01" color indices 6 to 11.
		colorContentBuilder.setSpan(new ForegroundColorSpan(planDateColor), labelText.length(), colorContentBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上个文字颜色
		return colorContentBuilder ;
	}
	
	public static SpannableStringBuilder colorKeyContent( String content , String pattern_item , int color) {
		SpannableStringBuilder colorContentBuilder = new SpannableStringBuilder();
		// pattern_item is compiled as a regular expression, so characters such as . or ( keep
		// their regex meaning.
		Pattern pattern = Pattern.compile(pattern_item); 
		Matcher matcher = pattern.matcher(content);
		int startIndex = 0 ;
		while( matcher.find() ) {
			 String matchee = matcher.group() ;
			 int index = matcher.start();
			 colorContentBuilder.append(content.substring(startIndex, index));
			 int colorStartIndex = colorContentBuilder.length() ;
			 colorContentBuilder.append(pattern_item) ;
			 colorContentBuilder.setSpan(new ForegroundColorSpan(color), colorStartIndex, colorContentBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置上个文字颜色
			 // startIndex moves past the match, so the next plain text copied starts right after
			 // it; for example, content "a-b-c" with pattern "-" copies "a", then "b", then the
			 // tail "c".
			 startIndex =  index + matchee.length() ; 
		}
		// Appends the text after the last match, or the whole content if nothing matched.
		colorContentBuilder.append(content.substring(startIndex, content.length()));
		return colorContentBuilder ;
	}
	
	public static boolean isHaveNewProjects(List<ProjectVo> projectVoList) {
		// Returns true as soon as a project with no subprojects has a nonzero new flag, at any
		// depth; a list that ListUtils.isNotNull rejects gives false.
		if (ListUtils.isNotNull(projectVoList)) {
			// 循环一级目录
			for (ProjectVo projectVo : projectVoList) {
				// 一级无子项目，则直接判断本级是否为新数据
				if (projectVo.getIsNewProject() != 0
						&& projectVo.getSubProjectCount() == 0) {
					return true;
				}
				// 该级目录下有子项目，则递归搜索判断子项目是否为新数据
				if (isHaveNewProjects(projectVo.getSubProject())) {
					return true;
				}
			}
		}
		return false;
	}
	
}
