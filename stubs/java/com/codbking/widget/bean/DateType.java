// Stand-in for codbking's date picker DateType (com.codbking.widget.bean), which no registry serves.
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day */
    TYPE_YMD,
    /** hour, minute */
    TYPE_HM
}
