package com.pm360.attence.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pm360.attence.extension.model.entity.LocationPo;
import com.pm360.attence.extension.model.entity.OnWork;
import com.pm360.attence.extension.model.remote.RemoteWorkService;
import com.pm360.libmup.common.Common;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.DateUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the attendance tests share: the signed-in user as the app centre hands it to the module,
 * waiting for the server's answers, and the texts that a screen shows.
 */
final class AttenceJobs {
    /**
     * The same JSON goes into Common.initUser and into the receiver's action_user_entity extra.
     */
    static final String ZHANGSAN = "{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}";
    static final String LISI = "{\"userId\":\"u2\",\"actualName\":\"李四\",\"sessionId\":\"s2\"}";

    private AttenceJobs() {
    }

    /** As the home page starts the module (Global.initApplicationEnv), with the server stand-in's address. */
    static void signIn(String user) {
        // The environment is set before the URL root and the user, as the home page starts the
        // module.
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        Common.initUser(user);
    }

    /** Records today's on-work check-in of the user at the given time through the module's own service. */
    static void checkIn(String userId, String userName, String time) throws InterruptedException {
        OnWork on = new OnWork();
        on.setUserId(userId);
        on.setUserName(userName);
        // Rule r1 with rule time 09:00: a later time such as 09:30 counts as late, and an earlier
        // one such as 08:55 does not.
        on.setRuleId("r1");
        on.setRuleName("办公楼考勤");
        on.setProjectId("p1");
        on.setProjectName("办公楼工程");
        // Today's date, so that today's home page and this month's statistics pick the record up.
        on.setClockDate(DateUtil.getCurrentDate());
        on.setOnworkRuleTime("09:00");
        on.setOnworkclockTime(time);
        LocationPo place = new LocationPo();
        place.setName("办公楼工地");
        place.setAddress("上海市");
        // Latitude first, then longitude, the same order the home page's fix uses (31.23, 121.47).
        place.setLocationList(new ArrayList<>(Arrays.asList(31.23, 121.47)));
        on.setOnworkLocation(place);
        // A one-element array lets the anonymous listener hand back the id, since captured locals
        // must be effectively final.
        final String[] recordingId = new String[1];
        RemoteWorkService.setOnWorkRecode(on, new ActionListener<String>() {
            @Override
            public void onSuccess(String id) {
                recordingId[0] = id;
            }

            @Override
            public void onError(int errorType, String message) {
            }
        });
        waitFor(() -> recordingId[0] != null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the screen shows a text that contains the given one. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * This is a depth-first substring match, so a short text such as 人 matches any text containing
     * it.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
