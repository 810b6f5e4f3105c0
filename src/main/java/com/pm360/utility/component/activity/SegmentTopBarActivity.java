/*
 * Base screen that swaps the title text for a segment control. The labels come from getTextArray,
 * and the subclass's segment-change listener is attached in initEvent. The starting position is
 * read from the DEFAULT_POSITION_KEY intent extra, 0 if absent, into mDefaultPosition.
 */
package com.pm360.utility.component.activity;

import android.os.Bundle;
import android.view.View;

import com.pm360.utility.R;
import com.pm360.utility.common.SegmentControlView;

/**
 * @描述：包括SegMent的基类
 */
public abstract class SegmentTopBarActivity extends BaseActivity {
	public static final String DEFAULT_POSITION_KEY = "default_position_key";

	SegmentControlView mSegmentControlView;
	int mDefaultPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initArguments() {
		super.initArguments();
		
		mDefaultPosition = getIntent().getIntExtra(DEFAULT_POSITION_KEY, 0);
	}
	
	@Override
	void initView() {
		super.initView();
		
		mTitleTextView.setVisibility(View.GONE);
		mSegmentControlView = (SegmentControlView) getViewById(R.id.scv);
		mSegmentControlView.setVisibility(View.VISIBLE);
		mSegmentControlView.setTexts(getTextArray());
	}
	
	protected abstract String[] getTextArray();
	
	/**
	 * 可以在子类的oncreate方法里调用
	 * @param titles
	 */
	protected void setSegmentTitles(String[] titles) {
		// Needs initView to have run, since mSegmentControlView is assigned there; replaces the
		// labels set from getTextArray.
		mSegmentControlView.setTexts(titles);
	}
	
	@Override
	void initEvent() {
		super.initEvent();
		
		mSegmentControlView.setOnSegmentChangedListener(getSegmentChangedListener());
	}
	
	protected abstract SegmentControlView.OnSegmentChangedListener getSegmentChangedListener();
	
}
