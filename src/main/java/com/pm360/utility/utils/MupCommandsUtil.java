/*
 * Packs a command's fixed arguments (context, request code, multi-select flag, selected ids) ahead
 * of any extra arguments into one array. It logs each entry and then hands the array to
 * MupCommandsCenter under the command id.
 */
package com.pm360.utility.utils;

import android.content.Context;

import com.syrotro.mup.commands.MupCommandsCenter;

public class MupCommandsUtil {

    public static final int OPEN_PROJECT_MEMBER_ACTIVITY = 99100;
    /**
     * Both constants hold 99100, so they name the same command id.
     */
    public static final int OPEN_SELECT_CONTACTS_PAGER = 99100;
    public static final String CONTACT_SELECTED_RESULT= "tt_core_selected_contacts";

    public static void execute(int cmdId, Context context, int requestCode, boolean isMulti, String selectedIds, Object... args) {
        // Extras start at index 4; with no extras the array holds just the four fixed values.
        Object[] realValues = new Object[args.length + 4];
        realValues[0]=context;
        realValues[1]=requestCode;
        realValues[2]=isMulti;
        realValues[3]=selectedIds;
        for(int i=0;i<args.length;i++){
            realValues[i+4] = args[i];
        }
        LogUtil.e("command=" + cmdId);
        for(int i=0;i<realValues.length;i++){
            LogUtil.e("objectArray["+i+"]="+realValues[i]);
        }
        MupCommandsCenter.execute(cmdId, realValues);

    }
}
