/*
 * A clickable text span that opens its URL in a browser through ExtIntentUtils and draws the
 * linked text in a fixed colour with no underline.
 */
package com.syrotro.technologytemplate.message.conversation.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.syrotro.technologytemplate.utils.ExtIntentUtils;
import com.syrotro.technologytemplate.widget.BaseClickableSpan;

/**
 * 普通口令点击
 */
public class GmondClickableSpan extends BaseClickableSpan {

    public static final String GMOND_TOKEN = "YOUR_GMOND_TOKEN";

    /**
     * May be null, in which case onClick does nothing.
     */
    private String url;

    /**
     * <p>构造方法: GMOND——构造函数</p>
     *
     * @param url : String
     */
    public GmondClickableSpan(String url) {
        this.url = url;
    }

    /*
     * (non-Javadoc)
     * @see android.text.style.ClickableSpan#onClick(android.view.View)
     */
    @Override
    public void onClick(View widget) {
        // 用浏览器打开url
        if (null != url) {
            ExtIntentUtils.startBrowser(widget.getContext(), url);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
     */
    @Override
    public void updateDrawState(TextPaint ds) {

        // Colour and underline are set on each draw, replacing the link colour and underline that
        // the default ClickableSpan drawing would apply.
        ds.setColor(Color.parseColor("#ff33b5e5"));
        ds.setUnderlineText(false);
    }
}
