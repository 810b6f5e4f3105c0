/*
 * Manages one reconnecting websocket built on AndroidWebSocketClient. connect stores the URL and
 * opens a client asynchronously. onOpen starts a heartbeat thread that sends "1" at an interval
 * tied to screen state. Incoming text is dispatched by prefix: ACK frames are ignored, CMD frames
 * go to the processor's handleCommand, and other frames have a length-prefixed header stripped,
 * are confirmed and de-duplicated, then go to handleMessage. An unexpected close schedules a
 * reconnect thread with a growing delay. disconnect sets reConnnectionCount to -1, and both the
 * close handler and the reconnect thread check that value to stop reconnecting.
 */
package com.syrotro.technologytemplate.socketservice.process;

import android.os.PowerManager;
import android.text.TextUtils;

import com.syrotro.technologytemplate.logger.XLog;

import java.net.URI;
import java.util.LinkedList;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class JavaWebSocketConnector implements IWebSocketConnection {

    private static final String TAG = JavaWebSocketConnector.class.getSimpleName();

    private String websocketUrl;
    private WebSocketDataProcessor mProcessor;
    private AndroidWebSocketClient mWebSocketClient;
    private WebSocket websocket;
    private HeartBeatThread mHeartBeatThread;
    /**
     * Defaults to 20 s and is replaced by setScreenOn; a new heartbeat thread reads it in onOpen.
     */
    private int heartBeatSleepTime = 20 * 1000;
    /**
     * -1 means the caller disconnected and reconnecting is off; otherwise it counts reconnects
     * scheduled in the current burst.
     */
    private int reConnnectionCount = 0;
    /**
     * Time the last reconnect was scheduled, used to decide when the burst counter resets.
     */
    private long connectSystemTime = 0;
    private int networkType = 0;

    //已接收消息ID历史列表
    private static final LinkedList<String> sMsgIdHistoryList = new LinkedList<String>();

    private static final String WEBSOCKET_DATA_TYPE_ACK = "ACK";
    private static final String WEBSOCKET_DATA_TYPE_CMD = "CMD";


    @Override
    public void disconnect() {
        XLog.i(TAG, "disconnect");
        // Set before closing, so the onClose that close() triggers, and any pending reconnect
        // thread, see -1 and do not reconnect.
        reConnnectionCount = -1;
        close();
    }


    private void close() {
        XLog.i(TAG, "close");
        if (mHeartBeatThread != null) {
            XLog.i(TAG, "stop heart beat thread");
            // stop only clears a flag: the thread leaves its loop after its current sleep and one
            // more heartbeat send.
            mHeartBeatThread.stop();
        }

        if (mWebSocketClient != null) {
            try {
                XLog.i(TAG, "close web socket");
                mWebSocketClient.close();
                // Blocks the calling thread, polling every 200 ms, until the client reports
                // closed.
                while (true) {
                    if (mWebSocketClient.isClosed()) {
                        break;
                    }
                    java.lang.Thread.sleep(200);
                    XLog.i(TAG, "WebSocket isClosed:" + mWebSocketClient.isClosed());
                }
                // Cleared only after closing completes; if an exception is thrown first, the old
                // client stays referenced.
                mWebSocketClient = null;
            } catch (Exception e) {
                XLog.e(TAG, "close web socket error:" + e);
            }
        }
    }

    private void reConnection(String websocketUrl) {
        XLog.i(TAG, "reConnection web socket");
        // The old client is closed before the new one is created.
        close();
        connection(websocketUrl);
    }

    private AndroidWebSocketClient.WebSocketClientListener mListener = new AndroidWebSocketClient.WebSocketClientListener() {

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            // Each opened connection gets its own heartbeat thread, using the interval current at
            // open time.
            mHeartBeatThread = new HeartBeatThread();
            mHeartBeatThread.setSleepTime(heartBeatSleepTime);
            new Thread(mHeartBeatThread).start();
        }

        @Override
        public void onMessage(String message) {
            if (mProcessor != null) {
                // ACK is tested first, so only a non-ACK frame can reach the CMD branch; for
                // example "CMDreload" becomes handleCommand("reload").
                if (message.startsWith(WEBSOCKET_DATA_TYPE_ACK)) {
                    //确认不处理
                } else if (message.startsWith(WEBSOCKET_DATA_TYPE_CMD)) {
                    //命令
                    mProcessor.handleCommand(message.substring(WEBSOCKET_DATA_TYPE_CMD.length()));
                } else {
                    //消息
                    mProcessor.handleMessage(extractMsgContent(message));
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            XLog.e(TAG, "##onclose code=" + code + ",reason=" + reason + ",remote=" + remote);
            // A normal close with an empty reason is treated as deliberate and never
            // reconnects.
            if (code == CloseFrame.NORMAL && reason != null && reason.length() < 1) {
                //正常关闭，不重连
            } else if (reConnnectionCount != -1) {
                // Resets the burst after a quiet period: with count 2 the window is (2+2)*5000 =
                // 20000 ms, so a close more than 20 s after the last scheduled reconnect starts
                // again at count 0 (a 5 s delay). Because connectSystemTime starts at 0, the first
                // close always resets.
                if (System.currentTimeMillis() - connectSystemTime > (reConnnectionCount + 2) * 5000) {
                    reConnnectionCount = 0;
                }
                connectSystemTime = System.currentTimeMillis();
                // The thread gets the value before the increment, so each further close in a burst
                // waits longer.
                new Thread(new ReConnectionThread(reConnnectionCount)).start();
                reConnnectionCount++;
            }
        }

        @Override
        public void onError(Exception e) {
            XLog.e(TAG, "##onError=" + e.getMessage());
            e.printStackTrace();
        }
    };


    @Override
    public boolean isConnected() {
        // websocket is null until the first connection is attempted.
        if (websocket == null) {
            return false;
        } else {
            return websocket.isOpen();
        }
    }

    /**
     * 检测一次心跳
     *
     * @param screenOff
     * @param immediate
     */
    @Override
    public void detectOnceHeartBeat(boolean screenOff, boolean immediate) {
    }

    /**
     * 改变网络状态
     *
     * @param state
     */
    @Override
    public void changeNetworkState(int state) {
        networkType = state;
        // Sending an empty string probes the link; if the send fails (-1), it reconnects to the
        // stored URL.
        if (mWebSocketClient != null && websocket != null) {
            int result = sendTextMessage("");
            if (result < 0) {
                connection(websocketUrl);
            }
        }
    }

    @Override
    public int getNetworkType() {
        return networkType;
    }

    @Override
    public void resetHeartBeatTestInterval(int milli, boolean onceac) {
    }

    @Override
    public int getHeartBeatTestInterval() {
        return 0;
    }

    @Override
    public boolean connect(PowerManager.WakeLock wakeLock, String address) {
        XLog.i(TAG, "connection web socket");
        // Resetting to 0 turns reconnects back on after an earlier disconnect set -1.
        this.reConnnectionCount = 0;
        this.websocketUrl = address;
        return connection(address);
    }

    private boolean connection(String url) {
        // The processor gets a reference to this connector before each connection attempt.
        if (mProcessor != null) {
            mProcessor.setWebSocketConnector(this);
        }

        try {
            // A malformed or null URL throws here and is caught below, so connection returns
            // false.
            URI uri = URI.create(url);

            if (mHeartBeatThread != null) {
                mHeartBeatThread.stop();
            }
            if (mWebSocketClient != null) {
                try {
                    mWebSocketClient.close();
                } catch (Exception closeError) {
                    XLog.e(TAG, "close mWebSocketClient fail:" + closeError);
                }
            }

            mWebSocketClient = new AndroidWebSocketClient(uri, new Draft_6455());
            mWebSocketClient.setWebSocketClientListener(mListener);
            // The library's connection object backs sendTextMessage and isConnected; it is
            // captured before connect().
            websocket = mWebSocketClient.getConnection();
            // connect() runs asynchronously: true means the attempt started, and the result
            // arrives later through onOpen, onClose or onError.
            mWebSocketClient.connect();
            return true;
        } catch (Exception e) {
            XLog.e(TAG, "connection fail:" + e);
            return false;
        }
    }

    class HeartBeatThread implements Runnable {
        static final int SCREEN_ON_SLEEP_TIME = 10000; //10s
        static final int SCREEN_OFF_SLEEP_TIME = 60000; //60s
        static final int DEFLAUT_SLEEP_TIME = 20000; //20s
        boolean heartBeatFlag = true;
        int sleepTime = DEFLAUT_SLEEP_TIME;

        void stop() {
            heartBeatFlag = false;
        }

        void setSleepTime(int time) {
            sleepTime = time;
        }

        @Override
        public void run() {
            while (heartBeatFlag) {
                try {
                    // An interrupt does not end the loop; the heartbeat is still sent and the loop
                    // continues while the flag is set.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendHeartBeatText();
            }
        }
    }

    class ReConnectionThread implements Runnable {
        static final int TIME_INTERVAL = 5000;
        private int count;

        public ReConnectionThread(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            XLog.e(TAG, "##重连中，count=" + count + "ReConnectionThread=" + this);
            // A negative count skips the reconnect entirely.
            if (count >= 0) {
                // Caps the delay: (count+1)*5000 gives 5 s for count 0, rising to at most 35 s
                // once count reaches 6.
                if (count > 6) {
                    count = 6;
                }
                try {
                    Thread.sleep((count + 1) * TIME_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                XLog.e(TAG, "##重连中，isConnected=" + isConnected());
                // Skips reconnecting if a socket is still connecting, no URL was ever set, or the
                // caller disconnected.
                if (!isConnected() && websocketUrl != null && reConnnectionCount != -1) {
                    XLog.e(TAG, "##重连中，connectioning!");
                    reConnection(websocketUrl);
                }
            }
        }
    }

    @Override
    public WebSocketDataProcessor getWebSocketDataProcessor() {
        return mProcessor;
    }

    @Override
    public void setWebSocketDataProcessor(WebSocketDataProcessor dataProcessor) {
        this.mProcessor = dataProcessor;
    }

    @Override
    public int sendTextMessage(String str) {
        int resultcode = 0;
        // Returns 0 on success and -1 when there is no socket yet or the library's send throws,
        // for example on a socket that is not open.
        if (this.websocket != null) {
            try {
                websocket.send(str);
            } catch (Exception ex) {
                resultcode = -1;
            }
        } else {
            resultcode = -1;
        }
        return resultcode;
    }

    private String extractMsgContent(String message) {
        // Returned unchanged: empty text, text starting with "{", and text of 5 characters or
        // fewer.
        if (TextUtils.isEmpty(message) || message.startsWith("{") || message.length() <= 5) {
            return message;
        }

        try {
            // Format: four decimal digits give the header length, then the header, then the body.
            // For example "0009msgId:a12Hello" gives header "msgId:a12" (9 characters) and body
            // "Hello".
            String msgHeadLenStr = message.substring(0, 4);
            int headLen = Integer.parseInt(msgHeadLenStr);
            String head = message.substring(4, 4 + headLen);
            String msgId = getMsgIdFromHead(head);
            if (msgId.length() > 0) {
                // The confirmation, here "CFMmsgId:a12", is sent before the duplicate check, so
                // repeated messages are confirmed too.
                sendTextMessage("CFM" + "msgId:" + msgId);
                int result = sMsgIdHistoryList.lastIndexOf(msgId);
                if (result > -1) {
                    // A repeated id yields an empty string, which the caller still passes to
                    // handleMessage.
                    return "";
                }
                sMsgIdHistoryList.add(msgId);
                // Drops the oldest id so that only the 100 most recent are remembered.
                if (sMsgIdHistoryList.size() > 100) {
                    sMsgIdHistoryList.removeFirst();
                }
            }
            return message.substring(4 + headLen);
        } catch (Exception ex) {
            ex.printStackTrace();
            return message;
        }
    }

    private String getMsgIdFromHead(String head) {
        if (!TextUtils.isEmpty(head)) {
            String[] headArray = head.split(";");
            for (String s : headArray) {
                String[] keyValueArray = s.split(":");
                // Only a pair with exactly one colon matches, so "msgId:a:b" is skipped; the first
                // matching pair wins.
                if (keyValueArray.length == 2 && keyValueArray[0].equals("msgId")) {
                    return keyValueArray[1];
                }
            }
        }
        return "";
    }

    private boolean isWss(URI uri) {

        String host = uri.getScheme();
        XLog.e(TAG, "##host=" + host + ",uri.getScheme=" + uri.getScheme() + ",getRawPath=" + uri.getRawPath());
        // Any scheme starting with "wss" counts as secure.
        boolean isWss = uri.getScheme().startsWith("wss");
        XLog.e(TAG, "##isWss=" + isWss + ",port=" + uri.getPort());
        return isWss;
    }


    private int sendHeartBeatText() {
        // The heartbeat payload is the single character "1"; the result follows sendTextMessage's
        // 0 / -1 convention.
        return sendTextMessage("1");
    }


    /**
     * 设置屏幕是否点亮，并据此调整心跳间隔
     *
     * @param screenOn
     */
    @Override
    public void setScreenOn(boolean screenOn) {
        // Screen on gives a 10 s heartbeat and screen off gives 60 s.
        if (screenOn) {
            heartBeatSleepTime = HeartBeatThread.SCREEN_ON_SLEEP_TIME;
        } else {
            heartBeatSleepTime = HeartBeatThread.SCREEN_OFF_SLEEP_TIME;
        }

        if (mHeartBeatThread != null) {
            // Updates the running heartbeat thread as well, which uses the new value from its next
            // sleep onward.
            mHeartBeatThread.setSleepTime(heartBeatSleepTime);
        }
    }
}
