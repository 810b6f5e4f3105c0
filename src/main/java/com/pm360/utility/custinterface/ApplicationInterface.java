package com.pm360.utility.custinterface;

/**
 * Application接口
 */
public interface ApplicationInterface {
}
