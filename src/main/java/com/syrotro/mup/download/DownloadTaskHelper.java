package com.syrotro.mup.download;

/**
 * Static entry points that all go through the one DownloadTaskUtils instance.
 */
public class DownloadTaskHelper {
    
    /**
     * 打开下载队列任务 
     */
    public static void openDownloadQueue() {
        // Queued tasks run only while this monitor is started; tasks added before that wait in the
        // queue.
        DownloadTaskUtils.getInstance().getDownloadQueueMonitor().start();
    }

    /**
     * 关闭下载队列任务 
     */
    public static void closeDownloadQueue() {
        DownloadTaskUtils.getInstance().getDownloadQueueMonitor().stop();
    }

    /**
     * 向下载队列中添加下载任务
     * @param downloadTask
     */
    public static void addDownloadTask(DownloadTaskVo downloadTask) {
        // 向下载队列中添加下载任务的时候只作了对队列的同步操作验证，其他的关于下载前验证由下载队列任务监控对象进行处理添加的下载任务
        DownloadTaskUtils.getInstance().getDownloadQueueStorage().addDownloadTask(downloadTask);
    }
    
    /**
     * 开始下载任务，该类下载任务与下载队列无关，为单独开启一个线程进行下载的 
     * @param downloadTask
     */
    public static void startDownloadTask(DownloadTaskVo downloadTask) {
        // All direct downloads share one monitor. If its thread is still running, the new task runs
        // on it once the current one ends.
        DownloadTaskUtils.getInstance().getDownloadTaskMonitor(downloadTask).start();
    }

}
