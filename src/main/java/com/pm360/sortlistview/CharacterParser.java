/*
 * Turns text into pinyin one char at a time through pinyin4j. All callers share one format object,
 * set up in the private constructor and reached through getInstance. getSelling keeps the order of
 * the input and falls back to the raw char whenever no reading is found.
 */
package com.pm360.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成不带声调的小写拼音，其他字符原样保留
 */
public class CharacterParser {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CharacterParser sInstance = new CharacterParser();

    private final HanyuPinyinOutputFormat mFormat;

    private CharacterParser() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 整段文字的拼音，如 "张三" 得 "zhangsan"；null得空串
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                // pinyin4j gives null for chars that have no Hanyu reading, such as Latin letters
                // or digits. A format error is only printed and also leaves pinyins null.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // When a char has several readings, only the first one is used. A char with no reading
            // is appended as it is, so "A张" gives "Azhang".
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
