/*
 * Wraps a library SelectTabBar with five fixed tabs, colored blue when selected and gray
 * otherwise. A tap is passed to the outside listener only when it lands on a position other than
 * the last one passed on, so re-tapping the current tab does nothing. In edit mode the layout is
 * inflated but no tabs, colors or listener are set.
 */
package com.syrotro.tt.task.main.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrotro.mup.multiType.recycler.widget.SelectTabBar;
import com.syrotro.tt.task.R;

import java.util.ArrayList;
import java.util.List;

public class TaskMainSelectTabBar extends FrameLayout {

    private SelectTabBar mSelectTabBar;
    /**
     * Last position passed on. It starts at 0 by Java default, so tapping tab 0 first is not
     * forwarded.
     */
    private int mCurrentPosition;
    private SelectTabBar.ItemClickListener mItemClickListener;

    public TaskMainSelectTabBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskMainSelectTabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskMainSelectTabBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_task_main_select_tab_bar, this);
        mSelectTabBar = findViewById(R.id.task_main_select_tab_bar);
        if (!isInEditMode()) {
            mSelectTabBar.setSelectColor(getContext().getResources().getColor(R.color.task_blue_style_color));
            mSelectTabBar.setUnSelectColor(getContext().getResources().getColor(R.color.task_gray_text));
            // The order tabs are added here fixes their positions: today 0, week 1, next week 2,
            // month 3, all 4.
            List<SelectTabBar.SelectTabModel> datas = new ArrayList<>();
            SelectTabBar.SelectTabModel todayModel = new SelectTabBar.SelectTabModel();
            todayModel.setText(getContext().getString(R.string.task_main_bar_today));
            datas.add(todayModel);
            SelectTabBar.SelectTabModel weekModel = new SelectTabBar.SelectTabModel();
            weekModel.setText(getContext().getString(R.string.task_main_bar_week));
            datas.add(weekModel);
            SelectTabBar.SelectTabModel nextWeekModel = new SelectTabBar.SelectTabModel();
            nextWeekModel.setText(getContext().getString(R.string.task_main_bar_next_week));
            datas.add(nextWeekModel);
            SelectTabBar.SelectTabModel monthModel = new SelectTabBar.SelectTabModel();
            monthModel.setText(getContext().getString(R.string.task_main_bar_month));
            datas.add(monthModel);
            SelectTabBar.SelectTabModel allModel = new SelectTabBar.SelectTabModel();
            allModel.setText(getContext().getString(R.string.task_main_bar_all));
            datas.add(allModel);
            mSelectTabBar.setDataList(datas);
            mSelectTabBar.setItemClickListener(new SelectTabBar.ItemClickListener() {
                @Override
                public void ItemClick(View view, int position) {
                    // The position is updated even when no listener is set, so a listener set
                    // later still skips repeats of the current tab.
                    if (position != mCurrentPosition) {
                        mCurrentPosition = position;
                        if (mItemClickListener != null) {
                            mItemClickListener.ItemClick(view, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives only position changes, not every tap.
     */
    public void setItemClickListener(SelectTabBar.ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
