/*
 * Reads files from the app's assets folder, either decoding an image into a Bitmap or reading a
 * text file as UTF-8 through FileUtils.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Title: MUP-UTILS
 * </p>
 */
public final class AssetsUtils {

    /**
     * 从assets目录中加载图片
     *
     * @param context
     * @param imagePath
     * @return Bitmap
     */
    public static Bitmap getImageFromAssetFile(Context context, String imagePath) {
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(imagePath);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // decodeStream returns null for data it cannot decode, and that null is passed on. Any
            // open or I/O failure is rethrown unchecked as a RuntimeException.
            Bitmap image = BitmapFactory.decodeStream(is, null, o);
            is.close();
            return image;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取assets的文本内容
     *
     * @param context  context
     * @param filePath filePath
     * @return String
     */
    public static String getFileContent(Context context, String filePath) throws IOException {
        // Unlike the image loader, this lets an IOException from opening the asset reach the
        // caller.
        InputStream is = context.getAssets().open(filePath);
        return FileUtils.readFile(is, "utf-8");
    }
}
