/*
 * Controls the cache's disk directory, its size limit, and clean-up of stale rows and files.
 */
package com.syrotro.technologytemplate.core.newcache;

public interface ICacheManager {
	public void setPoolSize(int size);
	public void setDiskDir(String dir);
	
	public void runMonitor();
	public void stopMonitor();
	public void clear();
	public String getDiskDir();
}
