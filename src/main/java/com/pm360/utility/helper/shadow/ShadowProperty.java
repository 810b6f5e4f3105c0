/*
 * Mutable shadow settings with chaining setters that each return this. The side flags use one hex
 * digit per edge, so they combine with bitwise OR. getShadowOffset turns the radius and offsets
 * into the margin a drawable must leave.
 */
package com.pm360.utility.helper.shadow;

/**
 * 阴影参数：颜色、半径、偏移和画阴影的边（LEFT|TOP|RIGHT|BOTTOM 组合，ALL 为四边）
 */
public class ShadowProperty {

    public static final int LEFT = 0x0001;
    public static final int TOP = 0x0010;
    public static final int RIGHT = 0x0100;
    public static final int BOTTOM = 0x1000;
    /**
     * ALL equals LEFT | TOP | RIGHT | BOTTOM and is the default for shadowSide.
     */
    public static final int ALL = 0x1111;

    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int shadowSide = ALL;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public ShadowProperty setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    /** 阴影在各边占的宽度 */
    public int getShadowOffset() {
        // The larger absolute offset is added to the blur radius so the margin covers a shadow
        // moved either way; e.g. radius 10, dx 3, dy -5 gives 10 + 5 = 15.
        return shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
    }
}
