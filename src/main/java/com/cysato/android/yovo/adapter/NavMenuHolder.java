package com.cysato.android.yovo.adapter;

import android.view.View;
import android.widget.TextView;

import com.cysato.android.yovo.R;

/**
 * Holder class for Navigation Drawer menu navigation item
 */
final class NavMenuHolder {

    TextView iconView;

    TextView titleView;


    /**
     * The icon view is a TextView, so icons here are text glyphs rather than images.
     */
    NavMenuHolder(View view) {

        iconView = (TextView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);
    }
}
