/*
 * Static pinyin helpers. The full spelling is delegated to PinyinHelper, while initials are built
 * here one character at a time from HanziToPinyin.
 */
package com.syrotro.technologytemplate.utils;

/**
 * 拼音工具：全拼和拼音首字母
 */
public final class PinyinUtil {

    private PinyinUtil() {
    }

    /**
     * 全拼（小写），如"张三"为"zhangsan"
     */
    public static String getPinYin(String input) {
        return PinyinHelper.getPinYin(input);
    }

    /**
     * 每个字的拼音首字母（小写），非汉字保持原样，如"张三"为"zs"
     */
    public static String getPinYinHeadChar(String input) {
        StringBuilder sb = new StringBuilder();
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                String pinyin = HanziToPinyin.getInstance().toPinyin(c);
                // Unlike getPinYin, non-Chinese characters keep their case, so "张A" gives "zA".
                // Null input gives an empty string.
                sb.append(pinyin == null ? c : pinyin.charAt(0));
            }
        }
        return sb.toString();
    }
}
