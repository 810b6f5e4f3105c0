/*
 * Deletes attachment files from an object by posting the property name, the object id and the file
 * ids to the upload controller's delAttachs endpoint through AccessServerRequest.
 */
package com.syrotro.tt.task.data.bc;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAttachmentBC implements ITaskAttachmentBC {
	public static final String ATTACHMENT_RESNAME = "attachment_";
	/**
	 * Path prefix that the endpoint name is appended to.
	 */
	public static final String CLASSPATH = "fileUploadController";
	@Override
	public List<String> delAttachs(String prop, String objId, List<String> fileIds, Handler handler, int handlerWhat) {
		Map<String, Object> params = new HashMap<String, Object>(2);
		Map<String, Object> varibles = new HashMap<String, Object>(1);
		params.put("prop", prop);
		params.put("objId", objId);
		// The ids travel in the separate variables map under the array-style key fileIds[].
		varibles.put("fileIds[]", fileIds);
		AccessServerRequest.invokeService(CLASSPATH + "/delAttachs", params, varibles, RequestMode.HTTP_POST);
		// The caller's fileIds list is returned as it was given, not anything read from the reply.
		return fileIds;
	}
}
