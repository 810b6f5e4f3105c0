/*
 * Calls server services over HTTP. The many overloads fill in missing arguments and lead into a
 * few core methods, which build the URL with AccessServerURLUtils, turn parameter maps into
 * name-value pairs and ask HttpRequestUtils for a string or byte array. Typed overloads then parse
 * the response with fastjson into an object or a list. Overloads without an INetConfig use the
 * static default, which setDefaultNetConfig must store first, or they throw NetworkException.
 * Overloads without cache arguments use CacheMode.CACHE_NO and force the request. Failures reach
 * the caller as unchecked NetworkException.
 */
package com.syrotro.technologytemplate.core.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>描述：请求服务类，负责请求服务并将返回的结果进行解析。如果请求服务器端过程发生异常，将抛出异常信息给调用者，不进行处理</p>
 */
public final class AccessServerRequest {
	/**  默认网络配置，用于没有指定网络配置时使用 */
	private static INetConfig sDefaultNetConfig;

	/**
	 * 私有构造方法，不初始化
	 */
	private AccessServerRequest() {
		
	}

	/**
	 * 设置默认网络配置
	 * 
	 * @param defaultNetConfig
	 * 网络参数
	 */
	public static void setDefaultNetConfig(DefaultNetConfig defaultNetConfig) {
		// Every default-config overload in the process shares this value, and a later call
		// replaces it for all of them.
		sDefaultNetConfig = defaultNetConfig;
	}

	/**
	 * 获取默认网络配置
	 * 
	 * @return
	 */
	public static DefaultNetConfig getDefaultNetConfig() {
		// The cast holds because the setter accepts only DefaultNetConfig. When nothing has been
		// set, this returns null.
		return (DefaultNetConfig) sDefaultNetConfig;
	}

	/**
	 * 发送Http请求，获取默认服务配置，返回字符串数据
	 * @param requestServiceName 被请求的服务名称
	 * @param requestParams 请求参数
	 * @param requestMode   网络请求方式
	 * @return
	 */
	public static String invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode) {
		// The default is checked here so that the error code names the missing default rather than
		// the general missing-config code the core would report.
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeService(requestServiceName, requestParams, requestMode,
				sDefaultNetConfig,CacheMode.CACHE_NO,true);
	}
	/**
	 *[默认配置][重载]发送Http请求，返回结果转换为指定Class类型的对象
	 * @param requestServiceName 被请求的服务名称
	 * @param requestParams 请求参数
	 * @param requestMode 网络请求方式
	 * @param resultClazz 返回数据类型
	 * @return T 结果
	 */
	public static <T> T invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeService(requestServiceName, requestParams, requestMode,
				resultClazz, sDefaultNetConfig);
	}

	/**
	 * [重载]发送Http请求，返回结果转换为指定Class类型的对象
	 * @param requestServiceName 被请求的服务名称
	 * @param requestParams 请求参数
	 * @param requestMode 网络请求方式
	 * @param resultClazz 返回数据类型
	 * @param netConfig 网络参数
	 * @return T 结果
	 */
	public static <T> T invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz, INetConfig netConfig) {
		return invokeService(requestServiceName, requestParams, requestMode, resultClazz, netConfig,CacheMode.CACHE_NO,true);
	}

	public static <T> T invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz, INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		// Delegates to the map-based String core, which checks netConfig, so a null config fails
		// before any parsing.
		String resString = invokeService(requestServiceName, requestParams,
				requestMode, netConfig,cacheMode,isForceRequest);
		T res = null;
		// If the response is null or empty, or resultClazz is null, parsing is skipped and null is
		// returned. Callers must therefore handle null even when the request succeeded.
		if (!TextUtils.isEmpty(resString) && resultClazz != null) {
			try {
				 res = JSON.parseObject(resString, resultClazz);
			} catch (Exception e) {
				// A parse failure becomes a NetworkException with the JSON-convert code, with a
				// new AccessServerParseJsonException as its cause.
				throw new NetworkException(
						ResultConst.RESULT_ERROR_JSON_CONVERT_EXCEPTION,
						"JSON字符串转换错误",
						new AccessServerParseJsonException());
			}
		}
		return res;
	}

	public static String invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		// This method and the List-based overload below are the core string paths. A null config
		// throws before getURL reads from it.
		if (netConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_NETCONFIG_NONE_EXCEPTION,
					"未设置网络配置",
					new NotNetConfigParamsException());
		}
		// For example, with a restful config whose server URL is base/ and the service user/list,
		// the request goes to base/restful/user/list.
		return HttpRequestUtils.getResultString(
				AccessServerURLUtils.getURL(netConfig, requestServiceName),
				paramsMapToBasicNameValuePair(requestParams), requestMode,
				netConfig, cacheMode,isForceRequest);
	}
	/**
	 * Takes pairs that are already built, so keys may repeat and values are sent as given, without
	 * conversion.
	 */
	public static String invokeService(String requestServiceName,
			List<BasicNameValuePair> requestParams, RequestMode requestMode,
			INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		if (netConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_NETCONFIG_NONE_EXCEPTION,
					"未设置网络配置",
					new NotNetConfigParamsException());
		}
		return HttpRequestUtils.getResultString(
				AccessServerURLUtils.getURL(netConfig, requestServiceName),
				requestParams, requestMode,
				netConfig, cacheMode,isForceRequest);
	}

	public static <T> List<T> invokeServiceList(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz, INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		String resString = invokeService(requestServiceName, requestParams,
				requestMode, netConfig,cacheMode,isForceRequest);
		List<T> res = null;
		if (!TextUtils.isEmpty(resString) && resultClazz != null) {
			try {
				// parseArray expects the text of a JSON array, such as [{...},{...}], and yields
				// one T for each element. The empty-response and failure rules are the same as for
				// the single-object parse.
				res = JSON.parseArray(resString, resultClazz);
			} catch (Exception e) {
				throw new NetworkException(
						ResultConst.RESULT_ERROR_JSON_CONVERT_EXCEPTION,
						"JSON字符串转换错误",
						new AccessServerParseJsonException());
			}
		}
		return res;
	}

	public static <T> List<T> invokeServiceList(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz) {

		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeServiceList(requestServiceName, requestParams,
				requestMode, resultClazz, sDefaultNetConfig,CacheMode.CACHE_NO,true);
	}

	public static String invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams) {
		// Uses the default config through the three-argument String overload, which throws if no
		// default is set.
		return invokeService(requestServiceName, requestParams,
				RequestMode.HTTP_POST);
	}
	/**
	 * [POST方式请求服务]调用指定网络配置服务。
	 * @param requestServiceName 请求服务器方法名
	 * @param requestParams 请求参数
	 * @param netConfig 网络请求参数
	 * @return
	 */
	public static String invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, INetConfig netConfig) {
		return invokeServiceByPost(requestServiceName, requestParams,
				netConfig,CacheMode.CACHE_NO,true);
	}

	/**
	 * 使用Post方式请求默认配置的服务
	 * @param requestServiceName 调用服务服务名（除去服务器部分）
	 * @param requestParams 请求参数
	 * @param resultClazz 返回数据类型
	 * @return 结果
	 */
	public static <T> T invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, Class<T> resultClazz) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeServiceByPost(requestServiceName, requestParams,
				resultClazz, sDefaultNetConfig);
	}
	/**
	 * 使用Post方式请求指定配置的服务
	 * @param requestServiceName
	 * @param requestParams
	 * @param resultClazz
	 * @param netConfig
	 * @return
	 */
	public static <T> T invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, Class<T> resultClazz,
			INetConfig netConfig) {
		return invokeServiceByPost(requestServiceName, requestParams,
				resultClazz, netConfig,CacheMode.CACHE_NO,true);
	}

	/**
	 * 调用指定服务并将结果集转换为Class实体对象
	 * @param requestServiceName 请求服务名
	 * @param requestParams 请求参数
	 * @param resultClazz 返回实体对象类
	 * @param netConfig 网络访问
	 * @return
	 */
	public static <T> T invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, Class<T> resultClazz,
			INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		// The typed POST overloads all end here, with RequestMode.HTTP_POST fixed.
		return invokeService(requestServiceName, requestParams,
				RequestMode.HTTP_POST, resultClazz, netConfig,cacheMode,isForceRequest);
	}

	/**
	 * 使用Post方式调用指定网络配置的服务，返回字符串数据
	 * @param requestServiceName 请求的服务名称
	 * @param requestParams 传入的请求参数
	 * @param netConfig 网络配置参数
	 * @return
	 */
	public static String invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, INetConfig netConfig, CacheMode cacheMode,
			boolean isForceRequest) {
		return invokeService(requestServiceName, requestParams,
				RequestMode.HTTP_POST, netConfig,cacheMode,isForceRequest);
	}
	
	/**
	 * 
	 * [默认设置]返回默认获取指定URL返回数据
	 * @param requestServiceName
	 * @param requestParams
	 * @param isForceRequest
	 * @return
	 */
	public static String invokeServiceByPost(String requestServiceName,
			Map<String, Object> requestParams, CacheMode cacheMode,
			boolean isForceRequest) {
		if(sDefaultNetConfig == null){
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeServiceByPost(requestServiceName, requestParams, sDefaultNetConfig,cacheMode,isForceRequest);
	}
	
	/**
	 * 
	 * [默认配置]发送Http请求，返回字符串数据，转换成指定的list列表
	 * @param requestServiceName
	 * @param requestParams
	 * @param resultClazz
	 * @return
	 */
	public static <T> List<T> invokeServiceListByPost(
			String requestServiceName, Map<String, Object> requestParams,
			Class<T> resultClazz) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeServiceListByPost(requestServiceName, requestParams,
				resultClazz, sDefaultNetConfig,CacheMode.CACHE_NO,true);
	}
	/**
	 * 使用Post方式调用指定网络设置请求，获取数据
	 * @param requestServiceName
	 * @param requestParams
	 * @param resultClazz
	 * @param cacheMode
	 * @param isForceRequest
	 * @return
	 */
	public static <T> List<T> invokeServiceListByPost(
			String requestServiceName, Map<String, Object> requestParams,
			Class<T> resultClazz, INetConfig netConfig,CacheMode cacheMode,
			boolean isForceRequest) {
		// Goes through the String POST path, then parses the result as invokeServiceList does.
		String resString = invokeServiceByPost(requestServiceName,
				requestParams, netConfig,cacheMode,
				isForceRequest);
		List<T> res = null;
		if (!TextUtils.isEmpty(resString) && resultClazz != null) {
			try {
				res = JSON.parseArray(resString, resultClazz);
			} catch (Exception e) {
				throw new NetworkException(
						ResultConst.RESULT_ERROR_JSON_CONVERT_EXCEPTION,
						"JSON字符串转换错误",
						new AccessServerParseJsonException());
			}
		}
		return res;
	}

	/**
	 * 
	 * 使用get方式调用默认网络配置，请求获取数据集合
	 * @param requestServiceName
	 * @param requestParams
	 * @param resultClazz
	 * @return
	 */
	public static <T> List<T> invokeServiceListByGet(
			String requestServiceName, Map<String, Object> requestParams,
			Class<T> resultClazz, CacheMode cacheMode,
			boolean isForceRequest) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		// The GET list variants reuse invokeServiceList with RequestMode.HTTP_GET and the default
		// config.
		return invokeServiceList(requestServiceName, requestParams,
				RequestMode.HTTP_GET, resultClazz, sDefaultNetConfig,cacheMode,
				isForceRequest);
	}

	/**
	 * 
	 * 使用get方式调用默认网络配置，请求服务获取数据集合
	 * @param requestServiceName
	 * @param resultClazz
	 * @return
	 */
	public static <T> List<T> invokeServiceListByGet(
			String requestServiceName,
			Map<String, Object> requestParams, Class<T> resultClazz) {
		return invokeServiceListByGet(requestServiceName, requestParams,
				resultClazz,CacheMode.CACHE_NO,true);
	}

	public static byte[] invokeServiceByteArrayByPost(String requestServiceName,
			Map<String, Object> requestParams, INetConfig netConfig) {
		return invokeServiceByteArrayByPost(requestServiceName, requestParams, netConfig,CacheMode.CACHE_NO,true);
	}

	public static byte[] invokeServiceByteArrayByPost(String requestServiceName,
			Map<String, Object> requestParams, INetConfig netConfig,
			CacheMode cacheMode, boolean isForceRequest) {
		// Follows the String core: same config check, URL building and parameter conversion. It
		// asks HttpRequestUtils for the raw byte array instead of a string.
		if (netConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_NETCONFIG_NONE_EXCEPTION,
					"未设置网络配置",
					new NotNetConfigParamsException());
		}
		return HttpRequestUtils.getResultByteArray(
				AccessServerURLUtils.getURL(netConfig, requestServiceName),
				paramsMapToBasicNameValuePair(requestParams),
				RequestMode.HTTP_POST, netConfig, cacheMode, isForceRequest);
	}

	public static byte[] invokeServiceByteArrayByGet(String url) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		// The url is used as given, not built by getURL, and no parameters are sent. The default
		// config supplies only the network settings passed along with the request.
		return HttpRequestUtils.getResultByteArray(url, null,
				RequestMode.HTTP_GET, sDefaultNetConfig,CacheMode.CACHE_NO,true);
	}

	public static String invokeServiceByGet(String requestServiceName,
			Map<String, Object> requestParams) {
		return invokeService(requestServiceName, requestParams,
				RequestMode.HTTP_GET);
	}

	/**
	 * Map列表转换成成List<BasicNameValuePair>对象
	 * @param params
	 * @return
	 */
	private static List<BasicNameValuePair> paramsMapToBasicNameValuePair(
			Map<String, Object> params) {
		// The list starts empty, so a null or empty map yields an empty list, not null.
		List<BasicNameValuePair> resList = new ArrayList<BasicNameValuePair>(0);
		if (params != null && params.size() > 0) {
			Object valueObjext;
			for (Iterator<Map.Entry<String, Object>> iter = params.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry entry = iter.next();
				// Entries with null values are dropped, so their keys are not sent at all.
				if (entry.getValue() != null) {
					String value;
					// Values of java.lang classes, such as String, Integer or Boolean, are
					// converted with toString. Any other value is serialized by fastjson, so a
					// List holding a and b becomes the text ["a","b"] and a bean becomes the text
					// of a JSON object.
					if (entry.getValue().getClass().getName()
							.startsWith("java.lang.")) {
						value = entry.getValue().toString();
					} else {
						valueObjext = JSON.toJSON(entry.getValue());
						value = valueObjext.toString();
					}
					resList.add(new BasicNameValuePair(entry.getKey().toString(), value));
				}
			}
		}
		return resList;
	}
	/**
	 * [默认设置]调用默认设置，获取批量请求数据
	 * @param requestServiceName
	 * @param requestParams
	 * @param requestParams2
	 * @param requestMode
	 * @return
	 */
	public static String invokeService(String requestServiceName,
			Map<String, Object> requestParams, Map<String, Object> requestParams2,
			RequestMode requestMode) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		return invokeService(requestServiceName, requestParams, requestParams2, requestMode,
				sDefaultNetConfig, CacheMode.CACHE_NO, true);
	}
	/**
	 * [默认设置]调用默认请求，返回结果转换为指定Class类型的对象
	 * @param requestServiceName
	 * @param requestParams
	 * @param requestParams2 
	 * @param requestMode
	 * @param resultClazz
	 * @return
	 */
	public static <T> T invokeService(String requestServiceName,
			Map<String, Object> requestParams, Map<String, Object> requestParams2, RequestMode requestMode,
			Class<T> resultClazz) {
		// Uses the default-config two-map overload, which throws if no default is set.
		String resStr = invokeService(requestServiceName, requestParams, requestParams2, requestMode);
		T resObject = null;
		if (!TextUtils.isEmpty(resStr) && resultClazz != null) {
			try {
				 // This overload parses with JsonUtils.getObjectVo instead of JSON.parseObject.
				 // Any exception from it is reported with the JSON-convert code.
				 resObject = JsonUtils.getObjectVo(resStr, resultClazz);
			} catch (Exception e) {
				throw new NetworkException(
						ResultConst.RESULT_ERROR_JSON_CONVERT_EXCEPTION,
						"JSON字符串转换错误",
						new AccessServerParseJsonException());
			}
		}
		return resObject;
	}
	public static String invokeService(String requestServiceName,
			Map<String, Object> requestParams,Map<String, Object> requestParams2, RequestMode requestMode,
			INetConfig netConfig, CacheMode cacheMode, boolean isForceRequest) {
		if (netConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_NETCONFIG_NONE_EXCEPTION,
					"未设置网络配置",
					new NotNetConfigParamsException());
		}
		// mapToBaseicValue merges both maps. The list it returns is null when both maps are null
		// or empty.
		return HttpRequestUtils.getResultString(
				AccessServerURLUtils.getURL(netConfig, requestServiceName),
				mapToBaseicValue(requestParams, requestParams2), requestMode,
				netConfig, cacheMode,isForceRequest);
	}
	/**
	 * 把两个map转换成List<BasicNameValuePair>对象，第二个map的值为字符串列表
	 * @param params
	 * @return
	 */
	private static List<BasicNameValuePair> mapToBaseicValue(Map<String, Object> params,  Map<String, Object> params2) {
		// The list stays null when both maps are null or empty, so unlike
		// paramsMapToBasicNameValuePair this method can pass null onward.
		List<BasicNameValuePair> list = null;
		if(params != null && params.size() > 0){
			list = new ArrayList<BasicNameValuePair>(params.size());
			for(Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = iter.next();
				// The first map follows the same rules as paramsMapToBasicNameValuePair: null
				// values are dropped, java.lang values use toString, and other values become
				// fastjson text.
				if(entry.getValue() != null){
					String value;
					if(entry.getValue().getClass().getName().startsWith("java.lang.")){
						value = entry.getValue().toString();
					}else{
						value = JSON.toJSON(entry.getValue()).toString();
					}
					list.add(new BasicNameValuePair(entry.getKey().toString(), value));
				}
			}
		}
		if(params2 != null && params2.size() > 0){
			// The list is created here when the first map was null or empty.
			if(list == null){
				list = new ArrayList<BasicNameValuePair>(params2.size());
			}
			for(Iterator<Map.Entry<String, Object>> iter = params2.entrySet().iterator(); iter.hasNext();){
				Map.Entry entry = iter.next();
				if(entry.getValue() != null){
					// Each non-null value must be a List of String, and each element becomes its
					// own pair under the same key. For example, ids mapped to [1, 2] sends ids=1
					// and ids=2. A value that is not a List throws ClassCastException.
					List<String> values = (List<String>) entry.getValue();
					for(String value:values){
						BasicNameValuePair pair = new BasicNameValuePair(entry.getKey().toString(), value);
						list.add(pair);
					}
				}
			}
		}
		return list;
	}
	public static <T> T invokeService(String requestServiceName,
			Map<String, Object> requestParams, RequestMode requestMode,
			Class<T> resultClazz, boolean isforceRemote) {
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_DEFAULT_NETCONFIG_NONE_EXCEPTION,
					"未设置默认网络配置",
					new NotDefaultNetConfigException());
		}
		// isforceRemote is passed on as isForceRequest, with caching off.
		return invokeService(requestServiceName, requestParams, requestMode,
				resultClazz, sDefaultNetConfig,CacheMode.CACHE_NO, isforceRemote);
	}
	public static String invokeService(String requestServiceName,
			Map<String, Object> requestParams, Map<String, Object> requestParams2, RequestMode requestMode,
			CacheMode cacheMode, boolean isForceRequest) {
		// Reads sDefaultNetConfig directly. A missing default is reported with
		// RESULT_ERROR_NETCONFIG_NONE_EXCEPTION and NotNetConfigParamsException.
		if (sDefaultNetConfig == null) {
			throw new NetworkException(
					ResultConst.RESULT_ERROR_NETCONFIG_NONE_EXCEPTION,
					"未设置网络配置",
					new NotNetConfigParamsException());
		}
		return HttpRequestUtils.getResultString(
				AccessServerURLUtils.getURL(sDefaultNetConfig, requestServiceName),
				mapToBaseicValue(requestParams, requestParams2), requestMode,
				sDefaultNetConfig, cacheMode,isForceRequest);
	}
	
}
