/*
 * Plain JUnit checks, without Robolectric, that pin small rules: the letter-and-digit password
 * test, pinyin spelling and initials, the smart-dial name matcher in continuous and sequence
 * modes, version string coding, and the lock pattern string codec.
 */
package com.syrotro.technologytemplate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrotro.technologytemplate.smartmatcher.PinyinSmartDialMap;
import com.syrotro.technologytemplate.smartmatcher.SmartDialNameMatcher;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternUtils;
import com.syrotro.technologytemplate.widget.lockpatternview.LockPatternView;

import java.util.List;

import org.junit.Test;

/**
 * Rules of the password check, pinyin index, name search and lock pattern codec.
 */
public class TTCoreRulesTest {

    @Test
    public void passwordMustMixLettersAndDigitsOnly() {
        // A password needs both letters and digits and nothing else; null gives false rather than
        // an exception.
        assertTrue(NumberUtils.isLetterDigit("abc123"));
        assertFalse(NumberUtils.isLetterDigit("abcdef"));
        assertFalse(NumberUtils.isLetterDigit("123456"));
        assertFalse(NumberUtils.isLetterDigit("abc12!"));
        assertFalse(NumberUtils.isLetterDigit(null));
    }

    @Test
    public void pinyinGivesFullSpellingAndHeadLettersAndKeepsOtherCharacters() {
        assertEquals("zhangsan", PinyinUtil.getPinYin("张三"));
        assertEquals("zs", PinyinUtil.getPinYinHeadChar("张三"));
        assertEquals("Ab", PinyinUtil.getPinYinHeadChar("Ab"));
        // PinyinHelper lower-cases a Latin letter ("A" becomes "a"), while getPinYinHeadChar keeps
        // "Ab" as it is.
        assertEquals("lia", PinyinHelper.getPinYin("李A"));
    }

    @Test
    public void nameMatcherFindsContinuousOrSequenceMatches() {
        SmartDialNameMatcher matcher = new SmartDialNameMatcher("san", PinyinSmartDialMap.getMap());
        assertTrue(matcher.matches("zhangsan"));
        // "san" sits at indices 5 to 8 of "zhangsan", so end is exclusive (5 + 3).
        assertEquals(5, matcher.getMatchPositions().get(0).start);
        assertEquals(8, matcher.getMatchPositions().get(0).end);

        SmartDialNameMatcher initials = new SmartDialNameMatcher("ZS", PinyinSmartDialMap.getMap());
        // "ZS" is not a continuous substring; sequence mode matches z at 0 and s at 5, giving two
        // positions.
        assertFalse(initials.matches("zhangsan"));
        initials.setMatchMode(SmartDialNameMatcher.MATCH_MODE_SEQUENCE);
        assertTrue(initials.matches("zhangsan"));
        assertEquals(2, initials.getMatchPositions().size());
        assertEquals(5, initials.getMatchPositions().get(1).start);
    }

    @Test
    public void aHigherMajorVersionCodesHigherThanATwoDigitMinor() {
        // The coding must not let a two-digit minor such as 10 grow past the next major version.
        assertTrue(VersionUtils.parseVersionStringToIntCode("1.10.0") < VersionUtils.parseVersionStringToIntCode("2.0.0"));
    }

    @Test
    public void lockPatternSurvivesStringRoundTrip() {
        // Each digit is a cell index on a three-column grid, so 4 is row 4 / 3 = 1 and column 4 %
        // 3 = 1.
        List<LockPatternView.Cell> pattern = LockPatternUtils.stringToPattern("0148");
        assertEquals(4, pattern.size());
        assertEquals(1, pattern.get(2).getRow());
        assertEquals(1, pattern.get(2).getColumn());
        assertEquals("0148", LockPatternUtils.patternToString(pattern));
    }
}
