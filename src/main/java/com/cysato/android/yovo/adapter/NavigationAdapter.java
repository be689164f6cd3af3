/*
 * Backs the navigation drawer list with BaseNavItem objects and picks one of four row layouts for
 * each item by its runtime class. getItemViewType maps NavMenuItem to 0, NavHeaderItem to 1,
 * NavProfileItem to 2 and anything else to 3, a divider. getView switches on those same numbers,
 * inflates each row once and keeps its holder in the view's tag for reuse. isEnabled returns each
 * item's enabled flag, so rows built with enabled false, such as headers, cannot be clicked.
 * replaceHeaderWithProfile swaps the first item for a profile row.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cysato.android.yovo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for displaying items corresponding to Navigation Drawer item
 */
public class NavigationAdapter extends BaseAdapter {

    public static final String TAG = NavigationAdapter.class.getSimpleName();
    private Context context;
    private List<BaseNavItem> items;


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public NavigationAdapter(Context context, List<BaseNavItem> menuItems) {

        this.context = context;
        // Copies the given items into its own list, so replaceHeaderWithProfile changes this
        // adapter's list and not the caller's.
        items = new ArrayList<>();
        items.addAll(menuItems);
    }

    public void replaceHeaderWithProfile() {

        // Expects at least one item. On an empty list, remove(0) throws IndexOutOfBoundsException.
        items.remove(0);
        // The profile item gets item id 0 and reads the current client from YovoFileManager when
        // it is constructed.
        items.add(0, new NavProfileItem(0));
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    public BaseNavItem getItemAt(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The case numbers must match getItemViewType. ListView passes only a convertView of the
        // same type, so each tag cast gets the holder stored when that row was inflated.
        switch (getItemViewType(position)) {

            case 1: // header item
                NavHeaderHolder headerHolder;
                if (null == convertView) {

                    convertView = inflater.inflate(R.layout.row_navigation_header, parent, false);
                    headerHolder = new NavHeaderHolder(convertView);
                    convertView.setTag(headerHolder);

                } else {
                    headerHolder = (NavHeaderHolder) convertView.getTag();
                }

                NavHeaderItem headerItem = (NavHeaderItem) getItemAt(position);
                headerHolder.titleView.setText(headerItem.title);
                break;

            case 2: // profile item
                NavProfileHolder profileHolder;

                if (null == convertView) {

                    convertView = inflater.inflate(R.layout.row_navigation_profile, parent, false);
                    profileHolder = new NavProfileHolder(convertView);
                    convertView.setTag(profileHolder);

                } else {
                    profileHolder = (NavProfileHolder) convertView.getTag();
                }

                NavProfileItem profileItem = (NavProfileItem) getItemAt(position);
                // With a null client, the name and background are left as they are.
                if (profileItem.client != null) {

                    String fullName = profileItem.client.getFullName();

                    // A null or empty full name shows "anonymous" on dark gray. Any other name
                    // shows on the brand color.
                    if (!TextUtils.isEmpty(fullName)) {

                        convertView.setBackgroundResource(R.color.primary_brand_color);
                        profileHolder.nameView.setText(fullName);

                    } else {

                        convertView.setBackgroundResource(R.color.gray_dark);
                        profileHolder.nameView.setText("anonymous");

                    }

                }

                break;

            case 3: // divider
                // Divider rows have no holder or data, so a recycled view is returned unchanged.
                if (null == convertView) {

                    convertView = inflater.inflate(R.layout.row_navigation_divider, parent, false);

                }
                break;

            default: // menu item

                NavMenuHolder menuHolder;

                if (null == convertView) {

                    convertView = inflater.inflate(R.layout.row_navigation_item, parent, false);
                    menuHolder = new NavMenuHolder(convertView);
                    convertView.setTag(menuHolder);

                } else {
                    menuHolder = (NavMenuHolder) convertView.getTag();
                }

                // Only type 0 reaches the default branch, and getItemViewType gives 0 only to
                // NavMenuItem, so this cast holds.
                NavMenuItem menuItem = (NavMenuItem) getItemAt(position);
                menuHolder.iconView.setText(menuItem.icon);
                menuHolder.titleView.setText(menuItem.title);
                break;
        }


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        BaseNavItem baseItem = getItemAt(position);

        return baseItem instanceof NavMenuItem ? 0 : baseItem instanceof NavHeaderItem ? 1 :
                baseItem instanceof NavProfileItem ? 2 : 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 to 3. ListView sizes
        // its recycling pools from it.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {

        return getItemAt(position).enabled;
    }

}
