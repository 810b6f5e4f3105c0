/*
 * Fills in a title bar that already exists in an inflated layout. A constructor finds the
 * RelativeLayout with id common_titlebar_view inside an activity, a view or a dialog. initView
 * then caches the title, the side images and texts, and the two side LinearLayouts. Each chained
 * setter changes those views in place and returns the same builder. build creates nothing and
 * hands back the very layout that was found. The click setters read the visibility left by the
 * image and text setters, so those must run first.
 */
package com.syrotro.mup.titlebar;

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

/**
 * 标题栏构造者
 * 
 * <pre>
 * 公共标题栏视图布局如下：
 * --RelativeLayout(整个标题栏布局)
 *   ----LinearLayout(左文字布局)
 *   ------ImageView(左图片)
 *   ------TextView(左文字)
 *   ----TextView(标题名称)
 *   ----LinearLayout（右文字布局）
 *   ------ImageView(右图片)
 *  ------TextView(右文字)
 * </pre>
 * */
public class TitlebarBuilder {

	/**
	 * 标题栏默认高度，单位：dp
	 * */
	private static final int TITLEBAR_DEFAULT_HEIGHT = 50;

	/**
	 * 标题栏布局
	 * */
	private RelativeLayout mTitlebarLayout;

	/**
	 * 标题文字
	 * */
	private TextView mTitleTextView;

	/**
	 * 左图片
	 * */
	private ImageView mLeftImageView;

	/**
	 * 左文字
	 * */
	private TextView mLeftTextView;

	/**
	 * 右图片
	 * */
	private ImageView mRightImageView;

	/**
	 * 右文字
	 * */
	private TextView mRightTextView;

	/**
	 * 整个左整体
	 * */
	private LinearLayout mLeftLayout;

	/**
	 * 整个右整体
	 * */
	private LinearLayout mRightLayout;

	/**
	 * 初始化
	 * 
	 * @param activity 标题栏对应的activity
	 * */
	public TitlebarBuilder(Activity activity) {
		// The layout must hold a view with this id; if it does not, findViewById gives null and
		// initView fails on its first lookup.
		mTitlebarLayout = (RelativeLayout) activity.findViewById(R.id.common_titlebar_view);
		initView();
	}

	/**
	 * 初始化
	 * 
	 * @param parentView 标题栏所在的父视图
	 * */
	public TitlebarBuilder(View parentView) {
		// Searches only below parentView, so the bar must sit inside that view's tree.
		mTitlebarLayout = (RelativeLayout) parentView.findViewById(R.id.common_titlebar_view);
		initView();
	}
	
	/**
	 * 初始化
	 * 
	 * @param dialog 标题栏所在的dialog
	 * */
	public TitlebarBuilder(Dialog dialog){
		mTitlebarLayout = (RelativeLayout) dialog.findViewById(R.id.common_titlebar_view);
		initView();
	}

	/**
	 * 查找视图
	 * */
	private void initView() {
		// Child lookups are scoped to the bar itself, so a view elsewhere in the screen with the
		// same id is not picked up.
		mTitleTextView = (TextView) mTitlebarLayout.findViewById(R.id.common_titlebar_title);
		mLeftImageView = (ImageView) mTitlebarLayout.findViewById(R.id.common_titlebar_left_image);
		mLeftTextView = (TextView) mTitlebarLayout.findViewById(R.id.common_titlebar_left_text);
		mLeftLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.common_titlebar_left);
		mRightImageView = (ImageView) mTitlebarLayout.findViewById(R.id.common_titlebar_right_image);
		mRightTextView = (TextView) mTitlebarLayout.findViewById(R.id.common_titlebar_right_text);
		mRightLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.common_titlebar_right);
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param resId 标题栏背景资源ID（为空或者小于或者等于0不更改背景）
	 * */
	public TitlebarBuilder setTitlebarBgRes(Integer resId) {
		if(null != resId && resId > 0){
			mTitlebarLayout.setBackgroundResource(resId);
		}
		
		return this;
	}

	/**
	 * 设置标题栏整体的高度（单位：dp）
	 * 
	 * @param context 上下文
	 * @param height 标题栏新的高度（为空或小于等于0则隐藏标题栏，等于默认高度则不更改）
	 * */
	public TitlebarBuilder setTitlebarHeight(Context context, Integer height) {
		// There are three outcomes: for 60 the bar gets new params, MATCH_PARENT wide and
		// DisplayUtils.dip2px(context, 60) high; for exactly 50 nothing changes and the layout
		// keeps its own height; for null, 0 or -5 the bar is set GONE.
		if(null != height && height > 0 && TITLEBAR_DEFAULT_HEIGHT != height){
			// Fresh params replace the old ones, so any RelativeLayout rules or margins the bar
			// had before are dropped.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, height));
			mTitlebarLayout.setLayoutParams(params);
		}
		else if(null == height || height <= 0){
			// No branch sets VISIBLE again, so a bar hidden by an earlier call stays hidden after
			// a later positive height.
			mTitlebarLayout.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏标题文字
	 * 
	 * @param text 标题栏标题文字（为空或者空字符串则隐藏）
	 * */
	public TitlebarBuilder setTitlebarText(String text) {
		// Both branches set visibility, so a later call with text shows the title again after an
		// empty call hid it.
		if(!TextUtils.isEmpty(text)){
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(text);
		}
		else{
			mTitleTextView.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏标题文字样式
	 * 
	 * @param context 上下文
	 * @param resId 文字样式资源ID（为空或者小于或者等于0不设置样式）
	 * */
	public TitlebarBuilder setTitlebarTextStyle(Context context, Integer resId) {
		// Unlike the text and image setters, the style and color setters never hide anything; a
		// null or non-positive id just leaves the current look.
		if(null != resId && resId > 0){
			mTitleTextView.setTextAppearance(context, resId);
		}

		return this;
	}
	
	/**
	 * 设置标题栏标题文字颜色
	 * 
	 * @param context 上下文
	 * @param colorResId 文字颜色资源ID（为空或者小于或者等于0不设置颜色）
	 * */
	public TitlebarBuilder setTitlebarTextColor(Context context, Integer colorResId) {
		if(null != colorResId && colorResId > 0){
			// The id is resolved through the context's resources, so it must name a color
			// resource.
			mTitleTextView.setTextColor(context.getResources().getColor(colorResId));
		}

		return this;
	}

	/**
	 * 设置标题栏左图片
	 * 
	 * @param resId 标题栏左图片资源ID（为空或者小于或者等于0不显示图片）
	 * */
	public TitlebarBuilder setLeftImage(Integer resId) {
		// A null or non-positive id hides only the image; the left text and the left layout keep
		// their state.
		if(null != resId && resId > 0){
			mLeftImageView.setVisibility(View.VISIBLE);
			mLeftImageView.setImageResource(resId);
		}
		else{
			mLeftImageView.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏左文字
	 * 
	 * @param text 标题栏左文字（为空或者空字符串则隐藏）
	 * */
	public TitlebarBuilder setLeftText(String text) {
		if(!TextUtils.isEmpty(text)){
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
		}
		else{
			mLeftTextView.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏左文字样式
	 * 
	 * @param context 上下文
	 * @param resId 文字样式资源ID（为空或者小于或者等于0不设置样式）
	 * */
	public TitlebarBuilder setLeftTextStyle(Context context, Integer resId) {
		if(null != resId && resId > 0){
			mLeftTextView.setTextAppearance(context, resId);
		}

		return this;
	}
	
	/**
	 * 设置标题栏左文字颜色
	 * 
	 * @param context 上下文
	 * @param colorResId 文字颜色资源ID（为空或者小于或者等于0不设置颜色）
	 * */
	public TitlebarBuilder setLeftTextColor(Context context, Integer colorResId) {
		if(null != colorResId && colorResId > 0){
			mLeftTextView.setTextColor(context.getResources().getColor(colorResId));
		}

		return this;
	}

	/**
	 * 设置标题栏右图片
	 * 
	 * @param resId 标题栏右图片资源ID（为空或者小于或者等于0不显示图片）
	 * */
	public TitlebarBuilder setRightImage(Integer resId) {
		if(null != resId && resId > 0){
			mRightImageView.setVisibility(View.VISIBLE);
			mRightImageView.setImageResource(resId);
		}
		else{
			mRightImageView.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏右文字
	 * 
	 * @param text 标题栏右文字（为空或者空字符串则隐藏）
	 * */
	public TitlebarBuilder setRightText(String text) {
		if(!TextUtils.isEmpty(text)){
			mRightTextView.setVisibility(View.VISIBLE);
			mRightTextView.setText(text);
		}
		else{
			mRightTextView.setVisibility(View.GONE);
		}
		
		return this;
	}

	/**
	 * 设置标题栏右文字样式
	 * 
	 * @param context 上下文
	 * @param resId 文字样式资源ID（为空或者小于或者等于0不设置样式）
	 * */
	public TitlebarBuilder setRightTextStyle(Context context, Integer resId) {
		if(null != resId && resId > 0){
			mRightTextView.setTextAppearance(context, resId);
		}

		return this;
	}
	
	/**
	 * 设置标题栏右文字颜色
	 * 
	 * @param context 上下文
	 * @param colorResId 文字颜色资源ID（为空或者小于或者等于0不设置颜色）
	 * */
	public TitlebarBuilder setRightTextColor(Context context, Integer colorResId) {
		if(null != colorResId && colorResId > 0){
			mRightTextView.setTextColor(context.getResources().getColor(colorResId));
		}

		return this;
	}
	
	/**
	 * 设置标题栏左侧点击事件（左侧图片或文字可见时才设置）
	 * */
	public TitlebarBuilder setLeftOnClickListener(View.OnClickListener onClickListener){
		// Skipped when both left children are not VISIBLE, as with preset style 2, which gives no
		// left image or text; a null listener also never clears one attached before.
		if(mLeftImageView.getVisibility() == View.VISIBLE || mLeftTextView.getVisibility() == View.VISIBLE){
			if(null != onClickListener){
				// The listener goes on the whole left LinearLayout, not on the image or text, so
				// the view handed to onClick is that layout.
				mLeftLayout.setOnClickListener(onClickListener);
			}
		}
		
		return this;
	}
	
	/**
	 * 设置标题栏右侧点击事件（右侧图片或文字可见时才设置）
	 * */
	public TitlebarBuilder setRightOnClickListener(View.OnClickListener onClickListener){
		// Only VISIBLE counts here; a right child that is INVISIBLE or GONE does not enable the
		// right listener.
		if(mRightImageView.getVisibility() == View.VISIBLE || mRightTextView.getVisibility() == View.VISIBLE){
			if(null != onClickListener){
				mRightLayout.setOnClickListener(onClickListener);
			}
		}
		
		return this;
	}

	/**
	 * 创建标题栏视图
	 * */
	public View build() {
		// Returns the found layout itself, so builder calls made after build still change the same
		// on-screen view.
		return mTitlebarLayout;
	}
}
