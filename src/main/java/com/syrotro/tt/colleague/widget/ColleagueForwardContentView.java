/*
 * Renders a line of the form "name：content" in which both parts are clickable spans that report to
 * separate listeners. showText() builds the name span, appends a full-width colon, shortens long
 * content and then appends the content span. The listeners are read when a click happens, so they
 * can be set before or after showText().
 */
package com.syrotro.tt.colleague.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syrotro.tt.colleague.R;

public class ColleagueForwardContentView extends TextView {

    private Context mContext;
    private OnClickUserNameListener mOnClickUserNameListener;
    private OnClickContentListener mOnClickContentListener;

    public ColleagueForwardContentView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
    }

    public ColleagueForwardContentView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.mContext=context;
    }

    public void showText(final String userName, String content) {
        // If either part is null or empty the method returns without touching the view, so text
        // from an earlier call stays on screen.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(content)) {
            return;
        }
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
        // neither listener would fire.
        setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder styleName = new SpannableStringBuilder(userName);
        styleName.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(mOnClickUserNameListener != null) {
                    mOnClickUserNameListener.onClick(userName);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link underline is never applied and only the
                // color is set.
                ds.setColor(mContext.getResources().getColor(R.color.blue));
            }
        }, 0, userName.length(), 0);
        setText(styleName);
        append("：");
        // Content over 40 characters keeps its first 40 and gains "...": a 50-character content is
        // shown as 43 characters.
        if (content.length() > 40) {
            content = content.substring(0, 40) + "...";
        }
        SpannableStringBuilder styleContent = new SpannableStringBuilder(content);
        styleContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnClickContentListener != null) {
                    mOnClickContentListener.onClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first to apply link styling, and the lines after it then override its
                // color and underline and add fake bold.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colleague_common_title_color));
                ds.setAntiAlias(true);
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        }, 0, content.length(), 0);
        append(styleContent);
    }

    public void setOnClickUserNameListener(OnClickUserNameListener listener) {
        this.mOnClickUserNameListener = listener;
    }

    public void setOnClickContentListener(OnClickContentListener listener) {
        this.mOnClickContentListener = listener;
    }

    public interface OnClickUserNameListener{
        void onClick(String userName);
    }

    public interface OnClickContentListener{
        void onClick();
    }
}
