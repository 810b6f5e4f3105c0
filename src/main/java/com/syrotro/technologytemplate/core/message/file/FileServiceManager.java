/*
 * Process-wide entry point for file transfers. Downloads run on a lazily built shared ThreadPool
 * and are stored in one of two FileDiskCache instances, one for general downloads and one for
 * record files. Uploads run either on that pool or on a Thread of their own, and only the
 * thread-based ones are remembered in mUploadMap so they can be checked or stopped later. The
 * first Context passed to getInstance is kept for the singleton's lifetime.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.message.file.thread.ThreadPool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public final class FileServiceManager
{
	private static final String TAG = FileServiceManager.class.getSimpleName();

	private static final Logger LOGGER = Logger.getLogger(TAG);

	public static final int NONE = -1;

	private Context context;

	private FileDiskCache mCache;

	private FileDiskCache mRecordCache;

	Object listenerObject = new Object();

	private ThreadPool threadPool;

	private static FileServiceManager fileServiceManager;

	/**
	 * Running thread uploads keyed by string; the key form depends on which upLoadFileThread
	 * overload stored the task (contextId + fileName, or contextId alone), and check, stop and
	 * remove calls must pass the same form.
	 */
	private Map<String,Runnable> mUploadMap = new HashMap<String,Runnable>();

	private FileServiceManager(Context context)
	{
		this.context = context;
		mCache = new FileDiskCache(new File(CacheDirUtil.getDownPath()), null);
		mRecordCache = new FileDiskCache(new File(CacheDirUtil.getRecordDownPath(context)), null);
	}

	/**
	 * Creates the pool on first use, so exit has a pool to shut down only after some pool task was
	 * submitted.
	 */
	private ThreadPool getEngine()
	{
		if(threadPool==null)
		{
			threadPool = new ThreadPool(10, 2);
		}
		return threadPool;
	}

	/**
	 * The Context given on the first call is kept; later Context arguments are ignored.
	 */
	public static FileServiceManager getInstance(Context context)
	{
		if(fileServiceManager==null)
			fileServiceManager = new FileServiceManager(context);
		return fileServiceManager;
	}

	public File getCacheFile(String path, String fileName){
		return mCache.getFile(path, fileName);
	}

	public File getRecordCacheFile(String path, String fileName){
		return mRecordCache.getFile(path, fileName);
	}

	public void delCacheFile(String path, String fileName){
		File file = getCacheFile(path, fileName);
		if(file != null && file.exists()){
			file.delete();
		}
	}

	/**
	 * 上传文件
	 */
	public boolean upLoadFile(String fileType, String contextId, String fileName)
	{
		return upLoadFile(new FileInfo(contextId, fileType, fileName, 3));
	}

	public boolean upLoadFile(final FileInfo mfFileInfo)
	{
		return upLoadFile(mfFileInfo, null);
	}

	/**
	 * Queues an UploadTask on the shared pool and returns true at once; the task is not put in
	 * mUploadMap, so the stop methods cannot reach it.
	 */
	public boolean upLoadFile(final FileInfo mfFileInfo, final IProgress pListener)
	{
		UploadTask task = new UploadTask(mfFileInfo, mfFileInfo.getPath(), pListener);
		getEngine().execute(task);
		return true;
	}
	
	/**
	 * 上传文件
	 * 通用的文件上传接口
	 */
	public boolean upLoadFileThread(FileInfo fileInfo, String upLoadUrl, IProgress pListener)
	{
		// Records the task under contextId + fileName, e.g. contextId "c7" and fileName "a.jpg"
		// give key "c7a.jpg", the key checkIfUploadFileExist and stopUploadFileThread expect.
		CommonUploadTask task = new CommonUploadTask(fileInfo, fileInfo.getPath(), upLoadUrl, pListener);
		Thread thread = new Thread(task);
		thread.start();
		mUploadMap.put(fileInfo.getContextId() + fileInfo.getFileName(), task);
		return true;
	}
	
	/**
	 * 判断上传的线程是否存在
	 */
	public boolean checkIfUploadFileExist(FileInfo fileInfo){
		Runnable task = mUploadMap.get(fileInfo.getContextId() + fileInfo.getFileName());
		if(task == null){
			return false;
		} else {
			return true;
		}
	}
	
	
	public boolean upLoadFileThread(final FileInfo mfFileInfo, final IProgress pListener)
	{
		UploadTask task = new UploadTask(mfFileInfo, mfFileInfo.getPath(), pListener);
		Thread thread = new Thread(task);
		thread.start();
		mUploadMap.put(mfFileInfo.getContextId(), task);
		return true;
	}

	public void stopUploadThread(String contextName)
	{
		// The entry is cast to UploadTask, matching tasks stored by the listener-only
		// upLoadFileThread under contextId alone, and is removed once stopped.
		if (mUploadMap.containsKey(contextName))
		{
			((UploadTask) mUploadMap.get(contextName)).stop();
			mUploadMap.remove(contextName);
		}
	}
	
	public void stopUploadFileThread(String contextName){
		// Casts to CommonUploadTask instead, matching tasks from the URL-taking upLoadFileThread.
		if (mUploadMap.containsKey(contextName))
		{
			((CommonUploadTask) mUploadMap.get(contextName)).stop();
			mUploadMap.remove(contextName);
		}
	}

	public void removeUpload(String contextName){
		mUploadMap.remove(contextName);
	}

	/**
	 * 下载文件
	 */
	public void downloadFile(String contextId, String fileName, IProgress pListener)
	{
		// An empty or null contextId skips the download and the listener is never called.
		if(!TextUtils.isEmpty(contextId)) {
			FileInfo fileInfo = new FileInfo(contextId);
			fileInfo.setFileName(fileName);
			getEngine().execute(new DownloadTask(fileInfo, pListener, mCache));
		}
	}

	/**
	 * 下载文件
	 */
	public void downloadSPFile(String contextId, String fileName, IProgress pListener, String spId)
	{
		if(!TextUtils.isEmpty(contextId)) {
			FileInfo fileInfo = new FileInfo(contextId);
			fileInfo.setFileName(fileName);
			// The FileInfo is built from contextId but then carries spId as its context id; the
			// emptiness check applies to contextId only.
			fileInfo.setContextId(spId);
			getEngine().execute(new DownloadTask(fileInfo, pListener, mCache));
		}
	}

	/**
	 * 如果本地不存在，则下载文件
	 */
	public void downloadIfNeed(String contextId,String fileName, IProgress pListener){
		File f = getCacheFile(contextId, fileName);
		if(f == null || !f.exists()){
			downloadFile(contextId, fileName, pListener);
		}
	}

	/**
	 * 如果本地不存在，则下载文件
	 */
	public void downloadBigFace(String id,String name,String url, IProgress pListener){
		// When the file is already cached, pListener.finished runs at once on the caller's thread
		// with a FileInfo holding only id and name, so pListener must not be null in that case;
		// otherwise the url becomes the FileInfo path for the DownloadTask.
		File f = getCacheFile(id, name);
		if(f == null || !f.exists()){
			if(!TextUtils.isEmpty(id)) {
				FileInfo fileinfo = new FileInfo(id);
				fileinfo.setFileName(name);
				fileinfo.setPath(url);
				getEngine().execute(new DownloadTask(fileinfo, pListener, mCache));
			}
		}else{
			FileInfo fileinfo = new FileInfo(id);
			fileinfo.setFileName(name);
			pListener.finished(id, fileinfo);
		}
	}
	
	public void downloadRecordFile(String contextId, String fileName, IProgress pListener){
		if(!TextUtils.isEmpty(contextId)) {
			FileInfo fileInfo = new FileInfo(contextId);
			fileInfo.setFileName(fileName);
			getEngine().execute(new DownloadTask(fileInfo, pListener, mRecordCache));
		}
	}

	public void downloadRecordIfNeed(String contextId,String fileName, IProgress pListener){
		// Checks the record cache with contextId as the path and a null file name, unlike
		// downloadIfNeed, which passes the name.
		File f = getInstance(context.getApplicationContext()).getRecordCacheFile(contextId, null);
		if(f == null || !f.exists()){
			downloadRecordFile(contextId, fileName, pListener);
		}
	}

	public void exit()
	{
		// Clearing the map only drops references; threads already started by upLoadFileThread keep
		// running.
		mUploadMap.clear();
		if(threadPool!=null)
			threadPool.shutdownRightnow();
		SimpleImageLruCache.getInstance(context).clearAll();
	}

}
