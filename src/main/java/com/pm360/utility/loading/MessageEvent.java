/*
 * Event-bus message pairing a string identifier with optional data that can be set only through
 * the constructor.
 */
package com.pm360.utility.loading;

/**
 * 事件总线消息：一个消息标识和可选的数据
 */
public class MessageEvent {

    public final String message;
    private Object data;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, Object data) {
        this.message = message;
        this.data = data;
    }

    public boolean isMessage(String message) {
        // Null-safe: an event built with a null message matches nothing.
        return this.message != null && this.message.equals(message);
    }

    public Object getData() {
        return data;
    }
}
