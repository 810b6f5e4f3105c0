/*
 * Configures an existing title bar view, found by its id in an activity, a view tree or a dialog,
 * through chained setters that each return the builder. The constructor locates the bar and
 * initView caches its title, left and right children; each setter changes only those cached views,
 * and build returns that same bar rather than creating one. Click listeners are attached only if
 * the matching side already shows an image or text, so a side's image or text setter has to run
 * before its listener setter.
 */
package com.syrotro.technologytemplate.core.titlebar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.R;
import com.syrotro.technologytemplate.core.global.TTCoreConst;

public class CommonTitlebarBuilder {
	private RelativeLayout mTitlebarLayout;
	private TextView mTitleTextView;
	private ImageView mLeftImageView;
	private TextView mLeftTextView;
	private LinearLayout mLeftLayout;
	private ImageView mRightImageView;
	private TextView mRightTextView;
	private LinearLayout mRightLayout;
	
	/**
	 * All three constructors need a layout containing the bar id; if it is absent, findViewById
	 * returns null and initView throws NullPointerException.
	 */
	public CommonTitlebarBuilder(Activity activity) {
		mTitlebarLayout = (RelativeLayout) activity.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	public CommonTitlebarBuilder(View parentView) {
		mTitlebarLayout = (RelativeLayout) parentView.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	public CommonTitlebarBuilder(Dialog dialog) {
		mTitlebarLayout = (RelativeLayout) dialog.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	private void initView(){
		mTitleTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_title);
		mLeftImageView = (ImageView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left_image);
		mLeftTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left_text);
		mLeftLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left);
		mRightImageView = (ImageView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right_image);
		mRightTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right_text);
		mRightLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right);
	}
	
	/**
	 * Resource ids are applied only when non-null and positive; null or zero leaves the current
	 * background unchanged.
	 */
	public CommonTitlebarBuilder setTitlebarBgRes(Integer did){
		if(did!=null&&did>0){
			mTitlebarLayout.setBackgroundResource(did);
		}
		return this;
	}
	/**
	 * Three cases: a positive height that differs from the default replaces the bar's layout
	 * params with full width and the dp value converted to pixels; a height equal to the default
	 * changes nothing; null, zero or a negative value hides the whole bar. For example, 0 hides
	 * the bar, and a later call with a positive value does not make it visible again.
	 */
	public CommonTitlebarBuilder setTitlebarHeight(Context context,Integer dp){
		if(dp!=null&&dp>0&&TTCoreConst.COMMON_TITLEBAR_DEFAULT_HEIGHT!=dp){
			// A fresh RelativeLayout.LayoutParams carries no layout rules or margins, so any that
			// were set on the bar in XML are dropped.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(context, dp));
			mTitlebarLayout.setLayoutParams(params);
		}else if(dp==null||dp<=0){
			mTitlebarLayout.setVisibility(View.GONE);
		}
		return this;
	}
	/**
	 * Empty or null text hides the title instead of showing a blank one; the left and right text
	 * setters follow the same rule.
	 */
	public CommonTitlebarBuilder setTitlebarText(String text){
		if(!TextUtils.isEmpty(text)){
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(text);
		}else{
			mTitleTextView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder setTitlebarTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mTitleTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder setTitlebarTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mTitleTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	/**
	 * A null or non-positive id hides the image, and setLeftOnClickListener depends on that
	 * visibility.
	 */
	public CommonTitlebarBuilder setLeftImage(Integer did){
		if(did!=null&&did>0){
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setImageResource(did);
		}else{
			mLeftImageView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder setLeftText(String text){
		if(!TextUtils.isEmpty(text)){
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
		}else{
			mLeftTextView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder setLeftTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mLeftTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder setLeftTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mLeftTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	public CommonTitlebarBuilder setRightImage(Integer did){
		if(did!=null&&did>0){
			mRightImageView.setVisibility(View.VISIBLE);
			mRightImageView.setImageResource(did);
		}else{
			mRightImageView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder setRightText(String text){
		if(!TextUtils.isEmpty(text)){
			mRightTextView.setVisibility(View.VISIBLE);
			mRightTextView.setText(text);
		}else{
			mRightTextView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder setRightTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mRightTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder setRightTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mRightTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	
	/**
	 * The listener goes on the whole left container, but only when the image or the text is
	 * visible at call time; otherwise it is dropped silently, and a later visibility change does
	 * not attach it.
	 */
	public CommonTitlebarBuilder setLeftOnClickListener(View.OnClickListener listener){
		if((mLeftImageView.getVisibility()==View.VISIBLE||mLeftTextView.getVisibility()==View.VISIBLE)&&listener!=null){
			mLeftLayout.setOnClickListener(listener);
		}
		return this;
	}
	public CommonTitlebarBuilder setRightOnClickListener(View.OnClickListener listener){
		if((mRightImageView.getVisibility()==View.VISIBLE||mRightTextView.getVisibility()==View.VISIBLE)&&listener!=null){
			mRightLayout.setOnClickListener(listener);
		}
		return this;
	}
	public View build(){
		return mTitlebarLayout;
	}
}
