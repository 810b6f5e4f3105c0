/*
 * Lazily created process-wide holder that hands every task to one ThreadPool, built with that
 * class's defaults on first use.
 */
package com.syrotro.technologytemplate.core.message.file.thread;

/**
 * 业务线程池
 * 
 */
public class BusinessThreadPool {

	private static BusinessThreadPool instance = null;
	
	ThreadPool threadPool;

	/**
	 * @return 业务线程池
	 */
	public static BusinessThreadPool getInstance() {
		if (instance == null) {
			instance = new BusinessThreadPool();
		}
		return instance;
	}

	/**
	 * 加入业务线程中处理
	 * 
	 * @param task
	 *            Runnable
	 */
	public void execute(Runnable task) {
		// Once the pool's queue and threads are full, ThreadPool's discard policy decides which
		// task is dropped.
		getThreadPool().execute(task);
	}
	

	/**
	 * 获取业务线程池对象
	 * 
	 * @return ThreadPool
	 */
	private ThreadPool getThreadPool() {
		if (threadPool == null) {
			threadPool = new ThreadPool();
		}
		return threadPool;
	}
}
