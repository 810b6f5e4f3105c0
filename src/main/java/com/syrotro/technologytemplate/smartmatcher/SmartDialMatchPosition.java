/*
 * A half-open range of a match in normalized text; for example, (2, 5) covers indexes 2 to 4.
 */
package com.syrotro.technologytemplate.smartmatcher;

/**
 * 匹配位置：[start, end)
 */
public class SmartDialMatchPosition {

    public int start;
    public int end;

    public SmartDialMatchPosition(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
