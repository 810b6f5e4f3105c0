package com.syrotro.technologytemplate.socketservice.process;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.pushmsg.MessageService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** After sign-in the app starts its push service, which connects to the push server as the user, and again after the server drops. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SocketServiceTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // Every test class here starts its own server on these same two ports. Stopping it in
        // @AfterClass frees them for the next class.
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Signs in and runs the push service that the app started; waits for its connection. */
    private static ServiceController<MessageService> signInAndConnect() throws Exception {
        AppDriver driver = new AppDriver(new File("target/socket-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // Robolectric records started services without running them: run the one the app started.
        Intent started = null;
        // Drains the whole queue of recorded starts. If the app started the service more than
        // once, the last intent is the one run.
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // An intent without a component names no class and is skipped.
            if (it.getComponent() != null && MessageService.class.getName().equals(it.getComponent().getClassName())) {
                started = it;
            }
        }
        assertNotNull("the push service was not started", started);
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        // Polls for at most 50 × 100 ms = 5 s and never fails by itself: the caller asserts the
        // connection.
        for (int i = 0; i < 50 && !server.online("u1"); i++) {
            Thread.sleep(100);
        }
        return service;
    }

    @Test
    public void signingInConnectsThePushChannel() throws Exception {
        ServiceController<MessageService> service = signInAndConnect();
        assertTrue(server.online("u1"));
        service.destroy();
    }
}
