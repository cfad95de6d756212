/*
 * Stand-in for codbking's date picker (com.codbking.widget.OnSureLisener), which no registry
 * serves: told the date the user confirmed in a DatePickDialog.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
