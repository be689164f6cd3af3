package com.cysato.android.yovo.adapter;

/**
 * Header item of Navigation Drawer
 */
public final class NavHeaderItem extends BaseNavItem {

    String title;

    /**
     * Headers are always disabled. title stays null until code in this package assigns it.
     */
    protected NavHeaderItem() {

        super(false);
    }
}
