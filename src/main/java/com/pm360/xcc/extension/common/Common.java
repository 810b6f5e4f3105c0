/*
 * Holds intent action and extra key constants, plus two static lookup maps shared across the app.
 */
package com.pm360.xcc.extension.common;

import java.util.HashMap;
import java.util.Map;

public class Common {

    public static final String ACTION_XCC_HOME = "com.pm360.xcc.action.XCC_HOME";
    public static final String ACTION_KEY_TYPE = "action_key_type";
    public static final String ACTION_KEY_ENTITY = "action_key_entity";

    public static Map<Integer, String> sInspectionStatusMap = null;
    public static Map<String, String> sInspectTypeMap = null;

    public static void initInspectionStatusMap(String[] status) {
        // The map is built only once, and later calls keep the first array. Keys start at 1, so
        // {"x", "y"} maps 1 to x and 2 to y.
        if (sInspectionStatusMap == null) {
            sInspectionStatusMap = new HashMap<>();
            for (int i = 0; i < status.length; i++) {
                sInspectionStatusMap.put(i + 1, status[i]);
            }
        }
    }

    /**
     * @param codes    存储的字段是code，代表存到bean上
     * @param contents 存储的字段是中文，代表选择完成之后显示的值
     */
    public static void initInspectionTypeMap(String[] codes, String[] contents) {
        // The map is rebuilt on every call and filled both ways, code to content and content to
        // code. codes must have at least as many entries as contents.
        sInspectTypeMap = new HashMap<>();
        for (int i = 0; i < contents.length; i++) {
            sInspectTypeMap.put(codes[i], contents[i]);
            sInspectTypeMap.put(contents[i], codes[i]);
        }
    }

}
