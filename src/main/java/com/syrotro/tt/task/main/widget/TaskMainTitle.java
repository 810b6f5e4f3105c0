/*
 * Builds the task screen's title bar: back and add buttons via MupTitlebarBuilder, two text tabs
 * ("wait" and "all"), and a filter control. Every tap goes to the TitleButtonClick callback, and
 * each callback is null-checked, so taps before setTitleButtonClick are dropped. Tab taps first
 * restyle both tabs (larger white text for the chosen one, smaller gray for the other) and then
 * report type 0 or 1. Outside edit mode the context must be an Activity. In edit mode nothing is
 * inflated, so the public setters would hit null fields.
 */
package com.syrotro.tt.task.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.tt.task.R;

public class TaskMainTitle extends RelativeLayout {

    private TextView mTitleWait;
    private TextView mTitleAll;
    private TitleButtonClick mTitleButtonClick;
    private CheckBox mFilterChecked;
    private View mFilterClick;

    public TaskMainTitle(Context context) {
        super(context);
        init(context);
    }

    public TaskMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            // Throws ClassCastException if the view is built with a context that is not an
            // Activity.
            Activity activity = (Activity) context;
            LayoutInflater.from(context).inflate(R.layout.layout_main_title, this);
            mTitleWait = findViewById(R.id.layout_main_title_wait);
            mTitleAll = findViewById(R.id.layout_main_title_all);
            mFilterChecked = findViewById(R.id.task_main_title_filter);
            // The filter mark receives taps; the checkbox is only changed through
            // setFilterCheckedState.
            mFilterClick = findViewById(R.id.task_main_title_filter_mark);
            mFilterChecked.setChecked(false);
            initViewAndClick(activity);
        }
    }

    private void initViewAndClick(Activity activity) {
        // The builder sets up the back and add buttons on this layout, each forwarding to the
        // callback.
        new MupTitlebarBuilder(this)
                .setLeftImage(R.drawable.mup_titlebar_back_icon)
                .setLeftText(activity.getString(R.string.mup_titlebar_back_text))
                .setTitleText(" ")
                .setLeftOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTitleButtonClick != null) {
                            mTitleButtonClick.backClick();
                        }
                    }
                })
                .setRight1Image(R.drawable.task_add)
                .setRight1OnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTitleButtonClick != null) {
                            mTitleButtonClick.addClick();
                        }
                    }
                })
                .build();

        // Each tap on a tab restyles and reports, even if that tab is already chosen.
        mTitleWait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveTabClickUI(v.getId());
                if (mTitleButtonClick != null) {
                    mTitleButtonClick.showTypeClick(0);
                }
            }
        });

        mTitleAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveTabClickUI(v.getId());
                if (mTitleButtonClick != null) {
                    mTitleButtonClick.showTypeClick(1);
                }
            }
        });

        mFilterClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleButtonClick != null) {
                    mTitleButtonClick.filterClick();
                }
            }
        });

        // Starts with the "wait" tab emphasized, without calling showTypeClick.
        resolveTabClickUI(R.id.layout_main_title_wait);
    }

    /**
     * Any id other than the wait tab's id styles the "all" tab as chosen, e.g. 15sp gray for wait
     * and 18sp white for all.
     */
    private void resolveTabClickUI(int tabId) {
        if (tabId == R.id.layout_main_title_wait) {
            mTitleWait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTitleAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTitleWait.setTextColor(Color.WHITE);
            mTitleAll.setTextColor(getContext().getResources().getColor(R.color.task_gray_text));
        } else {
            mTitleWait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTitleAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTitleWait.setTextColor(getContext().getResources().getColor(R.color.task_gray_text));
            mTitleAll.setTextColor(Color.WHITE);
        }
    }

    /**
     * Shows or hides the checkbox and its click mark together, so the filter cannot be tapped
     * while hidden.
     */
    public void setFilterVisibility(int visibility) {
        mFilterChecked.setVisibility(visibility);
        mFilterClick.setVisibility(visibility);
    }

    public void setTitleButtonClick(TitleButtonClick titleButtonClick) {
        mTitleButtonClick = titleButtonClick;
    }

    public void setFilterCheckedState(boolean checkedState) {
        mFilterChecked.setChecked(checkedState);
    }

    /**
     * showTypeClick receives 0 for the "wait" tab and 1 for the "all" tab.
     */
    public interface TitleButtonClick {
        void backClick();

        void addClick();

        void showTypeClick(int type);

        void filterClick();
    }
}
