/*
 * Implements IProgress with methods that do nothing, and it never reports a task as canceled.
 * CommonUploadTask uses it in place of a null listener.
 */
package com.syrotro.technologytemplate.core.message.file;

/**
 * Progress实现类
 * 
 */
public class BaseProgress implements IProgress {

    @Override
    public void start(String taskID) {

    }

    @Override
    public void error(String taskID) {

    }
    @Override
    public boolean isCanceled(String taskID) {
    	// Returning false means an upload driven through this listener always runs to the end.
    	return false;
    }

    @Override
    public void transferred(String taskID, int total, String spId) {

    }

    @Override
    public void finished(String taskID, FileInfo fileInfo) {

    }
}
