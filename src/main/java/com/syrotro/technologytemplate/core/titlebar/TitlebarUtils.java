/*
 * Builds title bar views and adjusts them after they are built. Each factory taking a
 * CustomTitlebarVo first copies it with copyNewObject. It then gives each side that has no
 * listener the caller's default listener, and pushes the copied fields through a
 * CommonTitlebarBuilder or CommonTitlebarBuilder2 chain ending in build(). The style-number
 * factories turn an int into a preset CustomTitlebarVo and hand it to the matching object-based
 * factory. The static helpers at the end find children of an already built title bar by fixed R.id
 * values, so they only work on views that contain those ids.
 */
package com.syrotro.technologytemplate.core.titlebar;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.technologytemplate.core.R;

/**
 * 自定义TitlebarView工具类
 */
public class TitlebarUtils
{
    /**
     * 创建TitlebarView
     * 
     * @param activity
     * @param customTitlebarVo
     * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
     *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
     * @return View
     */
    public static View createTitlebar( Activity activity, CustomTitlebarVo customTitlebarVo,
            final View.OnClickListener defaultOnClickListener )
    {
        // 复制一份，避免修改传入的对象
        customTitlebarVo = copyNewObject(customTitlebarVo);
        // The fallback is decided per side. For example, if the caller set only a right listener,
        // the left side gets defaultOnClickListener and the right keeps its own. If
        // defaultOnClickListener is also null, the side stays null.
        if ( null == customTitlebarVo.getLeftOnClickListener() )
        {
            customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
        }
        if ( null == customTitlebarVo.getRightOnClickListener() )
        {
            customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
        }
        // The Activity serves both as the builder's host and as the Context for resolving the
        // colour resource ids. In the CommonTitlebarBuilder chains, this and the Dialog and View
        // overloads also forward bgResId.
        return new CommonTitlebarBuilder(activity).setLeftImage(customTitlebarVo.getLeftPicResId())
                .setLeftText(customTitlebarVo.getLeftText())
                .setLeftTextColor(activity, customTitlebarVo.getLeftTextColorResId())
                .setTitlebarBgRes(customTitlebarVo.getBgResId())
                .setTitlebarText(customTitlebarVo.getText())
                .setTitlebarTextColor(activity, customTitlebarVo.getTextColorResId())
                .setRightImage(customTitlebarVo.getRightPicResId())
                .setRightText(customTitlebarVo.getRightText())
                .setRightTextColor(activity, customTitlebarVo.getRightTextColorResId())
                .setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
                .setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
    }
    
    /**
     * 创建TitlebarView
     * 
     * @param activity
     * @param customTitlebarVo
     * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
     *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
     * @return View
     */
    public static View createTitlebar2( Activity activity, CustomTitlebarVo customTitlebarVo,
            final View.OnClickListener defaultOnClickListener )
    {
        // 复制一份，避免修改传入的对象
        customTitlebarVo = copyNewObject(customTitlebarVo);
        if ( null == customTitlebarVo.getLeftOnClickListener() )
        {
            customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
        }
        if ( null == customTitlebarVo.getRightOnClickListener() )
        {
            customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
        }
        // The CommonTitlebarBuilder2 chain below forwards images, texts, text colours and
        // listeners but no background. A bgResId on the object, including one set by a style
        // preset, is not applied on this path.
        CommonTitlebarBuilder2 titlebar = new CommonTitlebarBuilder2(activity);
        return titlebar.setLeftImage(customTitlebarVo.getLeftPicResId()).setLeftText(customTitlebarVo.getLeftText())
        .setLeftTextColor(activity, customTitlebarVo.getLeftTextColorResId())
        .setTitlebarText(customTitlebarVo.getText())
        .setTitlebarTextColor(activity, customTitlebarVo.getTextColorResId())
        .setRightImage(customTitlebarVo.getRightPicResId())
        .setRightText(customTitlebarVo.getRightText())
        .setRightTextColor(activity, customTitlebarVo.getRightTextColorResId())
        .setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
        .setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
    }

	/**
	 * 创建TitlebarView
	 *
	 * @param mainView
	 * @param customTitlebarVo
	 * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
	 *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
	 * @return View
	 */
	public static View createTitlebar2( View mainView, CustomTitlebarVo customTitlebarVo,
			final View.OnClickListener defaultOnClickListener )
	{
		// 复制一份，避免修改传入的对象
		customTitlebarVo = copyNewObject(customTitlebarVo);
		if ( null == customTitlebarVo.getLeftOnClickListener() )
		{
			customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
		}
		if ( null == customTitlebarVo.getRightOnClickListener() )
		{
			customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
		}
		// With a plain View host, the colour setters use mainView.getContext(), so mainView must
		// already have a Context, which every View does.
		CommonTitlebarBuilder2 titlebar = new CommonTitlebarBuilder2(mainView);
		return titlebar.setLeftImage(customTitlebarVo.getLeftPicResId()).setLeftText(customTitlebarVo.getLeftText())
				.setLeftTextColor(mainView.getContext(), customTitlebarVo.getLeftTextColorResId())
				.setTitlebarText(customTitlebarVo.getText())
				.setTitlebarTextColor(mainView.getContext(), customTitlebarVo.getTextColorResId())
				.setRightImage(customTitlebarVo.getRightPicResId())
				.setRightText(customTitlebarVo.getRightText())
				.setRightTextColor(mainView.getContext(), customTitlebarVo.getRightTextColorResId())
				.setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
				.setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
	}

    /**
     * 创建TitlebarView for Dialog
     * 
     * @param dialog
     * @param customTitlebarVo
     * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
     *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
     * @return View
     */
    public static View createTitlebar( Dialog dialog, CustomTitlebarVo customTitlebarVo,
            final View.OnClickListener defaultOnClickListener )
    {
        // 复制一份，避免修改传入的对象
        customTitlebarVo = copyNewObject(customTitlebarVo);
        if ( null == customTitlebarVo.getLeftOnClickListener() )
        {
            customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
        }
        if ( null == customTitlebarVo.getRightOnClickListener() )
        {
            customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
        }
        // Colours are resolved through dialog.getContext(), because a Dialog is not itself a
        // Context.
        return new CommonTitlebarBuilder(dialog).setLeftImage(customTitlebarVo.getLeftPicResId())
                .setLeftText(customTitlebarVo.getLeftText())
                .setLeftTextColor(dialog.getContext(), customTitlebarVo.getLeftTextColorResId())
                .setTitlebarBgRes(customTitlebarVo.getBgResId())
                .setTitlebarText(customTitlebarVo.getText())
                .setTitlebarTextColor(dialog.getContext(), customTitlebarVo.getTextColorResId())
                .setRightImage(customTitlebarVo.getRightPicResId())
                .setRightText(customTitlebarVo.getRightText())
                .setRightTextColor(dialog.getContext(), customTitlebarVo.getRightTextColorResId())
                .setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
                .setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
    }
    
    /**
     * 创建TitlebarView for Dialog
     * 
     * @param dialog
     * @param customTitlebarVo
     * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
     *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
     * @return View
     */
    public static View createTitlebar2( Dialog dialog, CustomTitlebarVo customTitlebarVo,
            final View.OnClickListener defaultOnClickListener )
    {
        // 复制一份，避免修改传入的对象
        customTitlebarVo = copyNewObject(customTitlebarVo);
        if ( null == customTitlebarVo.getLeftOnClickListener() )
        {
            customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
        }
        if ( null == customTitlebarVo.getRightOnClickListener() )
        {
            customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
        }
        CommonTitlebarBuilder2 titlebar = new CommonTitlebarBuilder2(dialog);
        return titlebar.setLeftImage(customTitlebarVo.getLeftPicResId()).setLeftText(customTitlebarVo.getLeftText())
        .setLeftTextColor(dialog.getContext(), customTitlebarVo.getLeftTextColorResId())
        .setTitlebarText(customTitlebarVo.getText())
        .setTitlebarTextColor(dialog.getContext(), customTitlebarVo.getTextColorResId())
        .setRightImage(customTitlebarVo.getRightPicResId())
        .setRightText(customTitlebarVo.getRightText())
        .setRightTextColor(dialog.getContext(), customTitlebarVo.getRightTextColorResId())
        .setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
        .setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
    }

    /**
     * 创建TitlebarView（用在TabMainView）
     * 
     * @param mainPageView
     * @param customTitlebarVo
     * @param defaultOnClickListener 公共的点击事件，如果 customTitlebarVo 里面设置有单独的 leftOnClickListener
     *            或者 rightOnClickListener，则使用 customTitlebarVo 里面单独的点击事件，否则使用公共的点击事件
     * @return View
     */
    public static View createTitlebar( View mainPageView, CustomTitlebarVo customTitlebarVo,
            final View.OnClickListener defaultOnClickListener )
    {
        // 复制一份，避免修改传入的对象
        customTitlebarVo = copyNewObject(customTitlebarVo);
        if ( null == customTitlebarVo.getLeftOnClickListener() )
        {
            customTitlebarVo.setLeftOnClickListener(defaultOnClickListener);
        }
        if ( null == customTitlebarVo.getRightOnClickListener() )
        {
            customTitlebarVo.setRightOnClickListener(defaultOnClickListener);
        }
        // This is the same sequence as the Activity variant, with the view's Context used for
        // colours. The javadoc marks it for use inside a tab main view.
        return new CommonTitlebarBuilder(mainPageView).setLeftImage(customTitlebarVo.getLeftPicResId())
                .setLeftText(customTitlebarVo.getLeftText())
                .setLeftTextColor(mainPageView.getContext(), customTitlebarVo.getLeftTextColorResId())
                .setTitlebarBgRes(customTitlebarVo.getBgResId())
                .setTitlebarText(customTitlebarVo.getText())
                .setTitlebarTextColor(mainPageView.getContext(), customTitlebarVo.getTextColorResId())
                .setRightImage(customTitlebarVo.getRightPicResId())
                .setRightText(customTitlebarVo.getRightText())
                .setRightTextColor(mainPageView.getContext(), customTitlebarVo.getRightTextColorResId())
                .setLeftOnClickListener(customTitlebarVo.getLeftOnClickListener())
                .setRightOnClickListener(customTitlebarVo.getRightOnClickListener()).build();
    }

    /**
     * 新建一个 CustomTitlebarVo 对象，复制 srcObject 的背景、左右两侧及中间部分的设置和点击事件
     * 
     * @param srcObject
     * @return CustomTitlebarVo
     */
    private static CustomTitlebarVo copyNewObject( CustomTitlebarVo srcObject )
    {
        // Only the eleven fields read by the factories are copied. bgColorId, image sizes, enable
        // flags, style ids and height keep their defaults in the copy. Listener references are
        // shared, not cloned. A null srcObject throws NullPointerException at the first getter.
        // Because the caller's object is never written, the listener fallback does not leak back
        // into it, so the same object can be reused across calls.
        CustomTitlebarVo desObject = new CustomTitlebarVo();
        desObject.setBgResId(srcObject.getBgResId());
        desObject.setLeftOnClickListener(srcObject.getLeftOnClickListener());
        desObject.setLeftPicResId(srcObject.getLeftPicResId());
        desObject.setLeftText(srcObject.getLeftText());
        desObject.setLeftTextColorResId(srcObject.getLeftTextColorResId());
        desObject.setRightOnClickListener(srcObject.getRightOnClickListener());
        desObject.setRightPicResId(srcObject.getRightPicResId());
        desObject.setRightText(srcObject.getRightText());
        desObject.setRightTextColorResId(srcObject.getRightTextColorResId());
        desObject.setText(srcObject.getText());
        desObject.setTextColorResId(srcObject.getTextColorResId());
        return desObject;
    }

    /**
     * 创建一个隐藏的TitlebarView
     * 
     * @param activity
     * @return View
     */
    public static View createHideTitlebar( Activity activity )
    {
        // The builder receives no settings at all, and the result is set to GONE. The caller still
        // gets a view to add to a layout, but it takes no space.
        View resView = new CommonTitlebarBuilder(activity).build();
        resView.setVisibility(View.GONE);
        return resView;
    }
    
	/**
	 * 定义规范头，改用统一的规范头
	 *
	 * @param onClickListener 左上角有返回按钮，将页面的Finish()事件传进来即可
	 * @param titlebarStyle 导航样式，可以有多个风格
	 * @return View
	 */
    public static View createTitlebar( Activity activity, View.OnClickListener onClickListener, int titlebarStyle )
    {
    	// A new object is made per call, so presets never carry over between calls. The
    	// object-based factory copies it once more.
    	CustomTitlebarVo titlebarVo = new CustomTitlebarVo();
    	
    	// The mapping is: -1 hides the bar, 1 is a white background with a black back image, 2 and
    	// 3 are a transparent background with a black or white close image on the right, and any
    	// other number uses the black preset. For example, style 0 or 7 falls through to default.
    	switch (titlebarStyle) {

	    	// 隐藏标题栏
	    	case -1:
	    	{
	    		// This returns before onClickListener is used, so a hidden bar gets no listener.
	    		return createHideTitlebar(activity);
	    	}

    		// 白底，黑色返回
    		case 1:
    		{
	    		titlebarVo.setBgResId(android.R.color.white);
	            titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back_black);
	            // The back label is a fixed string here, not a string resource, so it is not
	            // localised.
	            titlebarVo.setLeftText("返回");
	            titlebarVo.setLeftTextColorResId(android.R.color.black);
	    		break;
	    	}

    		// 透明底，黑色关闭
    		case 2:
	    	{
    			// The close presets set only a right image. Since neither side has its own
    			// listener, onClickListener is still attached to both sides by the object-based
    			// factory.
    			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	            titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_black);
	            break;
	    	}

    		// 透明底，白色关闭
    		case 3:
	    	{
	    		titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	            titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_white);
	            break;
	    	}

    		// 黑底，白色返回
    		default:
	    	{
	    		titlebarVo.setBgResId(android.R.color.black);
	            titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
	            titlebarVo.setLeftText("返回");
	            titlebarVo.setLeftTextColorResId(android.R.color.white);
	            break;
	    	}

    	}

        // The call goes to the CommonTitlebarBuilder path, so the preset background is applied.
        return createTitlebar(activity, titlebarVo, onClickListener);
    }
    
	/**
	 * 定义规范头，改用统一的规范头
	 *
	 * @param onClickListener 左上角有返回按钮，将页面的Finish()事件传进来即可
	 * @param titlebarStyle 导航样式，可以有多个风格
	 * @return View
	 */
    public static View createTitlebar2( Activity activity, View.OnClickListener onClickListener, int titlebarStyle )
    {
    	CustomTitlebarVo titlebarVo = new CustomTitlebarVo();
        // The mapping matches createTitlebar. It delegates to createTitlebar2, which does not
        // forward the background, so the background ids set below do not show in the built view.
        switch (titlebarStyle) {
		// 隐藏标题栏
		case -1:
		{
	    	// The hidden bar comes from createHideTitlebar, which uses CommonTitlebarBuilder even
	    	// though the other styles here go through CommonTitlebarBuilder2.
	    	return createHideTitlebar(activity);
		}
		// 白底，黑色返回
		case 1:
		{
			titlebarVo.setBgResId(android.R.color.white);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back_black);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.black);
			break;
		}
		// 透明底，黑色关闭
		case 2:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_black);
	        break;
		}
		// 透明底，白色关闭
		case 3:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_white);
	        break;
		}
		// 黑底，白色返回
		default:
		{
			titlebarVo.setBgResId(android.R.color.black);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.white);
	        break;
		}
    	}
        return createTitlebar2(activity, titlebarVo, onClickListener);
    }
    
	/**
	 * 定义规范头，改用统一的规范头
	 *
	 * @param dialog
	 * @param onClickListener 左上角有返回按钮，将页面的Finish()事件传进来即可
	 * @param titlebarStyle 导航样式，可以有多个风格
	 * @return View
	 */
    public static View createTitlebar( Dialog dialog, View.OnClickListener onClickListener, int titlebarStyle )
    {
    	CustomTitlebarVo titlebarVo = new CustomTitlebarVo();
        // The Dialog overloads have no -1 case, so passing -1 yields the default black preset
        // instead of a hidden bar.
        switch (titlebarStyle) {
		// 白底，黑色返回
		case 1:
		{
			titlebarVo.setBgResId(android.R.color.white);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back_black);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.black);
			break;
		}
		// 透明底，黑色关闭
		case 2:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_black);
	        break;
		}
		// 透明底，白色关闭
		case 3:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_white);
	        break;
		}
		// 黑底，白色返回
		default:
		{
			titlebarVo.setBgResId(android.R.color.black);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.white);
	        break;
		}
    	}
        // This delegates to the Dialog overload of createTitlebar, which forwards the background
        // resource.
        return createTitlebar(dialog, titlebarVo, onClickListener);
    }
    
	/**
	 * 定义规范头，改用统一的规范头
	 *
	 * @param dialog
	 * @param onClickListener 左上角有返回按钮，将页面的Finish()事件传进来即可
	 * @param titlebarStyle 导航样式，可以有多个风格
	 * @return View
	 */
	public static View createTitlebar2( Dialog dialog, View.OnClickListener onClickListener, int titlebarStyle )
    {
    	CustomTitlebarVo titlebarVo = new CustomTitlebarVo();
        // The mapping matches the Dialog createTitlebar, including -1 falling to default. Its
        // background ids are not forwarded by the createTitlebar2 path.
        switch (titlebarStyle) {
		// 白底，黑色返回
		case 1:
		{
			titlebarVo.setBgResId(android.R.color.white);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back_black);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.black);
			break;
		}
		// 透明底，黑色关闭
		case 2:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_black);
	        break;
		}
		// 透明底，白色关闭
		case 3:
		{
			titlebarVo.setBgResId(R.color.tt_transparent_00000000);
	        titlebarVo.setRightPicResId(R.drawable.tt_core_titlebar_right_close_white);
	        break;
		}
		// 黑底，白色返回
		default:
		{
			titlebarVo.setBgResId(android.R.color.black);
	        titlebarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
	        titlebarVo.setLeftText("返回");
	        titlebarVo.setLeftTextColorResId(android.R.color.white);
	        break;
		}
    	}
        return createTitlebar2(dialog, titlebarVo, onClickListener);
    }
    
    /**
     * 获取 titlebar 左边点击事件绑定到的视图 Id
     * 
     * @return int
     */
    public static int getLeftOnClickViewId()
    {
        // A single defaultOnClickListener serves both sides, so it can tell them apart by
        // comparing the clicked view's getId() with this id or with getRightOnClickViewId().
        return R.id.tt_common_titlebar_left;
    }

    /**
     * 获取 titlebar 右边点击事件绑定到的视图 Id
     * 
     * @return int
     */
    public static int getRightOnClickViewId()
    {
        return R.id.tt_common_titlebar_right;
    }

    /**
     * 获取标题
     * 
     * @param titlebarView
     * @return String
     */
    public static String getTitleText( View titlebarView )
    {
        // The lookup expects a view produced by one of the builders. If the id is missing,
        // findViewById returns null and the getText call throws NullPointerException. A title
        // hidden by setTitleText still returns its last text.
        TextView textView = (TextView)titlebarView.findViewById(R.id.tt_common_titlebar_title);
        return textView.getText().toString();
    }
    
    /**
     * 设置标题，标题为空时隐藏
     * 
     * @param titlebarView
     * @param titleText
     */
    public static void setTitleText( View titlebarView, String titleText )
    {
        TextView textView = (TextView)titlebarView.findViewById(R.id.tt_common_titlebar_title);
        // TextUtils.isEmpty treats both null and "" as empty. In that case the view is only hidden
        // and its previous text is kept, so getTitleText still returns the old title.
        if ( !TextUtils.isEmpty(titleText) )
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(titleText);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左侧图片
     * 
     * @param titlebarView
     * @param picResId
     */
    public static void setLeftPicResId( View titlebarView, int picResId )
    {
        // Only the drawable is replaced; the image view's visibility is not changed, so a left
        // image the builder left hidden stays hidden.
        ImageView imageView = (ImageView)titlebarView.findViewById(R.id.tt_common_titlebar_left_image);
        imageView.setImageResource(picResId);
    }
    
    /**
     * 隐藏右侧按钮
     * @param titlebarView
     */
    public static void hideRight( View titlebarView )
    {
        // This hides the view with the same id that getRightOnClickViewId returns, which is the
        // view the right listener is bound to, so the whole right part disappears rather than just
        // an image.
        View imageView = titlebarView.findViewById(R.id.tt_common_titlebar_right);
        imageView.setVisibility(View.GONE);
    }

    /**
     * 显示右侧按钮
     * @param titlebarView
     */
    public static void showRight( View titlebarView )
    {
        // This undoes hideRight on the same id. It makes the view visible even if it was built
        // without right content.
        View imageView = titlebarView.findViewById(R.id.tt_common_titlebar_right);
        imageView.setVisibility(View.VISIBLE);
    }
}
