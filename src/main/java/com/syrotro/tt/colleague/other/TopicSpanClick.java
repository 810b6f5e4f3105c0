/*
 * A clickable span for a topic inside share text. Clicking it opens the share list for that topic
 * in the given space, and the span is drawn in a fixed colour.
 */
package com.syrotro.tt.colleague.other;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.widgets.span.BaseClickableSpan;
import com.syrotro.tt.colleague.utils.ColleagueJumpUtils;

/**
 * 话题单击事件
 */
public class TopicSpanClick extends BaseClickableSpan {
    private Context mContext;
    private String topic;
    private String spaceId;

    public TopicSpanClick(Context mContext, String topic, String spaceId) {
        this.mContext = mContext;
        this.topic = topic;
        this.spaceId = spaceId;
    }

    @Override
    public void onClick(View widget) {
        ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        ColleagueJumpUtils.goToShareTopicList(mContext, topic, spaceId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the text colour is set to a fixed ARGB literal. Other paint settings, such as
        // underline, are left as they are.
        ds.setColor(Color.parseColor("#ff33b5e5"));
    }
}
