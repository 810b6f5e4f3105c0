/*
 * LinearLayout that offers each touch event to one stored listener before normal dispatch, so that
 * listener can consume events ahead of the children.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分发触摸事件前先交给设置的触摸监听处理，监听已消费则不再向下分发
 */
public class CenterLayout extends LinearLayout {
	private View.OnTouchListener otListener;
	
	public CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterLayout(Context context) {
		super(context);
	}
	
	public void setOnLongTouchListener(View.OnTouchListener otl){
		otListener = otl;
	}
	
	/**
	 * Overridden to store the listener in this class's field, so both setters share one slot and
	 * the last call wins.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener otl){
		otListener = otl;
	}
	
	/**
	 * Returning true here skips super, so neither the children nor this layout's own handling see
	 * an event the listener consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(otListener != null && otListener.onTouch(this, event))
			return true;
		return super.dispatchTouchEvent(event);
	}
}
