/*
 * A do-nothing IProgress for attachment uploads. Every callback ignores its arguments, and
 * isCanceled always returns false, so an upload is never cancelled through this object.
 */
package com.syrotro.tt.colleague.other;

import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.IProgress;

/**
 * 附件上传进度条
 */

public class FileUploadProgress implements IProgress {

    @Override
    public void start(String s) {

    }

    @Override
    public boolean isCanceled(String s) {
        return false;
    }

    @Override
    public void transferred(String s, int i, String s1) {

    }

    @Override
    public void error(String s) {

    }

    @Override
    public void finished(String s, FileInfo fileInfo) {

    }
}
