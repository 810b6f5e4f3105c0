/*
 * Static logging helper that sends messages to Android's Log at five levels and, when enabled,
 * also appends them to a daily file. Each level method prints only when the master isPrint flag
 * and that level's own flag are both true. The one-argument forms use TAG alone, and the
 * two-argument forms prefix the caller's tag with TAG and a hyphen. File output depends on init
 * having run first; init loads isSaveToFile from a boolean resource and sets logPath.
 */
package com.syrotro.technologytemplate.logger;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.syrotro.technologytemplate.socketservice.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志打印封装类
 * 
 */
public class XLog {

    /**
     * Master switch: when false, every level is silenced regardless of its own flag.
     */
    public static boolean isPrint = true;

    public static boolean isPrint_d = true;

    public static boolean isPrint_e = true;

    public static boolean isPrint_w = true;

    public static boolean isPrint_i = true;

    public static boolean isPrint_v = true;

    /**
     * Stays false until init reads the resource, so nothing reaches disk before init.
     */
    public static boolean isSaveToFile = false;

    /**
     * This is the base tag. The two-argument methods refer to it as XLog.TAG because their
     * parameter of the same name hides it.
     */
    public static String TAG = "WebSocket";

    private static String logPath = null;

    /**
     * Date-only pattern used in the log file name, which gives one file per calendar day.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSSZ");

    private static Date date = new Date();

    /**
     * Must run before any logging that should reach a file, since writeToFile only logs an error
     * while logPath is null.
     */
    public static void init(Context context) {
        // 是否写入文件
        isSaveToFile = context.getResources().getBoolean(R.bool.socket_need_log_to_file);

        // 路径
        logPath = getFilePath(context) + "/Logs";
    }

    private static String getFilePath(Context context) {
        String cachePath;
        // The external app files directory is used when storage is mounted or is built in (not
        // removable). Only removable storage that is absent falls back to the internal files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 有SD卡或内置SD没有被移除时
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    public static void d(String TAG, String content) {
        if (isPrint && isPrint_d) {
            // Example: d("Net", "ok") logs under the tag WebSocket-Net when the default base tag
            // is in place.
            Log.d(XLog.TAG + "-" + TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG + "-" + TAG, content);
            }
        }
    }

    public static void d(String content) {
        if (isPrint && isPrint_d) {
            Log.d(XLog.TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG, content);
            }
        }

    }

    public static void v(String TAG, String content) {
        if (isPrint && isPrint_v) {
            Log.v(XLog.TAG + "-" + TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG + "-" + TAG, content);
            }
        }
    }

    public static void v(String content) {
        if (isPrint && isPrint_v) {
            Log.v(XLog.TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG, content);
            }
        }
    }

    public static void w(String TAG, String content) {
        if (isPrint && isPrint_w) {
            Log.w(XLog.TAG + "-" + TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG + "-" + TAG, content);
            }
        }
    }

    public static void w(String content) {
        if (isPrint && isPrint_w) {
            Log.w(XLog.TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG, content);
            }
        }
    }

    public static void e(String TAG, String content) {
        if (isPrint && isPrint_e) {
            Log.e(XLog.TAG + "-" + TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG + "-" + TAG, content);
            }
        }
    }

    public static void e(String content) {
        if (isPrint && isPrint_e) {
            Log.e(XLog.TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG, content);
            }
        }
    }

    public static void i(String TAG, String content) {
        if (isPrint && isPrint_i) {
            Log.i(XLog.TAG + "-" + TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG + "-" + TAG, content);
            }
        }
    }

    public static void i(String content) {
        if (isPrint && isPrint_i) {
            Log.i(XLog.TAG, content);

            if (isSaveToFile) {
                XLog.writeToFile(XLog.TAG, content);
            }
        }
    }

    /**
     * 写到本地
     */
    private static void writeToFile(String TAG, String msg) {
        if (logPath == null) {
            Log.e(XLog.TAG, "logPath == null ，未初始化LogToFile");
            return;
        }

        // Example: with logPath ending in /Logs, the message goes to
        // .../Logs/socket_log_<yyyy-MM-dd>.log. Each line is the timestamp, two spaces, the tag, a
        // space, the message and a newline.
        String fileName = logPath + "/" + "socket_log" + "_" + myLogSdf.format(new Date()) + ".log";
        Date now = new Date();
        String needWriteMessage = timeFormat.format(now) + "  " + TAG + " " + msg + "\n";

        File file = new File(logPath);
        // FileOutputStream cannot create missing parent directories, so the Logs folder is created
        // here first.
        if (!file.exists()) {
            file.mkdirs();
        }

        BufferedWriter bw = null;
        try {
            // 这里的boolean值表示是否追加，true：文件尾追加，false：覆盖原文件
            FileOutputStream outputStream = new FileOutputStream(fileName, true);
            bw = new BufferedWriter(new OutputStreamWriter(outputStream));
            bw.write(needWriteMessage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the BufferedWriter; without it, the buffered line would not reach
            // the file. I/O errors are printed rather than thrown, so a failed write does not
            // reach the logging caller.
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
