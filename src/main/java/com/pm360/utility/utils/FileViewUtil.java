/*
 * Opens files in an external viewer app, downloading them first when no local copy exists.
 * viewFile first treats the URL as a local path, then looks for a copy in the app's external file
 * directory named after the URL's file name, and otherwise downloads to that path through Netroid
 * and opens it on success. Opening guesses a MIME type from the extension. Unknown types ask the
 * user to pick text, audio, video or image, and the file is then handed to an ACTION_VIEW activity
 * through a FileProvider URI. The controller of the latest download is kept in a static field so
 * cancelDownload can discard it.
 */
package com.pm360.utility.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.pm360.utility.R;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.toolbox.FileDownloader;

import java.io.File;

public class FileViewUtil {

    /**
     * Treats fileUrl as a filesystem path: if it exists it is opened and true is returned,
     * otherwise false is returned and a toast is shown only when silent is false.
     */
    public static boolean localViewFile(Context context, String fileUrl, boolean silent) {
        boolean exists = true;
        File file = new File(fileUrl);
        if (file.exists()) {
            doViewFile(context, fileUrl);
        } else {
            if(!silent){
                Toast.makeText(context, context.getString(R.string.file_no_exist),
                        Toast.LENGTH_LONG).show();
            }
            exists = false;
        }
        return exists;
    }

    /**
     * Silent by default, so the first probe in viewFile shows no toast when the path is really a
     * remote URL.
     */
    public static boolean localViewFile(Context context, String fileUrl) {
        return localViewFile(context, fileUrl, true);
    }

    /**
     * Checks only the copy in the external file directory, not fileUrl itself, building the same
     * path that download would write to.
     */
    public static Boolean localFileIsExists(Context context,String fileUrl){
        String fullName = FileUtil.getFileFullName(fileUrl);
        String localFilePath = new FileUtil(context).getExternalFilePath() + "/" + fullName;
        LogUtil.e("localFilePath="+localFilePath);

        File file = new File(localFilePath);
        if (file.exists()) {
            return true;
        } else {
           return false;
        }
    }

    public static void viewFile(Context context, String fileUrl) {
        viewFile(context, fileUrl, false);
    }

    /**
     * The local file name is taken from the URL, so two URLs ending in the same file name share
     * one local copy.
     */
    public static void viewFile(Context context, String fileUrl, boolean showProgress) {
        String fullName = FileUtil.getFileFullName(fileUrl);
        viewFile(context, fullName, fileUrl, showProgress);
    }

    /**
     * Holds only the most recent download's controller; each new download overwrites it, so
     * cancelDownload reaches only the latest one.
     */
    private static FileDownloader.DownloadController gController;

    public static void viewFile(Context context, String fullName, String fileUrl, boolean showProgress) {
        // Nothing more to do here, because localViewFile has already opened the file.
        if (localViewFile(context, fileUrl)) {
        } else {
            String localFilePath = new FileUtil(context).getExternalFilePath() + "/" + fullName;
            LogUtil.e("open localFilePath = " + localFilePath);
            File file = new File(localFilePath);
            if (file.exists()) {
                doViewFile(context, localFilePath);
            } else {
                LogUtil.e("fileUrl = " + fileUrl + "\nDownloading...");
                // Errors are ignored by this listener; the "resource missing" toast comes from
                // download, and only when showProgress is true.
                download(context, localFilePath, fileUrl, showProgress, new ActionListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        doViewFile(context, localFilePath);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                });
            }
        }
    }

    private static void download(final Context context, final String localFilePath, String fileUrl, final boolean showProgress, final ActionListener<Void> listener) {
        if(showProgress){
            LoadingActivity.showProgress();
        }
        gController = Netroid.addFileDownload(localFilePath,fileUrl, new Listener<Void>() {
            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                super.onProgressChange(fileSize, downloadedSize);
                // Computed in float so partial progress does not truncate to zero, e.g. 512 of
                // 2048 bytes gives 0.25 * 100 = 25. Events are posted even when no progress screen
                // was shown.
                LoadingActivity.postEvent("downing", (int)(((float)downloadedSize/(float)fileSize)*100));
            }

            @Override
            public void onSuccess(Void response) {
                if(showProgress){
                    LoadingActivity.hideProgress();
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(NetroidError error) {
                if(showProgress) {
                    LoadingActivity.hideProgress();
                    // A missing networkResponse, such as when no HTTP reply arrived, is reported
                    // the same way as a 404.
                    if (error.networkResponse == null || error.networkResponse.statusCode == 404) {
                        Toast.makeText(context, context.getString(R.string.resource_no_exist),
                                Toast.LENGTH_LONG).show();
                    }
                }
                if (listener != null) {
                    // -1 is passed as the code when there is no HTTP response to take a status
                    // from.
                    if(error.networkResponse != null) {
                        listener.onError(error.networkResponse.statusCode, error.getMessage());
                    } else {
                        listener.onError(-1, error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns the target path straight away, before the download finishes; the listener reports
     * the outcome.
     */
    public static String download(final Context context, final String fileUrl, final boolean showProgress, final ActionListener<Void> listener) {
        String fullName = FileUtil.getFileFullName(fileUrl);
        final String localFilePath = new FileUtil(context).getExternalFilePath() + "/" + fullName;
        LogUtil.e("download: localFilePath = " + localFilePath + " fullName = " + fullName);

        download(context, localFilePath,fileUrl,showProgress,listener);
        return localFilePath;
    }

    public static void doViewFile(final Context context, String localFilePath) {
        String type = getMimeType(localFilePath);
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "*/*")) {
            doNotRecognizeHandler(context, localFilePath);
        } else {
            doOpenFile(context, localFilePath, type);
        }
    }

    private static void doNotRecognizeHandler(final Context context, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_select_type);
        CharSequence[] items = new CharSequence[4];
        items[0] = context.getString(R.string.dialog_type_text);
        items[1] = context.getString(R.string.dialog_type_audio);
        items[2] = context.getString(R.string.dialog_type_video);
        items[3] = context.getString(R.string.dialog_type_image);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String type = "*/*";
                switch (which) {
                    case 0:
                        type = "text/plain";
                        break;
                    case 1:
                        type = "audio/*";
                        break;
                    case 2:
                        type = "video/*";
                        break;
                    case 3:
                        type = "image/*";
                        break;
                    default:
                        break;
                }
                doOpenFile(context, filePath, type);
            }
        });
        builder.show();
    }

    private static void doOpenFile(final Context context, String filePath, String mimeType) {
        try {
            String strPackageName = context.getApplicationContext().getPackageName();
            // The authority must match a FileProvider registered for this app under the package
            // name plus ".provider". Otherwise getUriForFile throws IllegalArgumentException,
            // which is caught below.
            String auth = strPackageName + ".provider";
            Intent intent;
            try {
                Uri uri = FileProvider.getUriForFile(context, auth, new File(filePath));
                LogUtil.e("uri = " + uri + " type = " + mimeType);
                intent = new Intent();
                // The read grant lets the viewer open the content URI. NEW_TASK allows starting
                // from a non-Activity context.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // IllegalArgumentException from getUriForFile ends up here, including a path
                // outside the provider's configured roots, and is shown as "file does not exist".
                Toast.makeText(context, context.getString(R.string.file_no_exist),
                        Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            // Raised by startActivity when no installed app handles this MIME type.
            Toast.makeText(context, context.getString(R.string.application_no_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean cancelDownload() {
        // Returns true when no download was ever started; otherwise returns whatever discard
        // reports.
        return gController != null ? gController.discard() : true;
    }

    private static String getMimeType(String name) {
        String type;
        // Searches the whole path for the last dot. For example, "/sdcard/docs/Report.PDF" gives
        // the extension "pdf" after lowercasing.
        int index = name.lastIndexOf('.');
        if (index == -1) {
            type = "*/*";
        } else {
            String extension = name.substring(index + 1, name.length()).toLowerCase();
            type = MimeUtils.guessMimeTypeFromExtension(extension);
            // "mtz" always gets this type, whatever the lookup returned.
            if (extension.equals("mtz")) { // mtz文件未知
                type = "application/miui-mtz";
            }
            if (type == null) {
                type = "*/*";
            }
        }
        return type;
    }
}
