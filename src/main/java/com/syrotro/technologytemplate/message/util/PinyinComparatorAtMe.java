package com.syrotro.technologytemplate.message.util;

import com.syrotro.technologytemplate.model.SortModel;

import java.util.Comparator;

/**
 * Orders "@" entries first and "#" entries last, and everything else by string order. Entries with
 * a null letter are ordered after all others.
 */
public class PinyinComparatorAtMe implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int num = 1;
        if(o1.getSortLetters()!=null && o2.getSortLetters()!=null){
            // Equal letters, including two "#" or two "@" entries, compare as 0.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }else{
            if (o1.getSortLetters() == null && o2.getSortLetters() == null) {
                return 0;
            }
            return o1.getSortLetters() == null ? num : -num;
        }
    }

}
