/*
 * Connection settings read by WebSocketConnection.connect, with defaults of a 10-second connect
 * timeout and a 20-second heartbeat interval, both stored in milliseconds.
 */
package com.syrotro.technologytemplate.socket.service.websocket;

/**
 * WebSocket连接参数
 */
public class WebSocketOptions {

    /** 连接超时（毫秒） */
    private int socketConnectTimeout = 10000;
    /** 心跳检测间隔（毫秒） */
    private int heartBeatTestInterval = 20000;

    public int getSocketConnectTimeout() {
        return socketConnectTimeout;
    }

    public void setSocketConnectTimeout(int socketConnectTimeout) {
        this.socketConnectTimeout = socketConnectTimeout;
    }

    public int getHeartBeatTestInterval() {
        return heartBeatTestInterval;
    }

    /**
     * A value of zero or less turns the heartbeat timer off in WebSocketConnection.
     */
    public void setHeartBeatTestInterval(int heartBeatTestInterval) {
        this.heartBeatTestInterval = heartBeatTestInterval;
    }
}
