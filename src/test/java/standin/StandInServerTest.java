package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.mup.utils.DesUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The stand-in answers from what is stored: a message sent by one user reaches the other. */
public class StandInServerTest {
    private static StandInServer server;
    private static int port;
    private static int pushPort;

    @BeforeClass
    public static void start() throws Exception {
        port = freePort();
        pushPort = freePort();
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(port, pushPort);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void messageIsPushedToTheReceiverAndReadBack() throws Exception {
        String zhangsan = login("zhangsan", "123456");
        String lisi = login("lisi", "123456");
        assertEquals(1, JSON.parseObject(call("login", "userName=zhangsan&password=x", null)[0]).getIntValue("errorCode"));

        BlockingQueue<String> pushed = new ArrayBlockingQueue<>(4);
        WebSocketClient socket = new WebSocketClient(new URI("ws://127.0.0.1:" + pushPort + "/push?userId=u2")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { pushed.add(m); }
            @Override public void onClose(int c, String r, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(socket.connectBlocking());

        String topicId = JSON.parseObject(call("conversation/queryPersonConver?userId=u2&pageSize=10", null, zhangsan)[0])
                .getString("topicId");
        call("conversation/saveConversation", "{\"topicId\":\"" + topicId + "\",\"dialogueInfo\":\"你好\",\"dialogueType\":0}", zhangsan);

        JSONObject push = JSON.parseObject(pushed.poll(5, TimeUnit.SECONDS));
        assertEquals("Conversation", push.getString("listenFlag"));
        assertEquals("u1", push.getJSONObject("extras").getString("userId"));
        JSONObject read = JSON.parseObject(call("conversation/queryPersonConver?userId=u1&pageSize=10", null, lisi)[0]);
        assertEquals(topicId, read.getString("topicId"));
        assertEquals("你好", read.getJSONArray("dialogues").getJSONObject(0).getString("dialogueInfo"));
        socket.closeBlocking();
    }

    private static String login(String name, String password) throws Exception {
        String[] answer = call("login", "userName=" + name + "&password="
                + URLEncoder.encode(DesUtils.encrypt(password, name), "UTF-8"), null);
        assertEquals(0, JSON.parseObject(answer[0]).getIntValue("errorCode"));
        return answer[1];
    }

    /** Posts a form (a=b&...) or a JSON body; answers the body and the session cookie. */
    private static String[] call(String service, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/restful/" + service).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json; charset=UTF-8"
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        String text = StandInServer.readAll(c.getInputStream());
        String set = c.getHeaderField("Set-Cookie");
        return new String[] {text, set == null ? cookie : set.split(";")[0]};
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
