package com.syrotro.mup.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {
	
	private static boolean isNull(Object o) {
		return (o == null) ? true : false;
	}
	
	/**
	 * 从json对象中获取字符串值
	 * @param jsonObject json对象
	 * @param key key
	 * @return 字符串值
	 */
	public static String getString(JSONObject jsonObject, String key) {
		// An absent key or a JSON null both give "". A null jsonObject throws a
		// NullPointerException.
		return (!isNull(jsonObject.get(key))) ? jsonObject.getString(key) : "";
	}
	
	/**
	 * 从json字符串中获取字符串值
	 * @param jsonString json字符串
	 * @param key key
	 * @return 字符串值
	 */
	public static String getString(String jsonString, String key) {
		String res = "";
		if (TextUtils.isEmpty(jsonString)) {
			return res;
		}
		try {
			// Malformed input and top-level arrays or scalars all end in "". The parse exception
			// is swallowed.
			Object obj = JSON.parse(jsonString);
			if (obj instanceof JSONObject) {
				return getString((JSONObject)obj, key);
			}
		} catch (Exception e) {
		}
		
		return res;
	}
	
	/**
	 * 从json对象中获取BOOL值
	 * @param jsonObject json对象
	 * @param key key
	 * @return BOOL值
	 */
	public static boolean getBoolean(JSONObject jsonObject, String key) {
		// An absent or null key gives false. Other values go through fastjson's own conversion.
		return (!isNull(jsonObject.get(key))) ? jsonObject.getBooleanValue(key) : false;
	}
	
	/**
	 * 从json对象中获取int值
	 * @param jsonObject json对象
	 * @param key key
	 * @return int值
	 */
	public static int getInt(JSONObject jsonObject, String key) {
		// Missing or null values give 0. This cannot be told apart from a stored 0.
		return (!isNull(jsonObject.get(key))) ? jsonObject.getIntValue(key) : 0;
	}
	
	/**
	 * 从json对象中获取long值
	 * @param jsonObject json对象
	 * @param key key
	 * @return long值
	 */
	public static long getLong(JSONObject jsonObject, String key) {
		return (!isNull(jsonObject.get(key))) ? jsonObject.getLongValue(key) : 0L;
	}
	
	/**
	 * 从json对象中获取double值
	 * @param jsonObject json对象
	 * @param key key
	 * @return double值
	 */
	public static double getDouble(JSONObject jsonObject, String key) {
		return (!isNull(jsonObject.get(key))) ? jsonObject.getDoubleValue(key) : 0d;
	}
	
	/**
	 * 从json字符串中获取vo对象
	 * @param jsonStr json字符串
	 * @param cls vo class
	 * @return vo对象
	 */
	public static <T> T getObjectVo(String jsonStr, Class<T> cls) {
		// Empty input or a null class returns null without parsing. Malformed JSON still throws
		// from fastjson.
		return (!TextUtils.isEmpty(jsonStr) && cls != null) ? JSONObject.parseObject(jsonStr, cls) : null;
	}

	/**
	 * 判断json字符串是否包含cls声明的全部字段，只有在cls至少有一个字段且全部存在时才返回true
	 * @param jsonStr
	 * @param cls
	 * @return
	 */
	public static boolean isObject(String jsonStr, Class cls) {
		boolean isObj = false;
		if (TextUtils.isEmpty(jsonStr) || cls == null) {
			return isObj;
		}
		
		try {
			// Parse failures, or input that is not an object, are caught and leave the result
			// false.
			JSONObject json = JSONObject.parseObject(jsonStr);
			// getDeclaredFields includes private and static fields but not inherited ones. Every
			// such name must appear as a key.
			Field[] fields = cls.getDeclaredFields();
			// A class with no declared fields always yields false.
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					if (json.containsKey(field.getName())) {
						isObj = true;
					}else {
						isObj = false;
						break;
					}
				}
			}
		} catch (Exception e) {

		}
		
		return isObj;
	}
	
	/**
	 * 将对象转化为json字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String objectToJsonStr(Object obj) {
		return JSONObject.toJSONString(obj);
	}
	
	/**
	 * 将List转为json
	 * @param listObj
	 * @return
	 */
	public static String listToJsonStr(Object listObj) {
	    return JSONObject.toJSONString(listObj);
	}
	
	/**
	 * json字符串转换为Object列表
	 * @param json
	 * @param cls
	 */
	@SuppressWarnings("rawtypes")
    public static List jsonStrToList(String json, Class cls) {
		return JSONObject.parseArray(json, cls);
	}
	
	/**
	 * json对象转换为map
	 * @param jsonObject
	 * @param outputMap
	 * @return
	 */
	public static Map<String, String> jsonObjectToMap(JSONObject jsonObject, Map<String, String> outputMap) {
		Iterator<Map.Entry<String, Object>> iterator = jsonObject.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> item = iterator.next();
			// A JSON null value makes toString throw a NullPointerException. Values that are
			// objects or arrays are stored as their toString text.
			outputMap.put(item.getKey(), item.getValue().toString());
		}
		
		return outputMap;
	}

	/**
	 * json字符串转换为map
	 * @param json
	 * @return
	 */
	public static <T> Map<String, List<T>> jsonStrToMap(String json, Class<T> vo){
		Map<String, List<T>> resMap = new HashMap<String, List<T>>();
		// The top level must be an object whose every value is an array. Otherwise the casts fail
		// with ClassCastException.
		Map<String, JSONArray> map = (Map<String, JSONArray>)JSON.parse(json);
		Iterator<Map.Entry<String, JSONArray>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JSONArray> entry = iterator.next();
			resMap.put(entry.getKey(), jsonStrToList(entry.getValue().toJSONString(), vo));
		}

		return resMap;
	}
	
	public static Map<String, Object> jsonStrToMap(String json) {
		return (Map<String, Object>)JSON.parse(json);
	}
	
	/**
	 * map转Json
	 * 
	 * @param inputMap
	 * @return
	 */
	public static String mapToJsonStr(Map<String, String> inputMap) {
		JSONObject json = new JSONObject();
		// Null or empty input produces "{}".
		if (inputMap != null && inputMap.size() > 0) {
			json.putAll(inputMap);
		}
		
		return json.toJSONString();
	}

}
