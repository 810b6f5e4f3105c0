/*
 * Produces placeholder avatar drawables in one of three styles, chosen by a numeric type. Type 0
 * draws the last character of a name onto a bitmap, type 2 picks a male or female resource by a
 * sex code, and any other value returns one fixed resource. The type comes from a static override
 * when that is zero or more, and otherwise from an integer string resource. The public overloads
 * fill in defaults and funnel into the private six-argument dispatcher or the seven-argument
 * public one. Name images are drawn on ARGB_8888 bitmaps and stored in HeadPicCache under a key of
 * character, size and optional suffix, so repeat requests reuse one drawable while it is still
 * softly reachable.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 默认头像工具类
 * 
 */
public class HeadPicUtils
{
	/**
	 * 默认头像类型
	 */
	private static int sDefaultHeadPicType = -1;
	
	/**
	 * 设置默认头像类型
	 * @param type
	 */
	public static void setDefaultHeadPicType(int type) {
		// Any negative value, such as the initial -1, brings back the resource-defined type on the
		// next lookup.
		sDefaultHeadPicType = type;
	}
	
	/**
	 * 默认头像类型
	 * @param context
	 * @return
	 */
	private static int getDefaultHeadPicType(Context context) {
		// A negative value means there is no override. The resource string is then parsed with
		// Integer.valueOf, which throws NumberFormatException if it is not a plain integer.
		if (sDefaultHeadPicType < 0) {
			return Integer.valueOf(context.getString(R.string.mup_utils_default_head_pic_type));
		}else {
			return sDefaultHeadPicType;
		}
	}


	/**
	 * 获取默认头像
	 * 
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, boolean isCircle) {
		// An empty suffix makes the cache key just character plus size, so every caller of this
		// overload shares the same cached images.
		return getDefaultHeadPicDrawable(context, name, sex, isCircle, "");
	}
	
	/**
	 * 获取默认头像(key 附加到缓存键上，用于区分缓存的头像)
	 * @param context
	 * @param name
	 * @param sex
	 * @param isCircle
	 * @param key
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, boolean isCircle, String key)
	{
		// The configured type is read here, so this path follows setDefaultHeadPicType, while the
		// FromName, FromSex and no-name overloads below pass fixed types.
		return getDefaultHeadPicDrawable(context, name, sex, isCircle, getDefaultHeadPicType(context), key);
	}
	
	/**
	 * 获取默认头像
	 * 
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex)
	{
		return getDefaultHeadPicDrawable(context, name, sex, false);
	}
	
	/**
	 * 获取默认头像(key 附加到缓存键上，用于区分缓存的头像)
	 * @param context
	 * @param name
	 * @param sex
	 * @param key
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, String key)
	{
		return getDefaultHeadPicDrawable(context, name, sex, false, key);
	}
	
	/**
	 * 获取默认带姓名的头像
	 * 
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawableFromName(Context context, String name, boolean isCircle)
	{
		// Type 0 is forced, so a name image is produced even when the configured type is 1 or 2.
		return getDefaultHeadPicDrawable(context, name, "", isCircle, 0, "");
	}
	
	/**
	 * 获取默认带姓名的方头像
	 * 
	 * @return
	 */
	public static Drawable getDefaultHeadPicSquareDrawableFromName(Context context, String name, int headPicSize)
	{
		// Skips the type dispatch and uses zero corner radii, which gives a sharp-cornered square
		// at the requested pixel size.
		return createHeadPicDrawable(context, name, headPicSize, headPicSize, 0.0f, 0.0f, "");
	}
	
	
	/**
	 * 获取默认带性别的头像
	 * @param context
	 * @param sex
	 * @return
	 */
	public static Drawable getDefaultHeadPicDrawableFromSex(Context context, String sex)
	{
		// Type 2 is forced: "0" gives the male resource, "1" the female one, and anything else the
		// plain default.
		return getDefaultHeadPicDrawable(context, "", sex, false, 2, "");
	}
	
	
	public static Drawable getDefaultHeadPicDrawable(Context context)
	{
		// Type 1 matches no case and falls to the default branch, so the "0" sex argument has no
		// effect here.
		return getDefaultHeadPicDrawable(context, "", "0", false, 1, "");
	}

	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, boolean isCircle, int width, int height)
	{
		return getDefaultHeadPicDrawable(context, name, sex, isCircle, width, height, "");
	}
	
	/**
	 * Unlike the private overload, this one switches on the configured type itself and takes
	 * explicit pixel sizes. In circle mode only width is used, as the diameter, and height is
	 * ignored.
	 */
	public static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, boolean isCircle, int width, int height, String key)
	{
		Drawable defaultHeadPicDrawable=null;
		// These are the corner radii for the rounded-rectangle mask, 7dp on each axis.
		float x=DisplayUtils.dip2px(context, 7.0f);
		float y=DisplayUtils.dip2px(context, 7.0f);
		switch(getDefaultHeadPicType(context))
		{
			case 0: //姓名
				if (isCircle) {
					defaultHeadPicDrawable = createHeadPicCircleDrawable(context, name, width, key);
				}else {
					defaultHeadPicDrawable = createHeadPicDrawable(context, name, width, height, x, y, key);
				}
				break;
			case 2: //性别
				defaultHeadPicDrawable = createHeadPicDrawableFromSex(context, sex);
				break;
			default: //空
				defaultHeadPicDrawable = createHeadPicDrawable(context);
				break;
		}
		return defaultHeadPicDrawable;
	}
	
	/**
	 * isCircle只有在默认为姓名的头像下才起作用
	 * @param context
	 * @param name
	 * @param sex
	 * @param isCircle
	 * @param type
	 * @param key
	 * @return
	 */
	private static Drawable getDefaultHeadPicDrawable(Context context, String name, String sex, boolean isCircle, int type, String key)
	{
		Drawable defaultHeadPicDrawable=null;
		// isCircle and key matter only in case 0; the sex branch and the plain branch ignore name,
		// key and isCircle.
		switch(type)
		{
			case 0: //姓名
				if (isCircle) {
					defaultHeadPicDrawable = createHeadPicCircleDrawable(context, name, key);
				}else {
					defaultHeadPicDrawable = createHeadPicDrawable(context, name, key);
				}
				break;
			case 2: //性别
				defaultHeadPicDrawable = createHeadPicDrawableFromSex(context, sex);
				break;
			default: //空
				defaultHeadPicDrawable = createHeadPicDrawable(context);
				break;
		}
		return defaultHeadPicDrawable;
	}
	
	
	private static Drawable createHeadPicDrawable(Context context){
		Drawable defaultHeadPicDrawable=null;
		defaultHeadPicDrawable=context.getResources().getDrawable(R.drawable.mup_utils_head_pic_default);
		return defaultHeadPicDrawable;
	}
	
	private static Drawable createHeadPicDrawableFromSex(Context context, String sex){
		Drawable defaultHeadPicDrawable=null;
		// Sex codes are compared as strings, so null or values such as "male" fall through to the
		// plain default resource.
		if ("0".equals(sex))
			defaultHeadPicDrawable=context.getResources().getDrawable(R.drawable.mup_utils_head_male_pic_default);
		else if ("1".equals(sex))
			defaultHeadPicDrawable=context.getResources().getDrawable(R.drawable.mup_utils_head_female_pic_default);
		else
			defaultHeadPicDrawable=createHeadPicDrawable(context);
		return defaultHeadPicDrawable;
	}
	
	private static Drawable createHeadPicDrawable(Context context, String name, String key) {
		// The default size when none is given is a 45dp square with 7dp corner radii.
		int headPicSize = DisplayUtils.dip2px(context, 45f);
		float x=DisplayUtils.dip2px(context, 7.0f);
		float y=DisplayUtils.dip2px(context, 7.0f);
		return createHeadPicDrawable(context, name, headPicSize, headPicSize, x, y, key);
	}
	
	private static Drawable createHeadPicDrawable(Context context, String name, int width, int height, float x, float y, String key) {
		Drawable defaultHeadPicDrawable=null;
		name = getLastWordFromName(name);
		// Example key: name "Anna" at 90 by 90 pixels with suffix "" gives "a_90_90". Any name
		// ending in "a" at that size shares this image, since only the last character is drawn.
		String keyImage = name + "_" + width + "_" + height + key;
		defaultHeadPicDrawable = HeadPicCache.getHeadPicDrawable(keyImage);
		// On a miss, whether a first request or a softly collected entry, the image is redrawn and
		// cached again.
		if (defaultHeadPicDrawable == null) {
			defaultHeadPicDrawable = drawHeadPic(context, name, x, y, width, height);
			HeadPicCache.addHeadPicDrawable(keyImage, defaultHeadPicDrawable);
		}
		return defaultHeadPicDrawable;
	}
	
	private static Drawable createHeadPicCircleDrawable(Context context, String name, String key) {
		int headPicSize = DisplayUtils.dip2px(context, 45.0f);
		return createHeadPicCircleDrawable(context, name, headPicSize, key);
	}
	
	private static Drawable createHeadPicCircleDrawable(Context context, String name, int headPicSize, String key) {
		Drawable defaultHeadPicDrawable=null;
		name = getLastWordFromName(name);
		// The "c" marker keeps circle keys apart from square keys of the same size, for example
		// "a_90_c" versus "a_90_90".
		String keyImage = name + "_" + headPicSize + "_" + "c" + key;
		defaultHeadPicDrawable = HeadPicCache.getHeadPicDrawable(keyImage);
		if (defaultHeadPicDrawable == null) {
			defaultHeadPicDrawable = drawHeadPicCircle(context, name, headPicSize);
			HeadPicCache.addHeadPicDrawable(keyImage, defaultHeadPicDrawable);
		}
		return defaultHeadPicDrawable;
	}
	
	private static String getLastWordFromName(String name) {
		// Takes one UTF-16 char from the end. A null or empty name yields "", so the image shows
		// background only and is cached under a key starting with "_".
		return (!TextUtils.isEmpty(name)) ? name.substring(name.length() - 1) : "";
	}
	
	private static Drawable drawHeadPic(Context context, String text, float x, float y, int width, int height) {
		// 创建位图
		Bitmap background = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// 在位图上创建画布
		Canvas canvas = new Canvas(background);
		// 创建画笔
		Paint pt = new Paint();
		pt.setAntiAlias(true); // 设置是否使用抗锯齿功能

		pt.setColor(context.getResources().getColor(R.color.mup_utils_draw_head_pic_bg_paint_color));
		// Floods the whole bitmap with the background color before the mask is drawn.
		canvas.drawPaint(pt); // 绘图

		Path mMaskPath = new Path();
		mMaskPath.addRoundRect(new RectF(DisplayUtils.dip2px(context, 1.0f), DisplayUtils.dip2px(context, 1.0f), background.getWidth() - DisplayUtils.dip2px(context, 1.0f),
				background.getHeight() - DisplayUtils.dip2px(context, 1.0f)), x, y, Path.Direction.CCW);
		// INVERSE_WINDING makes the fill cover everything outside the rounded rectangle inset 1dp
		// from each edge, so this draw paints only the corners and the thin border band.
		mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(mMaskPath, pt);

		pt.setColor(context.getResources().getColor(R.color.mup_utils_draw_head_pic_paint_color)); // 设置画笔颜色
		pt.setStrokeWidth(10f);// 设置画笔宽度
		pt.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.mup_utils_draw_head_text_size));

		Rect rect = new Rect(0, 0, background.getWidth(), background.getHeight());
		// Center alignment makes the x passed to drawText the horizontal midpoint, so centerX
		// needs no text measurement.
		pt.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = pt.getFontMetrics();  
		// Centers the glyph box vertically. top is negative and bottom positive, so subtracting
		// their half-sum from centerY moves the baseline down: with centerY 67, top -30 and bottom
		// 8, the baseline is 67 + 15 - 4 = 78.
		int fontBaseline = (int)(rect.centerY() - fontMetrics.top/2 - fontMetrics.bottom/2); 
		canvas.drawText(text, rect.centerX(), fontBaseline, pt);
		
		canvas.save();
		// 根据位图创建Drawable
		BitmapDrawable bd = new BitmapDrawable(background);
		return bd;
	}
	
	private static Drawable drawHeadPicCircle(Context context, String text, int headPicSize) {
		// 创建位图
		Bitmap background = Bitmap.createBitmap(headPicSize, headPicSize,
				Bitmap.Config.ARGB_8888);
		// 在位图上创建画布
		Canvas canvas = new Canvas(background);
		// 创建画笔
		Paint pt = new Paint();
		pt.setAntiAlias(true); // 设置是否使用抗锯齿功能

		// The circle version uses a fixed white background, not the color resource used by the
		// square version.
		pt.setColor(Color.WHITE);
		canvas.drawPaint(pt); // 绘图

		pt.setColor(context.getResources().getColor(R.color.mup_utils_draw_head_pic_paint_color)); // 设置画笔颜色
		pt.setStyle(Paint.Style.STROKE); 
		pt.setStrokeWidth(2.0f);// 设置画笔宽度
        // The circle is centered in the bitmap with a radius of half the size, using integer
        // division; for example, size 135 gives a center and radius of 67.
        canvas.drawCircle(headPicSize/2, headPicSize/2, headPicSize/2, pt);
        // Switches back to fill so the text is drawn solid rather than outlined.
        pt.setStyle(Paint.Style.FILL);
        
		pt.setTextSize(DisplayUtils.dip2px(context, 20.0f));
        float textWidth = pt.measureText(text);
        // Left-aligned text is centered by hand using its measured width. The baseline sits 0.4 of
        // the text size below the middle, in integer math: if dip2px gives 60 for 20dp and the
        // size is 135, the baseline is 67 + 60*80/200 = 91.
        canvas.drawText(text, (background.getWidth()-textWidth)/2, background.getHeight()/2 + DisplayUtils.dip2px(context, 20.0f)*80/200, pt);
		
		canvas.save();
		// 根据位图创建Drawable
		BitmapDrawable bd = new BitmapDrawable(background);
		return bd;
	}
	
}
