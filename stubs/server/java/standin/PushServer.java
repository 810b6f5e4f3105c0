// Part of the server stand-in: the WebSocket push channel. A client names itself by the userId
// query parameter (or its first text frame); messages for that user are sent to its sockets.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PushServer extends WebSocketServer {
    private final StandInServer server;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();

    PushServer(StandInServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
    }

    void send(String userId, String text) {
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (userId.equals(e.getValue()) && e.getKey().isOpen()) {
                e.getKey().send(text);
            }
        }
    }

    /** Whether the user holds an open WebSocket. */
    boolean online(String userId) {
        return users.containsValue(userId);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = new java.util.HashMap<>();
        String res = handshake.getResourceDescriptor();
        int at = res.indexOf('?');
        if (at >= 0) {
            StandInServer.parseQuery(res.substring(at + 1), q);
        }
        if (q.get("userId") != null) {
            users.put(conn, q.get("userId"));
            // the user's PC signed in before: the app is told so on connecting
            if (server.store.find("pcOnline", "userId", q.get("userId")) != null) {
                conn.send("CMDONL:PC");
            }
        }
        System.out.println("[push] open " + res);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("[push] message " + message);
        if (!users.containsKey(conn)) {
            users.put(conn, message.trim());
        } else if (message.startsWith("CMDKCK:")) {
            // a device of the user signed out (PcSigninActivity's "CMDKCK:PC"): the user's apps
            // are told it is offline, as MessageService reads it ("CMD" + "OFL:PC")
            if ("CMDKCK:PC".equals(message)) {
                server.store.remove("pcOnline", "userId", users.get(conn));
            }
            send(users.get(conn), "CMDOFL:" + message.substring("CMDKCK:".length()));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[push] error " + ex);
    }

    @Override
    public void onStart() {
    }
}
