/*
 * Builds a task detail header that switches between two modes: a normal bar made by
 * MupTitlebarBuilder with a back button and a more-options image, and an edit bar with left and
 * right text buttons. Each of the four buttons forwards its click to one TaskDetailTitleListener
 * method, and a click with no listener set does nothing. The owner calls showNormalTitle or
 * showEditTitle to pick the mode, and can set or replace the listener at any time, because each
 * click reads the field when it happens.
 */
package com.syrotro.tt.task.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.tt.task.R;

/**
 * 任务详情顶部视图
 */
public class TaskDetailTitle extends RelativeLayout {

    /**
     * 详情页标题
     */
    private TextView mTaskDetailTitleText;
    /**
     * 详情页左侧文字
     */
    private TextView mTaskDetailLeftText;
    /**
     * 详情页右侧文字
     */
    private TextView mTaskDetailRightText;
    /**
     * 详情页带返回按钮的标题
     */
    private View mTitleView;
    /**
     * 详情页监听
     */
    private TaskDetailTitleListener mTaskDetailTitleListener;

    public TaskDetailTitle(Context context) {
        super(context);
        // All three constructors share init, so the view is built the same way whether it is
        // created in code or from XML.
        init(context);
    }

    public TaskDetailTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskDetailTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view first, because the findViewById calls below can
        // only find the text views once it is attached.
        LayoutInflater.from(context).inflate(R.layout.layout_task_detail_title, this);
        mTaskDetailTitleText = (TextView) findViewById(R.id.task_detail_title_text);
        mTaskDetailLeftText = (TextView) findViewById(R.id.task_detail_left_text);
        mTaskDetailRightText = (TextView) findViewById(R.id.task_detail_right_text);
        // The builder is given this view, and its build result is kept in mTitleView so that the
        // two show methods can hide or show the whole bar as one view.
        mTitleView = new MupTitlebarBuilder(this)
                .setLeftImage(R.drawable.mup_titlebar_back_icon)
                .setLeftText(getContext().getString(R.string.mup_titlebar_back_text))
                .setTitleText(" ")
                .setLeftOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTaskDetailTitleListener != null) {
                            mTaskDetailTitleListener.backClick();
                        }
                    }
                })
                .setRight1Image(R.drawable.task_options_more)
                .setRight1OnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTaskDetailTitleListener != null) {
                            mTaskDetailTitleListener.optionMoreClick();
                        }
                    }
                })
                .build();
        mTaskDetailLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskDetailTitleListener != null) {
                    mTaskDetailTitleListener.cancelClick();
                }
            }
        });
        mTaskDetailRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskDetailTitleListener != null) {
                    mTaskDetailTitleListener.saveClick();
                }
            }
        });
    }

    /**
     * 显示详情页默认标题
     */
    public void showNormalTitle() {
        // Hides both edit texts and shows the built bar, and showEditTitle does the reverse, so
        // the two modes are never shown together after either call.
        mTaskDetailLeftText.setVisibility(GONE);
        mTaskDetailRightText.setVisibility(GONE);
        mTitleView.setVisibility(VISIBLE);
    }

    /**
     * 显示详情页编辑模式标题
     */
    public void showEditTitle() {
        mTaskDetailLeftText.setVisibility(VISIBLE);
        mTaskDetailRightText.setVisibility(VISIBLE);
        mTitleView.setVisibility(GONE);
    }

    /**
     * 详情页监听设置
     *
     * @param taskDetailTitleListener 详情页监听设置
     */
    public void setTaskDetailTitleListener(TaskDetailTitleListener taskDetailTitleListener) {
        this.mTaskDetailTitleListener = taskDetailTitleListener;
    }

    /**
     * Title监听
     */
    public interface TaskDetailTitleListener {

        /**
         * Fired by the bar's right image, while backClick comes from the bar's left side,
         * saveClick from the right text and cancelClick from the left text.
         */
        void optionMoreClick();

        void backClick();

        void saveClick();

        void cancelClick();

    }
}
