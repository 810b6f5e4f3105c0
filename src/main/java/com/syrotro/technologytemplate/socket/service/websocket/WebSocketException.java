/*
 * A checked exception for connection setup failures, which can wrap the underlying cause, such as
 * a bad address.
 */
package com.syrotro.technologytemplate.socket.service.websocket;

/**
 * WebSocket连接异常
 */
public class WebSocketException extends Exception {

    private static final long serialVersionUID = 1L;

    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
