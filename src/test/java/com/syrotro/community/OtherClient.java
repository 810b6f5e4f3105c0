package com.syrotro.community;

import com.syrotro.mup.utils.DesUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another device's client of the server stand-in, such as a second user acting beside the app. */
public final class OtherClient {
    private OtherClient() {
    }

    /** Signs the user in, as the app does (password 123456); the session's cookie. */
    public static String signIn(String user) throws Exception {
        return signIn(user, "123456", "");
    }

    /** Signs the user in with the password and further form parameters (such as "&deviceId=..."); the session's cookie. */
    public static String signIn(String user, String password, String more) throws Exception {
        // The password goes DES-encrypted with the user name as key, then URL-encoded so reserved
        // characters in the result reach the server unchanged.
        return call(null, "login", "userName=" + user + "&password="
                + URLEncoder.encode(DesUtils.encrypt(password, user), "UTF-8") + more, null);
    }

    /** A call to the server in the session of the cookie; a JSON body, or form parameters in the query. */
    public static String call(String cookie, String service, String query, String body) throws Exception {
        // Always a POST to port 8089, where the tests start StandInServer. Form parameters travel
        // in the query and the body stays empty.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/restful/" + service
                + (query == null ? "" : "?" + query)).openConnection();
        c.setRequestMethod("POST");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body == null ? "application/x-www-form-urlencoded" : "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the answer is what sends the request. It throws on an HTTP error status, so a
        // refused call fails the test here.
        c.getInputStream().close();
        String set = c.getHeaderField("Set-Cookie");
        // Only the cookie's name=value part is kept. With no new cookie the given one comes back,
        // so a chain of calls stays in one session.
        return set == null ? cookie : set.split(";")[0];
    }
}
