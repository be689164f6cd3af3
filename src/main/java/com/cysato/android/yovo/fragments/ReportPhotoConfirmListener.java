/*
 * Confirm-dialog callback for reporting a photo. On confirm it builds a TYPE_REPORT ChannelMessage
 * from the topic's channel id, the content author's public channel id and the current photo's doc
 * id. It posts the message through YovoApiClient and shows a confirmation toast; cancel does
 * nothing.
 */
package com.cysato.android.yovo.fragments;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.payloads.ChannelMessage;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.ConfirmListener;
import com.cysato.android.yovo.util2.ToastUtils;

class ReportPhotoConfirmListener implements ConfirmListener {
    final SlideshowFragment fragment;

    ReportPhotoConfirmListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The photo is read when the user confirms, not when this listener was built.
        YovoPhoto photo = fragment.getCurrentPhoto();
        String publicChannelId = YovoFileManager.getInstance().getContentAuthor().getPublicChannelId();
        String docId = photo.getDocId();
        ChannelMessage channelMessage = new ChannelMessage(fragment.topic.getChannelIdentifier(),
                ChannelMessage.TYPE_REPORT, publicChannelId, docId);
        YovoApiClient.getInstance().postMessage(channelMessage,
                new ReportPhotoSuccessListener(this),
                new ReportPhotoErrorListener(this, fragment.getActivity()));
        // The toast follows postMessage without waiting for a reply, so it appears even if the
        // post later fails.
        ToastUtils.showToastAtOffset(fragment.getString(R.string.report_photo_confirmation), 100);
    }

    @Override
    public void onCancel() {
    }
}
