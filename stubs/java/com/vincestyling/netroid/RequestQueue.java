// Stand-in for Netroid's RequestQueue (com.vincestyling.netroid), which no registry serves: worker threads, results on the main thread.
package com.vincestyling.netroid;

import android.os.Handler;
import android.os.Looper;

import com.vincestyling.netroid.cache.DiskCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final Network mNetwork;
    private final int mThreadPoolSize;
    private final DiskCache mCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private ExecutorService mExecutor;

    public RequestQueue(Network network, int threadPoolSize, DiskCache cache) {
        mNetwork = network;
        mThreadPoolSize = threadPoolSize;
        mCache = cache;
    }

    public synchronized void start() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        start();
        request.mRequestQueue = this;
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        // A null tag here cancels every untagged request; Volley-style queues such as Netroid's
        // throw IllegalArgumentException on a null tag.
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag == request.getTag() || (tag != null && tag.equals(request.getTag()))) {
                    request.cancel();
                }
            }
        }
    }

    void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private <T> void dispatch(final Request<T> request) {
        try {
            if (request.isCanceled()) {
                return;
            }
            request.prepare();
            NetworkResponse response = request.perform();
            if (response == null && request.shouldCache() && mCache != null) {
                response = mCache.get(request.getCacheKey());
            }
            if (response == null) {
                response = mNetwork.performRequest(request);
                if (request.shouldCache() && mCache != null && !request.isCanceled()) {
                    mCache.put(request.getCacheKey(), response, request.getCacheExpireTime());
                }
            }
            final T result = request.parseNetworkResponse(response);
            post(new Runnable() {
                @Override
                public void run() {
                    if (!request.isCanceled() && request.getListener() != null) {
                        request.getListener().onSuccess(result);
                    }
                }
            });
        } catch (final NetroidError error) {
            deliverError(request, error);
        } catch (RuntimeException e) {
            deliverError(request, new NetroidError(e));
        } finally {
            synchronized (mCurrentRequests) {
                mCurrentRequests.remove(request);
            }
        }
    }

    private <T> void deliverError(final Request<T> request, final NetroidError error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled() && request.getListener() != null) {
                    request.getListener().onError(error);
                }
            }
        });
    }
}
