/*
 * Computes display dimensions for an image without touching pixels. It shrinks the size to fit
 * maxHeight, then maxWidth, keeping the ratio at each step, and then enlarges it so each side
 * reaches at least 100. The result is returned in a WidthAndHeigth holder.
 */
package com.syrotro.technologytemplate.message.util;

public class PicUtils {

    private static final int MIN_WIDTH = 100;
    private static final int MIN_HEIGTH = 100;

    public static WidthAndHeigth conutionWidthAndHeight(int imageWidth, int imageHeight, int maxWidth, int maxHeight){
        WidthAndHeigth widthAndHeigth = new WidthAndHeigth();

        int newHeight = imageHeight;
        int newWidth = imageWidth;

        //(1)缩小处理
        if (newHeight > maxHeight) {
            float scale = ((float) maxHeight) / imageHeight;
            newHeight = maxHeight;
            newWidth = (int) (newWidth * scale);

        }

        if (newWidth > maxWidth) {
            float scale = ((float) maxWidth) / newWidth;
            newWidth = maxWidth;    //以maxWidth为宽
            newHeight = (int) (newHeight * scale);
        }

        //(2)放大处理
        if (newHeight < MIN_HEIGTH) {
            // A height of 0 is treated as 1 so that the scale stays finite.
            // Enlarging can also push a side back past its maximum.
            float scale = ((float) MIN_HEIGTH) / Math.max(newHeight, 1);
            newHeight = MIN_HEIGTH;
            newWidth = (int) (newWidth * scale);
        }

        // For example, 30x400 (w x h) with maxima of 200x200 first becomes 15x200 and then
        // 100x1333.
        if (newWidth < MIN_WIDTH) {
            float scale = ((float) MIN_WIDTH) / newWidth;
            newWidth = MIN_WIDTH;
            newHeight = (int) (newHeight * scale);
        }
        widthAndHeigth.width = newWidth;
        widthAndHeigth.height = newHeight;
        return widthAndHeigth;
    }

    public static class WidthAndHeigth {
        public int width;
        public int height;
    }
}
