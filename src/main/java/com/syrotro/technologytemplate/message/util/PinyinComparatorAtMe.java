package com.syrotro.technologytemplate.message.util;

import com.syrotro.technologytemplate.model.SortModel;

import java.util.Comparator;

/**
 * Orders "@" entries first and "#" entries last, and everything else by string order. When either
 * letter is null it returns 1, which is not symmetric.
 */
public class PinyinComparatorAtMe implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int num = 1;
        if(o1.getSortLetters()!=null && o2.getSortLetters()!=null){
            // If o1 is "#" and o2 is "#", this branch returns -1, so two equal "#" entries never
            // compare as 0.
            if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }else{
            return num;
        }
    }

}
