/*
 * Checks that ContactsUtil.orderUserSearchVo sorts a list of MessageContact by sort letter,
 * putting "@" first, letters in alphabetical order and "#" last.
 */
package com.syrotro.technologytemplate.message.data;

import static org.junit.Assert.assertEquals;

import com.syrotro.tt.contacts.vo.MessageContact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtilTest {

    private static MessageContact contact(String name, String letter) {
        MessageContact mc = new MessageContact();
        mc.setUserName(name);
        mc.setSortLetters(letter);
        return mc;
    }

    @Test
    public void membersSortByLetterWithAtFirstAndHashLast() {
        List<MessageContact> list = new ArrayList<MessageContact>();
        list.add(contact("赵六", "Z"));
        list.add(contact("123", "#"));
        list.add(contact("所有人", "@"));
        list.add(contact("李四", "L"));
        // The input order is Z, #, @, L and the same list reads @, L, Z, # afterwards, so the sort
        // works in place.
        ContactsUtil.orderUserSearchVo(list);
        assertEquals("所有人", list.get(0).getUserName());
        assertEquals("李四", list.get(1).getUserName());
        assertEquals("赵六", list.get(2).getUserName());
        assertEquals("123", list.get(3).getUserName());
    }
}
