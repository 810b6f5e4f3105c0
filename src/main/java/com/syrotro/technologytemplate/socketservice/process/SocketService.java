/*
 * Base Android service that owns one push connection for its whole lifetime. onCreate picks a
 * connector from getSocketType, wraps it in PullSocketProxy and attaches a processor.
 * onStartCommand then routes each start intent by its "_cmd" extra to connect, disconnect,
 * network-change or heartbeat calls on that same connection. Incoming messages are posted to the
 * main thread before they reach onSocketMessage. The static running-class field lets outside code,
 * such as setupHeartDetectTest, reach the subclass that was created last.
 */
package com.syrotro.technologytemplate.socketservice.process;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.syrotro.technologytemplate.socket.service.PullMsgWebSocket;
import com.syrotro.technologytemplate.socket.service.PullSocketProxy;
import com.syrotro.technologytemplate.socketservice.global.TTSocketConst;

/**
 * 推送连接服务：维护与推送服务器的WebSocket连接，按启动Intent中的"_cmd"执行连接、断开、
 * 网络变化、心跳检测等操作（见PushServiceHelper），收到的消息和命令交给子类处理
 */
public abstract class SocketService extends Service {

    /** 当前运行的服务类，供心跳检测闹钟等在服务外发出命令 */
    private static Class<? extends SocketService> sRunningServiceClass;

    private IWebSocketConnection mConnection;

    /** 收到的消息在主线程交给子类（消息的处理者会更新界面） */
    private final android.os.Handler mMainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private final WebSocketDataProcessor mDataProcessor = new WebSocketDataProcessor() {
        @Override
        public void handleMessage(final String message) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSocketMessage(message);
                }
            });
        }

        // Unlike handleMessage, this makes no thread hop, so onSocketCommand runs on whichever
        // thread the connection calls it from.
        @Override
        public void handleCommand(String command) {
            onSocketCommand(command);
        }
    };

    /**
     * 心跳检测（由心跳检测闹钟调用）
     */
    public static void setupHeartDetectTest(Context context, boolean isResetInterval) {
        // When no subclass is running, or the last one was destroyed, the request is dropped
        // instead of starting a service.
        if (sRunningServiceClass != null) {
            Intent it = new Intent(context, sRunningServiceClass);
            it.putExtra("_cmd", "setuphbt");
            it.putExtra("_force", isResetInterval);
            context.startService(it);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded first so that setupHeartDetectTest can address this concrete subclass.
        sRunningServiceClass = getClass();
        IWebSocketConnection connection;
        // Any other type, including null, falls back to PullMsgWebSocket.
        if (TTSocketConst.WEBSOCKET_TYPE_JAVA.equals(getSocketType())) {
            connection = new JavaWebSocketConnector();
        } else {
            connection = new PullMsgWebSocket();
        }
        mConnection = new PullSocketProxy(connection);
        mConnection.setWebSocketDataProcessor(mDataProcessor);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as sent when a sticky service is recreated, counts as startup, and so
        // does an empty or absent _cmd.
        String cmd = intent != null ? intent.getStringExtra("_cmd") : "startup";
        if (TextUtils.isEmpty(cmd) || "startup".equals(cmd)) {
            connectSocket();
        } else if ("dissocket".equals(cmd) || "stop".equals(cmd)) {
            mConnection.disconnect();
        } else if ("nwchg".equals(cmd)) {
            mConnection.changeNetworkState(mConnection.getNetworkType());
            if (!mConnection.isConnected()) {
                connectSocket();
            }
        } else if ("setuphbt".equals(cmd)) {
            // intent cannot be null here, because a null intent has already become "startup".
            mConnection.detectOnceHeartBeat(intent.getBooleanExtra("_force", false), true);
        } else if ("resethbt".equals(cmd)) {
            // Missing extras default to flag 0 and force false.
            mConnection.resetHeartBeatTestInterval(intent.getIntExtra("_flag", 0),
                    intent.getBooleanExtra("_force", false));
        }
        return START_STICKY;
    }

    /**
     * 连接推送服务器（已连接时不重复连接），没有连接地址时不连接
     */
    protected void connectSocket() {
        String url = getSocketUrl();
        // An empty URL from the subclass disables connecting, and the isConnected check prevents a
        // second concurrent connect.
        if (!TextUtils.isEmpty(url) && !mConnection.isConnected()) {
            mConnection.connect(null, url);
        }
    }

    /**
     * 通过推送连接发送文字消息，失败返回-1
     */
    public int sendTextMessage(String message) {
        return mConnection.sendTextMessage(message);
    }

    @Override
    public void onDestroy() {
        mConnection.disconnect();
        // The static field is cleared only if it still names this class, so another subclass
        // created meanwhile keeps its entry.
        if (sRunningServiceClass == getClass()) {
            sRunningServiceClass = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 连接方式：TTSocketConst.WEBSOCKET_TYPE_JAVA或WEBSOCKET_TYPE_NORMAL
     */
    protected abstract String getSocketType();

    /**
     * 推送服务器的连接地址，为空时不连接
     */
    protected abstract String getSocketUrl();

    protected abstract void onSocketMessage(String message);

    protected abstract void onSocketCommand(String command);
}
