package com.cysato.android.yovo.adapter;

/**
 * Listener class for an event that may happen on surface of a carousel
 */
public interface CarouselListener {

    /**
     * Receives the adapter position. In PhotoCarouselAdapter position 0 is the cover.
     */
    public void onPhotoClick(int position);

    public void onPhotoLongClick(int position);
}
