/*
 * Defines numeric codes for call types and for a member's role, host or participant.
 */
package com.syrotro.tt.contacts.phone.global;

public class ChtPhoneConstValue {

    public static final int TYPE_ORDER = 1; // 预约
    public static final int TYPE_MEETING = 2;
    public static final int TYPE_PHONE = 3;

    public static final int ROLE_PARTICIPANTS = 1;
    public static final int ROLE_HOST = 2;
}
