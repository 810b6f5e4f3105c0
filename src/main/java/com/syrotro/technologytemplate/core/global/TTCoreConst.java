/*
 * Global constants shared across the app: intent keys and actions, broadcast extras, a
 * shared-preferences key, a default title bar height, a temp image folder name and numeric
 * file-type codes.
 */
package com.syrotro.technologytemplate.core.global;

/**
 * 应用程序全局常量
 *
 */
public interface TTCoreConst {
    //选择联系人结果的IntentKey
    public static final String INTENT_RESULT_SELECTED_CONTACTS_STRING_KEY = "tt_core_selected_contacts";

    public static final String ACTIVITY_ACTION_OPEN_WELCOME_PAGE = "tt_core_activity_action_open_welcomepage";
    public static final String ACTIVITY_ACTION_OPEN_WELCOME_PAGE_PARAMS = "isOnlyLoginAuth";
    public static final String INTENT_BROADCAST_SYNC_UPDATE_LOGINCONFIG_ACTION = "tt_core_intent_broadcast_sync_update_loginconfig_action";
    public static final String INTENT_BROADCAST_SYNC_UPDATE_LOGINCONFIG_PARAMS_NAME = "tt_core_intent_broadcast_sync_update_loginconfig_params_name";
    public static final String INTENT_BROADCAST_SYNC_UPDATE_LOGINCONFIG_PARAMS_VALUE = "tt_core_intent_broadcast_sync_update_loginconfig_params_value";
    /**
     * TTCoreBaseActivity.onResume reads this key and resets it to false, so the lock-pattern
     * screen is started once each time the key is set to true.
     */
    public static final String SP_LOCKPATTERN_HOME_OPEN = "lockpattern_home_open";
    public static final int COMMON_TITLEBAR_DEFAULT_HEIGHT = 50;

    /**
     * Generic key name for passing an object.
     */
    public static final String OBJ = "obj";
    
    /**
     * Folder name used for temporary image files.
     */
    public static final String IMAGE_FILE_TEMP_PATH = "temp";
    
    //1-图像   2-文档    3-多媒体  
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_DOCUMENT = 2;         
    public static final int FILE_TYPE_MULTI_MEDIA = 3;         
}
