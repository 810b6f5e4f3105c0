package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * One row of a contacts list: an org, a contact, a divider, an "all selected" row or a classify row; value holds the row's object.
 */
public class ContactListItemVO implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized rows stay readable after compatible field changes.
     * Changing it makes older serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private ContactListItemType itemType;
    /**
     * The runtime type of the row's object depends on itemType, so check itemType before casting
     * value.
     */
    private Object value;

    public ContactListItemType getItemType() {
        return itemType;
    }

    public void setItemType(ContactListItemType itemType) {
        this.itemType = itemType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
