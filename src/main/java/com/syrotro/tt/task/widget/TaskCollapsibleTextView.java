/*
 * Shows text that collapses to a set number of lines, with a label that switches between the
 * clipped and the full view. The line limit and the first text come from styled attributes.
 * setDesc sets the text and leaves the line count to an AsyncTask, whose onPostExecute runs on the
 * UI thread and waits for the next layout if the TextView has none yet. That step sets mState and
 * the label, and onClick then flips mState between the collapsed and expanded states.
 */
package com.syrotro.tt.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.tt.task.R;

/**
 * 任务详情描述部分可折叠控件
 **/
public class TaskCollapsibleTextView extends LinearLayout implements
        View.OnClickListener {
	private final String TAG = TaskCollapsibleTextView.class.getSimpleName();
    private TextView mContent;//计算内容的显示情况
    private TextView mUpdesc;//上接、展开按钮

    private static final int DEFAULT_MAX_LINES = 2;
    private String shrinkup;
    private String spread;
    private int maxLines;
    private String content;
    private Context mContext;
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;//收起（收缩上去）
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;//展开
    private int mState;
    private boolean flag;
    public TaskCollapsibleTextView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        // A missing max-lines attribute falls back to 2, and a missing desc leaves content null,
        // so init skips setDesc. Both fields must be set before init runs, because init reads
        // them.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.task_collapsibleTextView, defStyle, 0);
        maxLines = t.getInt(R.styleable.task_collapsibleTextView_task_max_lines, DEFAULT_MAX_LINES);
        content = t.getString(R.styleable.task_collapsibleTextView_task_desc);
        t.recycle();
        mContext = context;
        init();
    }

    public TaskCollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCollapsibleTextView(Context context) {
        this(context, null);
    }

    private void init() {
        shrinkup = mContext.getString(R.string.task_shrink);
        spread = mContext.getString(R.string.task_show_all_text);
        View view = inflate(mContext, R.layout.layout_collapsible_textview, this);
        // inflate with this as root returns this view, so the padding applies to the widget
        // itself.
        view.setPadding(0, -1, 0, 0);
        mContent = (TextView) view.findViewById(R.id.desc_tv);
        mUpdesc = (TextView) view.findViewById(R.id.desc_op_tv);
        mUpdesc.setOnClickListener(this);
        if (content != null) {
            setDesc(content, null);
        }

    }

    public final void setDesc(CharSequence text, TextView.BufferType type) {
        mContent.setText(text, type);
        // SPREAD holds only until the task has counted the lines and chosen the real state.
        mState = COLLAPSIBLE_STATE_SPREAD;
        // 行数要在布局完成后才能取到，放到异步任务回调中判断
        MyOpenTask t = new MyOpenTask();
        t.execute();
    }

    public void setDescTextColor(int color){
        mContent.setTextColor(color);
    }

    public void setMaxLines(int lines) {
        // Only stores the value; it takes effect at the next line count or toggle.
        this.maxLines = lines;
    }

    @Override
    public void onClick(View v) {
        flag = false;
        if (v.getId() == R.id.desc_op_tv) {
            // Flips the state: collapsed shows every line with the shrink label, and expanded
            // clips to maxLines with the show-all label.
            if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
                mContent.setMaxLines(Integer.MAX_VALUE);
                mUpdesc.setVisibility(VISIBLE);
                mUpdesc.setText(shrinkup);//还原成上接文字
                mState = COLLAPSIBLE_STATE_SPREAD;
            } else {
                mContent.setMaxLines(maxLines);
                mUpdesc.setVisibility(VISIBLE);
                mUpdesc.setText(spread);//还原成展开文字
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            }
        }
    }

    class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public void start() {
            this.execute(0);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The result is ignored; the task only pushes onPostExecute to a later turn of the UI
            // thread.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // With no Layout yet, the listener removes itself at the first layout change and
            // starts a fresh task, so the count is retried once per layout rather than on every
            // change.
            if (mContent.getLayout() == null) {
                mContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        new MyOpenTask().execute();
                    }
                });
                return;
            }
            int lines = mContent.getLineCount();
            // With maxLines 2, text that wraps to 5 lines is clipped to 2 and the show-all label
            // appears; text of 2 lines goes to the else branch.
            if (lines > maxLines) {
                mContent.setMaxLines(maxLines);
                mUpdesc.setVisibility(VISIBLE);
                mUpdesc.setText(spread);
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            } else{
                // The text fits, so it is shown in full and the button is hidden.
                mContent.setMaxLines(Integer.MAX_VALUE);
                mUpdesc.setVisibility(GONE);
                mState = COLLAPSIBLE_STATE_SPREAD;
            }
        }
    }
}
