/*
 * A horizontal LinearLayout of equal-width TextViews built by setTexts. mSelectedIndex alone
 * decides which one is highlighted, and updateViews repaints every child from it. Clicks and
 * callers both go through setSelectedIndex. It ignores bad or unchanged indexes; otherwise it
 * repaints and then notifies the listener.
 */
package com.pm360.utility.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择控件：一排文字按钮，一次选中一个，选中变化时回调
 */
public class SegmentControlView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = Color.parseColor("#3F8FE8");

    private int mSelectedIndex;
    private OnSegmentChangedListener mListener;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置各段文字，选中第一段
     */
    public void setTexts(String[] texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(texts[i]);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (getResources().getDisplayMetrics().density * 8);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly; three texts in 300 px get 100 px each.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reset without calling the listener, so loading new texts never fires onSegmentChanged.
        // With an empty array, index 0 matches no child and nothing is highlighted.
        mSelectedIndex = 0;
        updateViews();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 选中第index段，与当前不同时回调监听
     */
    public void setSelectedIndex(int index) {
        // Returning on the current index keeps repeated clicks on the same segment from firing the
        // listener again.
        if (index < 0 || index >= getChildCount() || index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        updateViews();
        if (mListener != null) {
            mListener.onSegmentChanged(index);
        }
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            // Casts every child to TextView, so only views added by setTexts may live in this
            // layout.
            TextView textView = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            textView.setSelected(selected);
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            // The selected segment gets inverted colours: white text on blue, while the others are
            // blue on white.
            textView.setBackgroundColor(selected ? COLOR_NORMAL : Color.WHITE);
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }
}
