/*
 * Encodes a 3x3 pattern as a string of single digits and decodes it back, using the shared Cell
 * instances.
 */
package com.syrotro.technologytemplate.widget.lockpatternview;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势图案与字符串的转换：每个点记为一位数字 row*3+column，如第一行三个点为"012"
 */
public final class LockPatternUtils {

    private LockPatternUtils() {
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            // A null pattern encodes as an empty string.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Row 1, column 2 gives 1*3+2 = 5.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // '7' gives row 7/3 = 2, column 7%3 = 1. Any character outside '0'–'8' makes Cell.of
            // index outside the 3x3 table, which throws.
            int b = string.charAt(i) - '0';
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }
}
