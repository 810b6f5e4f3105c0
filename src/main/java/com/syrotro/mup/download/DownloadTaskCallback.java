/*
 * Base class for download listeners. The worker thread posts messages to the Handler built here,
 * and its handleMessage turns each message code into a call to one of the abstract methods. The
 * callbacks therefore run on the looper of the thread that constructed the callback, not on the
 * download thread.
 */
package com.syrotro.mup.download;

import android.os.Handler;
import android.os.Message;

public abstract class DownloadTaskCallback {
    //入参：下载的文件总长度 int
    public final static int HANDLER_TASK_START_DOWNLOAD_CALLBACK = 1001;
    //入参：下载进度 int
    public final static int HANDLER_TASK_DOWNLOAD_PROGRESS_CALLBACK = 1002;
    //入参：暂无
    public final static int HANDLER_TASK_COMPLETE_DOWNLOAD_CALLBACK = 1003;
    //入参：暂无
    public final static int HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK = 1004;
    //入参：抛出的异常描述 String
    public final static int HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK = 1005;
    
    private Handler mHandler;
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so an instance
     * must be created on a thread that has one, or construction fails.
     */
    public DownloadTaskCallback() {
        initHandler();
    }
    
    private void initHandler() {
        mHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes outside 1001 to 1005 fall through the switch and are ignored.
                switch (msg.what) {
                    case HANDLER_TASK_START_DOWNLOAD_CALLBACK:
                        downloadStartCallback((Integer)msg.obj);
                        break;
                    case HANDLER_TASK_DOWNLOAD_PROGRESS_CALLBACK:
                        downloadProgressCallback((Integer)msg.obj);
                        break;
                    case HANDLER_TASK_COMPLETE_DOWNLOAD_CALLBACK:
                        downloadCompleteCallback();
                        break;
                    case HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK:
                        downloadCancelCallback();
                        break;
                    case HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK:
                        downloadExceptionCallback((String)msg.obj);
                        break;
                }
            }
        };
    }
    
    /**
     * The download code fetches this Handler from the task's callback for every message it sends.
     */
    public Handler getTaskCallbackHandler() {
        return mHandler;
    }
    
    /**
     * 下载队列任务开始下载返回参数，其中参数为该次下载文件的总大小
     * @param contentLength
     */
    protected abstract void downloadStartCallback(int contentLength);
    /**
     * 下载队列任务下载进度回调函数，返回的为当前已下载的字节数
     * @param downloadedSize
     */
    protected abstract void downloadProgressCallback(int downloadedSize);
    /**
     * 下载队列任务下载完成返回函数
     */
    protected abstract void downloadCompleteCallback();
    /**
     * 下载队列任务中断下载回调函数，下载任务被取消时回调
     */
    protected abstract void downloadCancelCallback();
    /**
     * 下载队列任务下载异常回调函数 
     *  1、下载地址错误
     *  2、下载到手机的文件名为空
     * @param errorDesc 错误描述
     */
    protected abstract void downloadExceptionCallback(String errorDesc);
    
}
