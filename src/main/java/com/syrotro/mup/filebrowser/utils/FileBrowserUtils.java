/*
 * Works out a file name for a download URL: first the query parameter named by paramKey, then the
 * name FileUtils takes from the URL, and if that name has no dot, the MD5 of the whole URL. For
 * example, a URL ending in "?name=a.pdf" with paramKey "name" gives "a.pdf".
 */
package com.syrotro.mup.filebrowser.utils;

import android.text.TextUtils;

import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.MD5Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class FileBrowserUtils {
    /**
     * 根据文件下载规范中约定的参数key，获取下载路径中文件名称
     * @param downloadUrl 下载路径
     * @param paramKey 文件下载规范中约定的参数key
     * @return 文件名称
     */
    public static String getFileNameFromDownloadUrl(String downloadUrl,String paramKey){
        Map<String,String> paramsMap = new HashMap<String, String>();
        String fileName = null;
        try {
            List<NameValuePair> params = URLEncodedUtils.parse(new URI(downloadUrl),"UTF-8");
            for (NameValuePair param : params) {
                // When a key repeats in the query, the later value overwrites the earlier one.
                paramsMap.put(param.getName(), param.getValue());
            }

            fileName = paramsMap.get(paramKey);
            if(!TextUtils.isEmpty(fileName)){
                return fileName;
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        fileName = FileUtils.getFileNameFromDownloadUrl(downloadUrl);
        // A name with no dot counts as lacking an extension, so the URL's MD5 hash is used
        // instead.
        if(!fileName.contains(".")){
            fileName = MD5Utils.MD5(downloadUrl);
        }
        return fileName;
    }
}
