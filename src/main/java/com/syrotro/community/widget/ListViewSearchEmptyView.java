/*
 * TextView that shows a "no results" message quoting the search keyword, with the keyword drawn in
 * its own color.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.syrotro.smartwork.gcb.R;

/*
    搜索结果为空提示控件
 */
public class ListViewSearchEmptyView extends AppCompatTextView {

    private Context mContext;

    public ListViewSearchEmptyView(Context context) {
        super(context);
        mContext = context;
    }

    public ListViewSearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ListViewSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setEmptyResultKeyWord(String str) {
        // A null or empty keyword leaves the text and visibility as they were.
        if(!TextUtils.isEmpty(str)) {
            String s = "无\""+str+"\"的搜索结果";
            setVisibility(VISIBLE);
            setText(s);
            // Without a unit, setTextSize takes scaled pixels (sp).
            setTextSize(30);
            // Always true here, since a non-empty string has length of at least 1; the plain text
            // set above is replaced by the colored version.
            if(str.length() >= 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_search_empty_keyword));
                // The keyword starts after the leading character "无" and the opening quote, so it
                // spans indices 2 to length+2, end exclusive. For keyword "ab", the span covers
                // indices 2 to 4.
                builder.setSpan(redSpan, 2, str.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(builder);
            }
        }
    }

}
