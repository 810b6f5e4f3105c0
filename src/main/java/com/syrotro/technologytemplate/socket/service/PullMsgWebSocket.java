/*
 * Adapts a WebSocketConnection to the IWebSocketConnection interface and routes incoming traffic
 * to a WebSocketDataProcessor. Control calls such as connecting, heartbeat checks, screen and
 * network state and sending are forwarded to the one connection object. The anonymous handler
 * passes non-empty text messages and commands to the processor, including the reason text of a
 * close with code 8. The processor and this object point at each other: setting the processor
 * registers this as its connector, disconnect clears that link, and connect restores it.
 */
package com.syrotro.technologytemplate.socket.service;

import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.technologytemplate.socket.service.websocket.WebSocketConnection;
import com.syrotro.technologytemplate.socket.service.websocket.WebSocketConnectionHandler;
import com.syrotro.technologytemplate.socket.service.websocket.WebSocketException;
import com.syrotro.technologytemplate.socket.service.websocket.WebSocketOptions;
import com.syrotro.technologytemplate.socketservice.process.IWebSocketConnection;
import com.syrotro.technologytemplate.socketservice.process.WebSocketDataProcessor;

public class PullMsgWebSocket implements IWebSocketConnection {

    private static final String TAG = PullMsgWebSocket.class.getSimpleName();

    /**
     * Callbacks given to the connection on every start; each one reads mProcessManager at call
     * time, so a processor set after connecting still gets traffic, and with none set the messages
     * and commands are dropped.
     */
    WebSocketConnectionHandler webSocketConnectionHandle = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {
            super.onOpen();
        }

        @Override
        public void onClose(int code, String reason) {
            super.onClose(code, reason);
            if (code == 8) {
                // close code 8 carries a command in the reason text
                if (mProcessManager != null)
                    mProcessManager.handleCommand(reason);

            }
            Log.e("PullMsgWebSocket", "onclose cose =" + code);

        }

        @Override
        public void onTextMessage(String payload) {
            // TextUtils.isEmpty treats null and "" alike, so neither reaches the log or the
            // processor.
            if (!TextUtils.isEmpty(payload)) {
                Log.d(TAG, "onTextMessage");

                if (mProcessManager != null)
                    mProcessManager.handleMessage(payload);
            }
        }

        @Override
        public void onRawTextMessage(byte[] payload) {
            // Raw text and binary frames go only to the base handler and the log; the processor
            // never sees them.
            super.onRawTextMessage(payload);
            Log.d(TAG, "onRawTextMessage");
        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            super.onBinaryMessage(payload);
            Log.d(TAG, "onBinaryMessage");
        }

        @Override
        public void onCMD(String payload) {
            if (mProcessManager != null)
                mProcessManager.handleCommand(payload);
        }
    };
    private WebSocketConnection webSocketConnection = new WebSocketConnection();

    public PullMsgWebSocket() {
    }

    @Override
    public boolean isConnected() {
        return webSocketConnection != null ? webSocketConnection.isConnected() : false;
    }

    /**
     * Null until setWebSocketDataProcessor runs, which is why every handler callback checks it
     * first.
     */
    private WebSocketDataProcessor mProcessManager = null;

    @Override
    public void setWebSocketDataProcessor(WebSocketDataProcessor dataProcessor) {

        // dataProcessor is used before it is stored, so a null argument throws here and leaves the
        // previous processor in place.
        dataProcessor.setWebSocketConnector(this);
        mProcessManager = dataProcessor;
    }

    @Override
    public WebSocketDataProcessor getWebSocketDataProcessor() {
        return mProcessManager;
    }

    //socket 连接断开
    @Override
    public void disconnect() {
        // Unlinks the processor before closing so it no longer holds this connector; connect links
        // it again.
        if (mProcessManager != null)
            mProcessManager.setWebSocketConnector(null);

        if (webSocketConnection != null)
            webSocketConnection.disconnect();
    }

    //socket 连接
    @Override
    public boolean connect(PowerManager.WakeLock wakeLock, String wsUrl) {
        if (mProcessManager != null)
            mProcessManager.setWebSocketConnector(this);

        if (webSocketConnection == null) {
            webSocketConnection = new WebSocketConnection();
        }

        // An already open connection is reused, so repeated calls return true without opening a
        // second one.
        if (webSocketConnection.isConnected()) {
            return true;
        }

        // start wraps a WebSocketException in a RuntimeException, which is caught here, so a
        // failed start is printed and reported as false instead of thrown to the caller.
        try {
            String uri = wsUrl;
            return start(wakeLock, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Builds fresh default WebSocketOptions for each attempt and returns true as soon as
     * WebSocketConnection.connect returns without throwing.
     */
    private boolean start(PowerManager.WakeLock wakeLock, String wsUri) {

        final WebSocketOptions options = new WebSocketOptions();

        try {
            webSocketConnection.connect(wakeLock, wsUri, webSocketConnectionHandle, options);
            return true;
        } catch (WebSocketException e) {
            throw new RuntimeException(e);
        }
    }

    //做心跳包检测
    @Override
    public void detectOnceHeartBeat(boolean hbtForced, boolean isReconnectForced) {
        if (webSocketConnection != null)
            webSocketConnection.detectOnceHeartBeat(hbtForced, isReconnectForced);
    }

    //重置心跳检测时间间隔
    @Override
    public void resetHeartBeatTestInterval(int interval, boolean hbtForced) {
        if (webSocketConnection != null)
            webSocketConnection.resetHeartBeatTestInterval(interval, hbtForced);
    }

    //设置屏幕是否为开启状态
    @Override
    public void setScreenOn(boolean value) {
        if (webSocketConnection != null) {
            webSocketConnection.setScreenOn(value);
        }
    }

    //变化网络状态改变
    @Override
    public void changeNetworkState(int state) {
        if (webSocketConnection != null) {
            webSocketConnection.changeNetworkState(state);
        }
    }

    //获取当前网络类型
    @Override
    public int getNetworkType() {
        // Falls back to -2 when there is no connection object; PullSocketProxy uses 0 for its own
        // missing case.
        return webSocketConnection != null ? webSocketConnection.getNetworkType() : -2;
    }

    //获取当前心跳检测时间间隔
    @Override
    public int getHeartBeatTestInterval() {
        return webSocketConnection != null ? webSocketConnection.getHeartBeatTestInterval() : 0;
    }

    //发送文字消息
    @Override
    public int sendTextMessage(String message) {
        // Returns 0 whenever a connection object exists and -1 only when it is null; the outcome
        // of the send itself is not reported.
        int iret = -1;
        if (webSocketConnection != null) {
            iret = 0;
            webSocketConnection.sendTextMessage(message);
        }
        return iret;
    }

}
