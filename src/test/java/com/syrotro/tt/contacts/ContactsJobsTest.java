/*
 * Checks the contacts jobs a signed-in zhangsan does: the organisation tree, project members,
 * favourites, search, partner contacts, recent calls, task participants and the local contact
 * cache. Most tests go through AppDriver steps, then read the screen texts or the server's store;
 * others build activities, fragments or the call service directly with Robolectric to reach cases
 * taps cannot, such as a reply that arrives after its page is destroyed. One StandInServer serves
 * the whole class and keeps what tests add. Tests with no assertion pass as long as nothing throws
 * while the driver settles.
 */
package com.syrotro.tt.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.contact.activity.ContactsMyTodoListActivity;
import com.syrotro.community.function.contact.fragment.ContactsMytodolistPreparedFragment;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.tt.contacts.activity.ContactSearchActivity;
import com.syrotro.tt.contacts.activity.ContactsAddFavoriteToastActivity;
import com.syrotro.tt.contacts.activity.ContactsDetailsActivity;
import com.syrotro.tt.contacts.activity.ContactsListSubActivity;
import com.syrotro.tt.contacts.activity.SelectExternalContactsActivity;
import com.syrotro.tt.contacts.bc.ContactsBC;
import com.syrotro.tt.contacts.cache.ContactsDAO;
import com.syrotro.tt.contacts.cache.ContactsQureyController;
import com.syrotro.tt.contacts.fragment.ContactsFavoriteListFragment;
import com.syrotro.tt.contacts.fragment.ContactsListFragment;
import com.syrotro.tt.contacts.service.ContactsService;
import com.syrotro.tt.contacts.vo.ContactListItemVO;
import com.syrotro.tt.contacts.vo.ContactListVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.RecentContactsStateVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import standin.StandInServer;

/** The contacts jobs as a signed-in user does them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ContactsJobsTest {
    // Started once and never reset between tests, so a contact saved by one test stays in the
    // store for the tests after it.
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

    /** The push service that a job ran would reconnect to a later test's server. */
    @After
    public void stopServices() {
        AppDriver.stopServices();
    }

    /** Signs in as zhangsan and turns to the contacts tab. */
    static AppDriver signIn() {
        // Every test of this class works in this one app folder.
        AppDriver driver = new AppDriver(new File("target/contacts-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // Checked at once, without polling, so sign-in must already have reached the main screen.
        assertTrue("on " + driver.current(), driver.current() instanceof GCBMainActivity);
        driver.step("swipe");
        driver.step("wait:1000");
        return driver;
    }

    @Test
    public void theOrganisationTreeListsLisiAndOpensHisDetails() {
        AppDriver driver = signIn();
        driver.step("tap:通讯录");
        driver.step("tap:内部联系人");
        driver.step("wait:2000");
        // The tree opens as its own sub-list screen.
        assertTrue(driver.current() instanceof ContactsListSubActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        // the company's people, not the file helper that the seed holds as a user for its chat
        assertFalse(driver.texts().toString(), driver.texts().contains("文件传输助手"));
        // the number's location, from the app's location database
        assertTrue(driver.texts().toString(), driver.texts().contains("北京"));
        // into the department and back by its breadcrumb, which shows the top level once
        driver.step("itap:研发部");
        driver.step("wait:2000");
        driver.step("tap:内部联系人");
        driver.step("wait:1000");
        // A breadcrumb that repeated the top level would push this count above 2.
        assertEquals(driver.texts().toString(), 2, driver.texts().stream().filter("内部联系人"::equals).count());
        driver.step("itap:李四");
        driver.step("wait:2000");
        // Lisi's row opens his details, which must show his mail, post, department path and 协作圈
        // entry.
        assertTrue(driver.current() instanceof ContactsDetailsActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("lisi@example.com"));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("经理", "研发部/经理", "协作圈")));
    }

    @Test
    public void theProjectMembersPageListsAProjectsMembers() {
        AppDriver driver = signIn();
        driver.step("tap:常用");
        driver.step("tap:项目成员");
        driver.step("wait:2000");
        driver.step("itap:办公楼工程");
        driver.step("wait:2000");
        // The project's page must list both its members by name.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("张三", "李四")));
    }

    @Test
    public void aContactTakenAsFavouriteShowsOnTheFavouritesPage() {
        AppDriver driver = signIn();
        // Favourites start empty, so the count checked below comes from this test alone.
        assertTrue(driver.texts().contains("暂无常用联系人"));
        // the prompt that ContactsService opens after ten calls to the same person
        RecentContactsStateVo called = new RecentContactsStateVo("13800000002", "u2");
        called.setUserName("李四");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsAddFavoriteToastActivity.class);
        // The prompt reads the called person from the userInfo extra.
        intent.putExtra("userInfo", called);
        ActivityController<ContactsAddFavoriteToastActivity> prompt =
                Robolectric.buildActivity(ContactsAddFavoriteToastActivity.class, intent).setup();
        prompt.get().findViewById(R.id.contacts_add_favorite_toast_yes_btn).performClick();
        driver.step("wait:2000");
        // The contacts page still under the driver must now count one favourite in its company
        // section.
        assertTrue(driver.texts().toString(), driver.texts().contains("企业通讯录 (1)"));
    }

    @Test
    public void searchFindsLisiByAPartOfHisName() {
        AppDriver driver = signIn();
        driver.step("tap:mainpage_content_withclassify_search_input");
        assertTrue(driver.current() instanceof ContactSearchActivity);
        driver.step("type:search_mainpage_input=李");
        driver.step("wait:2000");
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        // by mobile number, chosen in the search-type menu
        driver.step("tap:tv_search_type_name");
        driver.step("wtap:手机号");
        driver.step("type:search_mainpage_input=13800000002");
        driver.step("wait:2000");
        // The results show the chosen search type's label along with lisi.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("手机号", "李四")));
    }

    @Test
    public void anExternalContactAddedUnderAPartnerIsListedThere() {
        AppDriver driver = signIn();
        driver.step("tap:通讯录");
        // The partners entry is scrolled into view before it can be tapped.
        driver.step("scroll:合作伙伴");
        driver.step("tap:合作伙伴");
        driver.step("wait:2000");
        driver.step("itap:华建集团");
        driver.step("wait:2000");
        driver.step("tap:新建联系人");
        driver.step("wait:1000");
        driver.step("type:personinfo_username_input=赵六");
        driver.step("type:personinfo_mobile_input=13900000004");
        driver.step("tap:personinfo_tag_layout");
        driver.step("wait:2000");
        driver.step("tap:设计方");
        // The chosen tag is confirmed before the contact is saved.
        driver.step("tap:selecttag_titlebar_right_operation");
        driver.step("wait:1000");
        driver.step("tap:保存");
        driver.step("wait:3000");
        // Saving returns to the partner's list, which must now show the new contact.
        assertTrue(driver.current() instanceof ContactsListSubActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("赵六"));
    }

    @Test
    public void selectingOurContactPersonTakesLisiFromTheTree() {
        AppDriver driver = signIn();
        driver.step("tap:通讯录");
        driver.step("scroll:合作伙伴");
        driver.step("tap:合作伙伴");
        driver.step("wait:2000");
        driver.step("itap:华建集团");
        driver.step("wait:2000");
        driver.step("tap:新建联系人");
        driver.step("wait:1000");
        driver.step("tap:personinfo_our_interface_man_layout");
        driver.step("wait:2000");
        // The contact field opens the selection screen on the company tree.
        assertTrue(driver.current() instanceof SelectContactsActivity);
        driver.step("itap:李四");
        driver.step("wait:2000");
        // Back on the form, lisi's name fills the field.
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
    }

    @Test
    public void aCallToLisiPutsHimAmongTheRecentContacts() {
        AppDriver driver = signIn();
        // The recent list starts empty, so the row checked later comes from this call.
        assertTrue(driver.texts().contains("暂无最近联系人"));
        driver.step("tap:通讯录");
        driver.step("tap:内部联系人");
        driver.step("wait:2000");
        driver.step("itap:李四");
        driver.step("wait:2000");
        driver.step("tap:13800000002");
        // the phone places the call: the system's outgoing-call broadcast, then the started service
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        call.putExtra(Intent.EXTRA_PHONE_NUMBER, "13800000002");
        // Sent through the application so the app's receiver gets it; the services step then runs
        // what it started.
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        driver.settle(500);
        driver.step("services");
        driver.step("wait:1000");
        // Two backs leave the details and the tree for the main screen.
        driver.step("back");
        driver.step("back");
        driver.step("tap:最近");
        driver.step("wait:2000");
        assertFalse(driver.texts().toString(), driver.texts().contains("暂无最近联系人"));
        // Exactly one linkmen record for u2 must be marked recent, so a call recorded twice fails
        // here.
        assertEquals(1, server.store.all("linkmen").stream().map(l -> (JSONObject) l)
                .filter(l -> "u2".equals(l.getString("linkmanUserId")) && l.getIntValue("isRecent") == 1).count());
    }

    @Test
    public void anExternalParticipantPickedForATaskIsHandedBack() {
        AppDriver driver = signIn();
        driver.step("tap:工作台");
        driver.step("tap:任务");
        driver.step("wait:1500");
        driver.step("tap:view_rightbg");
        driver.step("tap:participant_linear");
        driver.step("wait:2000");
        assertTrue(driver.current() instanceof SelectExternalContactsActivity);
        driver.step("itap:华建集团");
        driver.step("wait:2000");
        driver.step("itap:王五");
        driver.step("tap:selectcontacts_confirm_layout");
        driver.step("wait:1500");
        assertTrue(driver.current() instanceof TaskUserChoosedActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("王五"));
        // the task-type box is for a new task's executors only
        assertFalse(driver.find("type_checkbox").isShown());
    }

    @Test
    public void aResyncedCompanyListShowsNewPeopleAndChangedDetails() {
        // Only the signed-in session is needed, not the driver.
        signIn();
        ContactsQureyController controller = new ContactsQureyController(new ContactsBC());
        // The first sync caches u8 as 工程师 under org -1.
        controller.synToClientDB(JSON.parseObject("{\"isUpdate\":1,\"users\":["
                + "{\"userId\":\"u8\",\"userName\":\"王八\",\"post\":\"工程师\"}]}", ContactListVo.class), "-1", "");
        // The second sync changes u8's post and adds u9; u8 must be updated rather than added
        // again.
        controller.synToClientDB(JSON.parseObject("{\"isUpdate\":1,\"users\":["
                + "{\"userId\":\"u8\",\"userName\":\"王八\",\"post\":\"经理\"},"
                + "{\"userId\":\"u9\",\"userName\":\"钱九\",\"post\":\"工程师\"}]}", ContactListVo.class), "-1", "");

        ContactListVo cached = ContactsDAO.getInstance().getContactsByOrgId("-1", null, -1);
        StringBuilder shown = new StringBuilder();
        for (ContactsDbVo user : cached.getUsers()) {
            shown.append(user.getUserName()).append('/').append(user.getPost()).append(' ');
        }
        // Read back, the rows give 王八/经理 then 钱九/工程师 with a trailing space trimmed; a leftover
        // first-sync row or another order would change the string.
        assertEquals("王八/经理 钱九/工程师", shown.toString().trim());
    }

    @Test
    public void theCallServiceRestartedWithoutItsIntentStopsQuietly() {
        // as Android restarts a sticky service whose process was killed: no intent is handed back
        ContactsService service = Robolectric.buildService(ContactsService.class).create().get();
        // Called with flags 0 and startId 1; the null intent is the case under test.
        service.onStartCommand(null, 0, 1);
        assertTrue(org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aBatchApprovalAnsweredAfterTheToDoScreenClosesIsIgnored() {
        AppDriver driver = signIn();
        ActivityController<ContactsMyTodoListActivity> todo =
                Robolectric.buildActivity(ContactsMyTodoListActivity.class).setup();
        ContactsMytodolistPreparedFragment prepared = (ContactsMytodolistPreparedFragment) todo.get()
                .getSupportFragmentManager().findFragmentByTag("contacts_mytodolist_prepared");
        // Sets the operate layout through the fragment's own method before its button is clicked.
        prepared.refreshOperateLayoutUI(false, true);
        todo.get().findViewById(R.id.contacts_mytodolist_prepared_operate_btn).performClick();
        // Torn down right after the click, so the request's reply reaches a destroyed screen while
        // the driver settles.
        todo.pause().stop().destroy();
        driver.settle(1500);
    }

    @Test
    public void theSelectionPageListsWhatItsSearchFindsAndEmptiesWhenCleared() {
        AppDriver driver = signIn();
        ContactsListFragment page = new ContactsListFragment(false, true);
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, page).commitNow();
        TextView search = (TextView) page.getView().findViewById(R.id.mainpage_content_search_input);
        ListView rows = (ListView) page.getView().findViewById(R.id.mainpage_content_listview);
        search.setText("李");
        driver.settle(2000);
        boolean lisi = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows wrap values of several kinds; only ContactsDbVo rows are compared by name.
            Object row = ((ContactListItemVO) rows.getAdapter().getItem(i)).getValue();
            lisi |= row instanceof ContactsDbVo && "李四".equals(((ContactsDbVo) row).getUserName());
        }
        assertTrue(lisi);
        search.setText("");
        driver.settle(1000);
        // Clearing the search must empty the list rather than fall back to every contact.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void aFavouritesReplyAnsweredAfterThePageClosesIsIgnored() {
        AppDriver driver = signIn();
        // no favourites, so the reply shows the empty-list hint
        server.store.all("linkmen").forEach(l -> ((JSONObject) l).put("isOften", 0));
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ContactsFavoriteListFragment()).commitNow();
        // Destroyed right after being added, so the favourites reply arrives after the page is
        // gone.
        page.pause().stop().destroy();
        driver.settle(1500);
    }

    @Test
    public void aFavouritesPageRecreatedWithoutItsParentTakesBackAnExternalContactsSave() {
        AppDriver driver = signIn();
        // as the system re-creates it: through the constructor with no parent
        ContactsFavoriteListFragment favourites = new ContactsFavoriteListFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, favourites).commitNow();
        // the external contact's page (request 1002) answers that it saved
        favourites.onActivityResult(1002, Activity.RESULT_OK, null);
        driver.settle(1000);
        // The fragment must still be resumed after taking the result without a parent.
        assertTrue(favourites.isResumed());
    }
}
