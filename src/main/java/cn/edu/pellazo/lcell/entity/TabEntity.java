/*
 * Tab entry for the tab layout library's CustomTabEntity interface, returning a title and two icon
 * ints. These values are fixed at construction because the class has no setters.
 */
package cn.edu.pellazo.lcell.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String mTitle;
    private int tabSelectedIcon;
    private int tabUnselectedIcon;


    /**
     * Title-only constructor; both icon values stay 0.
     */
    public TabEntity(String mTitle) {
        this.mTitle = mTitle;
    }

    public TabEntity(String mTitle, int tabSelectedIcon, int tabUnselectedIcon) {
        this.mTitle = mTitle;
        this.tabSelectedIcon = tabSelectedIcon;
        this.tabUnselectedIcon = tabUnselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return tabUnselectedIcon;
    }

}
