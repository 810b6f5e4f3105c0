/*
 * Wraps Picasso so that loads made through this class share one lazily built instance, with a
 * memory cache the class can clear. Each load overload starts from getPicasso and applies its
 * placeholder, error image, resize or transformation. It then hands the result to an ImageView, a
 * Target, the cache (fetch) or the calling thread (get). String addresses pass through request,
 * which maps an empty string to null; Uri, File and resource loads call Picasso directly.
 */
package com.syrotro.mup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;

/**
 * 用Picasso加载图片：应用内共用一个Picasso实例及其内存缓存
 */
public class PicassoImageLoader {

	/**
	 * Built on first use and shared by all callers; access goes through the synchronized
	 * getPicasso.
	 */
	private static Picasso sPicasso;

	/**
	 * Kept so that cleanCache() can clear it; null until the first load.
	 */
	private static LruCache sMemoryCache;

	private static synchronized Picasso getPicasso(Context context) {
		if (sPicasso == null) {
			// Built from the application context so the shared instance does not hold on to the
			// first caller's activity; falls back to the given context when that is null.
			Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
			sMemoryCache = new LruCache(appContext);
			sPicasso = new Picasso.Builder(appContext).memoryCache(sMemoryCache).build();
		}
		return sPicasso;
	}

	/**
	 * 地址为空时Picasso会抛异常，这里按加载失败处理（显示错误图）
	 */
	private static RequestCreator request(Context context, String url) {
		return getPicasso(context).load(TextUtils.isEmpty(url) ? null : url);
	}

	public static void load(Context context, String url, ImageView imageView) {
		request(context, url).into(imageView);
	}

	/**
	 * 按指定宽高缩放后显示
	 */
	public static void load(Context context, String url, ImageView imageView, int targetWidth, int targetHeight) {
		// centerCrop fills the exact target size and trims what sticks out. For example, 400x300
		// into 100x100 is scaled to 133x100 and then cut to 100x100.
		request(context, url).resize(targetWidth, targetHeight).centerCrop().into(imageView);
	}

	public static void load(Context context, String url, int errorResId, ImageView imageView) {
		request(context, url).error(errorResId).into(imageView);
	}

	/**
	 * 加载完成或失败时回调callback
	 */
	public static void load(Context context, String url, int errorResId, ImageView imageView, Callback callback) {
		request(context, url).error(errorResId).into(imageView, callback);
	}

	/**
	 * 经过transformation变换（如裁剪）后显示
	 */
	public static void load(Context context, String url, int placeholderResId, int errorResId,
			Transformation transformation, ImageView imageView) {
		request(context, url).placeholder(placeholderResId).error(errorResId).transform(transformation).into(imageView);
	}

	public static void load(Context context, String url, int placeholderResId, int errorResId, ImageView imageView) {
		request(context, url).placeholder(placeholderResId).error(errorResId).into(imageView);
	}

	public static void load(Context context, String url, Drawable placeholder, Drawable error, ImageView imageView) {
		request(context, url).placeholder(placeholder).error(error).into(imageView);
	}

	public static void load(Context context, Uri uri, int errorResId, ImageView imageView) {
		getPicasso(context).load(uri).error(errorResId).into(imageView);
	}

	public static void load(Context context, Uri uri, Drawable placeholder, Drawable error, ImageView imageView) {
		getPicasso(context).load(uri).placeholder(placeholder).error(error).into(imageView);
	}

	public static void load(Context context, File file, int errorResId, ImageView imageView) {
		getPicasso(context).load(file).error(errorResId).into(imageView);
	}

	public static void load(Context context, File file, int placeholderResId, int errorResId, ImageView imageView) {
		getPicasso(context).load(file).placeholder(placeholderResId).error(errorResId).into(imageView);
	}

	public static void load(Context context, File file, Drawable placeholder, Drawable error, ImageView imageView) {
		getPicasso(context).load(file).placeholder(placeholder).error(error).into(imageView);
	}

	public static void load(Context context, int resId, ImageView imageView) {
		getPicasso(context).load(resId).into(imageView);
	}

	public static void load(Context context, String url, Target target) {
		request(context, url).into(target);
	}

	public static void load(Context context, int resId, Target target) {
		getPicasso(context).load(resId).into(target);
	}

	/**
	 * 预先加载到缓存，不显示
	 */
	public static void load(Context context, String url) {
		// fetch warms the cache without a target, so a later load of the same address can be
		// served from it.
		request(context, url).fetch();
	}

	/**
	 * 按图片数据的类型（地址、Uri、文件、资源id）加载
	 */
	public static void loadObject(Context context, Object image, int placeholderResId, int errorResId, ImageView imageView) {
		if (image instanceof String) {
			load(context, (String) image, placeholderResId, errorResId, imageView);
		} else if (image instanceof Uri) {
			// Inlined because no Uri overload takes both a placeholder and an error resource id.
			getPicasso(context).load((Uri) image).placeholder(placeholderResId).error(errorResId).into(imageView);
		} else if (image instanceof File) {
			load(context, (File) image, placeholderResId, errorResId, imageView);
		} else if (image instanceof Integer) {
			// Resource ids load without a placeholder or error image.
			load(context, ((Integer) image).intValue(), imageView);
		} else {
			// Any other type, including null, shows the error image at once without making a
			// request.
			imageView.setImageResource(errorResId);
		}
	}

	/**
	 * 同步获取图片（不能在主线程调用），失败时返回null
	 */
	public static Bitmap getBitmap(Context context, String url) {
		try {
			// Blocks until Picasso has the bitmap; a load failure surfaces as IOException and
			// becomes null.
			return request(context, url).get();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 取消控件上未完成的加载
	 */
	public static void cancel(Context context, ImageView imageView) {
		getPicasso(context).cancelRequest(imageView);
	}

	/**
	 * 清除该地址的缓存
	 */
	public static void cleanCache(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Drops the memory-cached entry for this address, so the next load does not reuse it.
			getPicasso(context).invalidate(url);
		}
	}

	/**
	 * 清空内存缓存
	 */
	public static void cleanCache() {
		if (sMemoryCache != null) {
			// Does nothing before the first load, since the cache is created together with the
			// Picasso instance.
			sMemoryCache.clear();
		}
	}
}
