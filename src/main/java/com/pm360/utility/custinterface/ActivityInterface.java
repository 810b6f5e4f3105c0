package com.pm360.utility.custinterface;

/**
 * Activity通用接口
 */
public interface ActivityInterface {
}
