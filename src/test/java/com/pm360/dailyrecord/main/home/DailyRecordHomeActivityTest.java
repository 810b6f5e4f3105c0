/*
 * Robolectric test of following a colleague's logs, with two users on one local server. 张三 opens
 * the log home on tab 0 and hands it a contact picker result naming 李四. Then 李四 signs in, opens
 * the home on tab 2, finds the pending request marked "等待确认" next to 张三 and approves it in the
 * dialog, after which the mark must disappear. The find helper looks only at visible views and
 * needs an exact text match.
 */
package com.pm360.dailyrecord.main.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pm360.libmup.common.Common;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Following a colleague's logs: the request from the log home, and the colleague's approval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRecordHomeActivityTest {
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

    /** What the main app hands the pm360 modules after the user signs in. */
    private static void signIn(String userId, String name) {
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        // The user JSON is built by concatenation, so userId and name must not contain quotes;
        // every user gets session s1.
        Common.initUser("{\"userId\":\"" + userId + "\",\"actualName\":\"" + name + "\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
    }

    private static DailyRecordHomeActivity home(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyRecordHomeActivity.class);
        // The index picks which tab the home page opens on.
        intent.putExtra("action_key_index", tab);
        return Robolectric.buildActivity(DailyRecordHomeActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aFollowWaitsForTheColleaguesApproval() throws Exception {
        signIn("u1", "张三");
        DailyRecordHomeActivity mine = home(0);
        // The condition is always false, so this runs all 10 rounds, about one second, to let the
        // home page load before the result arrives.
        waitFor(() -> false, 10);
        // The contact picker's answer, handed to the followed-users tab.
        Intent picked = new Intent();
        picked.putExtra("tt_core_selected_contacts", "[{\"userId\":\"u2\",\"userName\":\"李四\"}]");
        mine.onActivityResult(MyAttentionFragment.REQUEST_CODE_CONTACT, Activity.RESULT_OK, picked);
        // The followed user shows only after the server has answered the follow request.
        waitFor(() -> find(mine.getWindow().getDecorView(), "李四") != null, 50);
        assertNotNull(find(mine.getWindow().getDecorView(), "李四"));

        // Switching users only resets the signed-in user; the server and its store stay the same.
        signIn("u2", "李四");
        DailyRecordHomeActivity theirs = home(2);
        View root = theirs.getWindow().getDecorView();
        waitFor(() -> find(root, "等待确认") != null, 50);
        // The pending request names the colleague who asked.
        assertNotNull(find(root, "张三"));
        find(root, "等待确认").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(root, "等待确认") == null, 50);
        assertNull(find(root, "等待确认"));
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts on hidden
        // tabs or rows are never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs at most tenths rounds of 100 ms each, so 50 gives up to five seconds; the main looper
     * is idled after each sleep.
     */
    private static void waitFor(BooleanSupplier done, int tenths) throws InterruptedException {
        for (int i = 0; i < tenths && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
