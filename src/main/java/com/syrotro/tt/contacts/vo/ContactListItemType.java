/*
 * Kinds of rows in a contact list, each with a fixed int code from 0 to 4 that type() returns.
 */
package com.syrotro.tt.contacts.vo;

public enum ContactListItemType {
    ORG(0),
    CONTACT(1),
    DRIVER(2),
    ALLSELECTED(3),
    CLASSIFY(4)
    ;
    private final int code;

    ContactListItemType(int code) {
        this.code = code;
    }

    public int type(){
        return code;
    }

}
