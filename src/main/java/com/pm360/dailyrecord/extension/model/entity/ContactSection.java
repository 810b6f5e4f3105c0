/*
 * Section row for a sectioned list: one constructor makes a header row with its title, the other
 * wraps one Contact item.
 */
package com.pm360.dailyrecord.extension.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.pm360.libmup.model.entity.Contact;

public class ContactSection extends SectionEntity<Contact> {
    public ContactSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ContactSection(Contact contact) {
        super(contact);
    }
}
