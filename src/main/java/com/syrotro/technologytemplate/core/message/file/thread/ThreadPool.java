/*
 * Wraps a ThreadPoolExecutor with at most 20 threads, a 15-second keep-alive for idle threads
 * above the core count, a bounded ArrayBlockingQueue and a discard-oldest policy, and offers a
 * graceful and an immediate shutdown.
 */
package com.syrotro.technologytemplate.core.message.file.thread;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义的线程池
 * 
 */
public class ThreadPool {

	// 线程池等待队列的容量(默认)
	private static final int MAX_THREAD_COUNT_DEFAULT = 40;

	// 线程池中一般处理任务的线程数(默认)
	private static final int RUNING_THREAD_COUNT_DEFAULT = 2;

	// 线程池等待队列的容量
	private final int maxThreadCount;

	// 线程池中一般处理任务的线程数
	private final int runingThreadCount;

	private AbstractExecutorService mPool = null;

	/**
	 * 初始化处理线程池
	 * 
	 */
	public ThreadPool() {
		this.maxThreadCount = MAX_THREAD_COUNT_DEFAULT;
		this.runingThreadCount = RUNING_THREAD_COUNT_DEFAULT;
		// With core 2 and queue 40, a third task waits in the queue. Only when 40 are queued are
		// extra threads started, up to 20. With 20 running and 40 queued, the oldest queued task
		// is silently dropped to admit the new one.
		this.mPool = new ThreadPoolExecutor(runingThreadCount, 20, 15,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(maxThreadCount),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 初始化处理线程池
	 * 
	 * @param aRuningThreadCount
	 *            一般线程数
	 * @param aMaxThreadCount
	 *            等待队列容量
	 */
	public ThreadPool(int aRuningThreadCount, int aMaxThreadCount) {
		this.maxThreadCount = aMaxThreadCount;
		this.runingThreadCount = aRuningThreadCount;
		// aRuningThreadCount above 20 or aMaxThreadCount below 1 makes the executor or the queue
		// constructor throw IllegalArgumentException.
		mPool = new ThreadPoolExecutor(runingThreadCount, 20, 15,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(maxThreadCount),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 增加处理线程
	 * 
	 * @param task
	 */
	public void execute(Runnable task) {
		mPool.execute(task);
	}

	/**
	 * 使已提交的任务执行完毕之后，关闭线程池
	 * 
	 */
	public void shutdown() {
		if (mPool != null) {
			mPool.shutdown();
		}
	}

	/**
	 * 尝试停止正在执行的任务，不再处理正在等待的任务，并短暂等待线程池终止
	 * 
	 */
	public void shutdownRightnow() {
		if (mPool != null) {
			// shutdownNow interrupts running tasks and removes queued ones; the wait after it
			// lasts at most one microsecond, and an interrupt during it is rethrown unchecked.
			mPool.shutdownNow();
			try {
				mPool.awaitTermination(1, TimeUnit.MICROSECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
