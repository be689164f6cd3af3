/*
 * Caches the search-history row's TextView so each row looks it up once.
 */
package com.cysato.android.yovo.adapter;

import android.widget.TextView;

class SearchHistoryViewHolder {
    TextView searchText;
}
