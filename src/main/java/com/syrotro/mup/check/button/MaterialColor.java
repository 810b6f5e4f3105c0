package com.syrotro.mup.check.button;

/**
 * 
 * 系统默认Material Design 颜色
 *
 */
public class MaterialColor {
	
	/**
	 * Opaque ARGB; the top byte 0xFF is full alpha.
	 */
	public static final int material_deep_teal_500 = 0xFF009688;

    /**
     * <p>Default color palette.</p>
     */
    public static final class DefaultLight {
        /**
         * <p>The primary color used throughout the UI. Apply this to large
         * background elements in your activity/app such as the action bar
         * background.</p>
         */
        public static final int colorPrimary = 0xffBDBDBD;

        /**
         * <p>Dark variant of the primary color used to tint system bars and
         * certain UI elements.</p>
         */
        public static final int colorPrimaryDark = 0xff757575;

        /**
         * <p>The accent color used to shade certain widgets such as EditTexts
         * and SwitchCompat "thumb" and "track" views in their activated states.
         * </p>
         */
        public static final int colorAccent = MaterialColor.material_deep_teal_500;

        /**
         * <p>Default color of highlights in widgets such as list views.</p>
         */
        public static final int colorControlHighlight = 0x40000000;
    }

}
