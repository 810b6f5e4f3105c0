/*
 * Orders contacts by their sort letter. A null letter goes after everything else, "@" always comes
 * first, "#" always comes last, and any other letters use String.compareTo. Equal letters give 0,
 * so sorting keeps their existing order.
 */
package com.syrotro.technologytemplate.message.data;

import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.Comparator;

/**
 * 按拼音首字母排列会话成员："@"排最前，"#"排最后
 */
public class PinyinComparator implements Comparator<MessageContact> {

    @Override
    public int compare(MessageContact o1, MessageContact o2) {
        if (o1.getSortLetters() == null || o2.getSortLetters() == null) {
            if (o1.getSortLetters() == o2.getSortLetters()) {
                return 0;
            }
            // A null letter sorts last, so null vs "A" gives 1 and "A" vs null gives -1.
            return o1.getSortLetters() == null ? 1 : -1;
        }
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // For example, "@" vs "A" gives -1 and "A" vs "#" gives -1, while "#" vs "@" falls through
        // to the next branch and gives 1.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
