/*
 * Static validation helper. Its one check uses two lookaheads to require at least one digit and
 * one ASCII letter in an all-alphanumeric string.
 */
package com.syrotro.technologytemplate.utils;

/**
 * 数字、字符校验工具
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 是否同时含有字母和数字，且只由字母和数字组成，如"abc123"为true，"abcdef"、"123456"为false
     */
    public static boolean isLetterDigit(String str) {
        if (str == null) {
            return false;
        }
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");
    }
}
