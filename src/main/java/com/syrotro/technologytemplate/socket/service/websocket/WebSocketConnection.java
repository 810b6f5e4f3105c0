/*
 * Wraps a Java-WebSocket client: connect builds it for the given address, forwards its events to
 * one WebSocketConnectionHandler, and runs a daemon timer that sends a heartbeat text while the
 * socket is open. Text that starts with the CMD prefix goes to onCMD with the prefix cut off, and
 * other text and binary frames go to their own callbacks. Sending and heartbeat checks report
 * failure until connect has run.
 */
package com.syrotro.technologytemplate.socket.service.websocket;

import android.os.PowerManager;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket连接（基于Java-WebSocket）：把连接事件转给WebSocketConnectionHandler，定时发送心跳
 */
public class WebSocketConnection {

    private static final String CMD_PREFIX = "CMD";
    private static final String HEART_BEAT_TEXT = "1";

    private WebSocketClient mClient;
    private WebSocketConnectionHandler mHandler;
    private Timer mHeartBeatTimer;
    /**
     * Milliseconds between heartbeats; connect replaces this value from the options, and zero or
     * less turns the timer off.
     */
    private int mHeartBeatTestInterval = 20000;
    private boolean mScreenOn = true;
    private int mNetworkType = -1;

    public void connect(PowerManager.WakeLock wakeLock, String wsUri, WebSocketConnectionHandler handler,
                        WebSocketOptions options) throws WebSocketException {
        mHandler = handler;
        mHeartBeatTestInterval = options.getHeartBeatTestInterval();
        URI uri;
        try {
            // A malformed address becomes a WebSocketException that carries the original cause.
            uri = URI.create(wsUri);
        } catch (Exception e) {
            throw new WebSocketException("WebSocket地址错误:" + wsUri, e);
        }
        // Uses RFC 6455 framing, no extra HTTP headers, and the connect timeout from the options.
        mClient = new WebSocketClient(uri, new Draft_6455(), null, options.getSocketConnectTimeout()) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                startHeartBeat();
                if (mHandler != null) {
                    mHandler.onOpen();
                }
            }

            @Override
            public void onMessage(String message) {
                if (mHandler == null) {
                    return;
                }
                // For example, "CMDlogout" delivers "logout" to onCMD, and null text goes to
                // onTextMessage.
                if (message != null && message.startsWith(CMD_PREFIX)) {
                    mHandler.onCMD(message.substring(CMD_PREFIX.length()));
                } else {
                    mHandler.onTextMessage(message);
                }
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                if (mHandler != null) {
                    mHandler.onBinaryMessage(bytes.array());
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Stops the timer before notifying the handler, so no heartbeat fires on a closed
                // socket.
                stopHeartBeat();
                if (mHandler != null) {
                    mHandler.onClose(code, reason);
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        };
        // Java-WebSocket opens the connection in the background, so this returns before onOpen
        // runs.
        mClient.connect();
    }

    public boolean isConnected() {
        return mClient != null && mClient.isOpen();
    }

    public void disconnect() {
        stopHeartBeat();
        if (mClient != null) {
            mClient.close();
        }
    }

    /**
     * Returns 0 when the text is handed to the client, and -1 when the socket is not connected or
     * the send throws.
     */
    public int sendTextMessage(String message) {
        if (!isConnected()) {
            return -1;
        }
        try {
            mClient.send(message);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 做一次心跳检测：发送心跳失败且要求重连时重新连接
     */
    public void detectOnceHeartBeat(boolean hbtForced, boolean isReconnectForced) {
        // Reconnects only when the heartbeat send failed, reconnection was requested, and an
        // existing client is closed.
        if (sendTextMessage(HEART_BEAT_TEXT) < 0 && isReconnectForced && mClient != null && !mClient.isOpen()) {
            try {
                mClient.reconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new interval takes effect at once only when forced and connected; otherwise it applies
     * at the next open.
     */
    public void resetHeartBeatTestInterval(int interval, boolean hbtForced) {
        mHeartBeatTestInterval = interval;
        if (hbtForced && isConnected()) {
            startHeartBeat();
        }
    }

    public int getHeartBeatTestInterval() {
        return mHeartBeatTestInterval;
    }

    public void setScreenOn(boolean value) {
        mScreenOn = value;
    }

    public void changeNetworkState(int state) {
        mNetworkType = state;
        detectOnceHeartBeat(true, true);
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    private synchronized void startHeartBeat() {
        // Cancels any earlier timer first, so a restart never leaves two timers running.
        stopHeartBeat();
        if (mHeartBeatTestInterval <= 0) {
            return;
        }
        // Uses a daemon thread, so the timer alone does not keep the process alive; the first beat
        // comes after one interval, for example 20000 ms, and then every interval after that.
        mHeartBeatTimer = new Timer("websocket-heartbeat", true);
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendTextMessage(HEART_BEAT_TEXT);
            }
        }, mHeartBeatTestInterval, mHeartBeatTestInterval);
    }

    private synchronized void stopHeartBeat() {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
    }
}
