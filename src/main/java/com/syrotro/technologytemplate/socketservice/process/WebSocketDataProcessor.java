/*
 * Abstract sink that a connection hands incoming messages and commands to; subclasses implement
 * the two handlers. The optional connection reference lets a processor reply over the same link.
 */
package com.syrotro.technologytemplate.socketservice.process;

/**
 * WebSocket数据处理者：连接收到的消息和命令交给它处理，它也可通过所关联的连接发送消息
 */
public abstract class WebSocketDataProcessor {

    private IWebSocketConnection mWebSocketConnector;

    public void setWebSocketConnector(IWebSocketConnection webSocketConnector) {
        this.mWebSocketConnector = webSocketConnector;
    }

    public IWebSocketConnection getWebSocketConnector() {
        return mWebSocketConnector;
    }

    /**
     * 通过所关联的连接发送文字消息，没有连接时返回-1
     */
    public int sendTextMessage(String message) {
        // Returns -1 until a non-null connection has been set.
        return mWebSocketConnector == null ? -1 : mWebSocketConnector.sendTextMessage(message);
    }

    /**
     * 处理收到的消息
     */
    public abstract void handleMessage(String message);

    /**
     * 处理收到的命令
     */
    public abstract void handleCommand(String command);
}
