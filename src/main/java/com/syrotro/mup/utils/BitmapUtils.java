/*
 * Static helpers for turning image files and resources into bitmaps of a manageable size, and back
 * into JPEG files. Decoding runs in two passes: a bounds-only decode fills in the size, a
 * sample-size calculation picks a power-of-two reduction, and the real decode uses it.
 * compressImage chains these steps with EXIF rotation and a falling JPEG quality loop, then writes
 * through FileUtils.
 */
package com.syrotro.mup.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片工具类：按需采样解码、旋转、裁截、缩放、压缩
 */
public class BitmapUtils {

	/**
	 * 图片是否可用（非空且未回收）
	 */
	public static boolean isRobust(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * Bitmap转成JPEG字节
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 100, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 解码文件中的图片
	 */
	public static Bitmap getFileBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * 计算不小于要求宽高的最大采样率（2的幂）
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Doubles while halving once more still leaves both sides at least the request. For
			// example, 4000x3000 for 1000x750 gives 2, then 4, then stops, decoding at 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 按最短边和最大像素数计算采样率
	 * @param minSideLength 最短边（-1不限）
	 * @param maxNumOfPixels 最大像素数（-1不限）
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Small sizes round up to a power of two (3 becomes 4); larger ones round up to a multiple
		// of 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Pixel budget: 4000x3000 with at most 1,000,000 pixels gives ceil(sqrt(12)) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// Minimum side: with -1 this is a fixed 128; otherwise it is the largest factor that keeps
		// both sides at least minSideLength.
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// The pixel budget wins when the two limits conflict.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 按要求的宽高采样解码文件中的图片
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass returns no bitmap. An unreadable file leaves no valid size, so the
		// sample stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 按要求的宽高采样解码资源图片
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * 读取照片的旋转角度（EXIF）
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; mirrored and other orientations count
			// as 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			// A file whose EXIF cannot be read is treated as upright.
			degree = 0;
		}
		return degree;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle == 0) {
			// Angle 0 returns the same instance; otherwise a new bitmap is made and the input is
			// left as it was.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把srcPath的图片旋转angle度后保存到destPath
	 * @return 是否保存成功
	 */
	public static boolean rotaingImageView(int angle, String srcPath, String destPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null) {
			return false;
		}
		Bitmap rotated = rotaingImageView(angle, bitmap);
		// The result is always written as JPEG at quality 100, whatever the source format.
		return FileUtils.write(destPath, bitmap2Bytes(rotated));
	}

	/**
	 * 从图片中央截取width x height的部分（超出原图时取原图的边长）
	 */
	public static Bitmap interceptBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int w = Math.min(width, bitmap.getWidth());
		int h = Math.min(height, bitmap.getHeight());
		// Centred offsets: cutting 1000x800 to 600x600 starts at (200, 100).
		int x = (bitmap.getWidth() - w) / 2;
		int y = (bitmap.getHeight() - h) / 2;
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	/**
	 * 按比例缩放图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取文件中的图片并缩放到不超过要求的宽高（保持比例）
	 */
	public static Bitmap zoomBitmap(String filePath, int reqWidth, int reqHeight) {
		Bitmap bitmap = decodeSampledBitmapFromFile(filePath, reqWidth, reqHeight);
		if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
			return bitmap;
		}
		// Sampling only gets within a factor of two, so an exact scale follows. For example,
		// 4000x3000 for 1000x1000 decodes at 2000x1500, then a scale of 0.5 gives 1000x750.
		float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
		// Never enlarges the image.
		if (scale >= 1f) {
			return bitmap;
		}
		return zoomBitmap(bitmap, scale, scale);
	}

	/**
	 * 压缩图片：原文件不大于maxSize字节时不压缩（返回false，调用方用原文件）；
	 * 否则降低JPEG质量直到不大于targetSize字节（或质量降到最低）后写入destPath
	 * @return 是否生成了压缩文件
	 */
	public static boolean compressImage(String srcPath, String destPath, int maxSize, int targetSize) {
		File srcFile = new File(srcPath);
		if (!srcFile.exists() || srcFile.length() <= maxSize) {
			return false;
		}
		// Sampled down by powers of two while both sides stay at least 1280 px.
		Bitmap bitmap = decodeSampledBitmapFromFile(srcPath, 1280, 1280);
		if (bitmap == null) {
			return false;
		}
		// Turned upright from the EXIF tag, because the re-encoded JPEG carries no orientation
		// tag.
		bitmap = rotaingImageView(readPictureDegree(srcPath), bitmap);
		int quality = 90;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Steps through 90, 80 ... 10 and stops at 10 even if the output is still above
		// targetSize, so the file can end up larger than requested.
		while (baos.size() > targetSize && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return FileUtils.write(destPath, baos.toByteArray());
	}
}
