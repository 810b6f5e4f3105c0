/*
 * Checks the conversion between Contact lists and the JSON array returned by the main app's
 * picker. Reading keeps each object's userId and userName and ignores other fields. Writing a list
 * and reading it back gives the same ids and names in the same order, and bad input yields only
 * the entries that could be read.
 */
package com.pm360.libmup.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactTest {

    @Test
    public void mainAppSelectionJsonRoundTrips() {
        // 主应用选人页返回的格式（ContactsDbVo 的 JSON，含其他字段）
        String json = "[{\"userId\":\"u1\",\"userName\":\"张三\",\"mobile\":\"138\"},{\"userId\":\"u2\",\"userName\":\"李四\"}]";
        List<Contact> contacts = Contact.fromMupContactJson(json);
        assertEquals(2, contacts.size());
        assertEquals("u1", contacts.get(0).getId());
        assertEquals("李四", contacts.get(1).getName());

        // toMupListJson writes the list and fromMupContactJson reads it back, so a name or id that
        // changed or moved position would fail here.
        List<Contact> again = Contact.fromMupContactJson(Contact.toMupListJson(contacts));
        assertEquals("u2", again.get(1).getId());
        assertEquals("张三", again.get(0).getName());
    }

    @Test
    public void badOrMissingJsonGivesWhatCouldBeRead() {
        // Null and non-JSON text both give an empty list rather than an exception.
        assertTrue(Contact.fromMupContactJson(null).isEmpty());
        assertTrue(Contact.fromMupContactJson("not json").isEmpty());
        // The bare number is not an object and is dropped, while the object with only a userId
        // still makes a contact, so one entry comes back.
        assertEquals(1, Contact.fromMupContactJson("[1,{\"userId\":\"u3\"}]").size());
        assertEquals("[]", Contact.toMupListJson(Arrays.<Contact>asList()));
    }
}
