/*
 * Static, null-tolerant string helpers for Android text. They cover emptiness tests, substring
 * counting, HTML escaping, removing phone separators, a coloured trailing star, wrapping strings
 * as SpannableString, and UTF-8 URL encoding. No method keeps state. Most return the input, an
 * empty value or 0 for null or empty input instead of throwing.
 */
package com.syrotro.mup.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 字符串是否为null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 字符串去掉首尾空白后是否为空
	 */
	public static boolean isEmptyWithTrim(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 统计sub在str中出现的次数
	 */
	public static int countMatches(String str, String sub) {
		if (isEmpty(str) || isEmpty(sub)) {
			return 0;
		}
		int count = 0;
		int idx = 0;
		// Matches never overlap because the search resumes after the whole match. For example,
		// "aaaa" with sub "aa" counts 2, not 3.
		while ((idx = str.indexOf(sub, idx)) != -1) {
			count++;
			idx += sub.length();
		}
		return count;
	}

	/**
	 * 转义HTML标签字符，使文本按原样显示
	 */
	public static String escapeHTMLTags(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// "&" must be replaced first. Otherwise the "&" inside "&lt;" and "&gt;" would be escaped
		// a second time into "&amp;lt;".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 去掉电话号码中的分隔符号（空格、-、括号）
	 */
	public static String escapeTelephoneSymbol(String telephone) {
		if (isEmpty(telephone)) {
			return telephone;
		}
		// Removes whitespace, hyphens, and both ASCII and full-width parentheses. For example,
		// "(010) 123-45" becomes "01012345".
		return telephone.replaceAll("[\\s\\-()（）]", "");
	}

	/**
	 * 在文字后面加上指定颜色的*号（必填项标签）
	 */
	public static SpannableString appendStarChar(String text, int starColor) {
		String content = (text == null ? "" : text) + "*";
		SpannableString ss = new SpannableString(content);
		// Only the last character, the appended star, is coloured. Null text gives the content "*"
		// with the span covering 0 to 1.
		ss.setSpan(new ForegroundColorSpan(starColor), content.length() - 1, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 字符串列表转成SpannableString列表
	 */
	public static List<SpannableString> stringListToSpannableStringList(List<String> list) {
		List<SpannableString> result = new ArrayList<SpannableString>();
		if (list != null) {
			for (String str : list) {
				result.add(new SpannableString(str == null ? "" : str));
			}
		}
		return result;
	}

	/**
	 * 按UTF-8做URL编码
	 */
	public static String toURLEncoder(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
