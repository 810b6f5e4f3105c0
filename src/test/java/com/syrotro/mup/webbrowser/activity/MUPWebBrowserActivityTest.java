/*
 * Opens MUPWebBrowserActivity on a URL and registers a Java class with MUPJSBridge under the name
 * greeting. The page's WebChromeClient is then fed a prompt as page script would send it. The test
 * checks that the named static method ran with the parsed JSON, and that its result came back as a
 * javascript: URL carrying the port. It also checks that the prompt result was confirmed. The
 * registration is removed at the end.
 */
package com.syrotro.mup.webbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.mup.webbrowser.R;
import com.syrotro.mup.webbrowser.jsinterface.MUPJSBridge;
import com.syrotro.mup.webbrowser.jsinterface.MUPJSCallback;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bridge browser: a page's prompt("MUPJSBridge://class:port/method?json") runs the registered Java method. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MUPWebBrowserActivityTest {

    /** A class a module registers with the bridge. */
    public static class Greeting {
        /**
         * The signature the bridge calls: the WebView, the JSON parsed from the text after '?',
         * and a callback tied to the port in the prompt.
         */
        public static void hello(WebView webView, JSONObject params, MUPJSCallback callback) {
            JSONObject result = new JSONObject();
            result.put("text", "你好，" + params.getString("name"));
            // Applying the callback is what makes the browser load onCallbackJS with the port and
            // this result.
            callback.apply(result);
        }
    }

    @Test
    public void aPromptFromThePageCallsTheRegisteredMethodAndItsCallback() {
        WebBrowserVo vo = new WebBrowserVo();
        vo.setUrl("http://127.0.0.1:8089/webapp/h5/index.html");
        MUPWebBrowserActivity activity = Robolectric.buildActivity(MUPWebBrowserActivity.class,
                MUPWebBrowserActivity.getActivityIntent(RuntimeEnvironment.getApplication(), vo)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mup_webbrowser_body);
        // Before any prompt the last loaded URL is the page itself; afterwards the callback's
        // javascript: URL replaces it.
        assertEquals(vo.getUrl(), shadowOf(webView).getLastLoadedUrl());

        MUPJSBridge.register("greeting", Greeting.class);
        final StringBuilder confirmed = new StringBuilder();
        // The prompt result reports its completion to this receiver, so done records that the
        // bridge finished the prompt.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) { confirmed.append("done"); }
        });
        // In greeting:3/hello, greeting is the registered name, 3 is the port echoed as the first
        // argument of onCallbackJS, and hello is the static method called.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, vo.getUrl(),
                "MUPJSBridge://greeting:3/hello?{\"name\":\"张三\"}", "", result);

        // The method's output, {"text":"你好，张三"}, is passed verbatim as the second argument.
        assertEquals("javascript:onCallbackJS(3,{\"text\":\"你好，张三\"});", shadowOf(webView).getLastLoadedUrl());
        assertEquals("done", confirmed.toString());
        MUPJSBridge.unRegisterAll();
    }
}
