/*
 * Builds a multipart/form-data body that holds text fields and whole files, for uploads that may
 * take up to two minutes. getBody writes all parts into a temporary file under FileUtil.SDPATH,
 * reads that file back into one byte array, and deletes it. getBodyContentType announces the same
 * boundary that the body uses. Fields are written first, then the files in list order, then the
 * closing delimiter.
 */
package com.pm360.utility.network.netroid.request;

import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.DefaultRetryPolicy;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidLog;
import com.vincestyling.netroid.request.StringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * 文件上传请求
 */
public class UploadRequest extends StringRequest{
    /*文件最大上传时间为两分钟*/
    public static final int MAX_TIMEOUT = 1000 * 120;
    public static final String BOUNDARY_PREFIX = "--";
    public static final String NEW_LINE = "\r\n";
    /**
     * This value is set once when the class loads, so every UploadRequest in the process shares
     * it. Each delimiter line in the body is BOUNDARY_PREFIX followed by this value, while the
     * header carries the bare value.
     */
    public static final String BOUNDARY = "-------------" + System.currentTimeMillis();
    public static final String CONTENT_STRING = "Content-Disposition: form-data; name=";
    public static final String CONTENT_FILE = "Content-Type: application/octet-stream; charset=" + "utf-8";

    /**
     * Each entry becomes one text part. Parts follow the map's iteration order.
     */
    protected Map<String, Object> mParams;

    /**
     * Each path becomes one file part, all under the field name data.
     */
    protected List<String> mFilePaths;

    public UploadRequest(int method, String url, Map<String, Object> params,
                         List<String> filePaths, Listener<String> listener) {
        super(method, url, listener);
        this.mParams = params;
        this.mFilePaths = filePaths;
        // Sets a timeout of 120000 ms with zero retries and a backoff multiplier of 1. A slow
        // upload therefore fails once and is not sent again.
        setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, 0, 1f));
    }

    public UploadRequest(String url, Map<String, Object> params, List<String> filePaths, Listener<String> listener) {
        // Uploads default to POST.
        this(Method.POST, url, params, filePaths, listener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] result = null;
        try {
            // The temporary file is named with the current milliseconds plus .txt. The whole body
            // is staged there before it is loaded into memory.
            File tempFile = new File(FileUtil.SDPATH + System.currentTimeMillis() + ".txt");
            OutputStream os = new FileOutputStream(tempFile);
            //写入参数
            if(mParams != null && !mParams.isEmpty()) {
                LogUtil.e("params = " + GsonUtil.toJson(mParams));
                StringBuilder sb = new StringBuilder();
                Set<Map.Entry<String, Object>> set = mParams.entrySet();
                Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    // Each field part is a delimiter line, a Content-Disposition line with the
                    // quoted key, an empty line, then the value and CRLF. For example, key title
                    // with value a produces name="title" followed by a blank line and a.
                    sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(NEW_LINE);
                    sb.append(CONTENT_STRING).append("\"").append(entry.getKey()).append("\"").append(NEW_LINE);
                    sb.append(NEW_LINE);
                    // StringBuilder.append(Object) writes String.valueOf(value), so a null value
                    // is sent as the text null.
                    sb.append(entry.getValue()).append(NEW_LINE);
                }
                byte[] contents = sb.toString().getBytes("UTF-8");
                os.write(contents);
            }
            //写入文件
            if(mFilePaths != null && !mFilePaths.isEmpty()) {
                LogUtil.e("上传的文件：" + mFilePaths);
                for (int i = 0; i < mFilePaths.size(); i++) {
                    String filePath = mFilePaths.get(i);
                    File file = new File(filePath);
                    String firstString = BOUNDARY_PREFIX + BOUNDARY + NEW_LINE;
                    // Only the file name taken from the path goes into filename. The field name is
                    // always data.
                    String secondString = "Content-Disposition: form-data; name=\"data\"; filename=\"" + FileUtil.getFileFullName(filePath) + "\"" + NEW_LINE;
                    String thirdString = CONTENT_FILE + NEW_LINE + NEW_LINE;
                    StringBuilder sb = new StringBuilder();
                    sb.append(firstString).append(secondString).append(thirdString);
                    byte[] beforeFileBody = sb.toString().getBytes("UTF-8");
                    // Each file is read whole into memory. A missing or unreadable file raises an
                    // IOException, which getBody rethrows as AuthFailureError.
                    byte[] fileBody = FileUtils.readFileToByteArray(file);
                    os.write(beforeFileBody);
                    os.write(fileBody);
                    // CRLF after the file bytes makes the next delimiter start on its own line.
                    os.write(NEW_LINE.getBytes());
                }
            }
            // The closing delimiter has -- on both sides of the boundary. With no fields and no
            // files, the body is only this line.
            String lastString = BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX +NEW_LINE;
            byte[] lastByte = lastString.getBytes("UTF-8");
            os.write(lastByte);
            os.flush();
            os.close();
            // The file is read back only after the stream has been flushed and closed, so it holds
            // every written byte.
            result = FileUtils.readFileToByteArray(tempFile);
            //最后删除临时文件
            FileUtil.deleteFile(tempFile.getAbsolutePath());
        } catch (UnsupportedEncodingException e) {
            // In this case result stays null, so getBody returns null.
            NetroidLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mParams, "UTF-8");
        } catch (FileNotFoundException e) {
            // Any I/O failure is reported to the caller instead of sending an empty body.
            throw new AuthFailureError("Failed to build upload body: " + e);
        } catch (IOException e) {
            throw new AuthFailureError("Failed to build upload body: " + e);
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        // This must name the same BOUNDARY as the delimiters in getBody, or the receiver cannot
        // split the parts.
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

}
