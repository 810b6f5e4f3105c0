/*
 * Builds temporary photo locations under the app's external cache and turns image URIs, file paths
 * and bitmaps into decoded bitmaps or JPEG bytes. getBitmapFromUri first resolves a URI to a file
 * path through getRealPathFromURI, then hands that path to getBitmapFromRealPath, which decodes it
 * in two passes: bounds first, then a downsampled decode. getImageByteArrayFromUri reads the raw
 * bytes through the content resolver instead, with no path lookup, and bitmapToByteArray
 * re-encodes a bitmap in memory. Failures are logged and come back as null rather than being
 * thrown.
 */
package com.syrotro.community.function.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syrotro.mup.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public final class PictureStore {

    private static Logger logger = Logger.getLogger(PictureStore.class);
    private static final String TEMP_PATH = "/tmp";

    /**
     * The quoted IMG is literal text, followed by the date and the time to the second, so two
     * calls within the same second give the same name.
     */
    private static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private static File getPhotoTempFile(Context context) {
        File filePath = new File(context.getExternalCacheDir() + TEMP_PATH);
        // mkdir creates only the last folder. If that folder already exists, it returns false and
        // the code carries on.
        filePath.mkdir();

        File file = new File(filePath, getPhotoFileName());
        return file;
    }

    /**
     * Only the name and the parent folder are prepared here; the file itself is not created, so
     * the returned file URI points at a file that does not exist yet.
     */
    public static Uri getPhotoTempUri(Context context) {
        File file = getPhotoTempFile(context);
        Uri uri = Uri.fromFile(file);
        return uri;
    }

    /**
     * Returns null when the URI is null, when no path can be resolved for it, or when decoding
     * fails.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap result = null;
        if (uri != null) {
            String filePath = getRealPathFromURI(context, uri);
            if (!TextUtils.isEmpty(filePath)) {
                result = getBitmapFromRealPath(context, filePath);
            }
        }
        return result;
    }

    public static Bitmap getBitmapFromRealPath(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            option.inPurgeable = true;
            option.inInputShareable = true;
            // This first pass only fills in the outWidth and outHeight fields of option and
            // returns no pixels, so the bitmap assigned here is discarded.
            option.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filePath, option);
            // This flag must be cleared before the second pass; otherwise that pass would also
            // return bounds only.
            option.inJustDecodeBounds = false;
            // The bounds from the first pass, together with -1 and 1024 * 768 = 786,432, go to
            // computeSampleSize, and its result sets how much the second pass downsamples.
            option.inSampleSize = BitmapUtils.computeSampleSize(option, -1, 1024 * 768);
            bitmap = BitmapFactory.decodeFile(filePath, option);
        } catch (Exception e) {
            logger.error("根据路径获取bitmap对象失败，filePath：" + filePath + ",异常信息：" + e.getMessage());
        }
        return bitmap;
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            String scheme = contentUri.getScheme();
            if (scheme == null) {
                result = contentUri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                result = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor == null) {
                    return result;
                }
                try {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0) {
                            result = cursor.getString(column_index);
                        }
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even if reading the
                    // column throws.
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks. It works for any URI the content resolver
     * can open, with no path lookup.
     */
    public static byte[] getImageByteArrayFromUri(Context context, Uri uri) {
        byte[] result = null;
        if (uri == null) {
            return result;
        }
        InputStream in = null;
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            in = context.getContentResolver().openInputStream(uri); //此方法根据URI输入流
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            // If reading throws part way through, this line is never reached, the partial bytes
            // are dropped and the method returns null.
            result = outStream.toByteArray();
        } catch (Exception e) {
            logger.error("根据uri获取图片字节失败", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("关闭流失败", e);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    logger.error("关闭流失败", e);
                }
            }
        }
        return result;
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100. A null or recycled bitmap gives null without
     * compressing anything.
     */
    public static byte[] bitmapToByteArray(Bitmap bmp) {
        byte[] result = null;
        if (bmp == null || bmp.isRecycled()) {
            return result;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            result = baos.toByteArray();
            baos.flush();
        } catch (Exception e) {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                }
            }
            logger.error("将bitmap转化为byteArray报错", e);
        }
        return result;
    }

}
