/*
 * Exercises the chat window and the message tab's side screens against a StandInServer that is
 * seeded from a JSON file and started once for the class. Most tests open a talk through
 * ChatSendTest's helpers (signIn, chatWithLisi, send). They act through AppDriver steps, or by
 * calling activity methods and handlers directly. Each then checks what the screen shows or what
 * the server's store holds. The contact picker, image browser, scanner and recorder are not run;
 * the test hands the activity the result or file they would give. groupChat, details, view and
 * last are helpers shared by the tests. After each test the services are stopped.
 */
package com.syrotro.technologytemplate.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.message.ChatWindowActivityTenantHelper;
import com.syrotro.community.function.search.SearchActivity;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.webbrowser.activity.PureWebBrowserActivity;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.technologytemplate.message.MessageFragment;
import com.syrotro.technologytemplate.message.MessageGroupContactActivity;
import com.syrotro.technologytemplate.message.SearchResultDetailActivity;
import com.syrotro.technologytemplate.message.activity.PcSigninActivity;
import com.syrotro.technologytemplate.message.album.ClipImageActivity;
import com.syrotro.technologytemplate.message.data.MessageRtcData;
import com.syrotro.technologytemplate.message.group.MyGroupActivity;
import com.syrotro.technologytemplate.message.js.MyChangePluginsJS;
import com.syrotro.technologytemplate.message.js.RedPackagePluginsJS;
import com.syrotro.technologytemplate.message.view.MessageRTCView;
import com.syrotro.technologytemplate.message.view.RecordButton;
import com.syrotro.technologytemplate.model.conversation.RtcInfoVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

/** The chat window's other jobs (media, groups, search, votes) and the message tab's side screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatJobsTest {
    // Shared by every test of the class; data that tests add to its store stays for later tests
    // unless they remove it.
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // Listens on the two ports given; stopServer releases them after the last test.
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The push service that a job ran would reconnect to a later test's server. */
    @After
    public void stopServices() {
        // Runs after every test, also those that never started the services.
        AppDriver.stopServices();
    }

    /** zhangsan's group talk with lisi, as the message tab opens it for picked contacts. */
    static AppDriver groupChat() {
        // Signs in through ChatSendTest, whose helpers and driver directory this class shares.
        AppDriver driver = ChatSendTest.signIn("zhangsan");
        List<MessageContact> members = new ArrayList<>();
        // Lisi first, then zhangsan; the details test expects the title 李四/张三 in this order.
        for (String[] u : new String[][] {{"u2", "李四"}, {"u1", "张三"}}) {
            MessageContact mc = new MessageContact();
            mc.setUserId(u[0]);
            mc.setUserName(u[1]);
            members.add(mc);
        }
        // Opens the chat window for these members as the message tab does; the settle gives it
        // time to load before the first send.
        MessageChatActivityOperator.startActivity(driver.current(), ChatWindowActivity.class, members, null, null);
        driver.settle(2000);
        // One message is sent so every test using this helper starts from a talk that holds a
        // message.
        ChatSendTest.send(driver, "大家好");
        return driver;
    }

    /** The chat window's details (title bar 聊天详情), a dialog over it. */
    static Dialog details(AppDriver driver) {
        driver.step("tap:聊天详情");
        driver.settle(1500);
        // Found as the latest dialog Robolectric recorded; assertNotNull fails the test if the tap
        // showed none.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    static View view(Dialog d, String id) {
        // Resolves the id by its name at run time through getIdentifier; a name with no view in
        // the dialog gives null, which the caller then dereferences.
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    static DialogueVo last(AppDriver driver) {
        // Reads the adapter, not the views, so the newest message is found even if its row is
        // scrolled out of sight; the last index is the newest message.
        android.widget.ListView list = (android.widget.ListView) driver.find("tt_chat_window_list");
        return (DialogueVo) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void aLoadedPageOfMessagesTheChatAlreadyShowsLeavesTheChatAsItWas() {
        AppDriver driver = ChatSendTest.chatWithLisi();
        ChatSendTest.send(driver, "午饭吃什么");
        ChatWindowActivity chat = (ChatWindowActivity) driver.current();
        // The count before the repeated page is added; the same count is expected afterwards.
        int shown = chat.getAdapter().getCount();
        // the same messages again, newest first as the server pages them
        List<DialogueVo> page = new ArrayList<>();
        // Walks from the last index down to 0, so with three shown messages the page holds items
        // 2, 1, 0, newest first.
        for (int i = shown - 1; i >= 0; i--) {
            page.add(chat.getAdapter().getItem(i));
        }
        // Hands addList messages the chat already holds; the list must neither grow nor lose its
        // newest message at the end.
        chat.addList(page, chat.getChatWindowData().getConversationType(), true);
        driver.settle(500);
        assertEquals(shown, chat.getAdapter().getCount());
        assertEquals("午饭吃什么", last(driver).getDialogueInfo());
    }

    @Test
    public void thePhoneButtonOfAChatWithLisiDialsLisi() {
        AppDriver driver = ChatSendTest.chatWithLisi();
        ChatWindowActivity chat = (ChatWindowActivity) driver.current();
        // the members as the server lists a talk that lisi started: lisi first
        List<MessageContact> members = new ArrayList<>();
        for (String[] u : new String[][] {{"u2", "李四", "13800000002"}, {"u1", "张三", "13800000001"}}) {
            MessageContact mc = new MessageContact();
            mc.setUserId(u[0]);
            mc.setUserName(u[1]);
            mc.setNumber(u[2]);
            members.add(mc);
        }
        // Replaces the chat's member list directly, so the dial path sees lisi as the first
        // member.
        chat.getChatWindowData().setUserList(members);
        driver.step("tap:tt_chat_window_more");
        driver.step("itap:电话");
        // The dial is checked through the number IntentUtils keeps in shared preferences, not
        // through a started activity.
        assertEquals("13800000002", SharedPreferencesUtils.getSharedPreferencesUtils(chat).getString(IntentUtils.SP_PHONE_NUMBER, null));
    }

    @Test
    public void twoFoundMessagesOpenTheResultListAndARowOpensTheChat() {
        AppDriver driver = ChatSendTest.chatWithLisi();
        ChatSendTest.send(driver, "周会改到周五");
        ChatSendTest.send(driver, "周会在三楼");
        driver.step("back");
        // the message tab's 搜索, as its broadcast's receiver opens it (the receiver is held by a
        // LocalBroadcastManager that outlives each test's application)
        driver.current().startActivity(SearchActivity.getActivityIntent(driver.current(), 11));
        driver.settle(1000);
        // 例会 matches neither message sent above, so the empty result shows first.
        driver.step("type:search_edt=例会");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("无搜索结果"));
        driver.step("type:search_edt=周会");
        driver.settle(2000);
        // Both messages contain 周会, so the result row counts 2 and opens the list of matches.
        driver.step("tap:2条相关的聊天记录");
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof SearchResultDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("周会在三楼"));
        driver.step("tap:周会在三楼");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        // u2 is lisi, the other side of the talk the result came from.
        assertEquals("u2", ((ChatWindowActivity) driver.current()).getChatWindowData().getUserId());
    }

    @Test
    public void aQuotingReplyIsListedAsAQuoteAndShowsTheQuotedTextInTheChat() {
        // lisi's reply from her computer, quoting zhangsan
        JSONObject topic = JSONObject.parseObject("{\"topicId\":\"q1\",\"topicType\":1,\"userIds\":[\"u1\",\"u2\"]}");
        // The topic and its reply go straight into the store, so the message tab sees them when
        // zhangsan signs in below.
        server.store.add("topics", topic);
        JSONObject reply = new JSONObject();
        reply.put("topicId", "q1");
        reply.put("topicItemId", "q1-1");
        reply.put("userId", "u2");
        reply.put("userName", "李四");
        reply.put("dialogueType", 0);
        // The quoted text and its source sit in a blockquote ahead of the reply; the message tab
        // lists it with the prefix [引用], and the chat shows the three parts as separate texts.
        reply.put("dialogueInfo", "<blockquote><p>下午开会吗</p><i>引用：张三</i></blockquote>三点开");
        reply.put("createDate", System.currentTimeMillis());
        server.store.add("dialogues", reply);

        AppDriver driver = ChatSendTest.signIn("zhangsan");
        driver.settle(1000);
        // Checked on the message tab right after sign in, before the chat is opened.
        assertTrue(driver.texts().toString(), driver.texts().contains("[引用]三点开"));
        driver.step("tap:[引用]三点开");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("― 引用：张三") && texts.contains("下午开会吗") && texts.contains("三点开"));
    }

    @Test
    public void aMemberAddedOnTheMemberListJoinsTheGroupOnTheServer() {
        JSONObject wangwu = new JSONObject();
        wangwu.put("userId", "u9");
        wangwu.put("userName", "王五");
        // u9 is added so the group's server-side join has a known user; it is not removed
        // afterwards.
        server.store.add("users", wangwu);
        AppDriver driver = groupChat();
        // Read while the chat window is still the current activity, before the details dialog and
        // member list cover it.
        String topicId = ((ChatWindowActivity) driver.current()).getChatWindowData().getTopicId();
        view(details(driver), "group_contacts_layout").performClick();
        driver.settle(1500);
        assertTrue("on " + driver.current(), driver.current() instanceof MessageGroupContactActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));

        // the contact picker's answer: the members with 王五 added
        HashMap<String, ContactsDbVo> chosen = new HashMap<>();
        for (String[] u : new String[][] {{"u1", "张三"}, {"u2", "李四"}, {"u9", "王五"}}) {
            ContactsDbVo vo = new ContactsDbVo();
            vo.setUserId(u[0]);
            vo.setUserName(u[1]);
            chosen.put(u[0], vo);
        }
        Intent answer = new Intent().putExtra("_resultChooice", chosen);
        // Called by reflection, with request code 291 and RESULT_OK, as the picker's return would
        // call it.
        ReflectionHelpers.callInstanceMethod(driver.current(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 291),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        driver.settle(2000);
        // The topic is looked up in the store by the id read before leaving the chat.
        assertTrue(server.store.find("topics", "topicId", topicId).getJSONArray("userIds").contains("u9"));
    }

    @Test
    public void aGroupMarkedFavouriteInItsDetailsIsListedInMyGroups() {
        AppDriver driver = groupChat();
        Dialog d = details(driver);
        // The members' names joined by a slash in the order groupChat passed them; 2人 is their
        // count.
        assertEquals("李四/张三", ((TextView) view(d, "chat_details_item_name")).getText().toString());
        assertEquals("2人", ((TextView) view(d, "chat_details_members_count")).getText().toString());
        ((CompoundButton) view(d, "chat_details_favorites_chat").findViewById(d.getContext().getResources()
                .getIdentifier("custom_view_table_col_item_switch_btn", "id", d.getContext().getPackageName()))).performClick();
        driver.settle(1000);
        d.dismiss();
        // Opened directly, in place of the screen's own route to My Groups.
        MyGroupActivity.startMyGroupActivityForResult(driver.current(), true, 1);
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof MyGroupActivity);
        // Either name order is accepted.
        assertTrue(driver.texts().toString(), driver.texts().contains("李四、张三") || driver.texts().contains("张三、李四"));
    }

    @Test
    public void aPickedPictureIsUploadedAndSent() throws Exception {
        AppDriver driver = ChatSendTest.chatWithLisi();
        // A small 40×30 PNG gives the upload a real file to send.
        File pic = new File("target/chat-test/photo.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.step("tap:tt_chat_window_more");
        driver.step("itap:图片");
        assertTrue("on " + driver.current(), driver.current() instanceof ImageBrowserMainActivity);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getAbsolutePath());
        // The result the image browser would return, one picked path; finish() then delivers it to
        // the chat window.
        driver.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageBrowserMainActivity.INTENT_SELECTED_IMAGES_RESULT, paths));
        driver.current().finish();
        driver.settle(3000);
        DialogueVo shown = last(driver);
        // Type 1 is the picture message; isServerData shows the server answered the send.
        assertEquals(1, shown.getDialogueType());
        assertTrue("answered by the server", shown.isServerData());
        JSONObject stored = server.store.find("dialogues", "topicItemId", shown.getTopicItemId());
        // The stored message's first attachment id must name a file in the store, so the upload
        // reached the server.
        assertNotNull(server.store.find("files", "fileId", stored.getJSONArray("attachs").getString(0)));
    }

    @Test
    public void aHeldRecordButtonSendsTheRecordingAsVoice() throws Exception {
        AppDriver driver = ChatSendTest.chatWithLisi();
        driver.step("tap:tt_chat_window_voice");
        // Shown after the voice toggle above is tapped.
        RecordButton record = (RecordButton) driver.find("tt_chat_window_record");
        File recorded = holdForTwoSeconds(record);
        // Lifting the finger after the hold ends the recording and sends it.
        record.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        driver.settle(3000);
        // Deleted after the send so the file does not outlast the test.
        recorded.delete();
        DialogueVo shown = last(driver);
        // Type 3 is a voice message; 2" below is the length shown for the two-second hold.
        assertEquals(3, shown.getDialogueType());
        assertTrue("answered by the server", shown.isServerData());
        assertTrue(driver.texts().toString(), driver.texts().contains("2\""));
    }

    /** Presses the record button and holds it two seconds; returns the file the recording goes to. */
    private static File holdForTwoSeconds(RecordButton record) throws Exception {
        record.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the recorder is a device: what it would have written
        File recorded = new File((String) ReflectionHelpers.getField(record, "mFileName"));
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            // Four bytes, so the file exists and is not empty when the recording is sent.
            out.write(new byte[] {1, 2, 3, 4});
        }
        // A real sleep of a little over two seconds, so the recording counts as two seconds long.
        Thread.sleep(2100);
        return recorded;
    }

    @Test
    public void aRecordingWhoseTouchIsTakenAwayClosesItsIndicatorAndSendsNothing() throws Exception {
        AppDriver driver = ChatSendTest.chatWithLisi();
        driver.step("tap:tt_chat_window_voice");
        android.widget.ListView list = (android.widget.ListView) driver.find("tt_chat_window_list");
        int shown = list.getAdapter().getCount();
        RecordButton record = (RecordButton) driver.find("tt_chat_window_record");
        File recorded = holdForTwoSeconds(record);
        // a parent (the chat list scrolling) takes the gesture away
        record.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        driver.settle(2000);
        // The private indicator dialog is read by reflection to check that it closed.
        Dialog indicator = ReflectionHelpers.getField(record, "recordIndicator");
        assertFalse("recording indicator still shown", indicator.isShowing());
        // The recorded file must be removed and the list unchanged, so nothing was sent.
        assertFalse(recorded.exists());
        assertEquals(shown, list.getAdapter().getCount());
    }

    @Test
    public void theVoteButtonOfAGroupOpensTheVotePageOfTheTalk() {
        AppDriver driver = groupChat();
        String topicId = ((ChatWindowActivity) driver.current()).getChatWindowData().getTopicId();
        driver.step("tap:tt_chat_window_more");
        driver.step("itap:投票");
        assertTrue("on " + driver.current(), driver.current() instanceof WebBrowserActivity02);
        // The page the vote button opened, read from WebBrowserActivity02's private static field.
        WebBrowserVo page = ReflectionHelpers.getStaticField(WebBrowserActivity02.class, "sWebBrowserVo");
        // The vote page's URL must end with this talk's topic id.
        assertTrue(page.getUrl(), page.getUrl().endsWith(topicId));
        driver.step("back");
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
    }

    @Test
    public void twoVoteCardsInATalkEachShowTheirOwnVotesOptions() {
        server.store.add("topics", JSONObject.parseObject("{\"topicId\":\"v1\",\"topicType\":1,\"userIds\":[\"u1\",\"u2\"]}"));
        // Two vote cards, each with a vote id, name and two options, then a plain message whose
        // text 看看投票 is the row tapped on the message tab.
        String[][] votes = {{"vA", "午饭", "面条", "米饭"}, {"vB", "团建", "爬山", "唱歌"}, {null, null, "看看投票", null}};
        long at = System.currentTimeMillis();
        for (String[] v : votes) {
            if (v[0] != null) {
                // A vote is stored only for rows with an id; each vote holds one item with the
                // row's two option names.
                server.store.add("votes", JSONObject.parseObject("{\"voteId\":\"" + v[0] + "\",\"voteName\":\"" + v[1]
                        + "\",\"items\":[{\"optionsVos\":[{\"itemOptionsName\":\"" + v[2] + "\"},{\"itemOptionsName\":\"" + v[3] + "\"}]}]}"));
            }
            JSONObject d = new JSONObject();
            d.put("topicId", "v1");
            // Uses at before the increment below, so the three ids are v1-at, v1-(at+1000) and
            // v1-(at+2000), all distinct.
            d.put("topicItemId", "v1-" + at);
            d.put("userId", "u2");
            d.put("userName", "李四");
            // Vote rows get type 12 and info id@|@name, for example vA@|@午饭; the plain row gets
            // type 0 and its text.
            d.put("dialogueType", v[0] != null ? 12 : 0);
            d.put("dialogueInfo", v[0] != null ? v[0] + "@|@" + v[1] : v[2]);
            // Dates rise by a second: at+1000, at+2000, at+3000, so the plain message is newest
            // and its text is the one the tab shows.
            d.put("createDate", at += 1000);
            server.store.add("dialogues", d);
        }
        AppDriver driver = ChatSendTest.signIn("zhangsan");
        driver.settle(1000);
        driver.step("tap:看看投票");
        driver.settle(3000);
        List<String> texts = driver.texts();
        // All four option names must show, so each card loaded its own vote rather than one card's
        // options appearing on both.
        assertTrue(texts.toString(), texts.contains("面条") && texts.contains("米饭") && texts.contains("爬山") && texts.contains("唱歌"));
    }

    @Test
    public void anRtcReplyForAnEarlierCardIsNotShownOnTheLastCard() {
        AppDriver driver = ChatSendTest.chatWithLisi();
        // Two cards made outside any list: the first for r1, the last for r2.
        MessageRTCView first = new MessageRTCView(driver.current());
        MessageRTCView last = new MessageRTCView(driver.current());
        for (MessageRTCView card : new MessageRTCView[] {first, last}) {
            DialogueVo d = new DialogueVo();
            d.setTopicItemId(card == first ? "r1" : "r2");
            card.show(d, true);
        }
        driver.settle(1000);
        RtcInfoVo reply = new RtcInfoVo();
        reply.setTopicItemId("r1");
        reply.setResult("1");
        reply.setRtcId("R1");
        HashMap<String, Object> response = new HashMap<>();
        // A reply with status 0 for r1, carrying the rtc id R1, is handed to MessageRtcData's
        // private handler as message 0.
        response.put("requestStatusCode", 0);
        response.put("resultValue", reply);
        Handler handler = ReflectionHelpers.getField(MessageRtcData.getInstance(), "handler");
        handler.handleMessage(Message.obtain(handler, 0, response));
        TextView rtcId = last.findViewById(last.getResources().getIdentifier("tv_rtcid", "id", last.getContext().getPackageName()));
        // The reply's topicItemId is r1, which belongs to the first card, so the last card must
        // not show R1.
        assertFalse(rtcId.getText().toString(), rtcId.getText().toString().contains("R1"));
    }

    @Test
    public void theWorkflowPageGetsAPasswordWithAnAmpersandWhole() {
        JSONObject user = server.store.find("users", "userId", "u1");
        // A password holding & and #; getQueryParameter decodes the value, so the check passes
        // only if the URL carries the whole password encoded, not cut at & or at #.
        user.put("password", "12&34#56");
        try {
            AppDriver driver = new AppDriver(new File("target/chat-test"));
            driver.toLogin();
            driver.signIn("zhangsan", "12&34#56");
            ChatWindowActivityTenantHelper.getInstance().openWorkflowLibsPage(driver.current());
            driver.settle(1000);
            WebBrowserVo page = ReflectionHelpers.getStaticField(WebBrowserActivity02.class, "sWebBrowserVo");
            assertEquals("12&34#56", android.net.Uri.parse(page.getUrl()).getQueryParameter("password"));
        } finally {
            // Put back to 123456 even when a step fails, so later sign-ins still work.
            user.put("password", "123456");
        }
    }

    @Test
    public void aTopUpFromTheRedPacketWalletThatAlipayLeavesUnpaidIsReportedAsFailed() {
        AppDriver driver = ChatSendTest.chatWithLisi();
        // the red packet page's 我的零钱 (its "redpack" plugin) opens the wallet page
        new RedPackagePluginsJS(driver.current()).gomychange();
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof PureWebBrowserActivity);
        // the wallet page's top-up through its "pay" plugin
        MyChangePluginsJS pay = new MyChangePluginsJS(driver.current());
        pay.inWebBrowser((PureWebBrowserActivity) driver.current());
        // A top-up of 5 through the pay plugin; the payment is left unpaid, so the failure toast
        // must follow.
        pay.recharge("{\"amount\":\"5\"}");
        // Polls up to 20 times at 300 ms, about 6 s, for the failure toast.
        for (int i = 0; i < 20 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            driver.settle(300);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theClippedPictureIsSavedAndHandedOn() throws Exception {
        AppDriver driver = ChatSendTest.signIn("zhangsan");
        File pic = new File("target/chat-test/head.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 300×300 PNG gives the clip screen a real picture to cut.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final String[] clipped = new String[1];
        // Catches the path the clip screen hands on through command 11002; the one-element array
        // lets the anonymous class write it back.
        MupCommandsCenter.register(11002, new IMupCommand() {
            @Override
            public void execute(Object[] objects) {
                clipped[0] = (String) objects[0];
            }
        });
        driver.current().startActivity(new Intent(driver.current(), ClipImageActivity.class)
                .putExtra(ClipImageActivity.INTENT_IMAGE_ALL_PATH, pic.getAbsolutePath()));
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof ClipImageActivity);
        driver.step("tap:rightbutton");
        driver.settle(500);
        assertNotNull("handed on", clipped[0]);
        // The handed-on path must name a file with content, so the clip was saved before it was
        // handed on.
        assertTrue(new File(clipped[0]).length() > 0);
    }

    @Test
    public void aScannedGroupCodeJoinsTheGroupAndOpensItsChat() {
        JSONObject group = JSONObject.parseObject("{\"topicId\":\"g1\",\"groupId\":\"gq\",\"topicType\":3,"
                + "\"title\":\"项目群\",\"createUserId\":\"u2\",\"userIds\":[\"u2\"]}");
        server.store.add("topics", group);
        AppDriver driver = ChatSendTest.signIn("zhangsan");
        MessageFragment tab = null;
        // Keeps the last MessageFragment among the activity's fragments; tab stays null if there
        // is none.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) driver.current())
                .getSupportFragmentManager().getFragments()) {
            tab = f instanceof MessageFragment ? (MessageFragment) f : tab;
        }
        // the scanner's answer (the code of a group, as the group's QR picture holds it)
        tab.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"topicId\":\"g1\"}"));
        driver.settle(3000);
        // Checked on the group object put in the store above: joining must add u1 to its members.
        assertTrue(group.getJSONArray("userIds").contains("u1"));
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        assertEquals("g1", ((ChatWindowActivity) driver.current()).getChatWindowData().getTopicId());
    }

    @Test
    public void aSignedInPcShowsTheBarThatOpensThePcSignInScreen() throws Exception {
        AppDriver driver = ChatSendTest.signIn("zhangsan");
        driver.step("services");
        // Waits up to 50 rounds of 100 ms, about 5 s, for u1 to come online on the push server.
        for (int i = 0; i < 50 && !server.online("u1"); i++) {
            Thread.sleep(100);
        }
        // as the push service hands on "ONL:PC"
        MupCommandsCenter.execute(12024, new Object[] {new String[] {"PC"}, 1});
        driver.settle(500);
        driver.step("tap:mainpage_pc_online_layout");
        driver.settle(500);
        assertTrue("on " + driver.current(), driver.current() instanceof PcSigninActivity);
        // the title bar's back control
        assertNotNull(((ImageView) driver.find("tt_common_titlebar_left_image")).getDrawable());
        View tip = driver.find("pc_sign_tip");
        assertEquals(View.VISIBLE, tip.getVisibility());
        driver.step("tap:pc_sign_icon_jy");
        // The tap hides the tip but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, tip.getVisibility());

        // 发送文件到电脑: the talk with the file helper
        driver.step("tap:pc_sign_icon_file");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        // send returns the message shown in the chat, which the server must have answered.
        assertTrue("answered by the server", ChatSendTest.send(driver, "发到电脑").isServerData());
        driver.step("back");
        driver.settle(1000);
        // 退出电脑端登录: the push server answers that the PC is offline, and the screen closes
        driver.step("tap:btn_signion");
        // Up to 10 rounds of 500 ms, about 5 s, for the screen to close after the offline answer.
        for (int i = 0; i < 10 && driver.current() instanceof PcSigninActivity; i++) {
            driver.settle(500);
        }
        assertFalse("on " + driver.current(), driver.current() instanceof PcSigninActivity);
    }
}
