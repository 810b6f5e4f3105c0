/*
 * String codes for how an application entry is launched, plus a code marking the add-application
 * button entry.
 */
package com.syrotro.community.function.workplatform.app.command;

public class WorkPlatformAppType {

    /**
     * 启动外部App
     */
    public static final String OUT_APP          = "1";
    /**
     * 启动的是url
     */
    public static final String URL              = "2";
    /**
     * 启动的是内部的app
     */
    public static final String INNER_PAGE = "3";

    /**
     * 添加应用按钮
     */
    public static final String ADD_APPLICATION  = "4";


}
