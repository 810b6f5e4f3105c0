/*
 * Keys and codes of the result map that AccessLocalDBProxy posts: code 0 with the method's return
 * value, or -1 with a fixed description string.
 */
package com.syrotro.tt.contacts.cache;

public class AccessLocalDBResultVo {
	public final static String ACCESS_LOCAL_DB_RESULT_CODE_KEY = "requestStatusCode";
	public final static String ACCESS_LOCAL_DB_RESULT_VALUE_KEY = "resultValue";
	
	public final static int ACCESS_LOCAL_DB_OK = 0;
	public final static int ACCESS_LOCAL_DB_EXCEPTION = -1;
	
	public final static String ACCESS_LOCAL_DB_EXCEPTION_DESC = "访问本地库出现异常";
}
