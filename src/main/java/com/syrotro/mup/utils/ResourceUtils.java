package com.syrotro.mup.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Overloads without a Context use sContext, so init must run first or they throw
 * NullPointerException.
 */
public class ResourceUtils {

	public static final String RAW_TYPE = "raw";
	public static final String DRAWABLE_TYPE = "drawable";
	public static final String STRING_TYPE = "string";
	public static final String DIMEN_TYPE = "dimen";

	private static Context sContext;

	/**
	 * This context is kept for the life of the process and serves every getter without a Context.
	 */
	public static void init(Context context) {
		sContext = context;
	}
	/**
	 * 获取图像资源，根据资源包名和资源的名称筛选
	 * @param context 
	 * @param resPkgName
	 * @param resName
	 * @return
	 */
	public static Drawable getResourceDrawable(Context context, String resPkgName, String resName) {
		// Returns null for an empty name, an unknown package or no drawable of that name.
		Drawable drawable = null;
		if (! TextUtils.isEmpty(resName)) {
			Resources res = getResources(context, resPkgName);
			if (res != null) {
				// getIdentifier looks the name up at runtime and returns 0 when it is not found.
				int id = res.getIdentifier(resName, "drawable", resPkgName);
				if (id > 0)
					drawable = res.getDrawable(id);
			}
		}
		return drawable;
	}
	
	/**
	 * 获取当前包名下的图片资源
	 * @param context
	 * @param resName 资源名称
	 */
	public static Drawable getResourceDrawable(Context context, String resName) {
		return getResourceDrawable(context, context.getPackageName(), resName);
	}
	
	/**
	 * 根据资源包名和资源名称获取自身配置项
	 * @param context
	 * @param resPkgName 资源包名
	 * @param resName 自身资源配置项名称
	 * @return
	 */
	public static float getResourceDimen(Context context, String resPkgName, String resName) {

		// Returns 0 when not found. Otherwise the value is in pixels, already scaled by
		// getDimension.
		float dimen = 0;
		if (! TextUtils.isEmpty(resName)) {
			Resources res = getResources(context, resPkgName);
			if (res != null) {
				int id = res.getIdentifier(resName, "dimen", resPkgName);
				if (id > 0)
					dimen = res.getDimension(id);
			}
		}
		return dimen;
	}
	
	/**
	 * 获取当前包名下的自身资源配置项
	 * @param context
	 * @param resName
	 * @return
	 */
	public static float getResourceDimen(Context context, String resName) {
		return getResourceDimen(context, context.getPackageName(), resName);
	}
	
	/**
	 * 根据资源包名，资源名称获取资源字符串
	 * @param context
	 * @param resPkgName 资源包名
	 * @param resName
	 */
	public static String getResourceString(Context context, String resPkgName, String resName) {

		// Returns null for an empty name, an unknown package or no such string.
		String string = null;
		if (! TextUtils.isEmpty(resName)) {
			Resources res = getResources(context, resPkgName);
			if (res != null) {
				int id = res.getIdentifier(resName, "string", resPkgName);
				if (id > 0)
					string = res.getString(id);
			}
		}
		return string;
	}

	/**
	 * 根据资源包名，ID名称，资源路径获取资源ID
	 * @param context
	 * @param resPkgName
	 * @param resName
	 * @param defType
	 * @return
	 */
	public static int getResourceId(Context context, String resPkgName, String resName, String defType) {

		// 0 means not found and must be checked before the id is used.
		int id = 0;
		if (!TextUtils.isEmpty(resName)) {

			Resources res = getResources(context, resPkgName);
			if (res != null) {
				id = res.getIdentifier(resName, defType, resPkgName);
			}
		}
		return id;
	}

	/**
	 * 获取当前包下的资源ID
	 * @param context
	 * @param resName
	 * @param defType
	 * @return
	 */
	public static int getResourceId(Context context, String resName , String defType) {

		return getResourceId(context, context.getPackageName(), resName, defType);
	}

	/**
	 * 根据id获取一个String阵列
	 * @param id
	 * @return
	 */
	public static String[] getStringArray(int id){
		// Throws Resources.NotFoundException if the id does not exist.
		return sContext.getResources().getStringArray(id);
	}
	/**
	 * 根据id获取一个String阵列
	 * @param context
	 * @param id
	 * @return
	 */
	public static String[] getStringArray(Context context, int id) {
		return context.getResources().getStringArray(id);
	}

	/**
	 * 根据id获取一个int型
	 * @param id
	 * @return
	 */
	public static int getInt(int id){
		return sContext.getResources().getInteger(id);
	}

	/**
	 * 获取int型
	 * @param context
	 * @param id
	 * @return
	 */
	public static int getInt(Context context, int id) {
		return context.getResources().getInteger(id);
	}
	/**
	 * 根据一个ID获取一个int类型的数组
	 * @param id
	 * @return
	 */
	public static int[] getIntArray(int id){
		return sContext.getResources().getIntArray(id);
	}
	/**
	 * 通过ID获取String
	 * @param id 资源id
	 * @return 返回一个String
	 */
	public static String getString(int id) {
		return sContext.getResources().getString(id);
	}

	/**
	 * 获取String
	 * @param context
	 * @param id 资源id
	 * @return 对应资源id的String
	 */
	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 根据ID获取一个颜色
	 * @param id
	 * @return
	 */
	public static int getColor(int id){
		return sContext.getResources().getColor(id);
	}
	/**
	 * 根据ID获取一个boolean
	 * @param id
	 * @return
	 */
	public static boolean getBoolean(int id){
		return sContext.getResources().getBoolean(id);
	}
	/**
	 * Context对象获取Resources对象方法,根据包名
	 *
	 * @param context
	 * @param targetPkgName 生成Resources对象的包名
	 * @return
	 */
	public static Resources getResources(Context context, String targetPkgName) {
		// Loads the resources of another installed package. Returns null when that package is not
		// installed.
		PackageManager pm = context.getPackageManager();
		Resources res = null;
		try {
			res = pm.getResourcesForApplication(targetPkgName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
}
