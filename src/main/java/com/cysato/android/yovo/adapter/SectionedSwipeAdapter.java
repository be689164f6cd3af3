/*
 * Splits a swipeable RecyclerView list into header, content and footer sections and leaves each
 * section's views to a subclass. getItemCount asks for the three counts and caches them.
 * getItemViewType and onBindViewHolder use the cached values to find a position's section and its
 * index inside it. The cached counts change only when getItemCount runs. View types are encoded by
 * adding 0, 1000 or 2000 to the subclass's own type, and onCreateViewHolder decodes that range
 * back to the section.
 */
package com.cysato.android.yovo.adapter;

import android.support.v7.widget.RecyclerView;
import com.cysato.android.yovo.R;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

/**
 * Used for lists where items can be added both at the beginning and the end of the list (footer and
 * header).
 */
public abstract class SectionedSwipeAdapter extends RecyclerSwipeAdapter {


    /**
     * Written only by getItemCount. The routing methods read these fields, not the abstract count
     * getters.
     */
    private int headerCount;
    private int contentCount;
    private int footerCount;

    /**
     * Every swipe row is the SwipeLayout with id swipe.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Example: type 1003 falls in 1000 to 1999 and reaches createContentViewHolder as type 3.
        // A type below 0 or at 3000 or above throws.
        if (viewType >= 0 && viewType < 1000) {
            // headers
            viewHolder = createHeaderViewHolder(viewGroup, viewType - 0);
        } else if (viewType >= 1000 && viewType < 2000) {
            viewHolder = createContentViewHolder(viewGroup, viewType - 1000);
        } else if (viewType >= 2000 && viewType < 3000) {
            viewHolder = createFooterViewHolder(viewGroup, viewType - 2000);
        } else {
            throw new IllegalStateException();
        }
        return viewHolder;

    }


    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position);


    protected abstract int getHeaderCount();

    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position);


    protected abstract int getFooterCount();

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    protected abstract int getContentCount();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Example with 2 headers, 5 content items and 1 footer: position 1 is header 1, position 4
        // is content 2 and position 7 is footer 0. With no content, everything after the headers
        // goes to the footer.
        if (headerCount > 0 && position < headerCount) {

            bindHeaderViewHolder(viewHolder, position);

        } else if (contentCount > 0 && (position - headerCount < contentCount)) {

            bindContentViewHolder(viewHolder, position - headerCount);

        } else {

            bindFooterViewHolder(viewHolder, position - headerCount - contentCount);

        }

    }

    @Override
    public final int getItemCount() {

        // Refreshes all three cached counts on each call.
        headerCount = getHeaderCount();

        contentCount = getContentCount();

        footerCount = getFooterCount();

        return headerCount + contentCount + footerCount;

    }

    @Override
    public final int getItemViewType(int position) {

        if (headerCount > 0 && position < headerCount) {

            // validateViewType keeps each subclass type within 0 to 999, so the three offset
            // ranges never overlap.
            return 0 + validateViewType(getHeaderViewType(position));

        } else if (contentCount > 0 && (position - headerCount < contentCount)) {

            return 1000 + validateViewType(getContentViewType(position - headerCount));

        } else {

            return 2000 + validateViewType(getFooterViewType(position - headerCount
                    - contentCount));

        }

    }

    private int validateViewType(int viewType) {
        // The accepted range is 0 to 999 inclusive.
        if (viewType < 0 || viewType >= 1000) {
            throw new IllegalStateException("viewType must be between 0 and 1000");
        } else {
            return viewType;
        }
    }


    /**
     * One type per section by default. Override to return more types within 0 to 999.
     */
    protected int getHeaderViewType(int position) {
        return 0;
    }

    protected int getFooterViewType(int position) {
        return 0;
    }

    protected int getContentViewType(int position) {
        return 0;
    }
}
