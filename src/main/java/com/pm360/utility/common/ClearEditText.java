/*
 * Adds a clear icon in the right compound-drawable slot of an edit text. Both the focus listener
 * and the text watcher show the icon only while the field has focus and text. onTouchEvent empties
 * the field when a lifted touch lands on the icon. mHasFocus, kept by the focus listener, lets the
 * watcher ignore text changes made while the field is unfocused.
 */
package com.pm360.utility.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点它清空内容
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses the right drawable set in the layout, or a system icon when none is set.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized as a square of the text size. setCompoundDrawables draws with the
        // bounds already set, so they must be set here.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        // Hidden at first, since a new field has no focus yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                mHasFocus = hasFocus;
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused, for example by code, leaves the icon as it is. The
                // focus listener shows it on the next focus gain if there is text.
                if (mHasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks the right drawable currently shown, so a tap in that area does nothing while the
        // icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the end of the text area and the inner edge of the right
            // padding. For example, with width 400, total right padding 60 and plain right padding
            // 10, any x in (340, 390) is a hit.
            boolean touchClear = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchClear) {
                setText("");
            }
        }
        // The event still goes to the superclass, so focus and cursor handling run for every
        // touch, including the one that clears.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables as they are and swaps only the right one.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
