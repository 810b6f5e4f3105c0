// Stand-in for Netroid's FileDownloader (com.vincestyling.netroid.toolbox), which no registry serves: runs at most N downloads at once, the rest wait.
package com.vincestyling.netroid.toolbox;

import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.request.FileDownloadRequest;

import java.io.File;
import java.util.LinkedList;

public class FileDownloader {

    private final RequestQueue mRequestQueue;
    private final int mParallelTaskCount;
    private final LinkedList<DownloadController> mTaskQueue = new LinkedList<DownloadController>();

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        mRequestQueue = queue;
        mParallelTaskCount = parallelTaskCount;
    }

    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        synchronized (mTaskQueue) {
            mTaskQueue.add(controller);
        }
        schedule();
        return controller;
    }

    /** Builds the request of one download; override to add headers in prepare(). */
    public FileDownloadRequest buildRequest(File storeFile, String url) {
        return new FileDownloadRequest(storeFile, url);
    }

    private void schedule() {
        synchronized (mTaskQueue) {
            int running = 0;
            for (DownloadController controller : mTaskQueue) {
                if (controller.mRequest != null) {
                    running++;
                }
            }
            for (DownloadController controller : mTaskQueue) {
                if (running >= mParallelTaskCount) {
                    break;
                }
                if (controller.mRequest == null) {
                    controller.start();
                    running++;
                }
            }
        }
    }

    private void finish(DownloadController controller) {
        synchronized (mTaskQueue) {
            mTaskQueue.remove(controller);
        }
        schedule();
    }

    public class DownloadController {
        private final String mStoreFilePath;
        private final String mUrl;
        private final Listener<Void> mListener;
        private FileDownloadRequest mRequest;
        private boolean mDone;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            mStoreFilePath = storeFilePath;
            mUrl = url;
            mListener = listener;
        }

        private void start() {
            mRequest = buildRequest(new File(mStoreFilePath), mUrl);
            mRequest.setListener(new Listener<Void>() {
                @Override
                public void onSuccess(Void response) {
                    mDone = true;
                    finish(DownloadController.this);
                    mListener.onSuccess(response);
                }

                @Override
                public void onError(NetroidError error) {
                    mDone = true;
                    finish(DownloadController.this);
                    mListener.onError(error);
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    mListener.onProgressChange(fileSize, downloadedSize);
                }
            });
            mRequestQueue.add(mRequest);
        }

        /** Stops the download and forgets it; false when it had already ended. */
        public boolean discard() {
            if (mDone) {
                return false;
            }
            mDone = true;
            if (mRequest != null) {
                mRequest.cancel();
            }
            finish(this);
            return true;
        }
    }
}
