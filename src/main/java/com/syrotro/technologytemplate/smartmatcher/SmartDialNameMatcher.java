/*
 * Tests whether a query occurs in a name's pinyin and records the matched ranges. The query and
 * the target go through the same character map. A contiguous match is always tried first, and only
 * sequence mode falls back to matching the query's characters in order.
 */
package com.syrotro.technologytemplate.smartmatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用查询串匹配名字的拼音，记录匹配位置。
 * 匹配方式：MATCH_MODE_CONTINUOUS（1）查询串在拼音中连续出现；
 * MATCH_MODE_SEQUENCE（2）查询串的字符按顺序出现在拼音中（可不连续，如"zs"匹配"zhangsan"）
 */
public class SmartDialNameMatcher {

    public static final int MATCH_MODE_CONTINUOUS = 1;
    public static final int MATCH_MODE_SEQUENCE = 2;

    private final String mQuery;
    private final Map<Character, Character> mMap;
    private int mMatchMode = MATCH_MODE_CONTINUOUS;
    private final ArrayList<SmartDialMatchPosition> mMatchPositions = new ArrayList<SmartDialMatchPosition>();

    public SmartDialNameMatcher(String query, Map<Character, Character> map) {
        this.mMap = map;
        this.mQuery = normalize(query);
    }

    public void setMatchMode(int matchMode) {
        this.mMatchMode = matchMode;
    }

    /**
     * Maps each character through the map and keeps unmapped ones as they are; null input gives an
     * empty string.
     */
    private String normalize(String s) {
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                Character c = mMap.get(s.charAt(i));
                sb.append(c == null ? s.charAt(i) : c);
            }
        }
        return sb.toString();
    }

    /**
     * 是否匹配，匹配时可通过getMatchPositions取得匹配位置
     */
    public boolean matches(String pinyin) {
        mMatchPositions.clear();
        String target = normalize(pinyin);
        // An empty query or an empty target never matches.
        if (mQuery.length() == 0 || target.length() == 0) {
            return false;
        }
        int index = target.indexOf(mQuery);
        if (index >= 0) {
            mMatchPositions.add(new SmartDialMatchPosition(index, index + mQuery.length()));
            return true;
        }
        if (mMatchMode == MATCH_MODE_SEQUENCE) {
            int from = 0;
            List<SmartDialMatchPosition> positions = new ArrayList<SmartDialMatchPosition>();
            // A greedy left-to-right search in which each character is looked for after the
            // previous hit; for example, the query "zs" on "zhangsan" gives the positions [0,1)
            // and [5,6).
            for (int i = 0; i < mQuery.length(); i++) {
                int found = target.indexOf(mQuery.charAt(i), from);
                if (found < 0) {
                    return false;
                }
                positions.add(new SmartDialMatchPosition(found, found + 1));
                from = found + 1;
            }
            // Positions are committed only after every character is found, so a failed search
            // leaves the list empty.
            mMatchPositions.addAll(positions);
            return true;
        }
        return false;
    }

    /**
     * Returns the live internal list, which the next call to matches clears.
     */
    public ArrayList<SmartDialMatchPosition> getMatchPositions() {
        return mMatchPositions;
    }
}
