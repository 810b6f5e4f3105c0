/*
 * Shared string constants: two keys for passing an entity and its index, and two action names for
 * the project log home and attention-me views.
 */
package com.pm360.dailyrecord.extension.common;

public class Common {

    /**
     * action关键字对象
     */
    public static final String ACTION_KEY_ENTITY = "action_key_entity";
    /**
     * action关键字下标
     */
    public static final String ACTION_KEY_INDEX = "action_key_index";

    /**
     * 日志首页
     */
    public static final String ACTION_PROJ_LOG_HOME = "com.pm360.dailyrecord.action.PROJ_LOG_HOME";

    /**
     * 关注我
     */
    public static final String ACTION_PROJ_LOG_ATTENTION_ME = "com.pm360.dailyrecord.action.PROJ_LOG_ATTENTION_ME";
}
