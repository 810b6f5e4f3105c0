/*
 * Performs downloads for both monitors. operate checks a task's cancel flag, URL, target directory
 * and file name, then opens an HTTP connection with an optional Cookie header. It hands the
 * streams to dataTransfer, which copies or re-encodes the data while reporting progress. Each
 * outcome goes through sendMessage to the task's callback Handler, so results reach the listener
 * as messages rather than return values. TrafficStatsUtils flow calls bracket the network work.
 */
package com.syrotro.mup.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syrotro.mup.utils.TrafficStatsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HandleDownloadTask implements HandleTask {

    /**
     * Processes the elements in order on the caller's thread. An exception thrown for one element
     * ends the loop and reaches the caller, and the later elements are left unprocessed in this
     * pass.
     */
    @Override
    public void operate(List taskList) throws Exception {
        if (taskList != null && taskList.size() > 0) {
            for (Object obj : taskList) {
                operate(obj);
            }
        }
    }
    
    @Override
    public void operate(Object obj) throws Exception {
        // Null tasks and tasks without a callback are skipped with no message, since there is no
        // Handler to report to.
        if (obj != null) {
            DownloadTaskVo downloadTask = (DownloadTaskVo) obj;
            DownloadTaskCallback downloadTaskCallback = 
                    downloadTask.getDownloadTaskCallback();
            if (downloadTaskCallback != null) {
                Handler handler = downloadTaskCallback.getTaskCallbackHandler();
                // A task cancelled before it starts gets only the cancel message; no connection or
                // file is opened.
                if (downloadTask.isCancelTask()) {
                    sendMessage(handler,
                            DownloadTaskCallback.HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK,
                            null);
                } else {
                    String url = downloadTask.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        sendMessage(handler,
                                DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK, 
                                DownloadTaskUtils.DOWNLOAD_URL_EXCEPTION_DESC);
                    } else {
                        File localFilePathFile = downloadTask.getLocalFilePath();
                        // mkdirs is tried only when the directory is missing. A false result from
                        // it, or a null path, produces the storage path error.
                        if (localFilePathFile != null && 
                                (localFilePathFile.exists() || localFilePathFile.mkdirs())) {
                            String localFileName = downloadTask.getFileName();
                            if (TextUtils.isEmpty(localFileName)) {
                                sendMessage(handler,
                                        DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK, 
                                        DownloadTaskUtils.DOWNLOAD_LOCAL_FILENAME_EXCEPTION_DESC);
                            } else {
                                // Before-flow is recorded once here and after-flow on both the
                                // success and exception paths, so each attempt pairs the two
                                // calls.
                                TrafficStatsUtils.getInstance().changeBeforeFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
                                HttpURLConnection urlConnection = null;
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                try {
                                    URL server = new URL(url);
                                    urlConnection = (HttpURLConnection) server.openConnection();
                                    // The session id is sent unchanged as the Cookie header value.
                                    if (!TextUtils.isEmpty(downloadTask.getSessionId())){
                                        urlConnection.setRequestProperty("Cookie", downloadTask.getSessionId());
                                    }
                                    inputStream = urlConnection.getInputStream();
                                    // The target file is created or truncated before any data
                                    // arrives, so a failure or cancel after this point leaves a
                                    // partial or empty file.
                                    fileOutputStream = new FileOutputStream(
                                            localFilePathFile.getAbsolutePath() + "/" + localFileName);
                                    //设置下载任务开始
                                    sendMessage(handler,
                                            DownloadTaskCallback.HANDLER_TASK_START_DOWNLOAD_CALLBACK,
                                            urlConnection.getContentLength());
                                    //文件数据传输
                                    dataTransfer(inputStream, fileOutputStream, downloadTask);
                                    
                                    TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    TrafficStatsUtils.getInstance().changeAfterFlow(TrafficStatsUtils.FLOW_TYPE_FILE);
                                    sendMessage(handler,
                                            DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK, 
                                            DownloadTaskUtils.DOWNLOAD_CONNECT_EXCEPTION_DESC);
                                } finally {
                                    // Closing runs in the finally after cancel, completion or
                                    // error. An exception from close is not caught here and
                                    // propagates out of operate.
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (urlConnection != null) {
                                        urlConnection.disconnect();
                                    }
                                }
                            }
                        } else {
                            sendMessage(handler,
                                    DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK, 
                                    DownloadTaskUtils.DOWNLOAD_LOCAL_FILEPATH_EXCEPTION_DESC);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sends a progress message after each chunk or line, and the completion message only when the
     * loop ends normally. A cancel returns early with the cancel message and no completion, and
     * any exception becomes the data error message.
     */
    private void dataTransfer(InputStream inputStream, OutputStream outputStream,
            DownloadTaskVo downloadTask) {
        Handler taskCallbackHandler = 
                downloadTask.getDownloadTaskCallback().getTaskCallbackHandler();
        StringBuffer sb = new StringBuffer();
        //设置下载任务数据传输大小
        byte buf[] = new byte[8 * 1024]; // 8K为单位对数据进行读取，输出
        int len;
        // sum is the running total sent as the progress value. For example, a 20000-byte body read
        // in full 8192-byte chunks reports 8192, 16384 and then 20000.
        int sum = 0;
        try {
            // Files whose name ends in .txt are decoded as text and rewritten instead of being
            // copied byte for byte.
            if (downloadTask.getFileName().endsWith(".txt")) { // 如果是.txt文件，需要改变文件的编码格式
                byte head[] = new byte[3]; // 先读前三个字节
                PushbackInputStream pushbackStream = new PushbackInputStream(inputStream, 3);
                int headLen = 0;
                int headRead;
                // read may return fewer bytes than asked, so this loops until three bytes are
                // collected or the stream ends. The header check below depends on having all
                // three.
                while (headLen < 3
                        && (headRead = pushbackStream.read(head, headLen, 3 - headLen)) > 0) {
                    headLen += headRead;
                }
                String code = "GBK"; // 默认编码为GBK
                // When the mark is present it is not unread, so it is consumed and left out of the
                // saved file.
                if (headLen == 3 && head[0]==-17 && head[1]==-69 && head[2] ==-65) {
                    code = "UTF-8"; // 前三个字节为EF BB BF，说明是带BOM的UTF-8文件
                } else if (headLen > 0) {
                    // Without a byte order mark, the bytes already read are pushed back so they
                    // are decoded with the rest and the file does not lose its start.
                    pushbackStream.unread(head, 0, headLen); // 保存前三个字节
                }
             
                // The UTF-8 branch builds the reader without a charset, so it decodes with the
                // platform default; the other branch decodes as GB2312.
                BufferedReader bufferReader = null;
                if (code.equals("UTF-8")) {
                    bufferReader = new BufferedReader(new InputStreamReader(pushbackStream));
                } else {
                    bufferReader = new BufferedReader(new InputStreamReader(pushbackStream,"GB2312"));
                }

                String str = null;
                while ((str = bufferReader.readLine()) != null) {
                    // Each line is encoded with the platform default charset, decoded as UTF-8 and
                    // given a trailing newline. Every line in the output, including the last,
                    // therefore ends in a newline character.
                    sb.append(new String((str).getBytes(), "utf-8") + "\n");
                    // Progress here counts the default-charset bytes of each decoded line, without
                    // terminators, so it need not match the byte count on the wire.
                    sum += str.getBytes().length;
                    
                    if (downloadTask.isCancelTask()) {
                        sendMessage(taskCallbackHandler,
                                DownloadTaskCallback.HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK,
                                null);
                        return;
                    } else {
                        sendMessage(taskCallbackHandler,
                                DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_PROGRESS_CALLBACK,
                                sum);
                    }
                }
                // The whole text is held in memory and written once after the last line. A cancel
                // returns before this point, so nothing is written to the file.
                outputStream.write(sb.toString().getBytes());
                outputStream.flush();
            } else {
                // read returns -1 at end of stream, and a zero return would also end this loop.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                    outputStream.flush();
                    sum += len;
                    
                    // The cancel flag is checked only after a chunk has been written, so one chunk
                    // can reach the file after cancellation is requested.
                    if (downloadTask.isCancelTask()) {
                        sendMessage(taskCallbackHandler,
                                DownloadTaskCallback.HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK,
                                null);
                        return;
                    } else {
                        sendMessage(taskCallbackHandler,
                                DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_PROGRESS_CALLBACK,
                                sum);
                    }
                }
            }
            //设置下载任务下载完成
            sendMessage(taskCallbackHandler,
                    DownloadTaskCallback.HANDLER_TASK_COMPLETE_DOWNLOAD_CALLBACK,
                    null);
        } catch (Exception e) {
            sendMessage(taskCallbackHandler,
                    DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK,
                    DownloadTaskUtils.DOWNLOAD_DATA_EXCEPTION_DESC);
        }
    }
    
    /**
     * obtainMessage ties the message to this Handler, and codes other than the five known ones
     * return without sending anything. The casts throw ClassCastException only when a caller
     * passes the wrong object type for the code.
     */
    private void sendMessage(Handler handler, int handleWhat, Object handleObject){
        Message msg = handler.obtainMessage();
        msg.what = handleWhat;
        switch (handleWhat) {
            case DownloadTaskCallback.HANDLER_TASK_START_DOWNLOAD_CALLBACK:
                msg.obj = (Integer)handleObject;
                break;
            case DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_PROGRESS_CALLBACK:
                msg.obj = (Integer)handleObject;
                break;
            case DownloadTaskCallback.HANDLER_TASK_COMPLETE_DOWNLOAD_CALLBACK:
                break;
            case DownloadTaskCallback.HANDLER_TASK_CANCEL_DOWNLOAD_CALLBACK:
                break;
            case DownloadTaskCallback.HANDLER_TASK_DOWNLOAD_EXCEPTION_CALLBACK:
                msg.obj = (String)handleObject;
                break;
            default:
                return;
        }
        handler.sendMessage(msg);
    }

}
