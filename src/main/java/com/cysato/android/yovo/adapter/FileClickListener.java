package com.cysato.android.yovo.adapter;

/**
 * Listener class for an event that may happen on surface of a carousel
 */
public interface FileClickListener {

    /**
     * Receives the adapter position, which in FileCarouselAdapter equals the file index.
     */
    public void onItemClick(int position);

}
