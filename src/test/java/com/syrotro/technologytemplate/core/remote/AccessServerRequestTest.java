/*
 * Starts an in-process HTTP server on a free loopback port, points the shared network config at it
 * in restful mode, and checks what AccessServerRequest sends and how it turns answers into
 * objects, coded NetworkExceptions or cached strings. The handler records every request as method,
 * raw URI and URL-decoded body in mRequests, so tests assert on the wire form. mStatus and mAnswer
 * are read when each answer is built, so a test can change them between calls. setUp must reset
 * the config singleton before initConfigInfo, and tearDown stops the server so the next test can
 * bind a new one.
 */
package com.syrotro.technologytemplate.core.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The request layer against a local HTTP server: server + restful/ + service name, form
 * parameters in, JSON out, error codes and the local cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessServerRequestTest {

    private HttpServer mServer;
    /**
     * One entry per handled request, in arrival order; JUnit builds a new instance per test, so it
     * starts empty each time and request counts stay exact.
     */
    private final List<String> mRequests = new ArrayList<String>();
    /**
     * Read at answer time; a test may set a failing status or an unreadable body before its next
     * call.
     */
    private int mStatus = 200;
    private String mAnswer = "{\"status\":1}";

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back later for the server URL; backlog 0
        // takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Drains the whole body before answering; a GET has an empty body, so its record
                // ends with a trailing space after the URI.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                // Only the body is URL-decoded, so a form value such as name=张三 can be matched as
                // typed, while the URI stays raw and the GET test sees its query still encoded.
                mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                byte[] answer = mAnswer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                // Sends the exact body length; a non-200 status still carries the same body.
                exchange.sendResponseHeaders(mStatus, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        mServer.start();
        // Must run before initConfigInfo; otherwise the singleton built around an earlier test's
        // application would be kept.
        resetConfig();
        TTCoreConfigInfo.initConfigInfo(RuntimeEnvironment.getApplication());
        DefaultNetConfig netConfig = DefaultNetConfig.getInstance();
        // The trailing slash matters, because requests are expected at /restful/ plus the service
        // name.
        netConfig.setServerUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        netConfig.setIsRestful(true);
        TTCoreConfigInfo.getInstance().setDefaultNetConfig(netConfig);
    }

    /** TTCoreConfigInfo keeps the first context; each test gets the current application. */
    static void resetConfig() {
        try {
            // Clears the static singleton by reflection, so the field name must match
            // TTCoreConfigInfo; any failure is rethrown unchecked, so setUp fails at once.
            java.lang.reflect.Field f = TTCoreConfigInfo.class.getDeclaredField("sTTCoreConfigInfo");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server immediately, without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void postSendsFormParametersToRestfulServiceAndParsesJson() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "张三");
        params.put("ids", Arrays.asList(1, 2));
        // A null value must be left out of the form entirely, and a list must be sent as [1,2], as
        // the assertions below check.
        params.put("none", null);

        ResultDetailsVo res = AccessServerRequest.invokeService("demo/save", params,
                RequestMode.HTTP_POST, ResultDetailsVo.class);

        assertEquals(1, res.getStatus());
        assertEquals(1, mRequests.size());
        String request = mRequests.get(0);
        assertTrue(request, request.startsWith("POST /restful/demo/save "));
        assertTrue(request, request.contains("name=张三"));
        assertTrue(request, request.contains("ids=[1,2]"));
        assertTrue(request, !request.contains("none="));
    }

    @Test
    public void getPutsParametersInTheQueryAndParsesAList() {
        mAnswer = "[{\"status\":1},{\"status\":2}]";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", 2);

        List<ResultDetailsVo> res = AccessServerRequest.invokeServiceListByGet("demo/list", params,
                ResultDetailsVo.class);

        assertEquals(2, res.size());
        assertEquals(2, res.get(1).getStatus());
        assertTrue(mRequests.get(0), mRequests.get(0).startsWith("GET /restful/demo/list?pageNo=2"));
    }

    @Test
    public void getEncodesASearchWordWithASpaceAndAnAmpersand() {
        mAnswer = "[{\"status\":1}]";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", "R&D 部");

        List<ResultDetailsVo> res = AccessServerRequest.invokeServiceListByGet("demo/list", params,
                ResultDetailsVo.class);

        assertEquals(1, res.size());
        // & must become %26, the space +, and the non-ASCII character its UTF-8 bytes; the
        // trailing space in the expected prefix shows the query ends there.
        assertTrue(mRequests.get(0), mRequests.get(0).startsWith("GET /restful/demo/list?keyword=R%26D+%E9%83%A8 "));
    }

    @Test
    public void unauthorizedAndUnreadableAnswersBecomeCodedNetworkExceptions() {
        // The same call is checked twice: first with status 401, then with status 200 and a body
        // that is not JSON, each through assertCode.
        mStatus = 401;
        assertCode(5);
        mStatus = 200;
        mAnswer = "not json";
        assertCode(12);
    }

    @Test
    public void cachedAnswerIsServedWithoutAskingTheServerAgain() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", "a");
        // The last argument forces a server call. The first two calls share service and
        // parameters, so the second returns the cached first answer even though the server now
        // sends status 2. The forced call reaches the server, so exactly two requests are
        // recorded.
        String first = AccessServerRequest.invokeService("demo/cached", params, RequestMode.HTTP_GET,
                TTCoreConfigInfo.getInstance().getDefaultNetConfig(), CacheMode.CACHE_TIMEOUT_SHORT, false);
        mAnswer = "{\"status\":2}";
        String second = AccessServerRequest.invokeService("demo/cached", params, RequestMode.HTTP_GET,
                TTCoreConfigInfo.getInstance().getDefaultNetConfig(), CacheMode.CACHE_TIMEOUT_SHORT, false);
        String forced = AccessServerRequest.invokeService("demo/cached", params, RequestMode.HTTP_GET,
                TTCoreConfigInfo.getInstance().getDefaultNetConfig(), CacheMode.CACHE_TIMEOUT_SHORT, true);

        assertEquals("{\"status\":1}", first);
        assertEquals(first, second);
        assertEquals("{\"status\":2}", forced);
        assertEquals(2, mRequests.size());
    }

    private void assertCode(int code) {
        try {
            // Passes null parameters; fail is reached only if no exception was thrown, and any
            // other exception type escapes the catch and errors the test.
            AccessServerRequest.invokeService("demo/fail", null, RequestMode.HTTP_GET, ResultDetailsVo.class);
            fail("expected NetworkException " + code);
        } catch (NetworkException e) {
            assertEquals(code, e.getCode());
        }
    }
}
