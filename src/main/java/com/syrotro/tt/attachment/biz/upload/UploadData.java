package com.syrotro.tt.attachment.biz.upload;

import com.syrotro.technologytemplate.core.message.file.IProgress;

/**
 * Upload state of one attachment kept in the shared map while an upload is running.
 */
public class UploadData {

    /**
     * Progress and handle for one running upload. Fields stay 0 and null until set.
     */
    private int progress;
    private IProgress uploadProgress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public IProgress getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(IProgress uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
