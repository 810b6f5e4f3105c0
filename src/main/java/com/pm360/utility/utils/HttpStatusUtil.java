/*
 * Builds a lookup from HTTP status codes to messages out of two parallel resource arrays paired by
 * index. init must run first, and getStatusMsg returns null for codes not in the table.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.util.SparseArray;

import com.pm360.utility.R;

public class HttpStatusUtil {
    private static Context sContext;
    private static SparseArray<String> sHttpStatusMap = new SparseArray<>();

    public static void init(Context context){
        sContext = context;

        int[] httpStatusCodes = sContext.getResources().getIntArray(R.array.http_status_code_array);
        String[] httpStatusMsgs = sContext.getResources().getStringArray(R.array.http_status_array);
        // The loop follows the codes array; a shorter messages array would throw
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<httpStatusCodes.length;i++) {
            sHttpStatusMap.put(httpStatusCodes[i], httpStatusMsgs[i]);
        }
    }


    public static String getStatusMsg(int statusCode) {
        return sHttpStatusMap.get(statusCode);
    }


}
