// Stand-in for the app's own server, which can't be had: one small program on 127.0.0.1 that
// answers the services the app calls (server + "restful/" + service name, form parameters in,
// JSON out) from an in-memory store seeded by stubs/server/seed.json, and pushes messages to the
// receivers' WebSockets. Sign-in is a plain stand-in: the users of the seed file.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {

    /** One service: what was sent in, the caller's session; the answer is written as JSON. */
    public interface Service {
        Object call(Call call) throws Exception;
    }

    /** A request as the services see it. */
    public static class Call {
        public final Map<String, String> params;
        public final String body;
        public final Session session;
        public final String path;
        /** The body's bytes as sent (file uploads). */
        public byte[] raw;

        Call(String path, Map<String, String> params, String body, Session session) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.session = session;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Who is signed in on a cookie. */
    public static class Session {
        public final String id;
        public JSONObject user;

        Session(String id) {
            this.id = id;
        }
    }

    public final Store store;
    /** The code last texted (or mailed) to a user, as the phone shows it; the run host types it for {sms}. */
    public static volatile String lastCode;
    final Map<String, Service> services = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private HttpServer http;
    PushServer push;

    public StandInServer(JSONObject seed) {
        store = new Store(seed);
        Services.register(this);
    }

    /** A new id of the seed's form, letters then digits ("x" and a running number), never all digits. */
    public String newId() {
        return "x" + ids.incrementAndGet();
    }

    /** Where this server answers, for the addresses of files that the answers hand out. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void on(String name, Service service) {
        services.put(name, service);
    }

    /** Sends a text frame to every WebSocket that the user holds open. */
    public void pushTo(String userId, Object message) {
        if (push != null) {
            push.send(userId, message instanceof String ? (String) message : JSON.toJSONString(message));
        }
    }

    /** Whether the user's app is connected to the push channel. */
    public boolean online(String userId) {
        return push != null && push.online(userId);
    }

    public void start(int port, int pushPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        push = new PushServer(this, new InetSocketAddress("127.0.0.1", pushPort));
        push.setReuseAddr(true);
        push.start();
    }

    public void stop() throws Exception {
        if (http != null) {
            http.stop(0);
        }
        if (push != null) {
            push.stop(1000);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        // The app's services: server + "restful/" + name; the pm360 modules': host +
        // "/webapp/restful/projectcc/" + name (registered as "projectcc/" + name) or
        // "/webapp/restful/" + name.
        String name;
        if (path.startsWith("/restful/")) {
            name = path.substring("/restful/".length());
        } else if (path.startsWith("/webapp/restful/")) {
            name = path.substring("/webapp/restful/".length());
        } else if (path.startsWith("/webapp/")) {
            name = path.substring("/webapp/".length());
        } else {
            name = path.substring(1);
        }
        name = URLDecoder.decode(name, "UTF-8");
        Map<String, String> params = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = readBytes(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        }
        Session session = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("JSESSIONID=")) {
                    session = sessions.get(p.substring("JSESSIONID=".length()));
                }
            }
        }
        if (session == null) {
            session = new Session(UUID.randomUUID().toString());
            sessions.put(session.id, session);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
        }
        Service service = findService(name);
        int status = 200;
        byte[] out;
        try {
            if (service == null) {
                status = 404;
                out = ("{\"message\":\"no service " + name + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Call call = new Call(name, params, body, session);
                call.raw = raw;
                Object answer = service.call(call);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                } else {
                    out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Unauthorized e) {
            status = 401;
            out = new byte[0];
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " " + params + " -> " + status);
        ex.getResponseHeaders().add("Content-Type", isPng(out) ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    /** The longest registered name that the path starts with, so "x/get/12" finds "x/get". */
    private Service findService(String name) {
        String n = name;
        while (true) {
            Service s = services.get(n);
            if (s != null) {
                return s;
            }
            int slash = n.lastIndexOf('/');
            if (slash < 0) {
                return null;
            }
            n = n.substring(0, slash);
        }
    }

    /** Thrown by a service that needs a signed-in user when there is none. */
    public static class Unauthorized extends RuntimeException {
    }

    public static JSONObject requireUser(Call call) {
        if (call.session.user == null) {
            throw new Unauthorized();
        }
        return call.session.user;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept as sent
            }
            // A repeated name (userIds[]=a&userIds[]=b) gives the values joined by commas.
            into.merge(k, v, (a, b) -> a + "," + b);
        }
    }

    static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static JSONObject readSeed(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** java standin.StandInServer [port] [pushPort] [seed.json] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        File seed = new File(args.length > 2 ? args[2] : "stubs/server/seed.json");
        StandInServer server = new StandInServer(readSeed(seed));
        server.start(port, pushPort);
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/ and ws://127.0.0.1:" + pushPort + "/");
    }

    /** Lists of records by kind: users, orgs, and what the jobs create. */
    public static class Store {
        private final Map<String, JSONArray> kinds = new ConcurrentHashMap<>();

        Store(JSONObject seed) {
            for (String kind : seed.keySet()) {
                Object v = seed.get(kind);
                if (v instanceof JSONArray) {
                    kinds.put(kind, (JSONArray) v);
                }
            }
        }

        public synchronized JSONArray all(String kind) {
            return kinds.computeIfAbsent(kind, k -> new JSONArray());
        }

        public synchronized JSONObject find(String kind, String field, Object value) {
            for (Object o : all(kind)) {
                JSONObject r = (JSONObject) o;
                if (value != null && String.valueOf(value).equals(r.getString(field))) {
                    return r;
                }
            }
            return null;
        }

        public synchronized void add(String kind, JSONObject record) {
            all(kind).add(record);
        }

        public synchronized boolean remove(String kind, String field, Object value) {
            JSONObject r = find(kind, field, value);
            return r != null && all(kind).remove(r);
        }
    }
}
