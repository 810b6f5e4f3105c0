/*
 * Builds a BaseFrameworkActivity2 subclass whose getFrameworkData returns a title bar and a main
 * fragment. The title bar carries a title, right text and a right click listener. After setup the
 * test checks both title bar texts. It checks that a click on the right area reaches the listener.
 * It also checks that the fragment placed in main_content_layout is the very one supplied.
 */
package com.syrotro.mup.mainpage.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.mainpage.framework.R;
import com.syrotro.mup.mainpage.framework.model.FrameworkVo2;
import com.syrotro.mup.titlebar.TitlebarVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main-page framework: the module's title bar over its main page fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFrameworkActivity2Test {

    /**
     * Static so the listener created inside the activity subclass can write to it; it is not
     * reset, and the single test expects exactly one recorded click.
     */
    static final StringBuilder clicks = new StringBuilder();

    public static class WorkMain extends BaseFrameworkActivity2 {
        /**
         * Held as a field so the test can compare it by identity with the fragment the manager
         * holds.
         */
        final Fragment main = new Fragment();

        @Override
        protected FrameworkVo2 getFrameworkData() {
            TitlebarVo titlebar = new TitlebarVo();
            titlebar.setText("工作台");
            titlebar.setRightText("设置");
            titlebar.setRightOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { clicks.append("设置"); }
            });
            FrameworkVo2 data = new FrameworkVo2();
            data.setCustomTitlebar(titlebar);
            data.setMainPageFragment(main);
            return data;
        }
    }

    @Test
    public void showsTheTitlebarAndTheMainPage() {
        WorkMain activity = Robolectric.buildActivity(WorkMain.class).setup().get();

        assertEquals("工作台", ((TextView) activity.findViewById(R.id.common_titlebar_title)).getText().toString());
        assertEquals("设置", ((TextView) activity.findViewById(R.id.common_titlebar_right_text)).getText().toString());
        // The click goes to the right container view, common_titlebar_right, and is expected to
        // reach the listener set on the TitlebarVo.
        activity.findViewById(R.id.common_titlebar_right).performClick();
        assertEquals("设置", clicks.toString());
        // assertSame checks identity: the fragment from getFrameworkData must be the one attached
        // in main_content_layout after setup.
        assertSame(activity.main, activity.getSupportFragmentManager().findFragmentById(R.id.main_content_layout));
    }
}
