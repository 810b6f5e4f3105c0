/*
 * Rewrites the link spans already in a TextView's text so that clicks on links go to a caller's
 * listener, except mailto: and tel: links, which keep URLSpan's own click handling.
 * extractMention2Link copies the text without its spans and puts a MyURLSpan carrying the listener
 * over each former URLSpan range. It then installs LinkMovementMethod, which lets the spans
 * receive clicks.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 功能描述：TextView文本相关操作
 *
 */
public class TextViewUtils {

    public static void extractMention2Link(TextView tv, UrlSpanClickListener listener) {
        // Auto-linking is switched off so that setText does not detect links again and add plain
        // URLSpans next to the listener-backed ones.
        tv.setAutoLinkMask(0);
        CharSequence txt = tv.getText();
        if(txt instanceof Spannable) {
            int end = txt.length();

            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls =  sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(txt);
            // Every span is cleared, not only URLSpans, so only the link ranges come back.
            style.clearSpans();

            for(URLSpan url:urls){
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),listener);
                style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            tv.setText(style);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    private static class MyURLSpan extends URLSpan {
        private UrlSpanClickListener mUrlSpanClickListener;
        public MyURLSpan(String url,UrlSpanClickListener listener) {
            super(url);
            mUrlSpanClickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            Context context = widget.getContext();
            if(url.startsWith("mailto:") || url.startsWith("tel:")){
                super.onClick(widget);
            }else{
                mUrlSpanClickListener.startBrowser(context,url);
            }
        }
    }
    public interface UrlSpanClickListener{
        public void startBrowser(Context context,String url);
    }
}
