/*
 * Turns a style number or a TitlebarVo into a ready title bar by driving TitlebarBuilder. The
 * style overloads map -1 to a hidden bar and any other number to a preset from getTitlebarData.
 * They then pass that preset and the back listener to the data overloads. The data overloads copy
 * the TitlebarVo, fill any missing side listener with the default, and call the builder's image
 * and text setters before its listener setters, because the listener setters check what is
 * visible. The remaining static methods use the same view ids as the builder to read or change a
 * bar that is already built.
 */
package com.syrotro.mup.titlebar;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏辅助类
 * */
public class TitlebarHelper {

	/**
	 * 创建隐藏的标题栏视图
	 * 
	 * @param activity
	 *            上下文事件
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createHideTitlebar(Activity activity) {
		// No setter runs, so the children keep whatever state the layout gave them and only the
		// whole bar goes GONE.
		View view = new TitlebarBuilder(activity).build();
		view.setVisibility(View.GONE);

		return view;
	}

	/**
	 * 创建隐藏的标题栏视图
	 * 
	 * @param parentView
	 *            父视图
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createHideTitlebar(View parentView) {
		View view = new TitlebarBuilder(parentView).build();
		view.setVisibility(View.GONE);

		return view;
	}
	
	/**
	 * 创建隐藏的标题栏视图
	 * 
	 * @param dialog
	 *            对话框
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createHideTitlebar(Dialog dialog) {
		View view = new TitlebarBuilder(dialog).build();
		view.setVisibility(View.GONE);

		return view;
	}

	/**
	 * 创建标题栏视图
	 * 
	 * @param activity
	 *            上下文事件
	 * @param backOnClickListener
	 *            标题栏点击事件（为null时不显示返回或关闭按钮）
	 * @param titlebarStyle (传-1时，标题栏不显示；传1、2、3时为对应样式的标题栏；其他值为默认的标题栏)
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(Activity activity,
			View.OnClickListener backOnClickListener, int titlebarStyle) {
		// Only -1 hides; 0, 4 or any other value falls to the default preset in getTitlebarData.
		if (-1 == titlebarStyle) {
			return createHideTitlebar(activity);
		} else {
			TitlebarVo data = getTitlebarData(titlebarStyle,
					backOnClickListener);

			// The back listener serves as the default for both sides. The preset leaves side
			// listeners null, so this listener is what gets attached wherever a side has a visible
			// image or text.
			return createTitlebar(activity, data, backOnClickListener);
		}
	}
	
	/**
	 * 创建标题栏视图
	 * 
	 * @param dialog
	 *            对话框
	 * @param backOnClickListener
	 *            标题栏点击事件（为null时不显示返回或关闭按钮）
	 * @param titlebarStyle (传-1时，标题栏不显示；传1、2、3时为对应样式的标题栏；其他值为默认的标题栏)
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(Dialog dialog,
			View.OnClickListener backOnClickListener, int titlebarStyle) {
		if (-1 == titlebarStyle) {
			return createHideTitlebar(dialog);
		} else {
			TitlebarVo data = getTitlebarData(titlebarStyle,
					backOnClickListener);

			return createTitlebar(dialog, data, backOnClickListener);
		}
	}

	/**
	 * 创建标题栏视图
	 * 
	 * @param parentView
	 *            父视图
	 * @param backOnClickListener
	 *            标题栏点击事件（为null时不显示返回或关闭按钮）
	 * @param titlebarStyle (传-1时，标题栏不显示；传1、2、3时为对应样式的标题栏；其他值为默认的标题栏)
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(View parentView,
			View.OnClickListener backOnClickListener, int titlebarStyle) {
		if (-1 == titlebarStyle) {
			return createHideTitlebar(parentView);
		} else {
			TitlebarVo data = getTitlebarData(titlebarStyle,
					backOnClickListener);

			return createTitlebar(parentView, data, backOnClickListener);
		}
	}

	/**
	 * 获取标题栏显示的信息
	 * 
	 * @param titlebarStyle
	 *            标题栏样式
	 * @param backOnClickListener
	 *            点击事件（为null时不设置返回或关闭按钮）
	 * 
	 * @return TitlebarVo 标准下创建的标题VO对象
	 * */
	private static TitlebarVo getTitlebarData(int titlebarStyle, View.OnClickListener backOnClickListener) {
		// Each preset sets only the background and one side. The title text stays null, so the
		// built bar hides its title until setTitleText is called. With a null listener only the
		// background is set, and the builder then hides both images and both side texts.
		TitlebarVo data = new TitlebarVo();
		switch (titlebarStyle) {
		case 1:
			// 左侧黑色返回按钮
			data.setBgResId(R.color.titlebar_bg_default_02);
			if (null != backOnClickListener) {
				data.setLeftPicResId(R.drawable.left_back_black_pic);
				data.setLeftText("返回");
				data.setLeftTextColorResId(R.color.titlebar_text_default_02);
			}
			break;
		case 2:
			// 右侧黑色关闭按钮
			data.setBgResId(R.color.titlebar_bg_default_03);
			// For style 2 with a listener, the right image becomes visible while the left image
			// and text stay hidden, so only the right layout gets the listener.
			if (null != backOnClickListener) {
				data.setRightPicResId(R.drawable.right_close_black_pic);
			}
			break;
		case 3:
			// 右侧白色关闭按钮
			data.setBgResId(R.color.titlebar_bg_default_04);
			if (null != backOnClickListener) {
				data.setRightPicResId(R.drawable.right_close_white_pic);
			}
			break;
		default:
			data.setBgResId(R.color.titlebar_bg_default);
			if (null != backOnClickListener) {
				data.setLeftPicResId(R.drawable.left_back_pic);
				data.setLeftText("返回");
				data.setLeftTextColorResId(R.color.titlebar_text_default);
			}
			break;
		}

		return data;
	}

	/**
	 * 创建标题栏视图
	 * 
	 * @param activity
	 *            上下文事件
	 * @param titlebarData
	 *            标题栏显示的数据对象
	 * @param defaultOnClickListener
	 *            标题栏默认点击事件（如果左侧或右侧没有点击事件，则使用该对象的点击事件，也可以为null）
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(Activity activity,
			TitlebarVo titlebarData, View.OnClickListener defaultOnClickListener) {
		// Working on a copy keeps the defaulted listeners out of the caller's TitlebarVo, so it
		// can be reused with a different default. titlebarData must not be null, since copyData
		// reads it at once.
		TitlebarVo data = copyData(titlebarData);

		// A side listener set in the data wins and the default only fills a null one; if the
		// default is null too, that side gets no listener.
		if (null == data.getLeftOnClickListener()) {
			data.setLeftOnClickListener(defaultOnClickListener);
		}

		if (null == data.getRightOnClickListener()) {
			data.setRightOnClickListener(defaultOnClickListener);
		}

		// Image and text setters come before the listener setters because those attach only when a
		// child on that side is VISIBLE. Calling the listener setters earlier would test the
		// layout's initial state instead.
		View view = new TitlebarBuilder(activity)
				.setLeftImage(data.getLeftPicResId())
				.setLeftText(data.getLeftText())
				.setLeftTextColor(activity, data.getLeftTextColorResId())
				.setTitlebarBgRes(data.getBgResId())
				.setTitlebarText(data.getText())
				.setTitlebarTextColor(activity, data.getTextColorResId())
				.setRightImage(data.getRightPicResId())
				.setRightText(data.getRightText())
				.setRightTextColor(activity, data.getRightTextColorResId())
				.setLeftOnClickListener(data.getLeftOnClickListener())
				.setRightOnClickListener(data.getRightOnClickListener())
				.build();

		return view;
	}
	
	/**
	 * 创建标题栏视图
	 * 
	 * @param dialog
	 *            对话框
	 * @param titlebarData
	 *            标题栏显示的数据对象
	 * @param defaultOnClickListener
	 *            标题栏默认点击事件（如果左侧或右侧没有点击事件，则使用该对象的点击事件，也可以为null）
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(Dialog dialog,
			TitlebarVo titlebarData, View.OnClickListener defaultOnClickListener) {
		// Same steps as the activity overload; colors resolve through the dialog's context.
		TitlebarVo data = copyData(titlebarData);

		if (null == data.getLeftOnClickListener()) {
			data.setLeftOnClickListener(defaultOnClickListener);
		}

		if (null == data.getRightOnClickListener()) {
			data.setRightOnClickListener(defaultOnClickListener);
		}

		View view = new TitlebarBuilder(dialog)
				.setLeftImage(data.getLeftPicResId())
				.setLeftText(data.getLeftText())
				.setLeftTextColor(dialog.getContext(), data.getLeftTextColorResId())
				.setTitlebarBgRes(data.getBgResId())
				.setTitlebarText(data.getText())
				.setTitlebarTextColor(dialog.getContext(), data.getTextColorResId())
				.setRightImage(data.getRightPicResId())
				.setRightText(data.getRightText())
				.setRightTextColor(dialog.getContext(), data.getRightTextColorResId())
				.setLeftOnClickListener(data.getLeftOnClickListener())
				.setRightOnClickListener(data.getRightOnClickListener())
				.build();

		return view;
	}
	
	/**
	 * 创建标题栏视图
	 * 
	 * @param parentView
	 *            父视图
	 * @param titlebarData
	 *            标题栏显示的数据对象
	 * @param defaultOnClickListener
	 *            标题栏默认点击事件（如果左侧或右侧没有点击事件，则使用该对象的点击事件，也可以为null）
	 * 
	 * @return View 标题栏视图
	 * */
	public static View createTitlebar(View parentView,
			TitlebarVo titlebarData, View.OnClickListener defaultOnClickListener) {
		// Same steps as the activity overload, with parentView's context for colors and a lookup
		// limited to parentView's tree.
		TitlebarVo data = copyData(titlebarData);

		if (null == data.getLeftOnClickListener()) {
			data.setLeftOnClickListener(defaultOnClickListener);
		}

		if (null == data.getRightOnClickListener()) {
			data.setRightOnClickListener(defaultOnClickListener);
		}

		View view = new TitlebarBuilder(parentView)
				.setLeftImage(data.getLeftPicResId())
				.setLeftText(data.getLeftText())
				.setLeftTextColor(parentView.getContext(), data.getLeftTextColorResId())
				.setTitlebarBgRes(data.getBgResId())
				.setTitlebarText(data.getText())
				.setTitlebarTextColor(parentView.getContext(), data.getTextColorResId())
				.setRightImage(data.getRightPicResId())
				.setRightText(data.getRightText())
				.setRightTextColor(parentView.getContext(), data.getRightTextColorResId())
				.setLeftOnClickListener(data.getLeftOnClickListener())
				.setRightOnClickListener(data.getRightOnClickListener())
				.build();

		return view;
	}

	/**
	 * 复制标题对象
	 * 
	 * @param srcData
	 *            源数据
	 * @return TitlebarVo 新的数据
	 * */
	private static TitlebarVo copyData(TitlebarVo srcData) {
		// This is a shallow copy, so the same listener objects end up in both instances.
		TitlebarVo desData = new TitlebarVo();

		desData.setBgResId(srcData.getBgResId());
		desData.setLeftOnClickListener(srcData.getLeftOnClickListener());
		desData.setLeftPicResId(srcData.getLeftPicResId());
		desData.setLeftText(srcData.getLeftText());
		desData.setLeftTextColorResId(srcData.getLeftTextColorResId());
		desData.setRightOnClickListener(srcData.getRightOnClickListener());
		desData.setRightPicResId(srcData.getRightPicResId());
		desData.setRightText(srcData.getRightText());
		desData.setRightTextColorResId(srcData.getRightTextColorResId());
		desData.setText(srcData.getText());
		desData.setTextColorResId(srcData.getTextColorResId());

		return desData;
	}

	/**
	 * 获取右侧点击资源ID
	 * */
	public static int getRightOnClickViewId() {
		// This is the id the builder attaches the right listener to, so a shared listener can
		// compare the clicked view's id with it to tell the sides apart.
		return R.id.common_titlebar_right;
	}

	/**
	 * 获取左侧点击资源ID
	 * */
	public static int getLeftOnClickViewId() {
		return R.id.common_titlebar_left;
	}

	/**
	 * 设置标题栏显示的标题（为空或者空字符串则隐藏标题）
	 * */
	public static void setTitleText(View titlebarView, String titleText){
	    // Works on any view that contains the bar, including the one build returned, and follows
	    // the same show-or-hide rule as setTitlebarText.
	    TextView title_Tv = ((TextView) titlebarView.findViewById(R.id.common_titlebar_title));
		if(!TextUtils.isEmpty(titleText)){
			title_Tv.setVisibility(View.VISIBLE);
			title_Tv.setText(titleText);
		}
		else{
		    title_Tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取标题栏显示的标题
	 * */
	public static String getTitleText(View titlebarView){
		// Returns the text even when the title is GONE.
		return ((TextView) titlebarView.findViewById(R.id.common_titlebar_title)).getText().toString();
	}
	
	/**
	 * 设置左侧图标
	 * 
	 * @param leftPicRes 左侧图标资源ID
	 * */
	public static void setLeftPicResId(View titlebarView,
			int leftPicRes) {
		((ImageView) titlebarView.findViewById(R.id.common_titlebar_left_image))
				.setImageResource(leftPicRes);
	}
	
	/**
	 * 隐藏标题栏右侧
	 * */
	public static void hideRight(View titlebarView){
		// Hides the whole right layout but leaves its image, text and listener as they were, so
		// showRight brings back the same right side.
		titlebarView.findViewById(getRightOnClickViewId()).setVisibility(View.GONE);
	}
	
	/**
	 * 显示标题栏右侧
	 * */
	public static void showRight(View titlebarView){
		// Making the layout VISIBLE does not reveal a child the builder set GONE, for example the
		// right image when no right id was given.
		titlebarView.findViewById(getRightOnClickViewId()).setVisibility(View.VISIBLE);
	}

}
