// Stand-in for Netroid's FileDownloadRequest (com.vincestyling.netroid.request), which no registry serves: streams into a temporary file, resumes it, then renames it.
package com.vincestyling.netroid.request;

import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.NetworkResponse;
import com.vincestyling.netroid.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class FileDownloadRequest extends Request<Void> {

    private final File mStoreFile;
    private final File mTemporaryFile;

    public FileDownloadRequest(File storeFile, String url) {
        super(Method.GET, url, null);
        mStoreFile = storeFile;
        mTemporaryFile = new File(storeFile.getPath() + ".tmp");
    }

    /** Asks only for the bytes not yet in the temporary file. */
    @Override
    public void prepare() {
        addHeader("Range", "bytes=" + mTemporaryFile.length() + "-");
    }

    @Override
    public byte[] handleResponse(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
            return super.handleResponse(connection);
        }
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        long downloaded = append ? mTemporaryFile.length() : 0;
        long length = connection.getContentLength();
        long fileSize = length < 0 ? -1 : downloaded + length;
        File parent = mTemporaryFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(mTemporaryFile, append);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while (!isCanceled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                deliverDownloadProgress(fileSize, downloaded);
            }
        } finally {
            out.close();
            in.close();
        }
        if (!isCanceled()) {
            mStoreFile.delete();
            if (!mTemporaryFile.renameTo(mStoreFile)) {
                throw new IOException("Can't rename " + mTemporaryFile + " to " + mStoreFile);
            }
        }
        return null;
    }

    @Override
    public Void parseNetworkResponse(NetworkResponse response) throws NetroidError {
        return null;
    }
}
