package com.cysato.android.yovo.adapter;

import com.cysato.android.yovo.model.YovoClient;
import com.cysato.android.yovo.singletons.YovoFileManager;

/**
 * Profile Item class for Navigation Drawer
 */
public final class NavProfileItem extends NavItem {

    YovoClient client;

    /**
     * The client is read once, when the item is constructed, and may be null. In that case the
     * adapter skips binding.
     */
    public NavProfileItem(int itemId) {

        super(itemId, true);// Eligible for menu event
        this.client = YovoFileManager.getInstance().getClient();
    }
}
