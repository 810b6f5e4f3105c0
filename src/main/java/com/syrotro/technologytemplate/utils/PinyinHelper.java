/*
 * Static front end over the HanziToPinyin singleton. One method returns its tokens; the other
 * concatenates the tokens' targets into a lowercase spelling.
 */
package com.syrotro.technologytemplate.utils;

import java.util.ArrayList;

/**
 * 拼音工具：全拼和按字切分的拼音Token
 */
public final class PinyinHelper {

    private PinyinHelper() {
    }

    /**
     * 全拼（小写），非汉字保持原样并转为小写，如"张三abc"为"zhangsanabc"
     */
    public static String getPinYin(String input) {
        StringBuilder sb = new StringBuilder();
        for (HanziToPinyin.Token token : getPinYinToken(input)) {
            sb.append(token.target);
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Null input gives an empty list.
     */
    public static ArrayList<HanziToPinyin.Token> getPinYinToken(String input) {
        return HanziToPinyin.getInstance().get(input);
    }
}
