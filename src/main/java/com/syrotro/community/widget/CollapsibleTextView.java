/*
 * Text block that collapses to maxLines lines behind a toggle label. setDesc sets the text and
 * starts an AsyncTask whose onPostExecute runs later on the UI thread. By then, if the TextView
 * has a layout, it counts the lines and either collapses the text and shows the expand label or
 * shows everything and hides the label. If there is no layout yet, it waits for the next layout
 * change and tries again. Clicks on the label then switch between the two states.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.smartwork.community.R;

/**
 * 下拉折叠textView
 */
public class CollapsibleTextView extends LinearLayout implements
		View.OnClickListener {
	private final String TAG = CollapsibleTextView.class
			.getSimpleName();
	private static final int COLLAPSIBLE_STATE_SHRINKUP = 1; // 收起状态
	private static final int COLLAPSIBLE_STATE_SPREAD = 2; // 展开状态

	private static final int DEFAULT_MAX_LINES = 2;
	private TextView mContent; // 内容
	private TextView mUpdesc; // 描述
	private int mState; // 是否收起的标识
	private boolean flag;
	private String shrinkup;// 收起
	private String spread;// 展开

	private Context mContext;
	private int maxLines = DEFAULT_MAX_LINES;
	private String content;

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index, so the order in the CollapsibleTextView styleable decides
        // which is the line limit (index 0) and which is the initial text (index 1).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView, defStyle, 0);
        maxLines = a.getInt(0, DEFAULT_MAX_LINES);
		content = a.getString(1);
        a.recycle();

		this.mContext = context;
        // Must follow the assignments above, because init uses mContext and may call setDesc with
        // content.
        init();
    }

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	private void init() {
		shrinkup=mContext.getString(com.syrotro.smartwork.gcb.R.string.task_shrink);
		spread=mContext.getString(com.syrotro.smartwork.gcb.R.string.task_show_all_text);

		View view = inflate(mContext, com.syrotro.smartwork.gcb.R.layout.collapsible_textview, this);
		view.setPadding(0, -1, 0, 0);
		mContent = (TextView) view.findViewById(com.syrotro.smartwork.gcb.R.id.desc_tv);
		mUpdesc = (TextView) view.findViewById(com.syrotro.smartwork.gcb.R.id.desc_op_tv);

		mUpdesc.setOnClickListener(this);
		// Runs only after mContent and mUpdesc are found, since setDesc uses both.
		if(content != null)
			setDesc(content, null);
	}

	/**
	 * 设置内容
	 * 
	 * @param charSequence
	 * @param bufferType
	 */
	public final void setDesc(CharSequence charSequence,
			TextView.BufferType bufferType) {
		Log.i(TAG, "setDesc:" + mContent.getLineCount());
		mContent.setText(charSequence, bufferType);
		// Starting in the expanded state means that text which fits stays fully shown, and the
		// task hides the label.
		mState = COLLAPSIBLE_STATE_SPREAD;
		// Each call starts a fresh check, so the line count is always taken for the newest text.
		new MyOpenTask().execute();
		Log.i(TAG, "getLineCount:" + mContent.getLineCount());
	}

	public void setDescTextColor(int color) {
		mContent.setTextColor(color);
	}

	/**
	 * Only stores the value; it is applied at the next setDesc check or the next collapse click,
	 * not to the text already shown.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	@Override
	public void onClick(View v) {
		flag = false;

		switch (v.getId()) {
		case com.syrotro.smartwork.gcb.R.id.desc_op_tv:
			// Example with maxLines 2 and five lines of text: when collapsed, a click shows all
			// five lines and the shrink label; another click returns to two lines and the show-all
			// label.
			if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
				mContent.setMaxLines(Integer.MAX_VALUE);
				mUpdesc.setVisibility(View.VISIBLE);
				mUpdesc.setText(shrinkup);
				mState = COLLAPSIBLE_STATE_SPREAD;
			} else {
				mContent.setMaxLines(maxLines);
				mUpdesc.setVisibility(View.VISIBLE);
				mUpdesc.setText(spread);
				mState = COLLAPSIBLE_STATE_SHRINKUP;
			}
			break;
		}

	}

	/**
	 * doInBackground does no work; the task only pushes onPostExecute to a later turn of the UI
	 * thread, after the new text has had a chance to be laid out.
	 */
	class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * The argument is ignored, as is the missing one in setDesc.
		 */
		public void start() {
			execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// getLayout is null until the TextView has been measured. The listener removes itself
			// so it fires once, then starts a new check.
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
			int linecount = mContent.getLineCount();
			// Example with maxLines 2: three lines collapse to two and show the expand label; two
			// lines stay fully shown and the label is hidden.
			if (linecount > maxLines) {
				mContent.setMaxLines(maxLines);
				mUpdesc.setVisibility(View.VISIBLE);
				mUpdesc.setText(spread);
				mState = COLLAPSIBLE_STATE_SHRINKUP;
			} else {
				mContent.setMaxLines(Integer.MAX_VALUE);
				mUpdesc.setVisibility(View.GONE);
				mState = COLLAPSIBLE_STATE_SPREAD;
			}
		}
	}
}
