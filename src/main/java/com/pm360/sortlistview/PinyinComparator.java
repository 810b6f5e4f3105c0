/*
 * Orders SortModel items by their sort-letter string and puts "#" after every other letter.
 */
package com.pm360.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equal letters were already handled above, so when o1 is "#" the other letter differs and
        // o1 goes after it.
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
