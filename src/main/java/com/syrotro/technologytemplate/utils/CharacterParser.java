/*
 * Eagerly created singleton whose only method delegates to PinyinHelper.getPinYin; null input
 * yields an empty string.
 */
package com.syrotro.technologytemplate.utils;

/**
 * 汉字转拼音
 */
public class CharacterParser {

    private static CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 把文字转为全拼（小写）
     */
    public String getSelling(String chs) {
        return PinyinHelper.getPinYin(chs);
    }
}
