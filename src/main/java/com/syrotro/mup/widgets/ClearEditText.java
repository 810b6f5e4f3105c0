/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text; releasing
 * a touch over that icon empties the field. Focus changes, text changes and the enable flag all
 * route into setClearIconVisible. That method sets or removes only the right compound drawable and
 * keeps the other three. mHasFocus stores the last focus state, so text changes toggle the icon
 * only while the field is focused.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/** 清除图标 */
	private Drawable mClearDrawable;

	/** 是否显示清除图标 */
	private boolean mIsEnableRemoveTextImage = true;

	private boolean mHasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable given in the layout is reused as the clear icon; if none is given, the
		// system clear icon is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// The icon is a square sized from the text: 20 px text gives a 24 px icon.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		// A later setOnFocusChangeListener call from outside replaces this listener, after which
		// focus changes no longer toggle the icon.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 设置是否允许显示清除图标
	 */
	public void setIsEnableRemoveTextImage(boolean isEnable) {
		mIsEnableRemoveTextImage = isEnable;
		setClearIconVisible(mHasFocus && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts only on release, and only while a right drawable is set. Since init and
		// setClearIconVisible only ever set that slot to the clear icon or null, this means only
		// while the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the strip between the end of the text area and the right padding.
			// For example, with width 300, total right padding 60 and right padding 10, x must lie
			// strictly between 240 and 290.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event still goes to EditText, so focus and cursor handling continue after the text
		// is cleared.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	protected void setClearIconVisible(boolean visible) {
		// The enable flag is checked here rather than by each caller, so disabling it hides the
		// icon whatever the focus and text state.
		Drawable right = (visible && mIsEnableRemoveTextImage) ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Clearing through the icon arrives here with empty text and removes the icon. While the
		// field is unfocused, text set from code leaves the icon unchanged.
		if (mHasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
