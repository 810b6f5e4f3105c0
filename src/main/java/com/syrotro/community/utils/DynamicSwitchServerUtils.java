/*
 * Reads inside-network addresses for the main server, the push (ws) server and the image server
 * from an XML config, then probes the inside server on a background thread. The config comes from
 * the file whose path is stored in shared preferences under "default_server_config", or else from
 * the raw config resource. If the probe gets HTTP 200, the three inside addresses are written into
 * TTCoreConfigInfo's default net config and the registered switchUrl callback gets success().
 * Otherwise it gets fail(). Callers take the object from getInstance, optionally call
 * setSwitchUrl, then call init, which parses the config before probing.
 */
package com.syrotro.community.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// 读取配置中的内网地址，内网可连通时切换到内网地址
public class DynamicSwitchServerUtils {
    /**
     * Starts empty; initSystemConfig skips re-parsing only when this and wsInside are both
     * non-empty.
     */
    private String serverUrlInside = "";

    public String getServerUrlInside() {
        return serverUrlInside;
    }

    public String getWsInside() {
        return wsInside;
    }

    public void setServerUrlInside(String serverUrlInside) {
        this.serverUrlInside = serverUrlInside;
    }

    public void setWsInside(String wsInside) {
        this.wsInside = wsInside;
    }

    private String wsInside = "";
    /**
     * Filled lazily by getInstance; init and the probe thread read this static field directly, so
     * getInstance must run before init.
     */
    public static DynamicSwitchServerUtils instance;
    public static final int SERVER_INSIDE_URL_REQUEST_CODE = 2;
    /**
     * HttpURLConnection timeouts are in milliseconds: 300 ms to connect and 400 ms to read, so an
     * unreachable inside network reports fail quickly.
     */
    public static final int SERVER_INSIDE_URL_CONNECT_OUT_TIME = 300;
    public static final int SERVER_INSIDE_URL_READ_OUT_TIME = 400;

    /**
     * Notified at most once per probe, because the probe clears it after calling success or fail;
     * set a new one before each probe that should report.
     */
    private switchUrl switchUrl;

    public void setSwitchUrl(switchUrl switchUrl) {
        this.switchUrl = switchUrl;
    }

    private DynamicSwitchServerUtils() {
    }

    /**
     * Creates the single object on the first call and returns the same object on every later call.
     */
    public static DynamicSwitchServerUtils getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new DynamicSwitchServerUtils();
            }
        }
        return instance;
    }


    /**
     * The order matters: the probe builds its URL from serverUrlInside, which stays empty until
     * initSystemConfig fills it, and an empty URL makes the probe report fail.
     */
    public void init(Context context) {
        instance.initSystemConfig(context);
        instance.testUrlIsConnect();
    }


    /**
     * Returns true on every path that returns; a read or parse failure is rethrown as
     * RuntimeException to init's caller. A second call after a successful read returns at once
     * without re-reading.
     */
    private boolean initSystemConfig(Context context) {
        if (!TextUtils.isEmpty(serverUrlInside) && !TextUtils.isEmpty(wsInside))
            return true;
        // The empty default makes loadConfigString fall back to the raw config resource.
        String serverConfigPath = SharedPreferencesUtils.getSharedPreferencesUtils(context).getString("default_server_config", "");
        InputStream inputStream = loadConfigString(context, R.raw.config, serverConfigPath);
        try {
            NodeList nodeList = readConfigInfoNodeList(context, inputStream);
            // Only direct children of the chosen root are scanned. If a tag repeats, the last
            // occurrence wins, and a missing tag leaves the field unchanged.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if ("server_inside".equals(node.getNodeName())) {
                    serverUrlInside = node.getTextContent();
                }
                if ("ws_inside".equals(node.getNodeName())) {
                    wsInside = node.getTextContent();
                }
                if ("imageserver_inside".equals(node.getNodeName())) {
                    imageserverInside = node.getTextContent();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed in finally before this exception leaves the method.
            throw new RuntimeException(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw new RuntimeException(closeException);
            }
        }
        return true;
    }


    /**
     * Parses the whole stream into a DOM. If the string resource names a wrapper element, it
     * returns the children of the first element with that name anywhere under the document root;
     * otherwise it returns the children of the root itself. If no such element exists, item(0) is
     * null and getChildNodes throws a NullPointerException, which initSystemConfig rethrows.
     */
    private NodeList readConfigInfoNodeList(Context context, InputStream inputStream)
            throws Exception {
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder = domfac.newDocumentBuilder();
        Document doc = dombuilder.parse(inputStream);
        Element root = doc.getDocumentElement();

        String rootElementName = context
                .getString(com.pm360.register.R.string.tt_core_appconfig_rootnode_include_pathnode_name);
        if (!TextUtils.isEmpty(rootElementName)) {
            NodeList rootElementList = root.getElementsByTagName(rootElementName);
            root = (Element) rootElementList.item(0);
            NodeList nodeList = root.getChildNodes();
            return nodeList;
        }
        return root.getChildNodes();
    }

    /**
     * A readable file at the given path wins. Otherwise the raw resource is opened when the id is
     * positive. Otherwise the result is null.
     */
    private InputStream loadConfigString(Context context, int cfgConfigRid, String mobilePlatformServerConfig) {
        FileInputStream in = null;
        if (!TextUtils.isEmpty(mobilePlatformServerConfig)) {
            File serverConfigFile = new File(mobilePlatformServerConfig);
            if (serverConfigFile.exists()) {
                try {
                    in = new FileInputStream(serverConfigFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    in = null;
                }
            }
        }
        // Also reached when the file path was set but the file is missing or could not be opened.
        if (cfgConfigRid > 0 && in == null) {
            return context.getResources()
                    .openRawResource(cfgConfigRid);
        }
        return in;
    }

    /**
     * 测试内网地址是否联通
     */
    public void testUrlIsConnect() {
        Log.e("testUrl", "startConnectTest=" + System.currentTimeMillis());
        // Network calls are not allowed on Android's main thread, so the probe runs on its own
        // thread. success and fail are invoked on this thread, so UI work inside them must be
        // posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection conn = null;
                try {
                    // A blank or malformed address throws MalformedURLException, which the catch
                    // below reports as fail.
                    url = new URL(getServerUrlInside());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    conn.setConnectTimeout(SERVER_INSIDE_URL_CONNECT_OUT_TIME);
                    conn.setReadTimeout(SERVER_INSIDE_URL_READ_OUT_TIME);

                    // getResponseCode sends the request. A connect or read timeout throws and is
                    // reported as fail.
                    int m = conn.getResponseCode();

                    // Only exactly 200 switches servers; redirects and other 2xx codes count as
                    // failure.
                    if (m == 200) {
                        TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                .setServerUrl(instance.getServerUrlInside());
                        TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                                .setPushMsgServerUrl(instance.getWsInside());
                        TTCoreConfigInfo.pushMsgServer = instance.getWsInside();
                        // The image server URL is overwritten even when the config had no
                        // imageserver_inside tag, in which case it becomes the empty string.
                        TTCoreConfigInfo.getInstance().getDefaultNetConfig().setImageServerUrl(instance.getImageserverInside());
                        if (switchUrl != null) {
                            switchUrl.success();
                            // Clearing the field keeps a second probe from calling the same
                            // listener again.
                            switchUrl = null;
                        }
                    } else {
                        if (switchUrl != null) {
                            switchUrl.fail();
                            switchUrl = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (switchUrl != null) {
                        switchUrl.fail();
                        switchUrl = null;
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private String imageserverInside = "";

    public String getImageserverInside() {
        return imageserverInside;
    }

    public void setImageserverInside(String imageserverInside) {
        this.imageserverInside = imageserverInside;
    }

    /**
     * fail() covers a non-200 response, a bad URL and any exception thrown during the request.
     */
    public interface switchUrl {
        void fail();

        void success();
    }
}
