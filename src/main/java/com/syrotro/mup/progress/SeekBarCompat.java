/*
 * Plain SeekBar subclass with no added behaviour; its three constructors pass straight to SeekBar,
 * so it can be created in code or inflated from XML.
 */
package com.syrotro.mup.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 拖动条（系统SeekBar）
 */
public class SeekBarCompat extends SeekBar {

	public SeekBarCompat(Context context) {
		super(context);
	}

	public SeekBarCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
