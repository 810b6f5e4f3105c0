/*
 * Holds the server address as static settings and builds every service URL from them. The address
 * is protocol, host and optional port; each URL adds a suffix for plain service methods, uploads,
 * RESTful calls or files. setUrlRootPath changes the address and remembers it so resetUrlRootPath
 * can restore it later. Request builders from getRequestBuilder read the address and mMethod only
 * when the request is built, so changes made in the meantime still apply. doRequest hands such a
 * builder to Netroid.
 */
package com.pm360.utility.network.common;

import com.pm360.utility.common.Global;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.LogUtil;
import com.vincestyling.netroid.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RemoteService {

    /**
     * Includes the "://" separator, unlike the protocol passed to setUrlRootPath.
     */
    private static String serverProtocol = "http://";
    private static String serverIp = "app-server.example";
    private static String serverPort = "6217";
    private static String serverSuffix = "/super/AndroidService/";
    private static String uploadServerSuffix="/super/AndroidUpload";
    private static String restfulServerSuffix = "/webapp/restful/projectcc/";
    private static String restfulUploadFilePrefix="upload/";
    private static String html5Suffix = "/html5";

    /**
     * Arguments of the last setUrlRootPath call, kept for resetUrlRootPath.
     */
    private static String initServerProtocol;
    private static String initServerHostAndPort;

    /**
     * Request method used by builders from getRequestBuilder; POST matches the RequestBuilder
     * default, GET selects GET-style encoding there.
     */
    protected static int mMethod = Request.Method.POST;

    public static void init(String protocol, String ip, String port, String suffix){
        serverProtocol = protocol;
        serverIp = ip;
        serverPort = port;
        serverSuffix = suffix;
    }

    public static String getServer(){
        // An empty port leaves out the colon, so the result is just the host.
        if (serverPort.isEmpty()) {
            return serverIp;
        }
        return serverIp + ":" + serverPort;
    }

    public static void setServer(String hostAndPort){
        // "host:8080" sets both parts and "host" clears the port. Inputs splitting into more than
        // two parts, such as "a:b:c", change nothing.
        String[] hostAndPortArray = hostAndPort.split(":");
        switch (hostAndPortArray.length) {
            case 1:
                setServerIp(hostAndPortArray[0]);
                setServerPort("");
                break;
            case 2:
                setServerIp(hostAndPortArray[0]);
                setServerPort(hostAndPortArray[1]);
                break;
        }
    }

    public static String getProtocolHostPort(){
        return serverProtocol + getServer();
    }

    /**
     * 动态更改服务器地址
     * @param protocol
     * @param hostAndPort
     */
    public static void setUrlRootPath(String protocol, String hostAndPort) {
        LogUtil.e("protocol=" + protocol + " hostAndPort=" + hostAndPort);
        initServerProtocol = protocol;
        initServerHostAndPort = hostAndPort;
        setServerProtocol(initServerProtocol + "://");
        setServer(initServerHostAndPort);
        // Runs after the address fields are updated, so it sees the new server.
        Global.initProjectCCServer();
    }

    /**
     * 重置服务器地址
     */
    public static void resetUrlRootPath() {
        // Does nothing until setUrlRootPath has been called once.
        if (initServerProtocol != null && initServerHostAndPort != null) {
            setUrlRootPath(initServerProtocol, initServerHostAndPort);
        }
    }

    public static String getServerProtocol() {
        return serverProtocol;
    }

    public static void setServerProtocol(String serverProtocol) {
        RemoteService.serverProtocol = serverProtocol;
    }

    public static String getServerIp() {
        return serverIp;
    }

    public static void setServerIp(String serverIp) {
        RemoteService.serverIp = serverIp;
    }

    public static String getServerPort() {
        return serverPort;
    }

    public static void setServerPort(String serverPort) {
        RemoteService.serverPort = serverPort;
    }

    public static String getServerSuffix() {
        return serverSuffix;
    }

    public static void setServerSuffix(String serverSuffix) {
        RemoteService.serverSuffix = serverSuffix;
    }

    public static void setUploadServerSuffix(String uploadServerSuffix) {
        RemoteService.uploadServerSuffix = uploadServerSuffix;
    }

    public static String getHtml5Suffix() {
        return html5Suffix;
    }

    public static void setHtml5Suffix(String html5Suffix) {
        RemoteService.html5Suffix = html5Suffix;
    }

    public static String getUrlByMethod(String method){
        return getProtocolHostPort() + serverSuffix + method;
    }

    /**
     * 拼接Restful接口地址及编码后的查询参数
     * @param method 接口方法名
     * @param params 查询参数
     * @return
     */
    public static String getAuthorUrl(String method, Map<String, String> params){
        // The colon and port are always added here, even when the port is empty.
        StringBuilder urlBuilder = new StringBuilder(serverProtocol + serverIp + ":" + serverPort + restfulServerSuffix);
        urlBuilder.append(method + "?");
        for(Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.append(entry.getKey() + "=");
            try {
                // Only values are encoded, not keys; a space becomes "+", so {"q":"a b"} gives
                // "...?q=a+b".
                String value = URLEncoder.encode(entry.getValue(), RequestBuilder.DEFAULT_CHARSET);
                urlBuilder.append(value + "&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the final "&", or the "?" itself when params is empty, so "list" with no params
        // gives ".../projectcc/list".
        return urlBuilder.substring(0, urlBuilder.length() - 1).toString();
    }

    /**
     * 获取Restful接口的Url
     * @param urlParams 以"/"拼接的路径参数
     * @return
     */
    public static String getUrlByParams(String... urlParams){
        StringBuilder urlBuilder = new StringBuilder(serverProtocol + serverIp);
        if (serverPort.isEmpty()) {
            urlBuilder.append(restfulServerSuffix);
        } else {
            urlBuilder.append(":" + serverPort + restfulServerSuffix);
        }
        // Segments are joined with "/" and not encoded: ("task", "12") gives
        // ".../webapp/restful/projectcc/task/12".
        for (int i = 0; i < urlParams.length; i++) {
            urlBuilder.append(urlParams[i]);
            if (urlParams.length - 1 != i) {
                urlBuilder.append("/");
            }
        }
        return urlBuilder.toString();
    }
    public static String getRestfulFileUrl(String param){
        StringBuilder urlBuilder = new StringBuilder(getProtocolHostPort()+
                restfulServerSuffix+
                restfulUploadFilePrefix+param);
        return urlBuilder.toString();
    }

    public static String getUploadUrl(){
        return getProtocolHostPort() + uploadServerSuffix;
    }

    public static <T> void doRequest(String method, Map<String, String> params, ActionListener<T> actionListener) {
        Netroid.doRequest(getRequestBuilder(method, params, actionListener));
    }

    public static <T> RequestBuilder<T> getRequestBuilder(String method, final Map<String, String> params, final ActionListener<T> actionListener){
        RequestBuilder requestBuilder = new RequestBuilder<T>() {
            @Override
            protected String getUrl() {
                // The URL is built when the request asks for it, so an address change before that
                // still takes effect.
                return getUrlByMethod(method);
            }

            @Override
            public int getMethod() {
                return mMethod;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public ActionListener<T> getActionListener() {
                return actionListener;
            }
        };
        return requestBuilder;
    }

}
