/*
 * Converts strings to numbers with fallback values, and scales an int so that it keeps a fixed
 * number of integer digits. isNumber decides whether the long and int parsers parse or return the
 * default.
 */
package com.syrotro.mup.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberUtils {
    public static long stringToLong(String numberString, long defaultNumber) {
    	// Only plain digit strings are parsed, so "-5" or "+5" give the default; an overlong digit
    	// string such as "99999999999" passes the check and makes the parse throw.
    	return isNumber(numberString) ? Long.parseLong(numberString) : defaultNumber ;
    }

	public static int stringToInteger(String numberString, int defaultNumber) {
		return isNumber(numberString) ? Integer.parseInt(numberString) : defaultNumber ;
	}
	
	public static Boolean isNumber(Object numberString) {
		Boolean flag = false;
		if(numberString != null && !numberString.toString().equals("")) {
			// With matches() the whole string must be ASCII digits; the empty string is already
			// excluded above.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(numberString.toString());
			flag = isNum.matches();
		}
		return flag;
	}
   //字符串转换成double   返回double类型
   public static double stringToDouble(String str){
	   // Null, empty or unparseable input yields 0.
	   double d = 0;
	   if(!TextUtils.isEmpty(str)){
		   try {
			   d = Double.parseDouble(str);
		   } catch (NumberFormatException e) {
			   e.printStackTrace();
		   }
	   }
	   return d;
   }
   
   /**
    * 将int数字转换成double：位数不小于lenght时，除以10的(位数-lenght)次方，使整数部分只保留lenght位
    * @param i  被转换数
    * @param lenght   保留长度
    * @return double 返回类型    
    */
   public static double  intToLenDouble(int i,int lenght){
	   double f = 0.0;
	   String str = String.valueOf(Math.abs(i));
	   double p = 0.0;
	   if(str.length() >= lenght){
		   // For example, i=12345 with lenght=3 gives p=100 and 123.45; i=-42 with lenght=3 has
		   // fewer digits and returns -42.0; an equal digit count gives p=1 and leaves the value
		   // unchanged.
		   p = Math.pow(10, str.length() - lenght);
		   f =  i/p;
	   }else{
		   f = i;
	   }
	   return f;
   }
}
