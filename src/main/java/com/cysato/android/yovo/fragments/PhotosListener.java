/*
 * Success path of a getPhotos query, which appends one page of photos to the fragment and
 * refreshes it. It clears loadingContent and marks loadedAll after a short page. The fragment then
 * restores its position, rebuilds the adapter, updates the carousel, and either stays paused on
 * the current photo or resumes playback.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.util2.Logger;

import java.util.List;

import org.json.JSONArray;

class PhotosListener implements Response.Listener<JSONArray> {
    final SlideshowFragment fragment;

    PhotosListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handle the positive response from a getPhotos query.
     *
     * @param response Array of complete YovoPhotos objects.
     * @see YovoPhoto
     */
    @Override
    public void onResponse(JSONArray response) {
        fragment.loadingContent = false;
        List<YovoPhoto> newPhotos = JSONModel.fromArray(response, YovoPhoto.class);

        // A reply shorter than PHOTOS_PAGE_SIZE is taken as the last page: with a page size of 20,
        // a reply of 12 sets loadedAll, while a full 20 leaves it false.
        if (newPhotos.size() < SlideshowFragment.PHOTOS_PAGE_SIZE) {
            fragment.loadedAll = true;
        }

        fragment.photos.addAll(newPhotos);
        // These three calls follow addAll, so they see the enlarged list.
        fragment.loadPositionForTopic();
        fragment.createAdapter();
        fragment.updateCarouselScrollPosition();

        Logger.error(SlideshowFragment.TAG, "getPhotos: new=" + newPhotos.size() + ", total=" + fragment.photos.size());

        if (fragment.paused) {
            fragment.pauseSlideshow();
            fragment.showPhoto();
        } else {
            fragment.resumePlayback();
        }
    }
}
