package com.syrotro.mup.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	/****************************************** 正则表达式定义区域begin **********************************/
	// 手机号码
	private static final String PHONE_REG_STR = "1[34578]\\d{9}";

	// 座机号（区号可选,不含分机）
	private static final String TELEPHONE_REG_STR = "((0\\d{3}-?)?[1-9]{1}\\d{6})|((0\\d{2}-?)?[1-9]{1}\\d{7})";

	// 座机(带分机号化区号)
	private static final String TELEPHONE_EXT_REG_STR = "((0\\d{3}-?)?[1-9]{1}\\d{6}(-?\\d{4})?)|((0\\d{2}-?)?[1-9]{1}\\d{7}(-?\\d{4})?)";

	// 分机(1---4位)
	private static final String EXT_NUM_REG_STR = "^(\\d{1,4})$";

	// 企业号码(3-6)
	private static final String COMPANY_SHORT_NUM_REG_STR = "^(\\d{3,6})$";

	// 身份证号验
	private static final String ID_REG_STR = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";

	// IP
	private static final String IP_REG_STR = "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";

	// 电子邮件
	private static final String EMAIL_REG_STR = 	"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

	// 网址URL
	private static final String WEBSITE_REG_STR = "^(http)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)";
	
	
	/**
	 * Never returns null: it returns the first match, or "" for null or empty input or when
	 * nothing matches.
	 */
	private static String prvivateGetValue(String regeString, String getString) {
		String rts = "";
		if (getString != null && !"".equals(getString)) {
			List<String> ls = prvivateGetValue(regeString, getString, false);
			if (ls != null && ls.size() > 0) {
				rts = ls.get(0);
			}
		}
		return rts;
	}
	
	
	
	// email正则表达方法
	public static boolean emailValidate(String str){    
		Pattern pattern = Pattern.compile(EMAIL_REG_STR);    
		Matcher matcher = pattern.matcher(str);    
	    if (matcher.find()){    
	       return true;    
	    }else {    
	        return false;    
	    }    
	}
	
	/**
	 * 获取列表
	 * @param regeString(使用的正则表达式)
	 * @param getString
	 * @param getAll(是否获取全部)
	 * @return
	 */
	private static List<String> prvivateGetValue(String regeString, String getString, boolean getAll) {
		// Returns null rather than an empty list when the regex is blank or nothing matches; with
		// getAll false it stops after the first match.
		List<String> ls = null;
		if (regeString != null && regeString.trim().length() > 0) {
			Pattern reg = Pattern.compile(regeString);
			Matcher ms = reg.matcher(getString);
			while(ms.find()) {
				if (ls == null) {
					if (getAll) {
						ls = new ArrayList<String>();
					} else {
						ls = new ArrayList<String>(1);
					}
				}
				if (getAll) {
					ls.add(ms.group());
				} else {
					ls.add(ms.group());
					break;
				}
			}
		}
		return ls;
	}

	private static String replaceString(String regeString, String checkString,
			String rplaceString) {
		if (regeString != null && regeString.trim().length() > 0) {
			Pattern reg = Pattern.compile(regeString);
			Matcher ms = reg.matcher(checkString);
			return ms.replaceAll(rplaceString);
		} else {
			// A blank regex returns "" instead of the unchanged input.
			return "";
		}
	}

	private static boolean checkRegStatus(String regeString, String getString) {
		boolean result = false;
		if (regeString != null && regeString.trim().length() > 0) {
			Pattern pt = Pattern.compile(regeString);
			Matcher mc = pt.matcher(getString);
			result = mc.matches();
		}
		return result;
	}

	/**
	 * 获取电话号码（先查手机）
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static String getPhoneNumber(String phoneNumber) {
		// Mobile numbers are tried first, and landline extraction runs only when none is found.
		String str = "";
		if (phoneNumber != null && !phoneNumber.equals("")) {
			String tempNum = phoneNumber;
			// 先查手机号码
			str = RegexUtils.getMobilePhoneNumber(tempNum);

			if (str == null || "".equals(str)) {
				// 查电话号码
				str = RegexUtils.getTeletePhoneNumber(tempNum);
			}
		}
		return str;
	}

	/**
	 * 获取手机号码
	 */

	public static String getMobilePhoneNumber(String mobilePhone) {
		return prvivateGetValue(PHONE_REG_STR, mobilePhone);
	}

	public static List<String> getMobilePhoneNumberList(String mobilePhone) {
		List<String> ls = prvivateGetValue(PHONE_REG_STR, mobilePhone, true);
		// An empty result is turned into null, so callers must check for null, not emptiness.
		if (ls == null || ls.size() <= 0) {
			ls = null;
		}
		return ls;
	}

	public static boolean isMobilePhoneNumber(String mobilePhone) {
		return checkRegStatus(PHONE_REG_STR, mobilePhone);
	}

	/**
	 * 是否电话号码
	 * 
	 * @param teletePhone
	 * @return
	 */
	public static boolean isTeletePhoneNumber(String teletePhone) {
		return checkRegStatus(TELEPHONE_REG_STR, teletePhone);
	}

	public static boolean isTelePhoneExtNumber(String telePhoneWithExt) {
		return checkRegStatus(TELEPHONE_EXT_REG_STR, telePhoneWithExt);
	}

	public static boolean isExtNumber(String extNum) {
		return checkRegStatus(EXT_NUM_REG_STR, extNum);
	}

	public static boolean isCompanyShortNumber(String companyShortNumber) {
		return checkRegStatus(COMPANY_SHORT_NUM_REG_STR, companyShortNumber);
	}

	/**
	 * 获取座机号码，去掉括号和"-"
	 */
	public static String getTeletePhoneNumber(String telete) {
		// 处理带括号的号码
		telete = telete.replace("(", "").replace(")", "");
		// Brackets are removed before matching, so "(010)12345678" is found, and hyphens are
		// removed from the match; the input must not be null.
		return prvivateGetValue(TELEPHONE_REG_STR, telete).replace("-", "");
	}

	public static List<String> getTeletePhoneNumberList(String teletePhone) {
		List<String> ls = prvivateGetValue(TELEPHONE_REG_STR, teletePhone, true);
		if (ls == null || ls.size() <= 0) {
			ls = null;
		}
		return ls;
	}

	/**
	 * 获取手机号和电话号码的电话号,只要有字符串中有一个则为true(包括拼接后的号码)
	 * 
	 */
	public static List<String> getPhoneListNumber(String phoneString) {
		// 获取移动电话号码列表
		List<String> ls = getMobilePhoneNumberList(phoneString);
		// 拼接电话号码
		List<String> ls_t = getTeletePhoneNumberList(replaceString(PHONE_REG_STR, phoneString, "@"));
		if (ls == null && ls_t == null) {
			ls = null;
		} else {
			if (ls == null) {
				ls = ls_t;
			} else if (ls_t != null) {
				for (String s : ls_t) {
					ls.add(s);
				}
			}
		}
		return ls;
	}

	/**
	 * 检验整数
	 */
	public static boolean checkInteger(String str) {
		// Accepts an optional minus sign with a first digit of 1 to 9, or exactly "0", so "007"
		// and "-0" fail.
		return checkRegStatus("^(-?)[1-9]+\\d*|0", str);
	}

	/**
	 * 验证空白行
	 */
	public static boolean checkWhiteLine(String line) {
		// The whole line must be one or more whitespace characters; an empty string does not
		// match.
		return checkRegStatus("(\\s|\\t|\\r)+", line);
	}

	/**
	 * 验证邮箱地址
	 */
	public static boolean checkEmailWithSuffix(String str) {
		String regex = "\\w+\\@(\\w+\\.)+(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)";
		return checkRegStatus(regex, str);
	}

	/**
	 * 获取邮箱地址
	 * 
	 * @param email
	 * @return String 正确的邮箱地址 "" 不为正确的邮箱地址
	 */
	public static String getEemailString(String email) {

		// The anchors make find() succeed only when the whole input is an email address, which is
		// then returned unchanged; otherwise "" is returned.
		return prvivateGetValue("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email);
	}

	/**
	 * 验证邮编
	 */
	public static boolean checkPostcode(String str) {
		// Six digits with a first digit of 1 to 9.
		String regex = "^[1-9]\\d{5}";
		return checkRegStatus(regex, str);
	}

	/**
	 * 用户名取值范围为a-z,A-Z,0-9,"_",汉字，不能以"_"结尾,用户名必须是字母，数字，下划线或中文组成，长度在minLength与MaxLength之间。
	 */
	public static boolean checkUsername(String str, int minLength, int MaxLength) {
		// The lengths are placed into the quantifier, so minLength=2 and MaxLength=8 give {2,8}.
		// Characters are word characters or CJK from U+4E00 to U+9FA5, and the lookbehind rejects
		// a trailing underscore.
		String regex = "[\\w\u4e00-\u9fa5]{" + minLength + "," + MaxLength
				+ "}(?<!_)";
		return checkRegStatus(regex, str);
	}

	/**
	 * 验证IP地址
	 */
	public static boolean checkIP(String str) {
		return checkRegStatus(IP_REG_STR, str);
	}

	/**
	 * 验证身份证
	 */
	public static boolean checkIdCard(String IdNr) {
		return checkRegStatus(ID_REG_STR, IdNr);
	}

	/**
	 * 验证网站
	 */
	public static boolean checkWebSite(String URL) {
		return checkRegStatus(WEBSITE_REG_STR, URL);
	}
}
