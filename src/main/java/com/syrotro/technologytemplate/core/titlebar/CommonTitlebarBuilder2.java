/*
 * Configures the same title bar layout as CommonTitlebarBuilder, locating it by id in an activity,
 * a view tree or a dialog and returning the builder from every setter, but it also drives left and
 * right wrapper containers and clickable background views. setLeftImage does nothing, and
 * setLeftText always ends with the left text hidden, so the left side shows only what the layout
 * provides. On the right, the wrapper container is hidden only once both its image and its text
 * are gone, so the result depends on the order of the right-side setters. Click listeners attach
 * to the background views, not to the inner layouts.
 */
package com.syrotro.technologytemplate.core.titlebar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.R;
import com.syrotro.technologytemplate.core.global.TTCoreConst;

public class CommonTitlebarBuilder2 {
	private RelativeLayout mTitlebarLayout;
	private TextView mTitleTextView;
	private ImageView mLeftImageView;
	private TextView mLeftTextView;
	private LinearLayout mLeftLayout;
	private ImageView mRightImageView;
	private TextView mRightTextView;
	private LinearLayout mRightLayout;
	private RelativeLayout rlLeft,rlRight;
	private View leftBg,rightBg;

	public CommonTitlebarBuilder2(Activity activity) {
		mTitlebarLayout = (RelativeLayout) activity.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	public CommonTitlebarBuilder2(View parentView) {
		mTitlebarLayout = (RelativeLayout) parentView.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	public CommonTitlebarBuilder2(Dialog dialog) {
		mTitlebarLayout = (RelativeLayout) dialog.findViewById(R.id.tt_common_titlebar_view);
		initView();
	}
	/**
	 * Besides the views that CommonTitlebarBuilder caches, this needs the two background views and
	 * the two wrapper containers in the layout; if one is missing, later setters that use it throw
	 * NullPointerException.
	 */
	private void initView(){
		mTitleTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_title);
		mLeftImageView = (ImageView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left_image);
		mLeftTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left_text);
		mLeftLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_left);
		mRightImageView = (ImageView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right_image);
		mRightTextView = (TextView) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right_text);
		mRightLayout = (LinearLayout) mTitlebarLayout.findViewById(R.id.tt_common_titlebar_right);
		
		leftBg=mTitlebarLayout.findViewById(R.id.ll_leftbg);
		rightBg=mTitlebarLayout.findViewById(R.id.ll_rightbg);
		
		rlRight=(RelativeLayout) mTitlebarLayout.findViewById(R.id.rl_rightbg);
		rlLeft=(RelativeLayout) mTitlebarLayout.findViewById(R.id.rl_leftbg);
		
	}
	

	
	/**
	 * Same height rule as CommonTitlebarBuilder: a different positive dp replaces the layout
	 * params, the default changes nothing, and null, zero or a negative value hides the bar.
	 */
	public CommonTitlebarBuilder2 setTitlebarHeight(Context context,Integer dp){
		if(dp!=null&&dp>0&&TTCoreConst.COMMON_TITLEBAR_DEFAULT_HEIGHT!=dp){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dip2px(context, dp));
			mTitlebarLayout.setLayoutParams(params);
		}else if(dp==null||dp<=0){
			mTitlebarLayout.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setTitlebarText(String text){
		if(!TextUtils.isEmpty(text)){
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(text);
		}else{
			mTitleTextView.setVisibility(View.GONE);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setTitlebarTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mTitleTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setTitlebarTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mTitleTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	/**
	 * Returns the builder without touching the left image, so the image keeps the visibility the
	 * layout gives it, and setLeftText reads that visibility.
	 */
	public CommonTitlebarBuilder2 setLeftImage(Integer did){
		return this;
	}
	/**
	 * Because the last line forces the text to GONE, a non-empty value only stores the text and
	 * shows the left container; an empty value hides the container only when the image is gone
	 * too.
	 */
	public CommonTitlebarBuilder2 setLeftText(String text){
		if(!TextUtils.isEmpty(text)){
			mLeftTextView.setVisibility(View.VISIBLE);
			rlLeft.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
		}else{
			mLeftTextView.setVisibility(View.GONE);
			// The container is hidden only when the image is also gone.
			if(mLeftImageView.getVisibility()==View.GONE){
				rlLeft.setVisibility(View.GONE);
			}
		}
		mLeftTextView.setVisibility(View.GONE);//左侧文字始终隐藏
		return this;
	}
	public CommonTitlebarBuilder2 setLeftTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mLeftTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setLeftTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mLeftTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	/**
	 * The click backgrounds take a resource id; null or non-positive ids are ignored.
	 */
	public CommonTitlebarBuilder2 setLeftClickbg(Integer did){
		if(did!=null&&did>0){
			leftBg.setBackgroundResource(did);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightClickbg(Integer did){
		if(did!=null&&did>0){
			rightBg.setBackgroundResource(did);
		}
		return this;
	}
	/**
	 * Both values are written straight into the image's existing layout params as pixels or
	 * LayoutParams constants, with no dp conversion; if either is null nothing changes.
	 */
	public CommonTitlebarBuilder2 setLeftImageSize(Integer width,Integer height){
		if(width!=null&&height!=null){
			ViewGroup.LayoutParams lp=mLeftImageView.getLayoutParams();
			lp.width=width;
			lp.height=height;
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightImageSize(Integer width,Integer height){
		if(width!=null&&height!=null){
			ViewGroup.LayoutParams lp=mRightImageView.getLayoutParams();
			lp.width=width;
			lp.height=height;
		}
		return this;
	}
	/**
	 * Showing an image always shows the right container; clearing it hides the container only if
	 * the text is already gone. For example, setRightText("Save") followed by setRightImage(null)
	 * keeps the container visible, while setRightImage(null) followed by setRightText(null) hides
	 * it.
	 */
	public CommonTitlebarBuilder2 setRightImage(Integer did){
		if(did!=null&&did>0){
			rlRight.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.VISIBLE);
			mRightImageView.setImageResource(did);
		}else{
			mRightImageView.setVisibility(View.GONE);
			if(mRightTextView.getVisibility()==View.GONE){
				rlRight.setVisibility(View.GONE);
			}
			
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightText(String text){
		if(!TextUtils.isEmpty(text)){
			mRightTextView.setVisibility(View.VISIBLE);
			rlRight.setVisibility(View.VISIBLE);
			mRightTextView.setText(text);
		}else{
			mRightTextView.setVisibility(View.GONE);
			if(mRightImageView.getVisibility()==View.GONE){
				rlRight.setVisibility(View.GONE);
			}
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightTextStyle(Context context,Integer did){
		if(did!=null&&did>0){
			mRightTextView.setTextAppearance(context, did);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightTextColor(Context context,Integer did){
		if(did!=null&&did>0){
			mRightTextView.setTextColor(context.getResources().getColor(did));
		}
		return this;
	}
	
	/**
	 * Attaches the listener to the left background view only when that view itself is visible at
	 * call time; the left text and image setters never change its visibility, so the layout
	 * decides.
	 */
	public CommonTitlebarBuilder2 setLeftOnClickListener(View.OnClickListener listener){
		if((leftBg.getVisibility()==View.VISIBLE||leftBg.getVisibility()==View.VISIBLE)&&listener!=null){
			leftBg.setOnClickListener(listener);
		}
		return this;
	}
	public CommonTitlebarBuilder2 setRightOnClickListener(View.OnClickListener listener){
		if((rightBg.getVisibility()==View.VISIBLE||rightBg.getVisibility()==View.VISIBLE)&&listener!=null){
			rightBg.setOnClickListener(listener);
		}
		return this;
	}
	public View build(){
		return mTitlebarLayout;
	}
}
