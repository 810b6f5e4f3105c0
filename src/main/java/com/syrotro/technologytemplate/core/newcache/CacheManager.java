/*
 * Owns the directory that holds serialized cache objects and a size limit for it. runMonitor
 * measures the directory once on a new thread and calls clear when it exceeds the limit. clear
 * drops rows unvisited for 30 days and files last modified more than 30 days ago; clearAll drops
 * every row and every file. Cache reaches this class through CacheFactory to learn where to write
 * object files.
 */
package com.syrotro.technologytemplate.core.newcache;

import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.DateUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.io.File;
import java.util.Date;

/**
 * Cache管理器
 * @Class_name: CacheManager
 */
public class CacheManager implements ICacheManager{
	/**
	 * Limit in bytes, compared with getDirSize; defaults to 100 * 1024 * 1024 = 104,857,600.
	 */
	private long poolSize;
	private String cacheDir;
	public CacheManager(){
//		默认设置为100MB
		poolSize = 100*1024L*1024L;
	    cacheDir= CacheUtils.createCacheDir(TTCoreConfigInfo.getInstance().getApplicationContext());
	}
	
	public void setPoolSize(int size){
		poolSize=size;
	}	
	/**
	 * A path starting with / is used as is, any other non-null name goes to
	 * CacheUtils.createCacheDir, and null leaves the directory unchanged.
	 */
	public void setDiskDir(String dir){
		if(dir!=null){
			if(dir.startsWith("/")){
				cacheDir=dir;
			}else{
				cacheDir= CacheUtils.createCacheDir(TTCoreConfigInfo.getInstance().getApplicationContext(), dir);
			}
		}
	}
	/**
	 * Checks once per call; nothing here repeats the check.
	 */
	public void runMonitor() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long size = getDirSize(new File(cacheDir));
				if(size > poolSize){
					clear();
				}
			}
		}).start();
	}
	public void stopMonitor() {
	}

	public void clear() {
		((Cache)CacheFactory.getCache()).clearData(false);
		removeFiles(new File(cacheDir),false);
	}
	public void clearAll() {
		((Cache)CacheFactory.getCache()).clearData(true);
		removeFiles(new File(cacheDir),true);
	}

	@Override
	public String getDiskDir() {
		return cacheDir;
	}
	
	/**
	 * Deletes files only, never directories, and recurses into subdirectories; with isAll false a
	 * file goes only if it was last modified more than 30 days ago.
	 */
	public static void removeFiles(File dir,boolean isAll){  
		
		long expTime=DateUtils.addDay(new Date(),0-30).getTime();
          if(dir.isFile()){  
        	  if(isAll){
        		  dir.delete();
        	  }else{
        		  if(dir.lastModified() < expTime){
        			  dir.delete();  
        		  }
        	  }
              return;  
          }  
          File[] subFiles = dir.listFiles();
          // listFiles returns null when dir is not a directory or cannot be read, and then nothing
          // is deleted.
          if(subFiles == null)
              return;
          for(File file : subFiles){  
              if(file.isFile()){  
            	  if(isAll){
                	  file.delete();
            	  }else{
            		  if(file.lastModified() < expTime){
            			  file.delete();  
            		  }
            	  }
              }else{  
            	  removeFiles(file,isAll);  
              }  
          }
      }
	
	/**
	 * Sums the lengths of all files below dir recursively; a missing path or unreadable directory
	 * contributes 0.
	 */
	public static long getDirSize(File dir) {
          long size = 0;  
          if(dir.isFile()){  
              size = dir.length();  
          }else{  
              File[] subFiles = dir.listFiles();  
              if(subFiles == null)  
                  return 0;  
              for(File file : subFiles){  
                  if(file.isFile()){  
                      size += file.length();  
                  }else{  
                      size += getDirSize(file);  
                  }  
              }  
          }  
          return size; 
      }
}
