/*
 * Confirm-dialog callback for deleting one photo. The photo is fixed when the listener is built,
 * so the request targets that photo even if the slideshow has since moved on. Confirming asks
 * YovoApiClient to delete it from the topic's channel, and cancelling does nothing.
 */
package com.cysato.android.yovo.fragments;

import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.util2.ConfirmListener;

class DeletePhotoConfirmListener implements ConfirmListener {
    final SlideshowFragment fragment;
    final YovoPhoto photo;

    DeletePhotoConfirmListener(SlideshowFragment fragment, YovoPhoto photo) {
        this.fragment = fragment;
        this.photo = photo;
    }

    @Override
    public void onConfirm() {
        YovoApiClient.getInstance().deleteTopicPhoto(fragment.topic.getChannelIdentifier(), photo.getDocId(),
                new DeletePhotoSuccessListener(this),
                new DeletePhotoErrorListener(this, fragment.getActivity()));
    }

    @Override
    public void onCancel() {
    }
}
