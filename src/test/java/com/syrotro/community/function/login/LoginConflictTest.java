package com.syrotro.community.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.technologytemplate.login.utils.LoginUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** A second sign-in of the same user from another device tells the first one of the conflict. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LoginConflictTest {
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

    /** LocalBroadcastManager keeps its first application for good: each test starts anew. */
    @Before
    public void forgetEarlierApplications() throws Exception {
        // This relies on the support library's private field being named mInstance.
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The other device: the same sign-in request as the app's, with another device id. */
    private static int signInElsewhere(String device) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/restful/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Same form fields as the app's sign-in. The encrypted password is URL-encoded so reserved
        // characters in it reach the server unchanged.
        String form = "userName=zhangsan&loginType=0&deviceId=" + device + "&password="
                + URLEncoder.encode(LoginUtils.encryptLoginPassword("zhangsan", "123456"), "UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer; the caller expects
        // 200.
        return c.getResponseCode();
    }

    /** The "_cmd" of the push service start that the system's boot broadcast causes, or null. */
    private static String bootStart() {
        // Drains the queue. Otherwise the start read after the broadcast could be an older one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the starts asked for before the broadcast
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper; idling it runs the receiver before the
        // queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return started == null ? null : started.getStringExtra("_cmd");
    }

    @Test
    public void aSignInOnAnotherDeviceShowsTheReloginDialogAndTheNextSignInGetsPushBack() throws Exception {
        AppDriver driver = new AppDriver(new File("target/loginconflict-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // the push service that the sign-in started, run as the system would run it
        Intent started;
        // Skips the other services that the sign-in started; the loop ends on MessageService or on
        // null.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !MessageService.class.getName().equals(started.getComponent().getClassName())) {
            // other services of the app
        }
        assertTrue("the sign-in starts the push service", started != null);
        // Robolectric only records service starts. Building the service from the recorded intent
        // and calling create and startCommand runs it.
        ServiceController<MessageService> push = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);

        // the push socket opens in the background: sign in elsewhere until it has heard of it
        for (int i = 0; i < 20 && !(driver.current() instanceof ReloginAppDialogActivity); i++) {
            // A new device id on each try makes every request a sign-in from a different device.
            // The tries repeat, up to 20 at 1 s apart, until the dialog shows.
            assertEquals(200, signInElsewhere("other-device-" + i));
            driver.settle(1000);
        }
        assertTrue("on " + driver.current(), driver.current() instanceof ReloginAppDialogActivity);
        push.destroy();

        // signed in again, boot starts the push service once more
        driver.step("dialog:tt_dialog_confirm_ok_btn");
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof LoginActivity);
        driver.signIn("zhangsan", "123456");
        // After signing in again, the boot broadcast must start the push service with the
        // "startup" command; null means nothing was started.
        assertEquals("startup", bootStart());
    }
}
