/*
 * Static HTTP helpers for file transfer. getConnection opens and connects a URL, attaching the
 * session cookie stored for its host. downFile streams a response to a local path while posting
 * progress to a Handler. createClient builds an Apache HttpClient with a connect timeout. The
 * class keeps no state; the only shared state it reads is HttpRequestUtils.sSessionContainer,
 * keyed by host name.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;

public final class FileService {
    private static final String TAG = FileService.class.getSimpleName();
    private static final Logger LOGGER = Logger.getLogger(TAG);

    private FileService() {
    }

    /**
     * Interruption is caught and printed, so the thread's interrupt status ends up cleared.
     */
    private static void sleepThread() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static String uploadFile(File file, String uploadUrl,
                                    Handler mHandler, final FileInfo fileInfo, String fileUploadPickerId) {
        return null;
    }

    public static HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        // Ten-second connect timeout. A socket timeout of 0 lets reads wait with no limit.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 0);
        return new DefaultHttpClient(params);
    }

    /**
     * Returns true only when at least one byte was written. Any exception is printed and the
     * result is false.
     */
    public static boolean downFile(String filePath, Handler mHandler,
                                   FileInfo info, String downUrl, String spId) {
        boolean isFinish = false;
        try {
            HttpURLConnection con = FileService.getConnection(downUrl);
            InputStream is = con.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            info.setFileSize(con.getContentLength());
            int count = 0;
            // filePath must contain '/', or substring throws and the method returns false. mkdir
            // creates only the last directory level. Example: "/a/b/c.txt" creates "/a/b" only if
            // "/a" already exists.
            int slashIndex = filePath.lastIndexOf("/");
            String dirPath = filePath.substring(0, slashIndex);
            File f = new File(dirPath);
            if (!f.exists()) {
                f.mkdir();
            }
            OutputStream os = new FileOutputStream(filePath);
            boolean hasHandler = false;
            // Progress messages are sent only when the file's context id equals spId. Otherwise
            // the download runs without messages and mHandler is never touched.
            if (!TextUtils.isEmpty(info.getContextId())) {
                if (info.getContextId().equals(spId)) {
                    hasHandler = true;
                }
            }
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                count += len;
                if (hasHandler) {
                    sleepThread();
                    Message ms = mHandler.obtainMessage();
                    ms.what = FileInfo.DOWNLOAD_PROGRESS;
                    // The same FileInfo instance is sent in every message and changed between
                    // them, so a receiver sees the latest count rather than a snapshot.
                    info.setCount(count);
                    info.setFileStatus(FileInfo.DOWNLOAD_PROGRESS);
                    ms.obj = info;
                    mHandler.sendMessage(ms);
                }
            }
            os.close();
            is.close();
            // An empty body counts as failure.
            isFinish = count > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFinish;
    }

    public static HttpURLConnection getConnection(String downUrl)
            throws MalformedURLException, IOException {
        URL url = new URL(downUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // The cookie is attached only when the map holds a non-empty value for this exact host.
        if (HttpRequestUtils.sSessionContainer.containsKey(url.getHost())) {
            if (!TextUtils.isEmpty(HttpRequestUtils.sSessionContainer
                    .get(url.getHost()))) {
                con.setRequestProperty("Cookie",
                        HttpRequestUtils.sSessionContainer.get(url.getHost()));
            }
        }
        // Asking for identity encoding keeps the body uncompressed, so Content-Length matches the
        // bytes read. connect() below makes network errors surface from this method.
        con.setRequestProperty("Accept-Encoding", "identity");
        con.connect();
        return con;
    }
}
