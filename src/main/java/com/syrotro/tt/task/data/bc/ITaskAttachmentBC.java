/*
 * Contract for deleting a list of attachment files from one object.
 */
package com.syrotro.tt.task.data.bc;

import android.os.Handler;

import java.util.List;

public interface ITaskAttachmentBC {
	List<String> delAttachs(String prop, String objId, List<String> fileIds, Handler handler, int handlerWhat);
}
