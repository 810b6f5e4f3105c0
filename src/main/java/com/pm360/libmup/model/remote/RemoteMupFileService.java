/*
 * Builds a user's picture URL with no network call, appending id and type as query values: id 42
 * and type 1 end in userId=42&picType=1.
 */
package com.pm360.libmup.model.remote;

import com.pm360.utility.network.common.RemoteService;

public class RemoteMupFileService {

    public static String getFileUrlByUserId(String id, int type) {
        String url = RemoteService.getProtocolHostPort() +
                "/webapp/restful/fileUploadController/getUserPicByUserId?userId=";
        url += id;
        url += "&picType=" + type;
        return url;
    }

}
