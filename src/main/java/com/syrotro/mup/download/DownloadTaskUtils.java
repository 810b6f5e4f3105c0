/*
 * Process-wide holder that lazily creates one queue storage, one queue monitor bound to it and one
 * direct-download monitor, each monitor paired with a new HandleDownloadTask, so all callers share
 * these instances.
 */
package com.syrotro.mup.download;

public class DownloadTaskUtils {
    /**
     * Error descriptions sent as the String in the exception callback message.
     */
    public static final String DOWNLOAD_URL_EXCEPTION_DESC = "下载地址错误";
    public static final String DOWNLOAD_LOCAL_FILENAME_EXCEPTION_DESC = "下载到手机的文件名为空";
    public static final String DOWNLOAD_LOCAL_FILEPATH_EXCEPTION_DESC = "手机存储路径错误";
    public static final String DOWNLOAD_CONNECT_EXCEPTION_DESC = "网络连接错误";
    public static final String DOWNLOAD_DATA_EXCEPTION_DESC = "下载和保存文件数据错误";

    private static DownloadTaskUtils sDownloadCenterUtils = null;
    private DownloadQueueTaskMonitor mDownloadQueueTaskMonitor;
    private DownloadTaskMonitor mDownloadTaskMonitor;
    private DownloadQueueTaskStorage mDownloadQueueTaskStorage = 
            new DownloadQueueTaskStorage();
    
	private DownloadTaskUtils(){}

	public static DownloadTaskUtils getInstance() {
		if (sDownloadCenterUtils == null) {
		    sDownloadCenterUtils = new DownloadTaskUtils();
		}
		return sDownloadCenterUtils;
	}
	
	public DownloadQueueTaskMonitor getDownloadQueueMonitor() {
	     if (mDownloadQueueTaskMonitor == null) {
            mDownloadQueueTaskMonitor = new DownloadQueueTaskMonitor(mDownloadQueueTaskStorage,
                    new HandleDownloadTask());
        }
        return mDownloadQueueTaskMonitor;
	}
	
    /**
     * Reuses the single monitor: later calls replace its task and handler instead of building a
     * new one. A call made while a download is running therefore changes what the next pending
     * pass downloads.
     */
    public DownloadTaskMonitor getDownloadTaskMonitor(DownloadTaskVo downloadTask) {
        if (mDownloadTaskMonitor == null) {
            mDownloadTaskMonitor = new DownloadTaskMonitor(downloadTask,
                    new HandleDownloadTask());
        } else {
            mDownloadTaskMonitor.setNewDownTask(downloadTask, new HandleDownloadTask());
        }
        return mDownloadTaskMonitor;
    }

	public DownloadQueueTaskStorage getDownloadQueueStorage() {
        return mDownloadQueueTaskStorage;
    }
	
}
