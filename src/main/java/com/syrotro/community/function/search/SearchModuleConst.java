/*
 * Holds the broadcast action that asks the search module to open its main page.
 */
package com.syrotro.community.function.search;

public interface SearchModuleConst {
    /**
     * 打开搜索入口
     */
    String INTENT_BROADCAST_OPEN_SEARCH_MAINPAGE_ACTION       = "module_search_intent_broadcast_open_search_mainpage_action";

}
