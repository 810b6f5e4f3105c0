/*
 * Lets a user switch the app's server addresses. A multi-click trigger opens a server selection
 * dialog, and a separate input dialog collects the app, push and mup addresses. A chosen
 * configuration path is stored in shared preferences under "default_server_config", and the config
 * singletons and network defaults are rebuilt from it. New configurations are written as XML files
 * in the cache directory: the bundled raw config is copied with its server entries replaced, and
 * each file is named from its three addresses.
 */
package com.syrotro.community.function.serverconfig.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrotro.community.CommunityApplication;
import com.syrotro.community.function.serverconfig.ServerConfigSelectDialog;
import com.syrotro.community.function.serverconfig.ServerUrlInputDialog;
import com.syrotro.community.utils.ClickCountListener;
import com.syrotro.mup.utils.MD5Utils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerConfigUtils {


    /**
     * Replaces any click listener already on v. The select dialog opens whenever the count that
     * ClickCountListener passes in is 5 or more.
     */
    public static void enableChangeServer(View v) {
        // 连续点击5次以上弹出服务器选择框
        v.setOnClickListener(new ClickCountListener(v) {
            @Override
            public void onClick(View view, int count) {
                super.onClick(view, count);
                if (count >= 5) {
                    showServerConfigSelectDialog(view.getContext());
                }
            }
        });
    }

    /**
     * Returns the cache directory path, a slash, the MD5 of the three addresses joined with
     * colons, and ".xml". Example: url "a", wsUrl "b" and an empty mupUrl hash the text "a:b:".
     * The same three values therefore always map to the same file, and saving them again
     * overwrites it.
     */
    public static String getServerSaveUrlPath(String url, String wsUrl, String mupUrl) {
        return CommunityApplication.getContext().getCacheDir().getPath() + "/"
                + MD5Utils.MD5(url + ":" + wsUrl + ":" + mupUrl) + ".xml";
    }

    /**
     * Writes a copy of the bundled config, holding the given addresses, to the path from
     * getServerSaveUrlPath. The cache directory is created first if it is absent.
     */
    public static void saveCurrentServerUrl(Context c, String url, String wsUrl, String mupUrl) {
        String s = getServerSaveUrlPath(url, wsUrl, mupUrl);
        if (!TextUtils.isEmpty(s)) {
            File f = new File(CommunityApplication.getContext().getCacheDir().getPath());
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        saveNewServerConfig(c.getResources().openRawResource(R.raw.config), url, wsUrl, mupUrl, s);
    }

    /**
     * s is a config file path. The preference is written before it is read back for initAppConfig,
     * and the config id is cleared before both config objects are rebuilt. The network defaults
     * are reset last, after the new config has loaded.
     */
    public static void selectServerUrl(Context c, String s) {
        SharedPreferencesUtils.getSharedPreferencesUtils().put("default_server_config", s);
        GlobalConfigInfo.getInstance().clearConfigId();
        TTCoreConfigInfo.getInstance().initAppConfig(c.getApplicationContext(), R.raw.config,
                SharedPreferencesUtils.getSharedPreferencesUtils().getString("default_server_config", ""));
        GlobalConfigInfo.initAppConfigInfo(c.getApplicationContext(), R.raw.config);
        CommunityApplication.initTTDefaultNetConfig();
    }

    /**
     * Runs the same sequence as selectServerUrl, but stores and passes an empty value where
     * selectServerUrl uses a file path.
     */
    public static void clearServerLocal(Context c) {
        SharedPreferencesUtils.getSharedPreferencesUtils().put("default_server_config", "");
        GlobalConfigInfo.getInstance().clearConfigId();
        TTCoreConfigInfo.getInstance().initAppConfig(c.getApplicationContext(), R.raw.config, "");
        GlobalConfigInfo.initAppConfigInfo(c.getApplicationContext(), R.raw.config);
        CommunityApplication.initTTDefaultNetConfig();
    }

    /**
     * Parses the XML from c and rewrites the text of the direct children of the first "system"
     * element. server and imageserver get url, ws gets wsUrl, and mupserver gets mupUrl, or url
     * when mupUrl is empty. Other elements and nested elements are left as they are. Any exception
     * is caught and only printed, so callers cannot tell whether the file was written.
     */
    private static void saveNewServerConfig(InputStream c, String url, String wsUrl,
                                            String mupUrl, String outPath) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(c);
            // item(0) is null when the document has no "system" element, and the call on it then
            // throws, which the catch below absorbs.
            NodeList nodes = doc.getDocumentElement().getElementsByTagName("system").item(0).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if ("server".equals(node.getNodeName())) {
                    node.setTextContent(url);

                } else if ("ws".equals(node.getNodeName())) {
                    node.setTextContent(wsUrl);

                } else if ("imageserver".equals(node.getNodeName())) {
                    // imageserver is set to the app url; mupserver uses mupUrl, or the app url when it is empty.
                    node.setTextContent(url);

                } else if ("mupserver".equals(node.getNodeName())) {
                    node.setTextContent(TextUtils.isEmpty(mupUrl) ? url : mupUrl);
                }
            }
            TransformerFactory tfs = TransformerFactory.newInstance();
            Transformer tf = tfs.newTransformer();
            // Serialises the edited document to outPath, replacing any file already there.
            tf.transform(new DOMSource(doc), new StreamResult(new FileOutputStream(outPath)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the select dialog with no follow-up callback.
     */
    public static void showServerConfigSelectDialog(final Context context) {
        showServerConfigSelectDialog(context, null);
    }

    public static void showServerConfigSelectDialog(final Context context, final View.OnClickListener selectListener) {
        ServerConfigSelectDialog d = new ServerConfigSelectDialog(context, "修改服务器域名", "取消", "确定",
                new ServerConfigSelectDialog.OnClickButtonListener() {

                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public boolean onClickConfirm(ServerConfigSelectDialog.ServerModel serverModel) {
                        // A null model resets to the bundled config, and any other model has its
                        // path applied. selectListener then receives a null view, and true is
                        // returned in every case.
                        if (serverModel == null) {
                            clearServerLocal(context);
                        } else {
                            ServerConfigUtils.selectServerUrl(context, serverModel.getPath());
                        }
                        if (selectListener != null) {
                            selectListener.onClick(null);
                        }
                        return true;
                    }
                });
        d.show();
    }

    /**
     * 显示新增主机弹窗
     */
    public static void showAddServerHostDialog(final Context context, String title, String Url, String wsUrl,
            String mup, final ServerUrlInputDialog.OnClickButtonListener listener) {
        String originalOrgName = Url;
        final ServerUrlInputDialog groupNameEditDialog = new ServerUrlInputDialog(context, title, originalOrgName, wsUrl, mup,
                "取消", "确定", new ServerUrlInputDialog.OnClickButtonListener() {
                    @Override
                    public void onClickCancel() {
                        listener.onClickCancel();
                    }

                    @Override
                    public boolean onClickConfirm(String newContentUrl, String newContentWsUrl, String newContentMupUrl) {
                        boolean isConfirmed = false;
                        if (TextUtils.isEmpty(newContentUrl)) {
                            Toast.makeText(context, "app地址不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(newContentWsUrl)) {
                            Toast.makeText(context, "推送不能为空", Toast.LENGTH_SHORT).show();
                        } else if ((TextUtils.isEmpty(newContentMupUrl))) {
                            // Both remaining branches forward the same three values to the
                            // listener; the mup text is already empty here.
                            newContentMupUrl = "";

                            listener.onClickConfirm(newContentUrl, newContentWsUrl, newContentMupUrl);

                            isConfirmed = true;
                        }else{

                            listener.onClickConfirm(newContentUrl, newContentWsUrl, newContentMupUrl);

                            isConfirmed = true;
                        }

                        return isConfirmed;
                    }
                });
        // Forces the fields to single-line, with their input types unchanged, before the dialog is
        // shown.
        groupNameEditDialog.setDialogContentMaxLinesAndInputType(1, null).show();
    }
}
