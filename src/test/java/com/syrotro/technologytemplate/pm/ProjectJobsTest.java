package com.syrotro.technologytemplate.pm;

import static org.junit.Assert.assertTrue;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.technologytemplate.pm.activity.MainProjectListActivity;
import com.syrotro.technologytemplate.pm.activity.ProjectEditActivity;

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
        driver.step("tap:项目中心");
        driver.step("wait:2000");
        assertTrue(driver.current() instanceof MainProjectListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程"));
        driver.step("tap:addproject");
        assertTrue(driver.current() instanceof ProjectEditActivity);
        driver.step("type:projectName=地铁站工程");
        driver.step("type:projectCode=DT-02");
        driver.step("tap:saveActivate");
        driver.step("wait:2000");
        driver.step("back");
        driver.step("tap:项目中心");
        driver.step("wait:2000");
        assertTrue(driver.current() instanceof MainProjectListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("地铁站工程"));
        assertTrue(driver.texts().contains("DT-02"));
    }
}
