/*
 * Singleton wrapper over the shared ImageLoader that turns user and image ids into server URLs,
 * then displays, preloads, reads or deletes the matching cached bitmaps. The first getInstance
 * call configures the global ImageLoader and builds three option sets: rounded heads cached in
 * memory and on disk, remote images cached on disk only, and local files not cached. Cache entries
 * are keyed by the full URL, so a lookup must build the URL with the same id and size type used
 * when loading; for example, getDiskImageFile finds only images loaded as _big_image.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.GifUtils;
import com.syrotro.mup.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.syrotro.mup.imageloader.core.DisplayImageOptions;
import com.syrotro.mup.imageloader.core.ImageLoader;
import com.syrotro.mup.imageloader.core.ImageLoaderConfiguration;
import com.syrotro.mup.imageloader.core.assist.QueueProcessingType;
import com.syrotro.mup.imageloader.core.display.RoundedBitmapDisplayer;
import com.syrotro.mup.imageloader.core.listener.ImageLoadingListener;
import com.syrotro.mup.imageloader.utils.IoUtils.CopyListener;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.BitmapUtils;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 加载图片
 */
public class ImageLoaderManager {
	private static ImageLoaderManager instance;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions imageOption;
	private DisplayImageOptions mLocalImageOption;
	
	private ImageLoader imageLoader;

	private ImageLoaderManager(Context context) {
		imageLoader = ImageLoader.getInstance();
		// Two loader threads with LIFO order take the most recently queued request first; the disk
		// cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes, and Md5FileNameGenerator names
		// the cached files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)  
        .denyCacheImageMultipleSizesInMemory()  
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())  
        .threadPoolSize(2)  
        .diskCacheSize(50 * 1024 * 1024)    
        .tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);

		// Head images get corners rounded by 8 dp converted to pixels and are kept in memory as
		// well as on disk; RGB_565 uses 2 bytes per pixel.
		headOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tt_head_pic_default)
		.showImageOnFail(R.drawable.tt_head_pic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(DisplayUtils.dip2px(context, 8.0f)))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Remote images skip the memory cache and rely on the disk cache.
		imageOption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tt_conversation_picture_fail)
		.showImageOnFail(R.drawable.tt_conversation_picture_fail)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Local files are neither cached in memory nor copied to disk.
		mLocalImageOption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tt_conversation_picture_fail)
		.showImageOnFail(R.drawable.tt_conversation_picture_fail)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * The Context of the first call configures the loader; later arguments are ignored.
	 */
	public static ImageLoaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderManager(context);
		}
		return instance;
	}

	public void loadHead(String userId, ImageView iv) {
		if(!TextUtils.isEmpty(userId)){
			// getHeadType yields _big_head, so this loads the big head size.
			imageLoader.displayImage(DownloadTask.getUserHeadPicUrl(userId, getHeadType()), iv, headOptions, null);
		}
	}

	public void loadSmallHead(String userId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(userId)){
			imageLoader.displayImage(DownloadTask.getUserHeadPicUrl(userId, getHeadType()), iv, headOptions, listener);
		}
	}

	/**
	 * Unlike the two methods above, this overload asks for _small_head.
	 */
	public void loadHead(String userId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(userId)){
			imageLoader.displayImage(DownloadTask.getUserHeadPicUrl(userId, "_small_head"), iv, headOptions, listener);
		}
	}

	public void showImage(String imageId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.displayImage(LoadImageUtils.getImageUrl(imageId, "_big_image"), iv, imageOption, listener);
		}
	}

	public void showImage(String imageId, ImageView iv, String type, ImageLoadingListener listener){
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.displayImage(LoadImageUtils.getImageUrl(imageId, type), iv, imageOption, listener);
		}
	}

	/**
	 * 加载原始头像
	 */
	public void loadUserHeadBigPic(String userId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(userId)){
			imageLoader.displayImage(DownloadTask.getUserHeadPicUrl(userId, "_original_head"), iv, headOptions, listener);
		}
	}

	/**
	 * 加载名字有变化的大头像
	 */
	public void loadUserHeadBigPic(String userId, String userPicId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(userId)){
			imageLoader.displayImage(DownloadTask.getUserHeadPicUrl(userId, userPicId, "_big_head"), iv, headOptions, listener);
		}
	}

	/**
	 * 获取硬盘缓存的头像大头像
	 */
	public Bitmap getDiskCacheUserHeadBigPic(String userId) {
		Bitmap res = null;
		// Only the cached file is read and nothing is downloaded; the result is null when the big
		// head is not in the disk cache.
		File file = getDiskUserHeadPic(userId, "_big_head");
		if(file != null && file.exists()) {
			res = BitmapUtils.getFileBitmap(file.getAbsolutePath());
		}
		return res;
	}
	
	/**
	 * 获取硬盘缓存的图片
	 */
	public Bitmap getDiskCacheImagePic(String picId) {
		Bitmap res = null;
		File file = getDiskImageFile(picId);
		if(file != null && file.exists()) {
			res = BitmapUtils.getFileBitmap(file.getAbsolutePath());
		}
		return res;
	}
	
	public boolean isGif(String path){
		boolean is = false;
		if(path == null || path.length() == 0) {
			return is;
		}

		// Accepts either a file path or an image id: a path that does not exist is looked up as a
		// _big_image disk cache entry.
		File file = new File(path);
		if(!file.exists()) {
			file = getDiskImageFile(path);
		}
		if(file == null || !file.exists()) {
			return is;
		}

		// The first four bytes go to GifUtils.isGif, and any exception while reading yields false.
		byte[] b = new byte[4];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fis.read(b);
			is = GifUtils.isGif(b);
		} catch (Exception e) {
			e.printStackTrace();
			is = false;
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}

	/**
	 * 获取硬盘缓存的图片
	 */
	public Bitmap getDiskCacheImagePic(String picId,int reqWidth,int reqHeight) {
		Bitmap res = null;
		// Same path-or-id fallback as isGif.
		File file = new File(picId);
		if(!file.exists()) {
			file = getDiskImageFile(picId);
		}
		if(file != null && file.exists()) {
			try {
				res = BitmapUtils.zoomBitmap(file.getAbsolutePath(), reqWidth,reqHeight);
			}catch (OutOfMemoryError error){
				PicassoImageLoader.cleanCache();
				clearCache();
				System.gc();
			}
		}
		return res;
	}

	/**
	 * 获取硬盘缓存的头像
	 */
	public Bitmap getDiskCacheUserHeadPic(String userId){
		return getFileBitmap(getDiskUserHeadPic(userId, getHeadType()));
	}

	/**
	 * Removes the big, middle and small sizes; the original size is left in place.
	 */
	public void delAllUserHead(String userId) {
		delUserHead(userId, "_big_head");
		delUserHead(userId, "_middle_head");
		delUserHead(userId, "_small_head");
	}

	/**
	 * 删除头像
	 */
	public void delUserHead(String userId, String type){
		// The file is fetched before remove so it can still be deleted directly if removal left it
		// on disk; the memory entry for the same URL is dropped last.
		String url = DownloadTask.getUserHeadPicUrl(userId, type);
		File file = imageLoader.getConfig().getDiskCache().get(url);
		imageLoader.getConfig().getDiskCache().remove(url);
		if(file != null && file.exists()){
			file.delete();
		}
		delHeadMemory(userId, type);
	}
	
	private void delHeadMemory(String userId, String type){
		imageLoader.getConfig().getMemoryCache().remove(DownloadTask.getUserHeadPicUrl(userId, type));
	}

	public void copyHeadToCache(String userId, File f, CopyListener listener){
		try {
			// Stores the file under the _big_head URL so later head loads hit the disk cache; a
			// missing file or write error is printed and ignored.
			imageLoader.getConfig().getDiskCache().save(DownloadTask.getUserHeadPicUrl(userId, "_big_head"), new FileInputStream(f), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取硬盘缓存文件
	 */
	public File getDiskUserHeadPic(String userId, String type){
		String url = DownloadTask.getUserHeadPicUrl(userId, type);
		return imageLoader.getConfig().getDiskCache().get(url);
	}

	/**
	 * 获取硬盘缓存的图片文件
	 */
	public File getDiskImageFile(String imageId){
		String uri = LoadImageUtils.getImageUrl(imageId, "_big_image");
		return imageLoader.getConfig().getDiskCache().get(uri);
	}
	
	@SuppressLint("InlinedApi")
	private String getHeadType(){
		// isBigHead is fixed at false, so this always returns _big_head.
		boolean isBigHead = false;
		return isBigHead?"_middle_head":"_big_head";
	}

	public void showMiddleImage(String imageId, ImageView iv, ImageLoadingListener listener) {
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.displayImage(LoadImageUtils.getImageUrl(imageId, "_middle_image"), iv, imageOption, listener);
		}
	}

	public void showSmallImage(String imageId, ImageView iv, ImageLoadingListener listener){
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.displayImage(LoadImageUtils.getImageUrl(imageId, "_small_image"), iv, imageOption, listener);
		}
	}

	/**
	 * loadImage fills the caches and reports through the listener without binding an ImageView.
	 */
	public void loadChannelPicImage(String imageId, ImageLoadingListener listener,String fileType){
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.loadImage(LoadImageUtils.getImageUrl(imageId, fileType), imageOption, listener);
		}
	}

	public void loadImage(String imageId, ImageLoadingListener listener){
		if(!TextUtils.isEmpty(imageId)){
			imageLoader.loadImage(LoadImageUtils.getImageUrl(imageId, "_big_image"), imageOption, listener);
		}
	}

	/**
	 * The url is used as given, with no id-to-URL mapping; getDiskCacheUrlImage reads the same
	 * key.
	 */
	public void loadUrlImage(String url, ImageLoadingListener listener){
		imageLoader.loadImage(url, imageOption, listener);
	}

	public Bitmap getDiskCacheUrlImage(String url){
		return getFileBitmap(imageLoader.getConfig().getDiskCache().get(url));
	}

	public File getDiskImageMiddleFile(String imageId){
		String uri = LoadImageUtils.getImageUrl(imageId, "_middle_image");
		return imageLoader.getConfig().getDiskCache().get(uri);
	}

	public File getDiskImageSmallFile(String imageId){
		String uri = LoadImageUtils.getImageUrl(imageId, "_small_image");
		return imageLoader.getConfig().getDiskCache().get(uri);
	}
	
	public void loadLocalImage(String path, ImageView iv){
		loadLocalImage(path, iv, null);
	}
	
	public void loadLocalImage(String path, ImageView iv, ImageLoadingListener listener){
		imageLoader.displayImage("file://" + path, iv, mLocalImageOption, listener);
	}

	public void copyImageToCache(String imageId, File f, CopyListener listener){
		try {
			// Saves under the _big_image key, the one getDiskImageFile and showImage use.
			imageLoader.getConfig().getDiskCache().save(LoadImageUtils.getImageUrl(imageId, "_big_image"), new FileInputStream(f), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null or missing file instead of decoding.
	 */
	private Bitmap getFileBitmap(File f){
		Bitmap res = null;
		if(f != null && f.exists()) {
			res = BitmapUtils.getFileBitmap(f.getAbsolutePath());
		}
		return res;
	}

	public void clearCache(){
		// Only the memory cache is cleared; disk entries remain.
		imageLoader.clearMemoryCache();
	}
}
