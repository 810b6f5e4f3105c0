/*
 * Strips the underline from link-styled text by painting the covered range in the paint's link
 * color with underlining turned off. The helper methods attach this span to a TextView's text,
 * either over all of it or over a given range.
 */
package com.syrotro.mup.widgets.span;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 继承UnderlineSpan 去掉ClickableSpan出现的下划线
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    /**
     * 设置整个Text中的TextView  ClickableSpan  去下划线
     */
    public void setLinkDeleteUnderLine(TextView t) {
        // Only text already held as a Spannable is changed; for plain text the call does nothing,
        // so the TextView must hold spannable text first.
        if (t.getText() instanceof Spannable) {
            Spannable span = (Spannable) t.getText();
            span.setSpan(this, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 设置TextView中start到end范围内的ClickableSpan  去下划线
     */
    public void setLinkDeleteUnderLine(TextView t, int start, int end) {
        if (t.getText() instanceof Spannable) {
            Spannable span = (Spannable) t.getText();
            span.setSpan(this, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
