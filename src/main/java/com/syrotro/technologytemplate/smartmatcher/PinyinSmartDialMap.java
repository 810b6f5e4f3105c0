/*
 * Builds once and then returns a shared character map used to normalize text before matching.
 */
package com.syrotro.technologytemplate.smartmatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼音匹配用的字符表：把字母（大小写）统一为小写字母，数字为其本身
 */
public final class PinyinSmartDialMap {

    private static Map<Character, Character> sMap;

    private PinyinSmartDialMap() {
    }

    public static synchronized Map<Character, Character> getMap() {
        // Built lazily under the class lock with 62 entries: 26 lowercase letters, 26 uppercase
        // letters mapped down, and 10 digits; for example, 'Z' maps to 'z'.
        if (sMap == null) {
            sMap = new HashMap<Character, Character>();
            for (char c = 'a'; c <= 'z'; c++) {
                sMap.put(c, c);
                sMap.put(Character.toUpperCase(c), c);
            }
            for (char c = '0'; c <= '9'; c++) {
                sMap.put(c, c);
            }
        }
        return sMap;
    }
}
