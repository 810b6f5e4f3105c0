package com.syrotro.mup.utils;

/**
 * @Title: Constants
 * @Type:Constants
 * @Desc: 常用值定义
 */
public final class Constants {

    /**
     * 旋转角度-横向
     */
    public static final int IMAGE_ORIENTATION_ROTATE_0 = 0;
    /**
     * 旋转角度-向右90°
     */
    public static final int IMAGE_ORIENTATION_ROTATE_90 = 90;
    /**
     * 旋转角度-向右180°
     */
    public static final int IMAGE_ORIENTATION_ROTATE_180 = 180;
    /**
     * 旋转角度-向右270°
     */
    public static final int IMAGE_ORIENTATION_ROTATE_270 = 270;

}
