/*
 * Runs submitted download tasks on a thread pool that is created on the first submit and then
 * reused for every later task.
 */
package com.syrotro.technologytemplate.message.file;

import com.syrotro.technologytemplate.core.message.file.DownloadTask;
import com.syrotro.technologytemplate.core.message.file.thread.ThreadPool;

public class DownloadEngine {
	
	private ThreadPool threadPool;
	
	public void submit(DownloadTask task) {
		initThreadPoolIfNeed();
		threadPool.execute(task);
	}
	
	private void initThreadPoolIfNeed() {
		if(threadPool == null) {
			threadPool = new ThreadPool(1,3);
		}
	}
	

}
