/*
 * Starts the work platform app, signs in, and opens the report entry from the work tab. It checks
 * that the report app's LoginActivity comes up with sIsModule set. It then signs in there and, for
 * two carousel pages, checks that tapping the shown picture opens news containing the shown title.
 */
package com.pm360.superepip.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pm360.pmisinfo.main.home.NewsDetailActivity;
import com.pm360.superepip.R;
import com.pm360.superepip.main.home.HomeActivity;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The report app as a user reaches it: from the work platform's 业务报表, through its own sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ReportAppFromWorkPlatformTest {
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

    @Test
    public void theWorkPlatformOpensTheReportAppAsAModule() {
        AppDriver driver = new AppDriver(new File("target/report-app-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        driver.step("tap:工作台");
        driver.step("tap:业务报表");
        driver.settle(4000);
        // The 4000 ms settle before this gives the module time to start its login screen.
        assertTrue("on " + driver.current(), driver.current() instanceof LoginActivity);
        assertTrue(LoginActivity.sIsModule);

        // Focus comes before typing into each field, as a user's tap into the field would.
        driver.step("focus:et1");
        driver.step("type:et1=zhangsan");
        driver.step("focus:et2");
        driver.step("type:et2=123456");
        driver.step("tap:btn");
        // Waits up to ten rounds of 500 ms for the home page after sign-in.
        for (int i = 0; i < 10 && !(driver.current() instanceof HomeActivity); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), driver.current() instanceof HomeActivity);
        assertEquals("张三", ((TextView) driver.current().findViewById(R.id.tv_person)).getText().toString());

        // each picture of the news carousel opens its own news: the one whose title it shows
        driver.settle(2000);
        ViewPager carousel = (ViewPager) driver.find("vp");
        TextView title = (TextView) driver.find("tv_news_title");
        // Pages 1 and 2 are set without smooth scrolling; the settle lets the title text follow
        // the page before it is read.
        for (int page = 1; page <= 2; page++) {
            carousel.setCurrentItem(page, false);
            driver.settle(500);
            String shown = title.getText().toString();
            // The pager's children need not be in page order, so the adapter's getItemPosition
            // picks the child for this page and only that one is clicked.
            for (int i = 0; i < carousel.getChildCount(); i++) {
                View picture = carousel.getChildAt(i);
                if (carousel.getAdapter().getItemPosition(picture) == page) {
                    picture.performClick();
                }
            }
            driver.settle(1500);
            assertTrue("on " + driver.current(), driver.current() instanceof NewsDetailActivity);
            assertTrue(shown + " in " + driver.texts(), driver.texts().contains(shown));
            // Going back returns to the home page for the next page's round.
            driver.step("back");
            driver.settle(500);
        }
    }
}
