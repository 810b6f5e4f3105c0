/*
 * Configures an existing title bar view in place. The constructor finds mup_titlebar_view under an
 * activity or parent view, and initView looks up its children. Each setter shows or hides one part
 * and returns this for chaining. build() hands back the same title bar view rather than a new one,
 * so calls made after build() still change what is on screen.
 */
package com.syrotro.mup.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Mup标题栏构造者，作用于布局中引入的mup_titlebar_layout
 *
 * <pre>
 * --RelativeLayout(mup_titlebar_view 整个标题栏)
 *   ----LinearLayout(mup_titlebar_left 左侧：图片+文字)
 *   ----TextView(mup_titlebar_title 标题)
 *   ----LinearLayout(mup_titlebar_right_1 右侧第一个按钮：图片+文字)
 * </pre>
 */
public class MupTitlebarBuilder {

	private RelativeLayout mTitlebarLayout;

	private TextView mTitleTextView;

	private LinearLayout mLeftLayout;

	private ImageView mLeftImageView;

	private TextView mLeftTextView;

	private LinearLayout mRight1Layout;

	private ImageView mRight1ImageView;

	private TextView mRight1TextView;

	/**
	 * @param activity 标题栏所在的activity
	 */
	public MupTitlebarBuilder(Activity activity) {
		// Precondition: the activity's layout includes the title bar.
		mTitlebarLayout = (RelativeLayout) activity.findViewById(R.id.mup_titlebar_view);
		initView();
	}

	/**
	 * @param parentView 标题栏所在的父视图
	 */
	public MupTitlebarBuilder(View parentView) {
		// Searches only under parentView, e.g. a fragment's root view.
		mTitlebarLayout = (RelativeLayout) parentView.findViewById(R.id.mup_titlebar_view);
		initView();
	}

	private void initView() {
		// Children are looked up inside the title bar itself, so several title bars on one screen
		// stay separate.
		mTitleTextView = (TextView) mTitlebarLayout.findViewById(R.id.mup_titlebar_title);
		mLeftLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.mup_titlebar_left);
		mLeftImageView = (ImageView) mTitlebarLayout.findViewById(R.id.mup_titlebar_left_image);
		mLeftTextView = (TextView) mTitlebarLayout.findViewById(R.id.mup_titlebar_left_text);
		mRight1Layout = (LinearLayout) mTitlebarLayout.findViewById(R.id.mup_titlebar_right_1);
		mRight1ImageView = (ImageView) mTitlebarLayout.findViewById(R.id.mup_titlebar_right_1_image);
		mRight1TextView = (TextView) mTitlebarLayout.findViewById(R.id.mup_titlebar_right_1_text);
	}

	/**
	 * 设置标题（为空则隐藏）
	 */
	public MupTitlebarBuilder setTitleText(String text) {
		setText(mTitleTextView, text);
		return this;
	}

	/**
	 * 设置左侧图片（小于或等于0不显示）
	 */
	public MupTitlebarBuilder setLeftImage(int resId) {
		setImage(mLeftImageView, resId);
		return this;
	}

	/**
	 * 设置左侧文字（为空则隐藏）
	 */
	public MupTitlebarBuilder setLeftText(String text) {
		setText(mLeftTextView, text);
		return this;
	}

	public MupTitlebarBuilder setLeftOnClickListener(View.OnClickListener onClickListener) {
		// Set on the whole left layout, so taps on either its image or its text trigger it.
		mLeftLayout.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 设置右侧第一个按钮的图片（小于或等于0不显示）
	 */
	public MupTitlebarBuilder setRight1Image(int resId) {
		setImage(mRight1ImageView, resId);
		return this;
	}

	/**
	 * 设置右侧第一个按钮的文字（为空则隐藏）
	 */
	public MupTitlebarBuilder setRight1Text(String text) {
		setText(mRight1TextView, text);
		return this;
	}

	public MupTitlebarBuilder setRight1OnClickListener(View.OnClickListener onClickListener) {
		mRight1Layout.setOnClickListener(onClickListener);
		return this;
	}

	public TextView getTitleTextView() {
		// Exposes the title view for changes that the builder has no setter for.
		return mTitleTextView;
	}

	/**
	 * 返回标题栏视图
	 */
	public View build() {
		return mTitlebarLayout;
	}

	private static void setText(TextView textView, String text) {
		// Null and empty both hide the view; e.g. setTitleText("") removes the title.
		if (!TextUtils.isEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private static void setImage(ImageView imageView, int resId) {
		// Zero or negative ids hide the image, so setLeftImage(0) clears it.
		if (resId > 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(resId);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
