/*
 * Abstract base for entities that fill themselves from JSON, giving subclasses getList to turn an
 * array field into typed items.
 */
package com.pm360.utility.network.common;

import com.pm360.utility.utils.GenericityUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 自己解析JSON的实体的基类，提供解析对象数组的方法
 */
public abstract class BaseJsonConvert implements JsonConvert {

    /**
     * 把jsonObject中key对应的数组逐项转成clazz的实例；没有这个数组时为空列表
     */
    protected <T extends JsonConvert> List<T> getList(String key, JSONObject jsonObject, Class<T> clazz) {
        // Delegates to GenericityUtil.getGenericList, so each item class needs a public
        // no-argument constructor.
        return GenericityUtil.getGenericList(key, jsonObject, clazz);
    }
}
