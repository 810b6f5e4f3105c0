/*
 * Hands one Serializable value of type T over through setData.
 */
package com.pm360.utility.custinterface;

import java.io.Serializable;

/**
 * 数据回调接口
 */
public interface DataCallback<T extends Serializable> {

    void setData(T data);
}
