package com.pm360.attence.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pm360.attence.R;
import com.pm360.attence.main.receiver.AttenceDanceReceiver;
import com.pm360.libmup.common.Common;
import com.pm360.utility.network.common.RemoteService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The attendance home page as the app centre opens it: through the module's receiver, with the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceHomeActivityTest {
    private static final int PORT = 18189;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(PORT, PORT + 1);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void openedFromTheAppCentreShowsTheUsersRuleGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the main app hands the pm360 modules on start (ygga_libs_init_* strings).
        RemoteService.setUrlRootPath("http", "127.0.0.1:" + PORT);
        String user = "{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}";
        Common.initUser(user);

        Intent open = new Intent("com.pm360.attence.action.ATTENCE_DANCE_HOME");
        open.putExtra("action_user_entity", user);
        new AttenceDanceReceiver().onReceive(app, open);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AttenceHomeActivity.class.getName(), started.getComponent().getClassName());

        AttenceHomeActivity home = Robolectric.buildActivity(AttenceHomeActivity.class, started).setup().get();
        TextView title = (TextView) home.findViewById(R.id.tv_main_title);
        for (int i = 0; i < 50 && !title.getText().toString().contains("办公楼考勤"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("张三 办公楼考勤 (09:00~18:00 )", title.getText().toString());
        assertTrue(home.findViewById(R.id.ib_topbar_back).isShown());
    }
}
