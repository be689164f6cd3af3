package com.cysato.android.yovo.adapter;

/**
 * Base class for main menu nav item
 */
public class NavItem extends BaseNavItem {

    /**
     * Set by the caller, and separate from the adapter's position-based item id.
     */
    private int itemId;

    // constructor
    public NavItem(int itemIdentifier, boolean enabled) {
        super(enabled);
        itemId = itemIdentifier;
    }

    public int getItemId() {
        return itemId;
    }


}
