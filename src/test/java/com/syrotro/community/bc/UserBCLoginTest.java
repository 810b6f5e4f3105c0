/*
 * Checks UserBC.login against an in-process JDK HttpServer that records the request path and the
 * URL-decoded form body, then answers with whatever JSON the test put in mAnswer. setUp starts the
 * server before configuring the app's net settings, because the server URL needs the port that is
 * chosen on start. Each test sets mAnswer before calling login, and the handler reads it on every
 * request. tearDown stops the server, so each test gets a fresh one on a new port.
 */
package com.syrotro.community.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrotro.community.model.UserVo;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Login as the login page and the welcome page's auto-login send it: the "login" service gets the
 * account, the encrypted password and the login type as a form, and its JSON answer is the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserBCLoginTest {

    /**
     * Bound to port 0 in each setUp, so the system picks a free loopback port and the fixed ports
     * of StandInServer are left alone.
     */
    private HttpServer mServer;
    /**
     * JSON body of the next answer. It must be set before login is called, or getBytes in the
     * handler fails on null.
     */
    private String mAnswer;
    /**
     * Written by the handler on the server's thread and read by the test only after login has
     * returned.
     */
    private String mRequestPath;
    private String mRequestBody;

    @Before
    public void setUp() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequestPath = exchange.getRequestURI().getPath();
                // Decoded so the asserts can match plain text such as "password=ENCRYPTED",
                // whatever characters the client percent-encodes.
                mRequestBody = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
                byte[] answer = mAnswer.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                // The length is the UTF-8 byte count, not the character count. For the Chinese
                // user name in the first answer, the byte count is the larger of the two.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        mServer.start();

        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TTCoreConfigInfo.initConfigInfo(app);
        GlobalConfigInfo.initGlobalConfigInfo(app, R.raw.config);
        DefaultNetConfig netConfig = DefaultNetConfig.getInstance();
        // The trailing slash matters: with isRestful set, the login call lands on /restful/login,
        // as the first test asserts.
        netConfig.setServerUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        netConfig.setIsRestful(true);
        TTCoreConfigInfo.getInstance().setDefaultNetConfig(netConfig);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Loops until read stops returning bytes (-1 at the end of the stream), so a body larger
        // than the 1024-byte buffer is still read whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void loginSendsTheAccountAndReadsTheUser() {
        mAnswer = "{\"errorCode\":0,\"userId\":\"u1\",\"loginName\":\"zhangsan\",\"userName\":\"张三\","
                + "\"createTask\":true,\"pwdSecRemind\":true}";

        // The password is passed through as given, and the last argument reaches the form as
        // loginType=0.
        UserVo user = new UserBC().login("zhangsan", "ENCRYPTED", null, 0);

        assertEquals("/restful/login", mRequestPath);
        assertTrue(mRequestBody, mRequestBody.contains("userName=zhangsan"));
        assertTrue(mRequestBody, mRequestBody.contains("password=ENCRYPTED"));
        assertTrue(mRequestBody, mRequestBody.contains("loginType=0"));
        assertEquals(0, user.getErrorCode());
        assertEquals("u1", user.getUserId());
        assertEquals("张三", user.getUserName());
        assertTrue(user.isCreateTask());
        assertTrue(user.isPwdSecRemind());
    }

    @Test
    public void refusedLoginCarriesTheServersCodeAndMessage() {
        mAnswer = "{\"errorCode\":4,\"errorMessage\":\"账号已在其他设备登录\"}";

        // The six-argument overload puts its fourth argument, 1, in the form as loginType=1. A
        // refusal still comes back as a UserVo that carries the server's code and message.
        UserVo user = new UserBC().login("zhangsan", true, "ENCRYPTED", 1, null, 1001);

        assertTrue(mRequestBody, mRequestBody.contains("loginType=1"));
        assertEquals(4, user.getErrorCode());
        assertEquals("账号已在其他设备登录", user.getErrorMessage());
    }
}
