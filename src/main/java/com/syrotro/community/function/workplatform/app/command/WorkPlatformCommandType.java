/*
 * Distinct integer codes from 101 to 106 for the edit-on, edit-off, delete, add, assistant-click
 * and refresh commands.
 */
package com.syrotro.community.function.workplatform.app.command;

/**
 * Adapter中点击右上角按钮后的类型。
 */
public class WorkPlatformCommandType {

    public static final int ENABLE_EDIT  = 101;

    public static final int DISENABLE_EDIT  = 102;

    public static final int DELETE      = 103;

    public static final int ADD         = 104;
    //点击小助理
    public static final int ASSIDTANT   = 105;

    public static final int REFRESH     = 106;
}
