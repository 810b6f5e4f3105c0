/*
 * Shared constants: the extra key for passed entities, and page size.
 */
package com.pm360.milestone.extension.common;

public class Common {
    // Activity跳转时携带的数据
    public static final String ACTION_KEY_ENTITY = "action_key_entity";

    // 加载数据时每页的条目数量
    public static final int PAGE_SIZE = 20;
}
