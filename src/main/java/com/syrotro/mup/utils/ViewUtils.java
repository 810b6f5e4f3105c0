/*
 * Builds standalone views for common screen states: thin horizontal or vertical divider lines
 * sized in pixels for a LinearLayout, and loading, empty and error placeholders that all inflate
 * the same layout and differ only in the text set on its content TextView.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用组件
 *
 */
public class ViewUtils {

	/**
	 * 创建一个防做分割线的view
	 * 注意他的方向是横向的
	 * @param context
	 * @param pxDividerValue 值（单位是像素px）
	 * @param colorResId
	 * @return  根据指定的值，创建一个水平方向的分割线View
	 */
	public static View getDividingLineView(Context context, int pxDividerValue, int colorResId){
		
		View dividingLine = new View(context);
		// The line spans the parent's full width and is pxDividerValue pixels tall; the params are
		// LinearLayout ones, so the divider is meant to be added to a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxDividerValue);
		dividingLine.setLayoutParams(params);
		// colorResId is a resource id (color or drawable), not a packed color int.
		dividingLine.setBackgroundResource(colorResId);
		
		return dividingLine;
	}
	
	/**
	 * 创建一个防做分割线的view
	 * 注意他的方向是竖向的
	 * @param context
	 * @param pxDividerValue 值（单位是像素px）
	 * @param colorResId
	 * @return  根据指定的值，创建一个垂直方向的分割线View
	 */
	public static View getVerticalDividingLineView(Context context, int pxDividerValue, int colorResId){
		
		View dividingLine = new View(context);
		// Mirrors the horizontal case: the line is pxDividerValue pixels wide and spans the
		// parent's full height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxDividerValue, LinearLayout.LayoutParams.MATCH_PARENT);
		dividingLine.setLayoutParams(params);
		dividingLine.setBackgroundResource(colorResId);
		
		return dividingLine;
	}
	
	/**
	 * 根据指定的Context 获取一个加载页面的视图
	 * @return
	 */
	public static View getLoadingView(Context context){
		
		// Inflated with no parent, so layout_ attributes on the layout's root are not applied
		// until the caller adds the view to a container.
		View resView = LayoutInflater.from(context).inflate(R.layout.common_empty_loading_view, null);
		TextView loadingTextView = (TextView)resView.findViewById(R.id.common_empty_loading_content);
		loadingTextView.setText(context.getString(R.string.mup_utils_loading_hint_text));
		return resView;
	}
	
	/**
	 * 根据指定的Context 和 空白页要显示的内容 获取一个加载页面的视图
	 * @param context
	 * @param msg
	 * @return
	 */
	public static View getEmptyView(Context context, String msg){
		
		View resView = LayoutInflater.from(context).inflate(R.layout.common_empty_loading_view, null);
		// With a null or empty msg, the layout's own default text stays in place.
		if(!TextUtils.isEmpty(msg)){
			TextView loadingTextView = (TextView)resView.findViewById(R.id.common_empty_loading_content);
			loadingTextView.setText(msg);
		}
		return resView;
	}
	
	/**
	 * 根据指定的Context 获取一个加载页面的视图
	 * @param context
	 * @return
	 */
	public static View getEmptyView(Context context){
		return getEmptyView(context, null);
	}
	
	/**
	 * 根据指定的Context 获取一个加载错误页面的视图
	 * @param context
	 * @return
	 */
	public static View getErrorView(Context context){
		
		View resView = LayoutInflater.from(context).inflate(R.layout.common_empty_loading_view, null);
		TextView loadingTextView = (TextView)resView.findViewById(R.id.common_empty_loading_content);
		// Uses the same layout as the loading view; only the failure string replaces the text.
		loadingTextView.setText(context.getString(R.string.mup_utils_loading_failed_text));
		return resView;
	}
}
