/*
 * Holds a custom permission name as a constant for code to reference.
 */
package com.syrotro.smartwork.community;

public final class Manifest
{
    public static final class permission
    {
        public static final String PMSOCKET = "com.syrotro.PMSOCKET";
    }
}
