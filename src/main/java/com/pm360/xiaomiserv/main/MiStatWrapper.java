package com.pm360.xiaomiserv.main;

/**
 * 小米统计的开关；页面统计只在开启时记录
 */
public class MiStatWrapper {

    /** 小米统计是否开启 */
    public static boolean sIsOpen = false;
}
