/*
 * Shared constants: a version number and two string labels naming websocket types.
 */
package com.syrotro.technologytemplate.socketservice.global;

public interface TTSocketConst {
    //版本号
    static final int VERSION = 5;

    //java_websocket类型
    static final String WEBSOCKET_TYPE_JAVA = "java_websocket";
    //普通websocket类型
    static final String WEBSOCKET_TYPE_NORMAL = "websocket";

}
