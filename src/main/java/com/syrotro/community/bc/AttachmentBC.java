/*
 * Deletes an object's attachments by posting to the file upload controller. The owner's prop and
 * objId go in as parameters and the file ids go in the body.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentBC implements IAttachmentBC{
    public static final String CLASSPATH = "fileUploadController";
    public static final String ATTACHMENT_RESNAME = "attachment_";

    @Override
    public List<String> delAttachs(String prop, String objId,List<String> fileIds,Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        Map<String, Object> bodyparams = new HashMap<String, Object>(1);
        params.put("prop", prop);
        params.put("objId", objId);
        // The ids are sent in the request body under the array-style key "fileIds[]", apart from
        // the query parameters.
        bodyparams.put("fileIds[]", fileIds);
        AccessServerRequest.invokeService(CLASSPATH + "/delAttachs", params, bodyparams, RequestMode.HTTP_POST);
        // Returns the list it was given; the service call's reply is not read.
        return fileIds;
    }

}
