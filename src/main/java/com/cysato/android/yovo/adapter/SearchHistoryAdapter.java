/*
 * Shows saved search terms as list rows, one term per row. getView inflates row_search_history
 * only when no recycled view is offered, keeps the row's TextView in a SearchHistoryViewHolder
 * stored as the view's tag, and on every call sets the text from the term at that position. The
 * adapter keeps the caller's list itself rather than a copy, so the caller's later changes show up
 * once the list is notified.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysato.android.yovo.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    public static final String TAG = SearchHistoryAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<String> searchTerms;

    public SearchHistoryAdapter(Context context, ArrayList<String> searchTerms) {
        this.context = context;
        this.searchTerms = searchTerms;
    }

    @Override
    public int getCount() {
        return searchTerms.size();
    }

    @Override
    public Object getItem(int position) {
        return getSearchTerm(position);
    }

    public String getSearchTerm(int position) {
        return searchTerms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final SearchHistoryViewHolder holder;

        // A null view means nothing can be recycled, so only this branch inflates the layout and
        // looks up the TextView.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.row_search_history, parent, false);

            holder = new SearchHistoryViewHolder();
            holder.searchText = (TextView) view.findViewById(R.id.search_text);

            view.setTag(holder);
        } else {
            // A recycled row still carries the holder set when it was first inflated.
            holder = (SearchHistoryViewHolder) view.getTag();
        }

        holder.searchText.setText(getSearchTerm(position));
        return view;
    }
}
