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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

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

    /** Sends a broadcast as the system does; the "_cmd" of the last push service start it caused, or null. */
    private static String broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        String cmd = null;
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(it.getComponent().getClassName())) {
                cmd = it.getStringExtra("_cmd");
            }
        }
        return cmd;
    }

    @Test
    public void bootAndNetworkChangeStartThePushServiceOfASignedInUser() {
        AppDriver driver = new AppDriver(new File("target/boot-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        broadcast("none");
        assertEquals("startup", broadcast(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("nwchg", broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
