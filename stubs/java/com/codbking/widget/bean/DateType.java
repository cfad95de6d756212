/*
 * Stand-in for codbking's date picker (com.codbking.widget.bean.DateType), which no registry
 * serves: which fields a DatePickDialog lets the user pick.
 */
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month, day, hour and minute. */
    TYPE_YMDHM
}
