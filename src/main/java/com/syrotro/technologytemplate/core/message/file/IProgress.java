/*
 * Transfer callbacks keyed by context id: start, progress with file name, finish with FileInfo,
 * error, and a cancel query.
 */
package com.syrotro.technologytemplate.core.message.file;

public interface IProgress{
		
	public void start(String contextId);
	
	public void transferred(String contextId, int progress, String fileName);
	
	public void finished(String contextId, FileInfo fileInfo);
	
	public void error(String contextId);
	
	public boolean isCanceled(String contextId);
	
}
