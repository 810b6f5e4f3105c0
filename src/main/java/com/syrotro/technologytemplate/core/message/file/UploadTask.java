/*
 * Uploads one local file as a multipart POST and reports the outcome to an IProgress listener. run
 * picks the endpoint from the FileInfo's context type and id, and uploadFile sends the file
 * through a progress-reporting entity and returns the response body. run then stores that body,
 * with semicolons removed, as the file id. The listener gets start, then transferred percentages
 * while bytes are copied, then finished or error, and it is polled for cancellation during the
 * copy. Session cookies are read from HttpRequestUtils.sSessionContainer keyed by host, a 401
 * triggers one re-authorization and retry, and stop aborts the request that is in flight.
 */
package com.syrotro.technologytemplate.core.message.file;

import com.syrotro.mup.imageloader.utils.IoUtils;
import android.os.Handler;
import android.text.TextUtils;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.HttpUtil;

import java.io.File;
import java.nio.charset.Charset;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 上传任务类
 * 
 *
 */
public class UploadTask implements Runnable{

	/**
	 * Current request, written by uploadFile and aborted and cleared by stop.
	 */
	private HttpPost mHttpPost;
	/**
	 * 文件上传列表
	 */
	private List<FileInfo> upLoadList=null;
	private Object runUpLoad=new Object();
	private Object upLoadObject=new Object();
	private boolean isRunUpLoad=false;
	private IProgress mProgressListener;
	private FileInfo mFileInfo = null;
	private String mFilePath;

	/**
	 * A null listener is replaced by BaseProgress so run and the copy callback can call it without
	 * null checks.
	 */
	public UploadTask(FileInfo fileInfo, String filePath, IProgress progress) {
		this.mFileInfo = fileInfo;
		this.mFilePath = filePath;
		
		if (progress != null) {
			this.mProgressListener = progress;
		} else {
			this.mProgressListener = new BaseProgress();
		}
	}
	
	public Object getUploadLock(){
		return upLoadObject;
	}
	public List<FileInfo> getUploadList() {
		return upLoadList;
	}
	
	@Override
	public void run() {
		// With no FileInfo the task does nothing and the listener is never called.
		if (this.mFileInfo != null) {
			boolean isSuccess = false;
			String contextId = mFileInfo.getContextId();
			String serverID = null;
			File file = FileUtils.getFileObject(this.mFilePath);
			
			// A missing path or a directory skips the upload and goes straight to error, without
			// start having been called.
			if (file != null && file.exists() && file.isFile()) {
				
				String urlPath = null;
				// Order matters: the specific types are tested before the generic branch below,
				// which would also match them. For example, "_middle_head" with contextId "42"
				// gives ".../fileUploadController/fileUpload?prop=userId&objId=42", but with an
				// empty contextId it falls through to the bare mobileFileUpload URL.
				if("fileUploadReturn".equals(mFileInfo.getContextType())){
					urlPath = getCommonFileServiceUrlPath() + "fileUploadReturn";
				}else if ("_telephone_conference_upload".equals(mFileInfo.getContextType())) {//电话会议上传附件
					urlPath = getCommonFileServiceUrlPath() + "attachsUpload";
				} else if ("_invoice_auto_image".equals(mFileInfo.getContextType())) {//发票图片自动识图
					urlPath = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + "restful/invoice/imageOcr" + "?imageOcrType=2";
				} else if ("_invoice_picture_image".equals(mFileInfo.getContextType())) {//发票拍照识图
					urlPath = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + "restful/invoice/imageOcr" + "?imageOcrType=1";
				} else if ("_middle_head".equals(mFileInfo.getContextType()) && !TextUtils.isEmpty(contextId)) {
					
					urlPath = getCommonFileServiceUrlPath() + "fileUpload";
					urlPath += "?prop=userId&objId=" +contextId;
				} else if ("group_head".equals(mFileInfo.getContextType()) && !TextUtils.isEmpty(contextId)) {
					urlPath = getCommonFileServiceUrlPath() + "fileUpload";
					urlPath += "?prop=groupId&objId=" +contextId;
				}else if (!TextUtils.isEmpty(mFileInfo.getContextType()) && !TextUtils.isEmpty(contextId)) {
					urlPath = getCommonFileServiceUrlPath() + "mobileFileUpload";
					// Example: type "doc" with id "7" yields
					// ".../mobileFileUpload?prop=doc&objId=7".
					urlPath += "?prop=" + mFileInfo.getContextType() + "&objId=" + contextId;
				}else {
					urlPath = getCommonFileServiceUrlPath()+"mobileFileUpload";
				}
				this.mProgressListener.start(contextId);
				
				serverID = uploadFile(file, urlPath, mFileInfo, contextId);
				
				// Any non-empty body counts as the server id; a non-200 status or an exception
				// gives null and leads to error.
				if (!TextUtils.isEmpty(serverID)) {
					// For example "abc123;" becomes "abc123".
					serverID = serverID.replace(";", ""); //消去serverid后多余的分号
					this.mFileInfo.setFileId(serverID);
					// The file size was stored into mFileInfo by uploadFile, so the count equals
					// the byte length sent.
					this.mFileInfo.setCount(this.mFileInfo.getFileSize());
					isSuccess = true;
				}
			}
			
			if (isSuccess) {
				this.mFileInfo.setCreateTime(TimeUtils.getNowCurrentTime());
				this.mProgressListener.finished(contextId, mFileInfo);
			} else {
				this.mProgressListener.error(contextId);
			}
		}
	}
	
	/**
	 * 上传文件，返回服务端响应内容，失败时返回null
	 * @param file
	 * @param uploadUrl
	 * @return
	 */
	private String uploadFile(File file, String uploadUrl, final FileInfo fileInfo, String taskId) {
		
		HttpClient httpClient = initHttpsClient(uploadUrl);
		// These keys are the ones the https client's params already hold, so for https this read
		// timeout replaces the one-hour socket timeout set in initHttpsClient.
		httpClient.getParams().setParameter("http.connection.timeout", TTCoreConfigInfo.netConnectionTimeOut);
		httpClient.getParams().setParameter("http.socket.timeout", TTCoreConfigInfo.netReadTimeOut);
		
		// 承载提交数据源的实体。
		mHttpPost = new HttpPost(uploadUrl);
		// A cookie is attached only when the container holds a non-empty value for this URL's
		// host.
		if(HttpRequestUtils.sSessionContainer.containsKey(this.mHttpPost.getURI().getHost()) && !TextUtils.isEmpty(HttpRequestUtils.sSessionContainer.get(this.mHttpPost.getURI().getHost()))){
			this.mHttpPost.setHeader("Cookie", HttpRequestUtils.sSessionContainer.get(this.mHttpPost.getURI().getHost()));
		}
		ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"), null);

		mpEntity.setPropressListener(
			new IoUtils.CopyListener() {
				@Override
				public boolean onBytesCopied(double current, double total) {
					boolean isNext = true;
					if (mProgressListener.isCanceled(mFileInfo.getContextId())) {
						isNext = false;
					} else {
						
						mProgressListener.transferred(fileInfo.getContextId(), (int) (100 * current / total), fileInfo.getContextId());
					}
					return isNext;
				}
			}
		);
		
		// The size is recorded before the part is added so setFileLength receives it and run can
		// later copy it into the count.
		fileInfo.setFileSize(file.length());
		mpEntity.setFileLength(fileInfo.getFileSize());
		
		// 以时间戳加文件类型作为表单字段名
		ContentBody cbFile = new FileBody(file);
		// The form field name is the current time tick followed by the file type.
		mpEntity.addPart(TimeUtils.getNowTimeTick() + FileUtils.getFileType(file.getAbsolutePath()), cbFile);

		mHttpPost.setEntity(mpEntity);

		String strResult = null;

		HttpResponse response;
		try {
			response = httpClient.execute(mHttpPost);
			// One retry at most, and only when a userAuthorize exists, the status is 401 and the
			// URL is not the authorize URL. After authorize succeeds the old Cookie header is
			// dropped and re-read from the container before the same request is sent again. If
			// authorize fails, the 401 response stays and the result is null.
			if(HttpUtil.userAuthorize != null && response.getStatusLine().getStatusCode() == 401 && !HttpUtil.userAuthorize.isAuthorizeUrl(uploadUrl)){
				if(HttpUtil.userAuthorize.authorize()){
					mHttpPost.removeHeaders("Cookie");
					if(HttpRequestUtils.sSessionContainer.containsKey(this.mHttpPost.getURI().getHost()) && !TextUtils.isEmpty(HttpRequestUtils.sSessionContainer.get(this.mHttpPost.getURI().getHost()))){
						this.mHttpPost.setHeader("Cookie", HttpRequestUtils.sSessionContainer.get(this.mHttpPost.getURI().getHost()));
					}
					response = httpClient.execute(mHttpPost);
				}
			}
			// Only status 200 yields a body; any other status leaves the result null.
			if (response.getStatusLine().getStatusCode() == 200) { // 如果状态码为200
				// ,就是正常返回
				byte[] b = EntityUtils.toByteArray(response.getEntity());
				String charset = EntityUtils.getContentCharSet(response.getEntity());
				// UTF-8 is used when the response declares no charset.
				if(TextUtils.isEmpty(charset)){
					charset = "UTF-8";
				}
				strResult = new String(b, charset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strResult;
	
	}
	
	/**
	 * URLs not starting with "https" use FileService.createClient. Otherwise a new
	 * DefaultHttpClient is built with strict hostname verification, HTTP/1.1, UTF-8 content and
	 * schemes on ports 80 and 443.
	 */
	private synchronized HttpClient initHttpsClient(String uploadUrl){
		HttpClient httpClient = null;
		if(!uploadUrl.startsWith("https")){
			httpClient = FileService.createClient();
			return httpClient;
		}
		
		HttpParams parames = new BasicHttpParams();
		//设置连接超时
		HttpConnectionParams.setConnectionTimeout(parames, TTCoreConfigInfo.netConnectionTimeOut);
		HttpConnectionParams.setSoTimeout(parames, 3600000);
		
		SSLSocketFactory sf = null;
		try { 
			// 兼容访问的url 为http和https的客户端类创建 
            sf = SSLSocketFactory.getSocketFactory(); 
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER); 
              
            HttpProtocolParams.setVersion(parames, HttpVersion.HTTP_1_1); 
            HttpProtocolParams.setContentCharset(parames, "UTF-8"); 
              
            SchemeRegistry schReg = new SchemeRegistry(); 
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
            schReg.register(new Scheme("https", sf, 443)); 
              
            ClientConnectionManager conManager = new ThreadSafeClientConnManager( 
                    parames, schReg); 
              
            httpClient = new DefaultHttpClient(conManager, parames);
        } catch (Exception e) {
            e.printStackTrace(); 
            // Fallback client with the same params but without the custom scheme registry.
            httpClient = new DefaultHttpClient(parames); 
        }
		return httpClient;
	}
	
	private String getCommonFileServiceUrlPath() {
		
		return TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + "restful/fileUploadController/";
	}
	
	/**
	 * 中断任务
	 */
	public void stop() {
		// new Handler() binds to the calling thread's Looper, so stop must be called from a thread
		// that has one; the abort then runs later on that thread.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					mHttpPost.abort();
					mHttpPost = null;	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
