/*
 * Runs direct downloads one at a time on a single daemon thread. start() launches the thread if
 * none is alive; otherwise it sets a pending flag that the thread picks up after its current
 * download. Because the flag is not a count, several starts collapse into one more pass with the
 * task set last.
 */
package com.syrotro.mup.download;

public class DownloadTaskMonitor implements Runnable {
    
    private Thread mThread;
    private boolean mPending;
    private DownloadTaskVo mDownloadTask;
    private HandleTask mHandleTask;
    
    public DownloadTaskMonitor(DownloadTaskVo downloadTask,
            HandleTask handleTask){
        mDownloadTask = downloadTask;
        mHandleTask = handleTask;
    }
    
    public synchronized void start(){
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.setDaemon(true);
            mThread.start();
        } else {
            mPending = true;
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
        while (true) {
            download();
            // Checking the flag under the same lock as start() means a start arriving now either
            // sets mPending before this check or finds mThread null and launches a new thread.
            synchronized (this) {
                if (!mPending) {
                    mThread = null;
                    return;
                }
                mPending = false;
            }
        }
    }

    public void setNewDownTask(DownloadTaskVo downloadTask, HandleDownloadTask mHandleTask) {
        this.mDownloadTask = downloadTask;
        this.mHandleTask = mHandleTask;
    }

}
