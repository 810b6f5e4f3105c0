/*
 * Uploads one local file as a multipart POST when run, for example on a worker thread, and reports
 * the outcome to an IProgress listener. run checks the file and calls uploadFile. uploadFile picks
 * an HTTP or HTTPS client, adds the stored session cookie for the host, streams the file while
 * reporting each whole percent once, and retries once after a 401 if reauthorization succeeds. A
 * 200 response body is taken as the new file id. run writes that id into the FileInfo and then
 * calls finished, or calls error on any failure. stop aborts the request held in mHttpPost.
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
import java.util.ArrayList;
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

public class CommonUploadTask implements Runnable {

	/**
	 * This is never null after construction, because a null argument is replaced with a
	 * BaseProgress.
	 */
	private IProgress pListenter;
	private FileInfo mFileInfo = null;
	private String mFilePath;
	private String mUploadPath;
	/**
	 * Holds the percentages already reported, so each whole percent reaches the listener only once
	 * per run.
	 */
	private List<Integer> mProgressList;
	
	/**
	 * The request is kept in a field so that stop can abort it while it is running.
	 */
	private HttpPost mHttpPost;

	/**
	 * Commom传输文件的构造函数
	 * 
	 * @param fileInfo
	 * @param filePath
	 * @param uploadPath
	 * @param pListenter
	 */
	public CommonUploadTask(FileInfo fileInfo, String filePath,
			String uploadPath, IProgress pListenter) {
		this.mFileInfo = fileInfo;
		this.mFilePath = filePath;
		this.mUploadPath = uploadPath;
		if (pListenter != null) {
			this.pListenter = pListenter;
		} else {
			this.pListenter = new BaseProgress();
		}
	}

	/**
	 * 上传文件
	 */
	public void run() {
		// With no FileInfo, run returns without calling any listener method.
		if (mFileInfo == null) {
			return;
		}

		// A fresh list is made on each run, so running the task again reports progress again from
		// the start.
		mProgressList = new ArrayList<Integer>();
		// 是否上传成功
		boolean isSuccess = false;
		File f = FileUtils.getFileObject(mFilePath);
		String id = mFileInfo.getContextId();
		// If the path does not resolve to an existing regular file, start is never called and the
		// run ends with error.
		if (f != null && f.exists() && f.isFile()) {
			pListenter.start(id);
			String newId = this.uploadFile(f, mUploadPath, mFileInfo, id);
			// A null or empty response body counts as a failure. Semicolons are stripped from the
			// id, so "abc;" is stored as "abc".
			if (!TextUtils.isEmpty(newId)) {
				newId = newId.replace(";", "");
				mFileInfo.setFileId(newId);
				mFileInfo.setCount(mFileInfo.getFileSize());
				isSuccess = true;
			}

		}
		if (isSuccess) {
			// createTime is set only on success, just before finished receives the updated
			// FileInfo.
			mFileInfo.setCreateTime(TimeUtils.getNowCurrentTime());
			pListenter.finished(id, mFileInfo);
		} else {
			pListenter.error(id);
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            上传文件
	 * @param url
	 *            上传文件路径
	 * @param fileInfo
	 *            文件信息
	 * @param id
	 *            任务ID
	 * @return String 文件ID
	 */
	private String uploadFile(File file, String url, final FileInfo fileInfo,
			String id) {
		HttpClient httpClient = initHttpsClient(url);
		// The request is stored before the cookie is set, so stop can reach it from this point on.
		mHttpPost = new HttpPost(url);

		if (HttpRequestUtils.sSessionContainer
				.containsKey(mHttpPost.getURI().getHost())
				&& !TextUtils.isEmpty(HttpRequestUtils.sSessionContainer.get(mHttpPost.getURI().getHost()))) {
			mHttpPost.setHeader("Cookie",
					HttpRequestUtils.sSessionContainer
							.get(mHttpPost.getURI().getHost()));
		}

		ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"), null);

		// 设置文件传输的监听器
		mpEntity.setPropressListener(new IoUtils.CopyListener() {

			/**
			 * 文件上传时候回调
			 *
			 * @param current
			 * @param total
			 * @return
			 * @see IoUtils.CopyListener
			 */
			@Override
			public boolean onBytesCopied(final double current, final double total) {
				// Once the listener reports the task as canceled, the callback returns false
				// instead of reporting progress.
				if (pListenter.isCanceled(mFileInfo.getContextId())) {
					return false;
				}
				// The percentage is truncated; for example, current 512 of total 2048 gives 25,
				// and 2047 of 2048 gives 99.
				final int t = (int) (100 * current / total);
				// Many byte chunks map to the same percent, and only the first one is forwarded.
				// The context id is passed both as the task id and as the third argument.
				if (!mProgressList.contains(t)) {
					mProgressList.add(t);
					pListenter.transferred(fileInfo.getContextId(), t,
							fileInfo.getContextId());
				}
				return true;
			}
		});

		// The file length is stored on the FileInfo and given to the entity before sending, so the
		// entity knows the total for progress.
		fileInfo.setFileSize(file.length());
		mpEntity.setFileLength(fileInfo.getFileSize());
		ContentBody cbFile = new FileBody(file);
		// The part name is the current time tick followed by the file type taken from the path.
		mpEntity.addPart(
				TimeUtils.getNowTimeTick()
						+ FileUtils.getFileType(file.getAbsolutePath()),
				cbFile);

		mHttpPost.setEntity(mpEntity);

		String fileID = null;
		try {
			HttpResponse response = httpClient.execute(mHttpPost);
			// On a 401 where an authorize hook exists and the URL is not the authorize URL itself,
			// the code reauthorizes. If that succeeds, the old cookie is replaced with the
			// refreshed session for the host and the same request is sent once more. If
			// authorization fails, the 401 response is kept and no id is returned.
			if (response.getStatusLine().getStatusCode() == 401
					&& HttpUtil.userAuthorize != null) {
				if(!HttpUtil.userAuthorize.isAuthorizeUrl(url)){ 
					if (HttpUtil.userAuthorize.authorize()) {
						mHttpPost.removeHeaders("Cookie");
						 if (HttpRequestUtils.sSessionContainer
                                    .containsKey(mHttpPost.getURI().getHost())
                                    && !TextUtils.isEmpty(HttpRequestUtils.sSessionContainer
                                                .get(mHttpPost.getURI().getHost()))) {
                                mHttpPost.setHeader("Cookie",
                                            HttpRequestUtils.sSessionContainer
                                                        .get(mHttpPost.getURI().getHost()));
                            }
						response = httpClient.execute(mHttpPost);
					}
				}
			}

			// Only status 200 produces an id. The body is decoded with the charset the entity
			// declares, or with UTF-8 if none is declared.
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] b = EntityUtils.toByteArray(response.getEntity());
				String ec = EntityUtils.getContentCharSet(response.getEntity());
				if (TextUtils.isEmpty(ec))
					ec = "UTF-8";
				fileID = new String(b, ec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileID;
	}

	/**
	 * 创建https HttpClient
	 * 
	 * @return
	 */
	private synchronized HttpClient initHttpsClient(String url) {
		HttpClient httpclient;
		// A URL not starting with "https" uses FileService.createClient. HTTPS gets a client built
		// here with the configured connect timeout and a socket timeout of 3600 * 1000 ms, which
		// is one hour.
		if (!url.startsWith("https")) {
			httpclient = FileService.createClient();
		} else {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TTCoreConfigInfo.netConnectionTimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, 3600 * 1000);

			try {

				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				// The certificate's host name must match the requested host exactly, under strict
				// verification.
				sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

				HttpProtocolParams.setVersion(httpParameters,
						HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters,
						"UTF-8");

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						httpParameters, registry);

				httpclient = new DefaultHttpClient(ccm, httpParameters);
			} catch (Exception e) {
				e.printStackTrace();
				// If building the registry throws, a default client is made with the same
				// timeouts.
				httpclient = new DefaultHttpClient(httpParameters);
			}

		}
		return httpclient;
	}

	/**
	 * 停止上传
	 * 
	 * @return 无
	 */
	public void stop() {
		// new Handler() binds to the calling thread's Looper, so stop must be called from a thread
		// that has one, such as the main thread. The abort then runs on that thread, and any
		// exception, including mHttpPost being null, is printed and swallowed.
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
