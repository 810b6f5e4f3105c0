/*
 * Queue of pending download tasks guarded by the list's own lock: producers append, the consumer
 * takes a copied snapshot, processes it, then removes what it took.
 */
package com.syrotro.mup.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueTaskStorage {
    
    private List<DownloadTaskVo> mDownloadQueue;

    public DownloadQueueTaskStorage() {
        this.mDownloadQueue = new ArrayList<DownloadTaskVo>(0);
    }
    
    /**
     * Returns null when the queue is empty, which ends the consumer's scan loop; otherwise it
     * returns a copy the caller can iterate without holding the lock.
     */
    public List<DownloadTaskVo> getDownloadTaskList() {
        List<DownloadTaskVo> downloadTaskList = null;
        synchronized(mDownloadQueue) {
            if (mDownloadQueue.size() > 0) {
                downloadTaskList = new ArrayList<DownloadTaskVo>(0);
                downloadTaskList.addAll(mDownloadQueue);
            }
        }
        return downloadTaskList;
    }
    
    /**
     * Removes every element equal to one in the snapshot; unrelated tasks added in the meantime
     * stay queued.
     */
    public void removeDownloadTaskList(List<DownloadTaskVo> downloadTaskList) {
        synchronized(mDownloadQueue) {
            if (downloadTaskList != null) {
                mDownloadQueue.removeAll(downloadTaskList);
            }
        }
    }

    public void addDownloadTask(DownloadTaskVo downloadTask) {
        synchronized(mDownloadQueue) {
            mDownloadQueue.add(downloadTask);
        }
    }

}
