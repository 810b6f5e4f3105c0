package com.syrotro.mup.webbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBrowserActivity02Test {

    @Test
    public void opensThePageWithTheNativeTitleAndTheJsInterfaces() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8080/h5/notice.html");
        vo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
        vo.getTitlebarVo().setTitleText("通知公告");

        WebBrowserActivity02 activity = Robolectric.buildActivity(WebBrowserActivity02.class,
                WebBrowserActivity02.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mup_webbrowser_toolbar).getVisibility());
        TextView title = (TextView) activity.findViewById(R.id.mup_webbrowser_titlebar_title_text_view);
        assertEquals("通知公告", title.getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);
        assertEquals("http://127.0.0.1:8080/h5/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("config"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("operation"));
    }
}
