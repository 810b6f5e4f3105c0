/*
 * Splits text into tokens by looking up each character in pinyin4j. A character with a reading
 * becomes its own PINYIN token carrying the first lowercase, toneless reading. Runs of all other
 * characters are merged into LATIN tokens that keep their text unchanged. One lazily created
 * instance holds the shared output format, and PinyinHelper and PinyinUtil both go through it.
 */
package com.syrotro.technologytemplate.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：把文字切分为Token，汉字一个字一个Token（target为其拼音），连续的其他字符为一个Token（target为原文）
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    private final HanyuPinyinOutputFormat mFormat;

    private HanziToPinyin() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot each build an instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * 一个字的拼音（取第一个读音），不是汉字时返回null
     */
    public String toPinyin(char c) {
        try {
            // pinyin4j returns null for characters without a reading, such as Latin letters and
            // digits. A polyphonic character yields several readings, and only the first is kept.
            String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: "ab张c" yields LATIN "ab", PINYIN "张"→"zhang", LATIN "c". A null or empty input
     * yields an empty list.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                other.append(c);
            } else {
                // Pending non-Chinese text is flushed first, so the tokens keep the input order.
                if (other.length() > 0) {
                    tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
                    other.setLength(0);
                }
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
            }
        }
        // Non-Chinese text at the end of the input is emitted after the loop.
        if (other.length() > 0) {
            tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        /** 类型：LATIN或PINYIN */
        public int type;
        /** 原文 */
        public String source;
        /** 拼音（非汉字时为原文） */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
