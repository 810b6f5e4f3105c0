/*
 * Drives WebBrowserActivity02 under Robolectric: each test builds a WebBrowserVo, turns it into a
 * start intent with getActivityIntent, and reads the outcome from the shadow WebView (its last
 * loaded URL, its JavaScript interfaces and its WebViewClient). Calls a page script would make are
 * simulated by calling the interface objects ConfigJS, GeneralJS and MupContactsPluginsJS
 * directly. Main-looper idling lets work posted by those calls run before the asserts. Other tests
 * cover the error page, the back button, an unknown activity result, a restore with the static vo
 * cleared, and a WebView kept alive until a logout page loads.
 */
package com.syrotro.mup.webbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrotro.mup.contacts.jsinterface.MupContactsPluginsJS;
import com.syrotro.mup.utils.AssetsUtils;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.jsinterface.ConfigJS;
import com.syrotro.mup.webbrowser.jsinterface.GeneralJS;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBrowserActivity02Test {

    @Test
    public void opensThePageWithTheNativeTitleAndTheJsInterfaces() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8080/h5/notice.html");
        // NATIVE_APPOINT_SHOW takes the title from the vo, not from the page, so the toolbar must
        // show the vo's text without any page config.
        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
        vo.getTitlebarVo().setTitleText("通知公告");

        // setup() takes the activity through create, start and resume, so the layout exists and
        // the first load has been issued before the views are looked up.
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mup_webbrowser_toolbar).getVisibility());
        TextView title = (TextView) activity.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
        assertEquals("通知公告", title.getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);
        assertEquals("http://127.0.0.1:8080/h5/notice.html", shadowOf(webView).getLastLoadedUrl());
        // Both interfaces are registered even for a native title bar; "config" and "operation" are
        // the names page scripts use.
        assertNotNull(shadowOf(webView).getJavascriptInterface("config"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("operation"));
    }

    /** A page whose title bar the H5 sets, as the vote pages of the colleague circle and chat are opened. */
    @Test
    public void thePageDrivesTheTitlebarAndTheBridgeRefreshesAndCloses() throws Exception {
        // The same URL string is reused below as the finished page, the expected reload and the
        // failing URL.
        String url = "http://127.0.0.1:8089/webapp/#/vote/voteDetail/v1";
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl(url);
        vo.setMainPageNotSupportGoBack(true);
        // H5_APPOINT_FROM_SHOW leaves the title bar to the page's window.MUP.config, which arrives
        // through ConfigJS.setData.
        vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);
        // The client is fetched once and reused, so every callback below goes through the instance
        // the activity installed.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // the page has loaded: the bridge's own scripts (assets/mup/js) go in, the config one last
        client.onPageFinished(webView, url);
        // The expected URL is the asset's content after a javascript: prefix; it is the last load
        // because the config script is injected after the bridge's other scripts.
        assertEquals("javascript:" + AssetsUtils.getFileContent(activity, "mup/js/js_interface_initconfig.js"),
                shadowOf(webView).getLastLoadedUrl());

        // what that script hands back from the page's window.MUP.config
        ((ConfigJS) shadowOf(webView).getJavascriptInterface("config")).setData(
                "{\"navigationBar\":{\"hidden\":false,\"title\":\"投票详情\",\"rightMenuItems\":[{\"name\":\"提交\"}]}}");
        // idle() runs the UI work queued by setData, so the title and buttons are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) activity.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
        assertEquals("投票详情", title.getText().toString());
        View right = activity.findViewById(R.id.mup_webbrowser_titlebar_right_view);
        // The right button's text comes from rightMenuItems[0].name.
        assertEquals("提交", ((TextView) right.findViewById(R.id.titlebar_btn_text)).getText().toString());
        right.performClick();
        // A tap is answered by loading a javascript: URL that calls the callback at the same
        // index, here 0, in the page's config.
        assertEquals("javascript:window.MUP.config.navigationBar.rightMenuItems[0].callback()",
                shadowOf(webView).getLastLoadedUrl());

        // operation.refresh() loads the page again
        ((GeneralJS) shadowOf(webView).getJavascriptInterface("operation")).refresh();
        // Idling lets the posted reload run; the reload asks for the original URL again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // a failed load shows the app's own error page, which ships in the assets
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals("file:///android_asset/mup/weberror.html", shadowOf(webView).getLastLoadedUrl());
        // Confirms the error page really ships as an HTML asset with a title, not just that its
        // URL was loaded.
        assertTrue(AssetsUtils.getFileContent(activity, "mup/weberror.html").contains("<title>"));

        // the title bar's back button closes the browser
        ((ViewGroup) activity.findViewById(R.id.mup_webbrowser_titlebar_left_view)).getChildAt(0).performClick();
        // isFinishing turns true as soon as finish() is called, without running the rest of the
        // lifecycle.
        assertTrue(activity.isFinishing());
    }

    /** A message card's page with the contacts plugin, as the chat opens it: its adapter script ships, its callbacks reach the page. */
    @Test
    public void theContactsPluginAnswersThePageThroughItsAdapter() {
        Application app = RuntimeEnvironment.getApplication();
        MupContactsPluginsJS contacts = new MupContactsPluginsJS(app);
        // The plugin is registered on the manager before the activity is built, so the new screen
        // adds "contacts" to its WebView along with its adapter script.
        WebBrowserManager.getInstance(app).addJSPlugin("contacts", contacts, "js/js_interface_adapter_contacts.js");
        // The adapter script is read from the given asset path; it must call
        // contacts.showAsStringParam, the method the page side reaches.
        assertTrue(WebBrowserManager.getInstance(app).getJSPluginsAdapter().get("contacts")
                .contains("contacts.showAsStringParam("));
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/meeting.html?topicId=t1");
        vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(app, vo)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);

        // what the adapter's MUP.contacts.show hands over; nothing picked answers the failure callback
        ((MupContactsPluginsJS) shadowOf(webView).getJavascriptInterface("contacts")).showAsStringParam(
                "{}", "window.MUP.contacts.callbacks.cb1", "window.MUP.contacts.callbacks.cb2");
        // A null result with a message is a failure, so the answer goes to the second name, cb2.
        contacts.showSelectContactsCallback(null, "未给定选人参数");
        shadowOf(Looper.getMainLooper()).idle();
        // The format traced: var f=<failure callback name>;f({"msg":<message>}); loaded as a
        // javascript: URL.
        assertEquals("javascript:var f=window.MUP.contacts.callbacks.cb2;f({\"msg\":\"未给定选人参数\"});",
                shadowOf(webView).getLastLoadedUrl());
        // Undoes the registration so later tests do not start with the contacts plugin on the
        // manager.
        WebBrowserManager.getInstance(app).removeAllJSPlugins();
    }

    /** A page that sets two left buttons (back and close): a tap on the second calls the page's second callback. */
    @Test
    public void theSecondLeftButtonOfThePageCallsTheSecondCallback() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/notice.html");
        vo.getTitlebarVo().setType(TitlebarType.H5_APPOINT_FROM_SHOW);
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);

        ((ConfigJS) shadowOf(webView).getJavascriptInterface("config")).setData(
                "{\"navigationBar\":{\"hidden\":false,\"title\":\"通知\",\"leftMenuItems\":[{\"name\":\"返回\"},{\"name\":\"关闭\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(R.id.mup_webbrowser_titlebar_left_view)).getChildAt(1).performClick();

        // The tapped child index matches the item index: child 1 calls
        // leftMenuItems[1].callback().
        assertEquals("javascript:window.MUP.config.navigationBar.leftMenuItems[1].callback()",
                shadowOf(webView).getLastLoadedUrl());
    }

    /** A result for a request the screen no longer knows, as after the screen was recreated, is let go. */
    @Test
    public void aResultForARequestTheScreenNoLongerKnowsIsLetGo() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/notice.html");
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();

        // Request code 1 was never issued by this screen; the result must be ignored without
        // finishing or throwing.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());

        assertTrue(!activity.isFinishing());
    }

    /** The screen restored by the system after the app's process was killed in the background opens. */
    @Test
    public void theScreenRestoredAfterTheProcessWasKilledOpens() {
        // Clearing the static vo stands for the process being killed: static state is gone while
        // the system still restores the screen.
        ReflectionHelpers.setStaticField(WebBrowserActivity02.class, "sWebBrowserVo", null);

        // A plain intent without the vo, plus a non-null saved state bundle, as a restore after
        // process death would deliver.
        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity02.class)).setup(new Bundle()).get();

        assertTrue(!activity.isFinishing());
    }

    /** A closed screen with a logout address keeps its web view until the logout page has loaded. */
    @Test
    public void theLogoutPageLoadsBeforeTheWebViewIsDestroyed() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/notice.html");
        // With a logout URL set, destroying the screen has to load that page first.
        vo.setLogoutUrl("http://127.0.0.1:8089/webapp/logout");
        ActivityController<WebBrowserActivity02> controller = Robolectric.buildActivity(
                WebBrowserActivity02.class, WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup();
        WebView webView = (WebView) controller.get().findViewById(R.id.mup_webbrowser_body);

        // Destroy is where the logout load starts, so the WebView's last URL becomes the logout
        // address.
        controller.pause().stop().destroy();
        assertEquals("http://127.0.0.1:8089/webapp/logout", shadowOf(webView).getLastLoadedUrl());
        // The WebView is kept alive after the activity's destroy while the logout page is still
        // loading.
        assertTrue(!shadowOf(webView).wasDestroyCalled());
        // Only the finish of the logout URL lets the WebView be destroyed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:8089/webapp/logout");
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
