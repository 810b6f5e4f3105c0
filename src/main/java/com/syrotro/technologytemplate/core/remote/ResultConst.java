/*
 * Defines the integer result codes, their user-facing description strings, and the two map keys
 * under which a request result map stores its data and its status code. ResultHelper reads those
 * keys and compares codes against these values. Zero means success, negative values mark download
 * progress results, and positive values are errors, most of them paired with a RESULT_ERROR_DESC_
 * string. Error codes are not declared in numeric order, so check a new code against the whole
 * list before adding it.
 */
package com.syrotro.technologytemplate.core.remote;

/**
 * 常量类
 * 
 */
public interface ResultConst {

	/**
	 * 无异常，OK
	 */
	public static final int RESULT_OK = 0;
	
	/**
	 * Negative success codes are not positive, so they fall outside ResultHelper's 1 to 1999 error
	 * band and its default failure text for them is an empty string.
	 */
	public static final int RESULT_OK_GET_DOWNLOADING_FILE_SIZE = -1;
	public static final int RESULT_OK_GET_DOWNLOADED_SIZE = -2;
	public static final int RESULT_OK_DOWNLOAD_COMPLETEMENT = -3;
	
	
	
	/** 结果对象Key - 请求的数据 */
	public static final String RESULT_KEY_DATA = "resultValue";
	/** 结果对象Key - 请求的状态码 */
	public static final String RESULT_KEY_CODE = "requestStatusCode";
	
	/**
	 * 调用Http请求方法异常
	 */
	public static final int RESULT_ERROR_CALL_REQUEST_METHOD_INVOCATIONTARGET_EXCEPTION = 18;
	/**
	 * Codes 18 through 21 all share the single description below, so callers cannot tell them
	 * apart by text alone.
	 */
	public static final int RESULT_ERROR_CALL_REQUEST_METHOD_ILLEGALACCESS_EXCEPTION = 19;
	public static final int RESULT_ERROR_CALL_REQUEST_METHOD_ILLEGALARGUMENT_EXCEPTION = 20;
	public static final int RESULT_ERROR_CALL_REQUEST_METHOD_EXCEPTION = 21;
	public static final String RESULT_ERROR_DESC_CALL_REQUEST_METHOD_EXCEPTION = "调用Http请求方法异常";
	
	/** 检查请求数据时异常 */
	public static final int RESULT_ERROR_CHECK_REQUEST_DATA_EXCEPTION = 4;
	public static final String RESULT_ERROR_DESC_CHECK_REQUEST_DATA_EXCEPTION = "访问服务时检查参数异常";
	/** 未登录授权异常 */
	public static final int RESULT_ERROR_UNAUTHORIZED_EXCEPTION = 5;
	public static final String RESULT_ERROR_DESC_UNAUTHORIZED_EXCEPTION = "未登录授权";
	/** 访问服务未知异常 */
	public static final int RESULT_ERROR_UNKNOWN_EXCEPTION = 3;
	public static final String RESULT_ERROR_DESC_UNKNOWN_EXCEPTION = "访问服务未知异常";
	/** 访问服务超时异常 */
	public static final int RESULT_ERROR_TIMEOUT_EXCEPTION = 2;
	public static final String RESULT_ERROR_DESC_TIMEOUT_EXCEPTION = "访问服务超时异常";
	/** 调用底层Http请求时异常； in case a problem or the connection was aborted*/
	public static final int RESULT_ERROR_HTTP_REQUEST_IOEXCEPTION = 6;
	public static final String RESULT_ERROR_DESC_HTTP_REQUEST_IOEXCEPTION = "调用底层Http请求时异常（in case of a problem or the connection was aborted）";
	/** 访问服务Http协议异常； in case of an http protocol error */
	public static final int RESULT_ERROR_HTTP_PROTOCOL_EXCEPTION = 10;
	public static final String RESULT_ERROR_DESC_HTTP_PROTOCOL_EXCEPTION = "访问服务Http协议错误（in case of an http protocol error ）";
	/** 连接异常 */
	public static final int RESULT_ERROR_CONNECT_EXCEPTION = 9999;
	/**
	 * 9999 is the one code that ResultHelper maps to its own user-facing failure text.
	 */
	public static final String RESULT_ERROR_DESC_CONNECT_EXCEPTION = "网络连接不可用，请稍后重试";
	/** Http请求返回错误 */
	public static final int RESULT_ERROR_HTTP_EXCEPTION = 1000;
	/**
	 * 1000 lies inside ResultHelper's 1 to 1999 range, so it gets the same generic failure text as
	 * the small positive error codes above.
	 */
	public static final String RESULT_ERROR_DESC_HTTP_EXCEPTION = "Http请求返回错误";
	
	/** 解析数据成字符串时异常 */
	public static final int RESULT_ERROR_DATA_PARSE_EXCEPTION = 7;
	public static final String RESULT_ERROR_DESC_DATA_PARSE_EXCEPTION = "结果数据解析文本串错误";
	/** 数据转换异常 */
	public static final int RESULT_ERROR_DATA_CONVERT_EXCEPTION = 8;
	public static final String RESULT_ERROR_DESC_DATA_CONVERT_EXCEPTION = "结果数据转换错误";
	/** 数据字符编码错误 */
	public static final int RESULT_ERROR_DATA_CHARSET_EXCEPTION = 9;
	public static final String RESULT_ERROR_DESC_DATA_CHARSET_EXCEPTION = "数据的字符编码错误";
	/** JSON字符串转换错误 */
	public static final int RESULT_ERROR_JSON_CONVERT_EXCEPTION = 12;
	public static final String RESULT_ERROR_DESC_JSON_CONVERT_EXCEPTION = "JSON字符串转换错误";
	
	/** 默认网络配置异常 */
	public static final int RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION = 11;
	public static final String RESULT_ERROR_DESC_DEFAULT_NETCONFIG_NONE_EXCEPTION = "未设置默认网络配置";
	
	/** 网络配置异常 */
	public static final int RESULT_ERROR_NETCONFIG_NONE_EXCEPTION = 13;
	public static final String RESULT_ERROR_DESC_NETCONFIG_NONE_EXCEPTION = "未设置网络配置";
	
	/**文件下载异常常量 <br/>*/
	/**下载文件时指定存储本地路径错误*/
	public static final int RESULT_ERROR_DOWNLOAD_LOCAL_FILEPATH_EXCEPTION = 2014;
	public static final String RESULT_ERROR_DESC_DOWNLOAD_LOCAL_FILEPATH_EXCEPTION = "下载文件时指定存储本地路径错误";
	/**下载文件时指定本地存储文件名错误*/
	public static final int RESULT_ERROR_DOWNLOAD_LOCAL_FILENAME_EXCEPTION = 2016;
	public static final String RESULT_ERROR_DESC_DOWNLOAD_LOCAL_FILENAME_EXCEPTION = "下载文件时指定存储的本地文件名错误";
	/**下载文件时请求下载URL地址错误*/
	public static final int RESULT_ERROR_DOWNLOAD_URL_EXCEPTION = 2015;
	public static final String RESULT_ERROR_DESC_DOWNLOAD_URL_EXCEPTION = "下载文件时请求下载URL地址错误";
	/**下载文件过程中数据读写异常*/
	public static final int RESULT_ERROR_DOWNLOAD_DATA_EXCEPTION = 2017;
	public static final String RESULT_ERROR_DESC_DOWNLOAD_DATA_EXCEPTION = "下载文件过程中数据读写异常";
}
