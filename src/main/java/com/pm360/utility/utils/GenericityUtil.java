/*
 * Reflection and JSON helpers. They read the first type argument a class gives its superclass, or
 * that a parameterized type carries. They also build a list of JsonConvert items from an array
 * inside a JSONObject.
 */
package com.pm360.utility.utils;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 泛型工具
 */
public class GenericityUtil {

    /**
     * 类的父类的第一个泛型参数，如 new RequestBuilder&lt;List&lt;User&gt;&gt;(){} 得 List&lt;User&gt;
     */
    public static Type getGenericType(Class<?> clazz) {
        Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            // Only the direct superclass is checked; an anonymous subclass such as new
            // X<List<User>>(){} keeps its type argument there, while a plain class falls through
            // to Object.
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * 参数化类型的第一个泛型参数，如 List&lt;User&gt; 得 User
     */
    public static Type getParameterizedGenericType(Type type) {
        // type must be a ParameterizedType, or the cast throws ClassCastException.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * 把jsonObject中key对应的数组逐项转成clazz的实例；没有这个数组时为空列表
     */
    public static <T extends JsonConvert> List<T> getGenericList(String key, JSONObject jsonObject, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // optJSONArray gives null for a missing or non-array value, which returns the empty list
        // below.
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                // clazz needs a public no-argument constructor.
                T item = clazz.newInstance();
                item.fromJson(array.optJSONObject(i));
                list.add(item);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Any of these exceptions ends the loop; items built before it stay in the returned
            // list.
            e.printStackTrace();
        }
        return list;
    }
}
