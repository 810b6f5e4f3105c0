package com.syrotro.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.syrotro.community.function.pushmsg.MessageService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

/** The system's boot and network-change broadcasts start the push service of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BootBroadcastReceiverTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Sends a broadcast as the system does; the last push service start it caused, or null. */
    private static Intent broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        // Drains the whole queue of started services, so starts left by earlier steps are consumed
        // here and only the last MessageService start is returned.
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(it.getComponent().getClassName())) {
                start = it;
            }
        }
        return start;
    }

    /** The push sockets that the server holds open. */
    private static Set<WebSocket> sockets() {
        // Copies the connections of the server's private push field into a new set, a snapshot
        // that later reconnects can't change and that compares with equals.
        return new HashSet<>(ReflectionHelpers.<WebSocketServer>getField(server, "push").getConnections());
    }

    @Test
    public void bootAndNetworkChangeStartThePushServiceOfASignedInUserAndKeepItsOpenSocket() {
        AppDriver driver = new AppDriver(new File("target/boot-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // the push service that the sign-in started, run as the system would run it
        ServiceController<MessageService> push = Robolectric.buildService(MessageService.class, broadcast("none"))
                .create().startCommand(0, 1);
        // Waits up to 20 rounds of settle(500) for the server to count u1 online.
        for (int i = 0; i < 20 && !server.online("u1"); i++) {
            driver.settle(500);
        }
        Set<WebSocket> open = sockets();
        assertEquals(1, open.size());

        Intent boot = broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals("startup", boot.getStringExtra("_cmd"));
        push.withIntent(boot).startCommand(0, 2);
        Intent change = broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("nwchg", change.getStringExtra("_cmd"));
        push.withIntent(change).startCommand(0, 3);
        driver.settle(2000);
        // The same sockets as before: neither start command left the service on a new connection.
        assertEquals(open, sockets());
        push.destroy();
    }
}
