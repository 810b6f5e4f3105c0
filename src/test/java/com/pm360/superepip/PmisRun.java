package com.pm360.superepip;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.libpmis.model.remote.RemoteLoginService;
import com.pm360.utility.network.common.RemoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the report app's tests share: the server stand-in, the sign-in, waiting for answers. */
public final class PmisRun {
    private PmisRun() {
    }

    /** Starts the server stand-in and points the modules at it, as the main app does on start. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
        // Modules build their request URLs from this root, so it must be set before the first
        // request.
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        return server;
    }

    /** Signs zhangsan in through the modules' login service, as their login page does. */
    public static User signIn() throws Exception {
        // The environment must be set up before the login service is called.
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
        final User[] user = new User[1];
        Map<String, String> params = new HashMap<>();
        params.put("userName", "zhangsan");
        params.put("passWord", "123456");
        RemoteLoginService.login(params, new ActionListener<User>() {
            @Override
            public void onSuccess(User response) {
                user[0] = response;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        waitFor(() -> user[0] != null);
        assertNotNull(user[0]);
        // Later screens read the signed-in user from Global.
        Global.setLoginUser(user[0]);
        return user[0];
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 60 rounds of 100 ms, about 6 s. When time runs out it returns without failing,
        // so callers assert afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            // Real time passes for network threads, then the main looper runs what they posted.
            Thread.sleep(100);
            // posted delays run on Robolectric's clock, which moves only when told to
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts that the activity shows, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden and invisible views are skipped along with everything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view of the given type under the activity's window. */
    public static <V extends View> V find(Activity activity, Class<V> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return (V) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // This removes the intent from the queue, so each call takes the next start. A later peek
        // no longer sees it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!expected.isAssignableFrom(cls)) {
            throw new AssertionError("started " + cls.getName() + ", not " + expected.getName());
        }
        // The activity is built with the same intent, so its extras reach it.
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }
}
