/*
 * Process-wide singleton holding two maps for uploads: attachment id to UploadData, and task id to
 * the list of that task's attachments still pending or uploading. UploadTaskCallback adds entries
 * when an upload starts and removes them when it finishes.
 */
package com.syrotro.tt.attachment.biz.upload;

import com.syrotro.tt.attachment.model.CommonAttachmentVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentUploadDataUtils {

    private static AttachmentUploadDataUtils instance;
    private static Map<String, UploadData> uploadDatas = new HashMap<>(0);
    private static Map<String, List<CommonAttachmentVo>> uploadTaskAttachments = new HashMap<>(0);

    private AttachmentUploadDataUtils(){}

    public static AttachmentUploadDataUtils getInstance() {
        if(instance==null){
            instance = new AttachmentUploadDataUtils();
        }
        return instance;
    }

    /**
     * key为附件id value{@link UploadData}
     */
    public Map<String, UploadData> getUploadData(){
        return uploadDatas;
    }

    /**
     * key为taskId value为该任务下所有待上传或上传中的附件
     */
    public Map<String, List<CommonAttachmentVo>> getUploadTaskAttachments() {
        return uploadTaskAttachments;
    }
}
