/*
 * Gives JavaScript in a web page three file actions, keyed by a type string: check whether a
 * downloaded file exists, download it through the shared download queue, or open it with another
 * app. Every action first turns the URL into a file name and resolves it inside one local
 * directory, which is fixed and created in the constructor. Results go back to the page as a
 * script that calls a named JavaScript callback through mWebBrowser. The host must call
 * inWebBrowser before any request arrives, and setWebSessionId before downloads, since both fields
 * are read without checks.
 */
package com.syrotro.mup.filebrowser.jsinterface;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syrotro.mup.download.DownloadTaskCallback;
import com.syrotro.mup.download.DownloadTaskHelper;
import com.syrotro.mup.download.DownloadTaskVo;
import com.syrotro.mup.filebrowser.R;
import com.syrotro.mup.filebrowser.utils.FileBrowserUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;

import java.io.File;
import java.io.IOException;

/**
 * Javascript文件浏览接口
 * 平台提供Web页面调用设备文件浏览能力的JS接口。
 * 文件下载，查询等能力的实现
 *
 */
public class FileBrowserJS implements IPluginsJS {
	//JavaScript接口适配器文件
	public static final String JS_INTERFACE_ADAPTER_FILE = "js/js_interface_adapter_filebrowser.js";
	//JavaScript接口别名
	public static final String JS_INTERFACE_ALIAS_NAME = "MUP.controller.file";
	//JavaScript接口类的类名（用于定义Js调用Java的函数）
	public static final String JS_INTERFACE_NAME = "fileBrowser";
	
	private static final String TAG = FileBrowserJS.class.getSimpleName();
	
	/**
	 * 应用的上下文
	 */
	private Context mContext;
	
	/**
	 * 本地保存文件路径
	 */
	private File mLocalPath;
	
	/**
	 * webView会话ID
	 */
	private String mWebSessionId;
	
	/**
	 * 成功回调函数
	 */
	private String mSuccessCallback;
	
	/**
	 * 失败回调函数
	 */
	private String mFailureCallback;
	
	/**
	 * Web浏览器的接口
	 */
	private IWebBrowser mWebBrowser;
	
	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public FileBrowserJS(Context context) {
		// A null path makes getLocalPath fall back to the default download directory.
		this(context, null);
	}
	
	/**
	 * 构造函数
	 *
	 * @param context
	 * @param localPath
	 */
	public FileBrowserJS(Context context, File localPath) {
		super();
		this.mContext = context;
		// mContext is assigned on the line before because getLocalPath reads it when no path is
		// given.
		this.mLocalPath = getLocalPath(localPath);
	}
	
	/**
	 * 用来给前端网页提供的方法，用来检查文件是否已经下载或者下载下来的文件打开文件
	 * @param fileUrl  文件下载地址
	 * @param type 类型(0:检查当前文件是否已经下载 1:下载文件 2:打开文件)
	 * @param successCallback 检查或下载成功的回调函数名称
	 * @param failureCallback 检查或下载失败的回调函数名称
	 */
	@JavascriptInterface
	public void downloadAsStringParam(String fileUrl,String type,String successCallback, String failureCallback){
		Log.i(TAG, "FileBrowserJS interface is download(" + fileUrl + "," + type+","+successCallback+","+failureCallback + ")");
		// Any type other than "0", "1" or "2" does nothing and calls back neither function.
		if("0".equals(type)){
			isFileExist(fileUrl,successCallback,failureCallback);
		}else if("1".equals(type)){
			downloadFile(fileUrl,successCallback,failureCallback);
		}else if("2".equals(type)){
			openFile(fileUrl);
		}
		
	}
	
	/**
	 * 打开文件
	 * @param fileUrl  文件下载地址
	 */
	private void openFile(String fileUrl){
		//监听到文件打开
		Log.i(TAG, "打开文件url:" + fileUrl);
		String fileName =FileBrowserUtils.getFileNameFromDownloadUrl(fileUrl, "filename");
		File file = getLocalFile(fileName);
		// Null means the URL gave no name or the name resolved outside the download directory, so
		// nothing is opened and the page gets no reply.
		if(file==null){
			return;
		}
		Intent intent = IntentUtils.openFile(file.getAbsolutePath());
		if(intent!=null){
			try{
				mContext.startActivity(intent);
			}catch(ActivityNotFoundException e){
				e.printStackTrace();
				// Only a missing handler app shows a message; other failures are printed and then
				// ignored.
				ToastUtils.showToast(mContext, R.string.mup_filebrowser_notfound_open_file_app);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * 获取本地文件下载地址
	 * @param localPath
	 * @return
	 */
	private File getLocalPath(File localPath){
		File downLoadPath=null;
		//如果没有指定下载路径，则使用默认下载目录。
		if(localPath==null){
			downLoadPath=FileUtils.getDefaultLocalDownloadPath(mContext);
		}else{
			downLoadPath=localPath;
		}
		
		if(!downLoadPath.exists()){
			downLoadPath.mkdirs();
		}
		return downLoadPath;
	}
	
	/**
	 * 获取下载目录中的本地文件，文件不在下载目录内时返回null
	 * @param fileName
	 * @return
	 */
	private File getLocalFile(String fileName){
		if(fileName==null){
			return null;
		}
		try{
			File file = new File(mLocalPath,fileName);
			String base = mLocalPath.getCanonicalPath();
			// The separator is appended so a sibling such as /data/dl2/x cannot pass the prefix
			// test meant for /data/dl.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			// Canonical paths remove ".." parts: with base /data/dl, a name of "../x" becomes
			// /data/x, fails the "/data/dl/" prefix, and yields null.
			if(file.getCanonicalPath().startsWith(prefix)){
				return file;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 判断是否已经下载文件
	 * @param fileUrl  文件下载地址
	 * @param successCallback 下载成功的回调函数名称
	 * @param failureCallback 下载失败的回调函数名称
	 */
	private void isFileExist(String fileUrl,String successCallback,String failureCallback){
		//监听到一个是否存在的请求
		Log.i(TAG, "检查文件url:" + fileUrl);
		String fileName =FileBrowserUtils.getFileNameFromDownloadUrl(fileUrl, "filename");
		File file = getLocalFile(fileName);
		// Both branches call the success callback; an existing file passes the directory path, and
		// a missing one passes no arguments.
		if(file!=null && file.exists()){
			//文件存在
			String[] params = new String[1];  
			params[0] = mLocalPath.getAbsolutePath();
			// The argument is the download directory, not the file's own path.
			mWebBrowser.performJsSript(getCallbackJsScript(successCallback,params));
		}else{
			//文件不存在
			mWebBrowser.performJsSript(getCallbackJsScript(successCallback,null));	
		}
	}
	
	/**
	 * 下载文件
	 * @param fileUrl  文件下载地址
	 * @param successCallback 下载成功的回调函数名称
	 * @param failureCallback 下载失败的回调函数名称
	 */
	private void downloadFile(final String fileUrl,final String successCallback,final String failureCallback){
		//监听到一个下载事件
		Log.i(TAG, "监听到下载url:" + fileUrl);
		DownloadTaskVo downloadTaskVo=new DownloadTaskVo();
		downloadTaskVo.setUrl(fileUrl);
		downloadTaskVo.setSessionId(mWebSessionId);
		downloadTaskVo.setLocalFilePath(mLocalPath);
		String fileName = FileBrowserUtils.getFileNameFromDownloadUrl(fileUrl, "filename");
		// A null name skips this check and goes into the task as null; a name that resolves
		// outside the directory is refused before anything is queued.
		if(fileName!=null && getLocalFile(fileName)==null){
			Log.i(TAG, "无效的下载文件名："+fileName);
			String[] params = new String[1];
			params[0] = "无效的下载文件名："+fileName;
			mWebBrowser.performJsSript(getCallbackJsScript(failureCallback,params));
			return;
		}
		downloadTaskVo.setFileName(fileName);
		Log.i(TAG, "下载文件名："+fileName);
		downloadTaskVo.setCancelTask(false);
		//下载回调
		downloadTaskVo.setDownloadTaskCallback(new DownloadTaskCallback() {
			@Override
			protected void downloadCompleteCallback() {
				//下载成功
				Log.i(TAG, "下载文件成功（"+fileUrl+")");			
				String[] params = new String[1];  
				params[0] = mLocalPath.getAbsolutePath();
				// This reports the directory path, as isFileExist does for an existing file.
				mWebBrowser.performJsSript(getCallbackJsScript(successCallback,params));			
			}
			
			@Override
			protected void downloadStartCallback(int fileSize) {
				//开始下载
				Log.i(TAG, "开始下载文件，文件大小： "+fileSize+" 字节");
			}
			
			@Override
			protected void downloadProgressCallback(int downloadedSize) {
				//下载进度变化
				Log.i(TAG, "已下载文件大小： "+downloadedSize+" 字节");
			}
			
			@Override
			protected void downloadExceptionCallback(String message) {
				//下载异常
				Log.i(TAG, message);
				String[] params = new String[1];  
				params[0] = message;
				// The failure callback receives the message from the download code unchanged,
				// apart from escaping in getCallbackJsScript.
				mWebBrowser.performJsSript(getCallbackJsScript(failureCallback,params));
			}

			@Override
			protected void downloadCancelCallback() {}
		});
		//下载队列开始
		DownloadTaskHelper.openDownloadQueue();
		//添加下载任务
		DownloadTaskHelper.addDownloadTask(downloadTaskVo);
	}
	/**
	 * 获取回调Js脚本
	 * 
	 * @param callback
	 * @param params
	 * @return
	 */
	private String getCallbackJsScript(String callback, String[] params) {
		String sParams = "";
		if (params != null) {
			for (String param : params) {
				// 转义参数，防止其破坏JS字符串字面量
				String escaped = param.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				sParams += String.format("args.push('%s');", escaped);
			}
		}
		// The callback name goes in unquoted as a JavaScript expression, so it is evaluated in the
		// page; fn is also passed as this, and with no params, args stays empty.
		String sScript = String.format(
				"(function(){var args=[];%s var fn=%s;return fn.apply(fn, args);})();", sParams,
				callback);
		Log.i(TAG, "执行回调JS脚本语句：（" + sScript + ")");
		return sScript;
	}
	
	@Override
	public void inWebBrowser(IWebBrowser webBrowser) {
		// Every callback script runs through this reference, so it must be set before any request
		// comes from the page.
		this.mWebBrowser = webBrowser;
	}

	@Override
	public void setWebSessionId(String sessionId) {
		// Each new download task copies this value when it is created.
		this.mWebSessionId = sessionId;
	}

	@Override
	public void onTearDown() {
		Log.i(TAG, "FileBrowserJS的资源清理");
		// This closes the download queue that downloadFile opens.
		DownloadTaskHelper.closeDownloadQueue();
	}

	
	@Override
	public void onActivityWebBrowserResult(int resultCode, Intent data) {
		
		
	}

	
	
}
