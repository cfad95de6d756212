/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity), which no registry
 * serves: one tab of a CommonTabLayout, its title and its icons (0: no icon).
 */
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
