package com.cysato.android.yovo.adapter;

/**
 * Base class for all other navigation drawer item
 */
public class BaseNavItem {

    /**
     * Read by NavigationAdapter.isEnabled to decide whether the row can be selected.
     */
    boolean enabled = false;

    public BaseNavItem(boolean enabled) {
        this.enabled = enabled;
    }
}
