/*
 * Per-connection settings: server path, headers and two timeouts, with the timeouts at 0 until
 * set.
 */
package com.syrotro.mup.httprequest;

import java.util.HashMap;

public class NetConfigVo {
    /**服务器路径**/
    private String serverPath;
    private HashMap<String, String> headMap = new HashMap<String, String>();

    private int connectionTimeout;

    private int socketTimeout;

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public HashMap<String, String> getHttpHeader(){
        // Returns the live internal map, so changes to it change this config.
        return headMap;
    }

    public void addHttpHeader(String key,String value){
        this.headMap.put(key,value);
    }
    public void setHttpHeader(HashMap<String, String> headMap){
        // Replaces all headers by copying the entries into the existing map; later changes to the
        // argument do not affect this config, and a null argument throws from putAll.
        this.headMap.clear();
        this.headMap.putAll(headMap);
    }

    public void setConnectionTimeout(int connectionTimeout){
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout(){
        return connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout){
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout(){
        return socketTimeout;
    }
}
