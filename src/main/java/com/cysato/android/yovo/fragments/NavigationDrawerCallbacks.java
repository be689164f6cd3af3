package com.cysato.android.yovo.fragments;

/**
 * Callbacks interface that all activities using this fragment must implement.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     * @param itemId the id of the selected drawer item
     */
    void onNavigationDrawerItemSelected(int itemId);
}
