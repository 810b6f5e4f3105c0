/*
 * Holds app-wide configuration. A lazily created singleton keeps the application context, current
 * user, message classify, app id and default net config, and static fields hold network timeouts
 * and server addresses. initAppConfig reads an XML config from a file path if that file exists,
 * otherwise from a raw resource. It copies recognised child elements of the root, or of a named
 * element inside it, into those static fields. initConfigInfo must run before getInstance, which
 * returns null until then.
 */
package com.syrotro.technologytemplate.core.global;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.mup.utils.NumberUtils;
import com.syrotro.technologytemplate.core.R;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TTCoreConfigInfo {

    private Context mApplicationContext;
    private static TTCoreConfigInfo sTTCoreConfigInfo = null;

    /**
     * Both timeouts keep 10000 until a config sets them, and 10000 is also the fallback passed
     * when a configured value is parsed.
     */
    public static int netConnectionTimeOut = 10000;
    public static int netReadTimeOut = 10000;
    public static String pushMsgServer;
    public static String server;
    public static String imageServer;

    private DefaultNetConfig mDefaultNetConfig;
    private String mCICIUserId;
    private String mCICIUserName;
    private String mCurrentMsgClassify;
    private String mMupAppId;

    private TTCoreConfigInfo(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Only the first context is kept, and later calls are ignored.
     */
    public static void initConfigInfo(Context applicationContext) {
        if (sTTCoreConfigInfo == null) {
            sTTCoreConfigInfo = new TTCoreConfigInfo(applicationContext);
        }
    }

    public static TTCoreConfigInfo getInstance() {
        return sTTCoreConfigInfo;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * 设置默认网络访问配置
     * @param defaultNetConfig
     */
    public void setDefaultNetConfig(DefaultNetConfig defaultNetConfig) {
        mDefaultNetConfig = defaultNetConfig;
        // Also handed to AccessServerRequest, so setting the config through this method keeps both
        // places in step.
        AccessServerRequest.setDefaultNetConfig(mDefaultNetConfig);
    }
    
    /**
     * 获取当前网络访问配置
     * @return
     */
    public DefaultNetConfig getDefaultNetConfig() {
        return mDefaultNetConfig;
    }

    /**
     * 获取当前登录用户ID
     * @return
     */
    public String getCICIUserId() {
        return mCICIUserId;
    }

    /**
     * 设置当前登录用户ID
     * @param CICIUserId 
     */
    public void setCICIUserId(String CICIUserId) {
        this.mCICIUserId = CICIUserId;
    }
    
    /**
     * 获取当前登录用户名称
     * @return
     */
    public String getCICIUserName() {
        return mCICIUserName;
    }
    
    /**
     * 设置当前登录用户名称
     * @param mCICIUserName
     */
    public void setCICIUserName(String mCICIUserName) {
        this.mCICIUserName = mCICIUserName;
    }

    public String getCurrentMsgClassify() {
        return mCurrentMsgClassify;
    }

    public void setCurrentMsgClassify(String currentMsgClassify) {
        this.mCurrentMsgClassify = currentMsgClassify;
    }
    
    public String getMupAppId() {
        return mMupAppId;
    }

    public void setMupAppId(String mupAppId) {
        this.mMupAppId = mupAppId;
    }

    /**
     * 初始化应用配置
     * @param context
     * @param configFileResId
     * @param path 配置文件路径，文件存在时优先于资源文件
     * @return
     */
    public boolean initAppConfig(Context context, int configFileResId, String path) {
        // With no existing file and a resource id of 0 or less, the stream is null and
        // initSystemConfig ends in an unchecked exception. The method never returns false: it
        // returns true or throws.
        InputStream configFileInputStream = loadConfigString(context, configFileResId, path);
        return initSystemConfig(context, configFileInputStream);
    }

    /**
     * 加载配置文件输入流
     * 
     * @return
     */
    private InputStream loadConfigString(Context context, int rId, String path) {
        InputStream inputStream = null;

        // An existing file wins over the resource, and a path to a missing file falls back to the
        // resource.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    inputStream = new FileInputStream(file.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    inputStream = null;
                }
            }
        }

        // An id that is not a raw resource makes openRawResource throw.
        if (rId > 0 && inputStream==null) {
            inputStream = context.getResources().openRawResource(rId);
        }
        return inputStream;
    }

    /**
     * 初始化系统参数
     * 
     * @param context
     * @return
     */
    private boolean initSystemConfig(Context context, InputStream configFileInputStream) {
        try {
            NodeList appConfigList = readConfigInfoNodeList(context, configFileInputStream);
            // The list includes text and whitespace nodes, whose names match no branch. If an
            // element repeats, the last one wins, and "ws" and "pushServer" fill the same field.
            for (int i = 0; i < appConfigList.getLength(); i++) {
                Node node = appConfigList.item(i);
                // 读取连接超时配置信息
                if ("httpConnectionTimeout".equals(node.getNodeName())) {
                    // Example: <httpConnectionTimeout>15000</httpConnectionTimeout> sets 15000,
                    // with 10000 passed as the fallback.
                    netConnectionTimeOut = NumberUtils.stringToInteger(node.getTextContent(), 10000);
                }
                // 读取通信超时配置信息
                else if ("httpSocketTimeout".equals(node.getNodeName())) {
                    netReadTimeOut = NumberUtils.stringToInteger(node.getTextContent(), 10000);
                }
                // 读取WS服务地址信息
                else if ("ws".equals(node.getNodeName()) || "pushServer".equals(node.getNodeName())) {
                    // The text content is not trimmed, so whitespace around an address in the XML
                    // is kept.
                    pushMsgServer = node.getTextContent();
                }
                // 读取原子服务地址信息
                else if ("server".equals(node.getNodeName())) {
                    server = node.getTextContent();
                }
                // 读取图片服务地址
                else if ("imageserver".equals(node.getNodeName())||"ccImageServer".equals(node.getNodeName())) {
                    imageServer = node.getTextContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // The stream is closed whether parsing succeeded or not, and a close failure also
            // surfaces as an unchecked exception.
            try {
                configFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /**
     * 读取系统配置节点列表
     * 
     * @param context
     * @return
     */
    private NodeList readConfigInfoNodeList(Context context, InputStream configFileInputStream) throws Exception {

        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体，防止XXE
        try {
            domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // A parser that does not know the feature throws ParserConfigurationException, and
            // this fallback then only turns off entity-reference expansion.
            domfac.setExpandEntityReferences(false);
        }
        DocumentBuilder dombuilder = domfac.newDocumentBuilder();

        Document doc = dombuilder.parse(configFileInputStream);

        Element root = doc.getDocumentElement();
        // A non-empty string resource means only the children of the first element with that tag,
        // anywhere under the root, are read. If no such element exists, item(0) is null and the
        // failure is wrapped by initSystemConfig.
        String pathNodeName = context.getString(R.string.tt_core_appconfig_rootnode_include_pathnode_name);
        NodeList configInfoNodeList;
        if (!TextUtils.isEmpty(pathNodeName)) {
            // Example: with the name "app", <config><app><server>…</server></app></config> reads
            // the server from inside the app element.
            configInfoNodeList = root.getElementsByTagName(pathNodeName).item(0).getChildNodes();
        } else {
            configInfoNodeList = root.getChildNodes();
        }
        return configInfoNodeList;
    }

}
