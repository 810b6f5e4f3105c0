/*
 * Contract for deleting an object's attachments, implemented by AttachmentBC.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import java.util.List;

public interface IAttachmentBC {
    List<String> delAttachs(String prop, String objId,List<String> fileIds,Handler handler, int handlerWhat);
}
