/*
 * Wraps the java_websocket client, logging each connection event and then forwarding it to one
 * optional listener. The owner creates the client with a URI and a protocol draft, registers a
 * WebSocketClientListener, and receives open, message, close and error callbacks through it.
 */
package com.syrotro.technologytemplate.socketservice.process;

import com.syrotro.technologytemplate.logger.XLog;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class AndroidWebSocketClient extends WebSocketClient {

    private static final String TAG = AndroidWebSocketClient.class.getSimpleName();

    /**
     * Only one listener is held; a later set replaces it, and while it is null events are only
     * logged.
     */
    private WebSocketClientListener mListener;

    public AndroidWebSocketClient(URI serverURI, Draft protocolDraft) {
        super(serverURI, protocolDraft);
    }


    public void onOpen(ServerHandshake serverHandshake) {
        XLog.i(TAG, "onOpen hand shake data");
        if (mListener != null) {
            mListener.onOpen(serverHandshake);
        }
    }


    public void onMessage(String message) {
        XLog.i(TAG, "##onMessage receive message is " + message);
        if (mListener != null) {
            mListener.onMessage(message);
        }
    }

    public void onClose(int code, String reason, boolean remote) {
        XLog.i(TAG, "##onClose: code=" + code + "; reason=" + reason + "; remote=" + remote);
        if (mListener != null) {
            mListener.onClose(code, reason, remote);
        }
    }

    public void onError(Exception e) {
        XLog.i(TAG, "##onError Exception " + e.toString());
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Delegates to the library's close(), which starts the closing handshake without waiting for
     * it to finish.
     */
    public void closeJavaWebsocket() {
        close();
    }

    public void setWebSocketClientListener(WebSocketClientListener listener) {
        mListener = listener;
    }

    public interface WebSocketClientListener {

        void onOpen(ServerHandshake serverHandshake);

        void onMessage(String message);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception e);
    }
}
