package com.pm360.superepip.main.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pm360.pmiscontract.main.home.PmisContractActivity;
import com.pm360.superepip.PmisRun;
import com.pm360.superepip.R;
import com.pm360.superepip.main.home.AboutActivity;
import com.pm360.superepip.main.home.HomeActivity;
import com.pm360.utility.common.Global;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The report app as a user starts it: its login page, then its home page with news, notices, todos and entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Clears the global login user so that each call starts signed out, whatever an earlier test
     * left.
     */
    private LoginActivity signIn(String password) throws Exception {
        Global.setLoginUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et2)).setText(password);
        login.findViewById(R.id.btn).performClick();
        return login;
    }

    @Test
    public void signInOpensTheHomePageWithTheServersNewsNoticeAndTodo() throws Exception {
        final LoginActivity login = signIn("123456");
        // peek leaves the intent queued; PmisRun.next consumes it to build the activity.
        PmisRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = PmisRun.next(login, HomeActivity.class);
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_person)).getText().toString());

        final TextView news = (TextView) home.findViewById(R.id.tv_news_title);
        final TextView notice = (TextView) home.findViewById(R.id.tv_notice_title);
        final TextView flow = (TextView) home.findViewById(R.id.tv_flow_title);
        // The three titles arrive in separate server answers, so this waits until all are
        // non-empty, at most 60 rounds of 100 ms.
        PmisRun.waitFor(() -> flow.getText().length() > 0 && notice.getText().length() > 0 && news.getText().length() > 0);
        assertEquals("办公楼主体结构封顶", news.getText().toString());
        assertEquals("关于冬季施工安全的通知", notice.getText().toString());
        assertEquals("办公楼钢材采购合同审批", flow.getText().toString());

        home.findViewById(R.id.tv_about).performClick();
        // Asserts that the about link started AboutActivity and builds it.
        PmisRun.next(home, AboutActivity.class);

        GridView entries = (GridView) home.findViewById(R.id.gv_entry);
        // Five entries; position 4 is the last one, zero-based, and its id is passed as the same
        // value.
        assertEquals(5, entries.getAdapter().getCount());
        entries.performItemClick(null, 4, 4);
        PmisRun.next(home, PmisContractActivity.class);
    }
}
