/*
 * Holds a place's title and address in package-private fields, with no methods.
 */
package com.syrotro.community.function.selectlocation;

public class LocationInfo {
    String title;
    String address;
}
