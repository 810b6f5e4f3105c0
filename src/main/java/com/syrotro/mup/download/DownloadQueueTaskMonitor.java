package com.syrotro.mup.download;

import java.util.List;

/**
 * Polls the shared download queue on its own daemon thread and hands every batch it finds to the
 * HandleTask until stop() is called.
 */
public class DownloadQueueTaskMonitor implements Runnable {
	
	private boolean mStopFlag = false;
	private Thread mThread;
	private DownloadQueueTaskStorage mDownloadQueueTaskStorage;
	private HandleTask mHandleTask;
	
    /**
     * 构造方法，需要指定一个队列,下载队列任务监控 
     * @param downloadQueueTaskStorage
     * @param handleTask
     */
    public DownloadQueueTaskMonitor(DownloadQueueTaskStorage downloadQueueTaskStorage,
            HandleTask handleTask) {
        this.mDownloadQueueTaskStorage = downloadQueueTaskStorage;
        this.mHandleTask = handleTask;
    }

    /**
     * 线程启动，新建线程任务 
     */
    public synchronized void start() {
        // Cleared first so that start() after a stop() keeps a still-running thread polling, or
        // runs the new thread instead of exiting at once.
        mStopFlag = false;
        // A second start() while the thread is still alive starts no other, so only one polling
        // thread exists at a time.
        if (mThread == null) {
            mThread = new Thread(this);
            mThread.setDaemon(true);
            mThread.start();
        }
    }
    
    /**
     * 终止下载队列任务 
     */
    public void stop() {
        // Takes effect only after the current scan and its sleep finish, because the flag is
        // checked once per loop.
        mStopFlag = true;
    }
    
    /**
     * 扫描下载队列
     */
    @SuppressWarnings("unchecked")
    private void scanDownloadQueue(){
        // Each snapshot is a copy, so tasks added during operate() are not in this batch but are
        // picked up by the next snapshot in this loop.
        List<DownloadTaskVo> downloadTaskList = mDownloadQueueTaskStorage.getDownloadTaskList();
        while (downloadTaskList != null) {
            try {
                mHandleTask.operate(downloadTaskList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when operate() throws, so a failing batch is dropped instead of being
                // retried forever.
                mDownloadQueueTaskStorage.removeDownloadTaskList(downloadTaskList);
            }
            downloadTaskList = mDownloadQueueTaskStorage.getDownloadTaskList();
        }
    }

    /**
     * 循环扫描队列，每次扫描后休眠200毫秒 
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Each pass drains the queue completely, then waits 200 ms before looking again.
        while (!mStopFlag) {
            scanDownloadQueue();
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        // Lets a later start() create a fresh thread; one that came after the loop ended found
        // this thread still set, so it is answered here.
        synchronized (this) {
            mThread = null;
            if (!mStopFlag) {
                start();
            }
        }
    }

}
