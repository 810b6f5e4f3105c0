package com.pm360.attence.main.activity;

import static com.pm360.attence.main.activity.AttenceJobs.ZHANGSAN;
import static com.pm360.attence.main.activity.AttenceJobs.signIn;
import static com.pm360.attence.main.activity.AttenceJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pm360.attence.extension.model.entity.UserBean;
import com.pm360.attence.extension.model.remote.RemoteLoginService;
import com.pm360.attence.extension.model.remote.RemoteRuleService;
import com.pm360.attendance.R;
import com.pm360.libmup.common.Common;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.SharedPrefUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/** Device binding: the SMS code asked for on the binding page binds this device to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceBindActivityTest {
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

    /** A value that the module's services hand to the listener. */
    private static <T> T answer(java.util.function.Consumer<ActionListener<T>> call) throws Exception {
        // A one-element array lets the anonymous listener hand its value out, since inner classes
        // and lambdas can only capture effectively final locals.
        final Object[] out = new Object[1];
        call.accept(new ActionListener<T>() {
            @Override
            public void onSuccess(T t) {
                out[0] = t;
            }

            @Override
            public void onError(int errorType, String message) {
                // An error is stored as its message, so for a non-String T the caller's assignment
                // fails with ClassCastException; a success carrying null leaves out[0] null, so
                // the wait does not end.
                out[0] = message;
            }
        });
        waitFor(() -> out[0] != null);
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    @Test
    public void theSmsCodeBindsThisDevice() throws Exception {
        // the session that the SMS service asks for, from the module's own sign-in
        signIn(ZHANGSAN);
        final Map<String, String> params = new HashMap<>();
        params.put("username", "zhangsan");
        params.put("password", "123456");
        UserBean signedIn = answer(l -> RemoteLoginService.login(params, l));
        // The user id u1 here is the same id later queried for its bound device, and the session
        // id is the one the login call just returned.
        Common.initUser("{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"" + signedIn.getSessionId() + "\"}");
        // as the home page keeps this device's id
        SharedPrefUtil.initSharedPreferences("shared_pref");
        SharedPrefUtil.put("AttenceDeviceId", "device-1");
        // The final assertion expects exactly this id, so it must be committed before the code is
        // submitted.
        SharedPrefUtil.commit();

        final AttenceBindActivity bind = Robolectric.buildActivity(AttenceBindActivity.class).setup().get();
        assertTrue(bind.findViewById(R.id.code_et_tel).isShown() && bind.findViewById(R.id.code_tv_send).isShown());
        ((EditText) bind.findViewById(R.id.code_et_tel)).setText("13800000001");
        bind.findViewById(R.id.code_tv_send).performClick();
        waitFor(() -> !server.store.all("smsCodes").isEmpty());
        // The code is taken from the first record the server stored rather than from a real SMS.
        String code = ((JSONObject) server.store.all("smsCodes").get(0)).getString("code");
        ((EditText) bind.findViewById(R.id.code_et_num)).setText(code);
        bind.findViewById(R.id.code_btn_next).performClick();
        waitFor(bind::isFinishing);
        // Waiting for isFinishing first means the result code is read only after the page has set
        // it.
        assertEquals(20, shadowOf(bind).getResultCode());

        String bound = answer(l -> RemoteRuleService.getBindingDeviceId("u1", l));
        assertEquals("device-1", bound);
    }
}
