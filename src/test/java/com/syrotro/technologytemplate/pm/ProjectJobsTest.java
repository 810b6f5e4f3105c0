/*
 * Drives the project centre through AppDriver as a signed-in user, against a StandInServer started
 * once for the class from the seed file. Each test signs in afresh and walks the screens with step
 * commands such as tap, itap, type, wait and back. It then checks the current activity and the
 * visible texts, and some tests also read or change the server's store directly. The store is
 * shared by every test in the class. A test that changes project p1 therefore puts the old value
 * back, because openOfficeProject finds the project by its seeded name.
 */
package com.syrotro.technologytemplate.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.technologytemplate.pm.activity.MainProjectListActivity;
import com.syrotro.technologytemplate.pm.activity.ProjectDetailActivity;
import com.syrotro.technologytemplate.pm.activity.ProjectEditActivity;
import com.syrotro.technologytemplate.pm.activity.ProjectMemberListActivity;
import com.syrotro.technologytemplate.pm.activity.SubProjectListActivity;
import com.syrotro.technologytemplate.pm.adapter.ProjectMemberExpandListAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The project centre as a signed-in user works it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProjectJobsTest {
    private static StandInServer server;

    // The server lives for the whole class, so any change a test makes to its store is seen by the
    // tests that run after it, in whatever order JUnit picks.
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
    public void aProjectCreatedInTheProjectCentreIsListedWhenItOpensAgain() {
        AppDriver driver = new AppDriver(new File("target/project-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        driver.step("tap:工作台");
        driver.step("tap:项目中心");
        // The wait gives the project list time to load from the server before the screen is
        // checked.
        driver.step("wait:2000");
        assertTrue(driver.current() instanceof MainProjectListActivity);
        // The message argument prints every visible text, so a failure shows what the screen held
        // instead of the seeded project.
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程"));
        driver.step("tap:addproject");
        assertTrue(driver.current() instanceof ProjectEditActivity);
        driver.step("type:projectName=地铁站工程");
        driver.step("type:projectCode=DT-02");
        driver.step("tap:saveActivate");
        driver.step("wait:2000");
        // Back leaves the list, and the project centre is opened again so the list loads anew. The
        // new project can then only appear if the server stored it, not because it was added on
        // screen.
        driver.step("back");
        driver.step("tap:项目中心");
        driver.step("wait:2000");
        assertTrue(driver.current() instanceof MainProjectListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("地铁站工程"));
        assertTrue(driver.texts().contains("DT-02"));
    }

    /** Signs in as zhangsan, the manager of 办公楼工程, and opens its details from the project centre. */
    private static AppDriver openOfficeProject() {
        AppDriver driver = new AppDriver(new File("target/project-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        driver.step("tap:工作台");
        driver.step("tap:项目中心");
        driver.step("wait:2000");
        // The seeded project is opened by its name, so a test that renames p1 must restore the
        // name for this helper to keep working.
        driver.step("itap:办公楼工程");
        driver.step("wait:1000");
        assertTrue("on " + driver.current(), driver.current() instanceof ProjectDetailActivity);
        return driver;
    }

    @Test
    public void theMembersPageListsEachMemberOnceInItsGroup() {
        AppDriver driver = openOfficeProject();
        driver.step("tap:project_member_sum");
        driver.step("wait:2000");
        assertTrue("on " + driver.current(), driver.current() instanceof ProjectMemberListActivity);
        ProjectMemberExpandListAdapter members = (ProjectMemberExpandListAdapter) ((ExpandableListView) driver
                .find("tt_pm_project_member_list")).getExpandableListAdapter();
        // The adapter holds two members and the first group holds exactly one, so a member shown
        // twice in that group fails the second check.
        assertEquals(2, members.getMemberCount());
        assertEquals(1, members.getChildrenCount(0));
        assertTrue(driver.texts().toString(), driver.texts().contains("张三"));
    }

    @Test
    public void aProjectRenamedOnItsEditPageShowsTheNewNameOnItsDetails() {
        AppDriver driver = openOfficeProject();
        driver.step("tap:project_name_layout");
        driver.step("wait:1000");
        assertTrue("on " + driver.current(), driver.current() instanceof ProjectEditActivity);
        driver.step("type:projectName=办公楼工程二期");
        driver.step("tap:save");
        driver.step("wait:2000");
        assertTrue("on " + driver.current(), driver.current() instanceof ProjectDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程二期"));
        // The store is checked as well as the screen, so a name that changed only on the phone
        // fails here.
        assertEquals("办公楼工程二期", server.store.find("projects", "projectId", "p1").getString("projectName"));
        // the other tests open the project by its first name
        server.store.find("projects", "projectId", "p1").put("projectName", "办公楼工程");
    }

    @Test
    public void aSubProjectAddedOnTheSubProjectListIsListedThere() {
        AppDriver driver = openOfficeProject();
        driver.step("tap:sub_project_sum");
        driver.step("wait:2000");
        assertTrue("on " + driver.current(), driver.current() instanceof SubProjectListActivity);
        driver.step("tap:addproject");
        driver.step("type:projectName=办公楼地下室");
        driver.step("tap:save");
        driver.step("wait:2000");
        assertTrue("on " + driver.current(), driver.current() instanceof SubProjectListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼地下室"));
    }

    @Test
    public void theDetailsShowTheAddressOfAPositionPickedOnTheMap() {
        // what the edit page saves after a pick on the map: the address, then the place's name
        server.store.find("projects", "projectId", "p1").put("position", "北京市海淀区中关村大街1号,办公楼工地");
        // The finally puts the seeded position back even when the assertion fails, so later tests
        // see the original value.
        try {
            AppDriver driver = openOfficeProject();
            // The address view takes only the part before the comma: from "北京市海淀区中关村大街1号,办公楼工地" it
            // must show "北京市海淀区中关村大街1号" and leave out the place's name.
            assertEquals("北京市海淀区中关村大街1号", ((TextView) driver.find("address")).getText().toString());
        } finally {
            server.store.find("projects", "projectId", "p1").put("position", "北京市海淀区");
        }
    }
}
