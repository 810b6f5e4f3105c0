/*
 * Works the external contacts screens through AppDriver steps after signing in as zhangsan,
 * against a StandInServer seeded from a JSON file and shared by the class. Each test starts from
 * openPartners, then checks either the server's store (find, add, remove) for what the screens
 * saved, or the texts shown. A test that adds labels or turns off a user's edit rights undoes that
 * in a finally block. Saved companies, contacts and job names are not removed, so they stay in the
 * store for the later tests of the class.
 */
package com.syrotro.technologytemplate.externalcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsCreateSubOrgActivity;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsMainActivity;
import com.syrotro.technologytemplate.externalcontacts.activity.ExternalContactsPersoninfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

/** The external contacts (partners' companies and people) as a signed-in user works them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ExternalContactsJobsTest {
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

    /** Signs in as zhangsan and opens the partners' page from the contacts tab. */
    private static AppDriver openPartners() {
        // Every call makes a new driver over the same directory under target.
        AppDriver driver = new AppDriver(new File("target/externalcontacts-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // Each step is a command string read by AppDriver; the wait steps give the app's loads
        // from the server time before the next step.
        driver.step("swipe");
        driver.step("wait:1000");
        driver.step("tap:通讯录");
        driver.step("scroll:合作伙伴");
        driver.step("tap:合作伙伴");
        driver.step("wait:2000");
        // The message names the activity actually shown, so a failure tells where navigation
        // stopped.
        assertTrue("on " + driver.current(), driver.current() instanceof ExternalContactsMainActivity);
        return driver;
    }

    @Test
    public void aCompanyAddedUnderAPartnerIsSavedWithItsParentAndAuditor() {
        AppDriver driver = openPartners();
        driver.step("tap:externalcontacts_mainpage_operation_layout");
        driver.step("wait:1000");
        assertTrue("on " + driver.current(), driver.current() instanceof ExternalContactsCreateSubOrgActivity);
        driver.step("type:externalcontacts_create_suborg_name_input=华建三公司");
        driver.step("tap:externalcontacts_create_suborg_parent_layout");
        driver.step("wait:2000");
        driver.step("itap:华建集团");
        driver.step("wait:1000");
        driver.step("tap:externalcontacts_create_suborg_auditor_layout");
        driver.step("wait:2000");
        driver.step("itap:张三");
        driver.step("wait:1000");
        driver.step("tap:保存");
        driver.step("wait:2000");
        // Read straight from the server's store, not the screen: the saved org must carry eo1, the
        // id of the parent picked above.
        JSONObject saved = server.store.find("externalOrgs", "orgName", "华建三公司");
        assertNotNull(saved);
        assertEquals("eo1", saved.getString("orgPid"));
        // the new company opens; a contact added to it is listed there and found by search
        driver.step("itap:华建集团");
        driver.step("wait:2000");
        driver.step("itap:华建三公司");
        driver.step("wait:2000");
        driver.step("tap:新建联系人");
        driver.step("wait:1000");
        driver.step("type:personinfo_username_input=赵六");
        driver.step("type:personinfo_mobile_input=13900000004");
        driver.step("tap:personinfo_tag_layout");
        driver.step("wait:2000");
        driver.step("tap:设计方");
        driver.step("tap:selecttag_titlebar_right_operation");
        driver.step("wait:1000");
        driver.step("tap:保存");
        driver.step("wait:3000");
        // The assertion message prints every shown text, so a failure lists the screen's contents.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("华建三公司", "赵六")));
        driver.step("back");
        driver.step("back");
        driver.step("tap:mainpage_content_withclassify_search_input");
        driver.step("type:search_mainpage_input=赵六");
        driver.step("wait:2000");
        assertTrue(driver.texts().toString(), driver.texts().contains("(1)"));
    }

    @Test
    public void aContactsJobChangedOnHisPageIsSaved() {
        AppDriver driver = openPartners();
        driver.step("itap:华建集团");
        driver.step("wait:2000");
        driver.step("itap:王五");
        driver.step("wait:2000");
        assertTrue("on " + driver.current(), driver.current() instanceof ExternalContactsPersoninfoActivity);
        driver.step("tap:编辑");
        driver.step("type:personinfo_jobs_input=总工程师");
        driver.step("tap:保存");
        driver.step("wait:2000");
        // eu1 is the contact 王五 whose page was edited above.
        JSONObject wangwu = server.store.find("externalUsers", "userId", "eu1");
        assertEquals("总工程师", wangwu.getJSONArray("userOrg").getJSONObject(0).getString("postName"));
        // what was not touched stays as it was: 王五 is still a man
        assertEquals(0, wangwu.getIntValue("sex"));
    }

    @Test
    public void aCategorysTagsShowOnceAfterPagingAwayAndBack() {
        // Two labels in new categories (地区, 行业) give the tag picker more pages to swipe through;
        // they are added to the shared store before the app loads the labels.
        String[][] more = {{"l91", "北京", "地区"}, {"l92", "钢材", "行业"}};
        for (String[] l : more) {
            JSONObject label = new JSONObject();
            label.put("labelId", l[0]);
            label.put("labelName", l[1]);
            label.put("classifyName", l[2]);
            label.put("type", 1);
            server.store.add("externalLabels", label);
        }
        // The finally removes both labels by id even when a step fails, so later tests see only
        // the seed's labels.
        try {
            AppDriver driver = openPartners();
            driver.step("itap:华建集团");
            driver.step("wait:2000");
            driver.step("tap:新建联系人");
            driver.step("wait:1000");
            driver.step("tap:personinfo_tag_layout");
            driver.step("wait:2000");
            // to the third category and back to the first, whose page is made again
            driver.step("swipe");
            driver.step("swipe");
            driver.step("tap:角色");
            driver.step("wait:1000");
            // Counts occurrences rather than checking presence: the first category's page, made
            // again on return, must list 施工方 once, not twice.
            assertEquals(driver.texts().toString(), 1, Collections.frequency(driver.texts(), "施工方"));
        } finally {
            for (String[] l : more) {
                server.store.remove("externalLabels", "labelId", l[0]);
            }
        }
    }

    @Test
    public void anAuditorsRowAsksForThatAuditorsHead() {
        // without edit rights the new company needs an auditor, picked from a list of heads
        JSONObject zhangsan = server.store.find("users", "userId", "u1");
        zhangsan.put("editInfo", false);
        // System.out is swapped to capture the server's log of requests, which it prints to
        // standard output.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            AppDriver driver = openPartners();
            driver.step("tap:externalcontacts_mainpage_operation_layout");
            driver.step("wait:1000");
            driver.step("tap:externalcontacts_create_suborg_parent_layout");
            driver.step("wait:2000");
            driver.step("itap:华建集团");
            driver.step("wait:1000");
            // the heads that the main page loaded are not taken from memory
            PicassoImageLoader.cleanCache();
            // Capturing begins only here, so the log holds just the requests made by tapping the
            // auditor row; autoflush writes each println into the buffer at once.
            System.setOut(new PrintStream(log, true));
            driver.step("tap:externalcontacts_create_suborg_auditor_layout");
            driver.step("wait:2000");
        } finally {
            // Restored in the finally, before the assertion, so a failing step never leaves
            // System.out on the buffer; editInfo is put back to true for later tests.
            System.setOut(out);
            zhangsan.put("editInfo", true);
        }
        // the server's log names the picture asked for: 李四's (u2) row asks for his own head
        assertTrue(log.toString(), log.toString().contains("userimage/getImage/u2 "));
    }
}
