package com.syrotro.mup.download;

/**
 * Runs a single task once on a daemon thread, outside the queue.
 */
public class DownloadTaskMonitor implements Runnable {
    
    private Thread mThread;
    private DownloadTaskVo mDownloadTask;
    private HandleTask mHandleTask;
    
    public DownloadTaskMonitor(DownloadTaskVo downloadTask,
            HandleTask handleTask){
        mDownloadTask = downloadTask;
        mHandleTask = handleTask;
    }
    
    public void start(){
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.setDaemon(true);
            mThread.start();
        }
    }
    
    private void download(){
        if (mDownloadTask != null) {
            try {
                mHandleTask.operate(mDownloadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void run() {
        download();
        // Cleared after the download ends so that the next start() can launch a new thread.
        mThread = null;
    }

    /**
     * Replaces the task for the next start(); a download already running keeps its own task.
     */
    public void setNewDownTask(DownloadTaskVo downloadTask, HandleDownloadTask mHandleTask) {
        this.mDownloadTask = downloadTask;
        this.mHandleTask = mHandleTask;
    }

}
