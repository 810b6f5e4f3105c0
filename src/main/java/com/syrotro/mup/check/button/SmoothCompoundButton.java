/*
 * Abstract checkable View. A click listener installed in the constructor calls toggle, which goes
 * through setChecked(checked, true, true). That method ignores unchanged values; otherwise it
 * stores the state, invalidates so subclasses redraw from isChecked, and notifies the listener
 * when asked.
 */
package com.syrotro.mup.check.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 可选中的按钮基类：点击切换选中状态，状态改变时（按要求）通知监听器并重绘
 */
public abstract class SmoothCompoundButton extends View implements Checkable {

	private boolean mChecked;

	private OnCheckedChangeListener mOnCheckedChangeListener;

	public SmoothCompoundButton(Context context) {
		this(context, null);
	}

	public SmoothCompoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calling setOnClickListener later replaces this toggle listener, so clicks would no
		// longer change the state.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		setChecked(checked, true, true);
	}

	/**
	 * 设置选中状态
	 * @param animate 是否以动画过渡（这里直接重绘）
	 * @param notify 是否通知选中状态改变的监听器
	 */
	public void setChecked(boolean checked, boolean animate, boolean notify) {
		// Because of this early return, setting the same value neither redraws nor fires the
		// listener.
		if (mChecked == checked) {
			return;
		}
		mChecked = checked;
		invalidate();
		if (notify && mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 选中状态改变的回调
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked);
	}
}
