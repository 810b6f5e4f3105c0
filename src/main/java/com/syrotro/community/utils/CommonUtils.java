/*
 * Reads an integer resource; any value above zero means offline messages are supported, and zero
 * or less means not.
 */
package com.syrotro.community.utils;

import com.syrotro.mup.utils.ResourceUtils;
import com.syrotro.smartwork.gcb.R;

public class CommonUtils {
    public static boolean isSupportOfflineMessage(){
        int supportOfflineMessage=ResourceUtils.getInt(R.integer.app_is_support_offline_message);
        return supportOfflineMessage>0?true:false;
    }
}
