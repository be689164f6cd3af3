package com.cysato.android.yovo.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.adapter.BaseNavItem;
import com.cysato.android.yovo.adapter.NavItem;
import com.cysato.android.yovo.adapter.NavMenuItem;
import com.cysato.android.yovo.adapter.NavProfileItem;
import com.cysato.android.yovo.adapter.NavigationAdapter;
import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.singletons.YovoHelper;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

    private NavigationAdapter adapter;
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    /**
     * Restored from saved state when present, and written back in onSaveInstanceState(Bundle).
     */
    private int selectedPosition = 2;
    private NavigationDrawerCallbacks callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // get a list of navigation items
        ArrayList<BaseNavItem> itemList = new ArrayList<BaseNavItem>();

        // Positions in this list differ from item ids. Settings is at index 1 but carries id 4,
        // and callbacks receive the id.
        itemList.add(new NavProfileItem(DRAWER_ITEM_PROFILE));
        itemList.add(new NavMenuItem(getString(R.string.fa_cog), "Settings", DRAWER_ITEM_SETTINGS));
        itemList.add(new NavMenuItem(getString(R.string.fa_question_circle), "FAQ", DRAWER_ITEM_FAQ));
        itemList.add(new NavMenuItem(getString(R.string.fa_envelope), "Send us feedback", DRAWER_ITEM_FEEDBACK));
        itemList.add(new NavMenuItem(getString(R.string.fa_info_circle), "About", DRAWER_ITEM_ABOUT));

        // drawerListView is assigned in onCreateView(...) below, which must have run before
        // this, or setAdapter throws NullPointerException.
        adapter = new NavigationAdapter(getActionBarCompat().getThemedContext(), itemList);

        // use the adapter
        drawerListView.setAdapter(adapter);

        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void refresh() {
        adapter.replaceHeaderWithProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Checks the row for selectedPosition, which is either the value restored from saved state
        // or 2.
        drawerListView.setItemChecked(selectedPosition, true);
        return drawerListView;
    }

    public boolean isDrawerOpen() {
        // Stays false until setUp has assigned drawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Sets up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentContainerView is the view passed to the drawer open, close and query calls, so
        // setUp must run before those calls do anything.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // getActionBarCompat casts getActivity() to AppCompatActivity, and getToolbar casts it to
        // HomeActivity, so any other host throws ClassCastException here.
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                this.drawerLayout,
                getToolbar(),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Both overrides return early when isAdded() is false, so no menu invalidation or
                // screen tracking happens then.
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                // track the navigation drawer screen
                YovoHelper.trackScreen("Navigation Drawer");
            }
        };
        // Defers drawerToggle.syncState() to the layout's message queue instead of running it
        // inside setUp.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void selectItem(int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            // Closes the drawer only once setUp has run, and the selection is recorded either way.
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            // Converts the list position to the item id through the adapter. The row at that
            // position must be a NavItem.
            NavItem item = (NavItem) adapter.getItemAt(position);
            callbacks.onNavigationDrawerItemSelected(item.getItemId());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host must implement.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that selectItem skips the callback from now on.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to consume the item.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private Toolbar getToolbar() {
        return ((HomeActivity)getActivity()).getToolbar();
    }

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Ids sent to onNavigationDrawerItemSelected, not list positions.
     */
    private static final int DRAWER_ITEM_PROFILE = 0;
    private static final int DRAWER_ITEM_SETTINGS = 4;
    private static final int DRAWER_ITEM_FAQ = 5;
    private static final int DRAWER_ITEM_ABOUT = 6;
    private static final int DRAWER_ITEM_FEEDBACK = 7;
}
