/*
 * Opens SelectActivity hosting SelectProjectFragment, in the way a new daily record picks its
 * project. The server comes from PmisRun.startServer and is shared by the class. One test waits
 * for the server's project list, taps a project and reads the Project handed back under
 * "result_key". The other checks that a recreated page still hosts a single list fragment.
 */
package com.pm360.utility.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.pm360.libmup.component.fragment.SelectProjectFragment;
import com.pm360.libmup.model.entity.Project;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.superepip.PmisRun;
import com.pm360.utility.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The select page with the project list, as a new daily record opens it to pick the project. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // PmisRun starts and returns the server, so stopping it after the class is this test's
        // job.
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aProjectOfTheServerIsPickedAndHandedBack() throws Exception {
        PmisRun.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class);
        // With select_mode_key false, one tap on a row finishes the page. No confirm step is
        // needed.
        intent.putExtra("select_mode_key", false);
        intent.putExtra("fragment_class", SelectProjectFragment.class);
        intent.putExtra("title_key", "项目");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        // The prompt 请选择项目 is on screen straight after setup, before any project has loaded.
        assertTrue(PmisRun.texts(select).contains("请选择项目"));
        final ListView projects = ((PullToRefreshListView) select.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The projects arrive asynchronously from the server, so clicking before 办公楼工程 shows would
        // find no row.
        PmisRun.waitFor(() -> PmisRun.texts(select).contains("办公楼工程"));

        // row 0 is the list's pull-to-refresh header
        projects.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        // The Project is sent back as a Serializable extra. Its name and id must match the
        // server's p1.
        Project picked = (Project) shadowOf(select).getResultIntent().getSerializableExtra("result_key");
        assertEquals("办公楼工程", picked.getName());
        assertEquals("p1", picked.getId());
    }

    @Test
    public void aRotatedSelectPageStillHostsOneList() throws Exception {
        PmisRun.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class);
        intent.putExtra("select_mode_key", false);
        intent.putExtra("fragment_class", SelectProjectFragment.class);
        intent.putExtra("title_key", "项目");
        ActivityController<SelectActivity> controller = Robolectric.buildActivity(SelectActivity.class, intent).setup();

        // Same check as for FragmentActivity: after a recreate, the restored fragment must be the
        // only one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
