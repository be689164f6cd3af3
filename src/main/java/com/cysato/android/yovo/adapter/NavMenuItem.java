package com.cysato.android.yovo.adapter;

/**
 * Menu Item class for Navigation Drawer
 */
public final class NavMenuItem extends NavItem {

    String icon;
    String title;

    /**
     * Always enabled. The icon string is shown as text in a TextView.
     */
    public NavMenuItem(String icon, String title, int itemId) {

        super(itemId, true);// Eligible for menu event
        this.icon = icon;
        this.title = title;
    }

}
