/*
 * Base for popup windows that show a list of items of type T inside a caller-supplied content
 * view. The constructor copies the given list into mDataList, makes the window dismiss itself on
 * outside touches, and then calls the subclass's initView. Subclasses build their UI there with
 * mContext, mDataList and findViewById.
 */
package com.syrotro.mup.image.imagebrowser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow抽象父类，每个Item都相同
 * 
 * @param <T>
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow  {
	
	/**
	 * Holds its own copy of the given list's elements, so a null list leaves it empty and later
	 * changes to the caller's list are not seen here.
	 */
	protected List<T> mDataList = new ArrayList<T>(0);
	private View mContentView;
	protected Context mContext;
	
	/**
	 * 简化PopupWindow，子类可以通过实现initView自行初始化该PopupWindow
	 * @param contentView
	 * @param w
	 * @param h
	 * @param focusable
	 * @param dataList
	 */
	public BasePopupWindowForListView(View contentView, int w, int h, boolean focusable, List<T> dataList) {
		super(contentView, w, h, focusable);
		mContentView = contentView;
		mContext = mContentView.getContext();
		if (dataList != null) {
			mDataList.addAll(dataList);
		}
		preInitView();
		// Runs while the base constructor is still executing, before the subclass's own field
		// initializers, so initView must not depend on fields the subclass initializes itself.
		initView();
	}
	
	public BasePopupWindowForListView(View contentView, int w, int h, boolean focusable) {
		this(contentView, w, h, focusable, null);
	}
	
	protected View findViewById(int id) {
		return mContentView.findViewById(id);
	}
	
	private void preInitView() {
		setTouchable(true);
		this.setOutsideTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch is consumed and closes the popup; every other touch returns
				// false and goes on to the content view.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * 初始化UI及控件相关
	 */
	protected abstract void initView();
	
}
