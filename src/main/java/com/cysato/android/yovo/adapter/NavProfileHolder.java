package com.cysato.android.yovo.adapter;

import android.view.View;
import android.widget.TextView;

import com.cysato.android.yovo.R;

/**
 * Holder class for Navigation Drawer Profile navigation item
 */
final class NavProfileHolder {

    TextView nameView;


    /**
     * Only the name view is cached, because profile rows bind nothing else.
     */
    NavProfileHolder(View view) {

        nameView = (TextView) view.findViewById(R.id.tv_handle);

    }
}
