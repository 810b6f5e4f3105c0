/*
 * Opens PureWebBrowserActivity through WebBrowserManager from a plain activity. The WebBrowserVo
 * carries a URL, a session, a native title bar type, a title, a left-aligned title and one right
 * button, and a JS plugin is registered first. The started intent builds the browser. It must load
 * the URL, show the title and the button, and expose the plugin as a JavaScript interface under
 * its registered name with the session passed in. Closing through the plugin's IWebBrowser must
 * finish the activity. Destroying it must tear the plugin down and empty the manager's plugin map.
 */
package com.syrotro.mup.webbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrotro.mup.webbase.IPluginsJS;
import com.syrotro.mup.webbase.IWebBrowser;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarBtnVo;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The plain browser as the chat's red packet and the wallet open it: native title bar, a right button, a JS plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PureWebBrowserActivityTest {

    /** What the page's plugin gets: the browser it runs in and the session. */
    static class PagePlugin implements IPluginsJS {
        /**
         * Set through inWebBrowser; the test later calls closeWebBrowser on it, as page script
         * would through the plugin.
         */
        IWebBrowser browser;
        String session;
        /**
         * Set by onTearDown, which the test expects the browser to call when it is destroyed.
         */
        boolean tornDown;

        public void inWebBrowser(IWebBrowser webBrowser) { browser = webBrowser; }
        public void setWebSessionId(String webSessionId) { session = webSessionId; }
        public void onActivityWebBrowserResult(int requestCode, Intent data) { }
        public void onTearDown() { tornDown = true; }
    }

    @Test
    public void opensWithTheNativeTitlebarAndThePluginClosesIt() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/redpack/single.html?userPicId=u1");
        vo.setSession("JSESSIONID=s1");
        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
        vo.getTitlebarVo().setTitleText("发红包");
        vo.setTitleGravityLeft(true);
        final List<String> clicked = new ArrayList<String>();
        TitlebarBtnVo record = new TitlebarBtnVo();
        record.setText("红包记录");
        record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { clicked.add("红包记录"); }
        });
        List<TitlebarBtnVo> rightBtns = new ArrayList<TitlebarBtnVo>();
        rightBtns.add(record);
        vo.getTitlebarVo().setRightBtns(rightBtns);
        PagePlugin plugin = new PagePlugin();
        // Registered before opening so the browser finds the plugin when it is created; the
        // manager is obtained with the chat activity as context.
        WebBrowserManager.getInstance(chat).addJSPlugin("redpack", plugin);
        WebBrowserManager.getInstance(chat).openPureWebBrowser(chat, vo);

        // openPureWebBrowser only records a start intent on the chat activity; building an
        // activity from that intent is what creates the browser.
        ActivityController<PureWebBrowserActivity> controller = Robolectric.buildActivity(
                PureWebBrowserActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        PureWebBrowserActivity browser = controller.get();
        WebView webView = (WebView) browser.findViewById(R.id.mup_webbrowser_body);
        assertEquals(vo.getUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("发红包", ((TextView) browser.findViewById(R.id.mup_webbrowser_titlebar_title_text_view)).getText().toString());
        View right = browser.findViewById(R.id.mup_webbrowser_titlebar_right_view);
        // The right button is inflated into the right view, so its text is looked up inside that
        // view.
        assertEquals("红包记录", ((TextView) right.findViewById(R.id.titlebar_btn_text)).getText().toString());
        right.performClick();
        assertEquals("[红包记录]", clicked.toString());

        // the page calls its plugin, the plugin closes the browser through it
        assertSame(plugin, shadowOf(webView).getJavascriptInterface("redpack"));
        assertEquals("JSESSIONID=s1", plugin.session);
        // Expected to return true and to finish the browser activity.
        assertTrue(plugin.browser.closeWebBrowser(false));
        assertTrue(browser.isFinishing());
        // and on closing the browser lets its plugins go
        controller.destroy();
        assertTrue(plugin.tornDown);
        // An empty map afterwards shows the registrations are removed from the shared manager, so
        // a later browser does not inherit this plugin.
        assertTrue(WebBrowserManager.getInstance(chat).getJSPlugins().isEmpty());
    }
}
