/*
 * Callbacks for connection events with empty defaults, so a subclass overrides only what it needs;
 * WebSocketConnection calls them from its client.
 */
package com.syrotro.technologytemplate.socket.service.websocket;

/**
 * WebSocket连接事件的回调，默认什么都不做
 */
public class WebSocketConnectionHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }

    /**
     * 收到命令（以CMD开头的文字消息，payload为CMD之后的内容）
     */
    public void onCMD(String payload) {
    }
}
