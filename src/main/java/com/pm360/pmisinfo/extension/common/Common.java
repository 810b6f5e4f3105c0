/*
 * Holds one app-wide constant flag, sIsExit, set to true.
 */
package com.pm360.pmisinfo.extension.common;

public class Common {

    // 是否在主界面退出
    public static final boolean sIsExit= true;
}
