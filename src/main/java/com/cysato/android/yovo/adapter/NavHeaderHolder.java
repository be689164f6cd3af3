package com.cysato.android.yovo.adapter;

import android.view.View;
import android.widget.TextView;

import com.cysato.android.yovo.R;

/**
 * Holder class for Navigation Drawer header navigation item
 */
final class NavHeaderHolder {

    TextView titleView;

    /**
     * Caches the title view so that recycled header rows skip the lookup.
     */
    NavHeaderHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
    }
}
