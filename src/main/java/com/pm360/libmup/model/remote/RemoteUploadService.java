/*
 * Sends files and file queries through Netroid. The three upload kinds differ only in the endpoint
 * segment and the listener's result type, and each posts the given file paths plus optional object
 * parameters. getFileInfos asks for the metadata of several files in one request built from a
 * comma list. download saves one file to a local path and turns Netroid's Listener callbacks into
 * the ActionListener form. Each overload without a params argument forwards with null params.
 */
package com.pm360.libmup.model.remote;

import com.pm360.libmup.model.entity.Document;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Listener;
import com.vincestyling.netroid.NetroidError;
import com.vincestyling.netroid.Request;

import java.util.List;
import java.util.Map;

public class RemoteUploadService {

    /**
     * Names for the three upload kinds, spelled the same as the endpoint suffixes used below.
     */
    public static final String PICTURE = "picture"; // 类型为图片
    public static final String VOICE = "voice"; // 类型为语音
    public static final String ATTACHMENT = "attachment"; // 类型为附件

    public static void uploadAttachment(List<String> filePaths, ActionListener<List<String>> listener) {
        // With null params, getObjectParams returns null, so only the file paths are supplied to
        // the builder.
        uploadAttachment(null, filePaths, listener);
    }

    public static void uploadAttachment(final Map<String, Object> params,
                                        final List<String> filePaths, ActionListener<List<String>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<String>>() {

            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("upload/attachment");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public List<String> getFilePathList() {
                return filePaths;
            }

            @Override
            public Map<String, Object> getObjectParams() {
                return params;
            }

            @Override
            public ActionListener<List<String>> getActionListener() {
                return listener;
            }

        });
    }

    public static void uploadVoice(List<String> filePaths, ActionListener<List<String>> listener) {
        uploadVoice(null, filePaths, listener);
    }

    public static void uploadVoice(final Map<String, Object> params,
                                   final List<String> filePaths, ActionListener<List<String>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<String>>() {

            @Override
            protected String getUrl() {
                // Only this endpoint segment differs from the request built by uploadAttachment.
                return RemoteService.getUrlByParams("upload/voice");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public List<String> getFilePathList() {
                return filePaths;
            }

            @Override
            public Map<String, Object> getObjectParams() {
                return params;
            }

            @Override
            public ActionListener<List<String>> getActionListener() {
                return listener;
            }

        });
    }

    public static void uploadPicture(List<String> filePaths, ActionListener<List<Picture>> listener) {
        uploadPicture(null, filePaths, listener);
    }

    /**
     * Same request shape as uploadAttachment and uploadVoice but sent to upload/picture, with the
     * listener typed to List<Picture> instead of List<String>.
     */
    public static void uploadPicture(final Map<String, Object> params,
                                     final List<String> filePaths, ActionListener<List<Picture>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Picture>>() {

            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("upload/picture");
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public List<String> getFilePathList() {
                return filePaths;
            }

            @Override
            public Map<String, Object> getObjectParams() {
                return params;
            }

            @Override
            public ActionListener<List<Picture>> getActionListener() {
                return listener;
            }

        });
    }

    public static void getFileInfos(final List<String> fileIds, ActionListener<List<Document>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<Document>>() {

            @Override
            protected String getUrl() {
                // Joins the ids with commas and no trailing separator: ["a","b","c"] gives
                // "a,b,c", a single id gives just that id, and an empty list gives an empty
                // string.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < fileIds.size(); i++) {
                    sb.append(fileIds.get(i));
                    if (i != (fileIds.size() - 1)) {
                        sb.append(",");
                    }
                }
                // The joined ids form the middle segment, between "upload" and "info".
                return RemoteService.getUrlByParams("upload", sb.toString(), "info");
            }

            @Override
            public ActionListener<List<Document>> getActionListener() {
                return listener;
            }
        });
    }

    public static void download(String fileId, String localPath, final ActionListener<Void> listener) {
        // getRestfulFileUrl turns the id into the download address, and the anonymous Listener
        // adapts Netroid's callbacks to the ActionListener.
        Netroid.addFileDownload(localPath, RemoteService.getRestfulFileUrl(fileId), new Listener<Void>() {

            @Override
            public void onSuccess(Void response) {
                // A null listener is allowed: the download still runs and its outcome is dropped.
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(NetroidError error) {
                if (listener != null) {
                    // When a response arrived, its HTTP status code is passed on. Otherwise -1
                    // marks that no response was received. The error message is passed in both
                    // cases.
                    if (error.networkResponse != null) {
                        listener.onError(error.networkResponse.statusCode, error.getMessage());
                    } else {
                        listener.onError(-1, error.getMessage());
                    }
                }
            }

        });
    }

}
