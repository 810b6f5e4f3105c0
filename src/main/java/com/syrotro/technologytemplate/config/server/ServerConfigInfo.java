/*
 * Plain holder for four server base addresses: main, push, image and mup. ServerConfigHelper fills
 * it from loaded config, and each field stays null until set.
 */
package com.syrotro.technologytemplate.config.server;

/**
 * 服务器配置信息：原子服务地址、推送服务地址、图片服务地址、mup服务地址
 */
public class ServerConfigInfo {

    private String server;
    private String pushServer;
    private String imageServer;
    private String mupServer;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPushServer() {
        return pushServer;
    }

    public void setPushServer(String pushServer) {
        this.pushServer = pushServer;
    }

    public String getImageServer() {
        return imageServer;
    }

    public void setImageServer(String imageServer) {
        this.imageServer = imageServer;
    }

    public String getMupServer() {
        return mupServer;
    }

    public void setMupServer(String mupServer) {
        this.mupServer = mupServer;
    }
}
