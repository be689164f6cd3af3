/*
 * Success handler for fetching a topic by URL. It saves the raw reply to a downloads file, parses
 * it into YovoTopicWithPhotos, and keeps only the first entry as fragment.topic. An expired topic,
 * or a null or empty list, leads to a toast and handleBack; otherwise handleTopic continues with
 * the stored topic.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.ToastUtils;
import com.cysato.android.yovo.util2.TopicUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * This is the success listener for fetching a topic from it's unique URL.
 */
class FetchTopicListener implements Response.Listener<JSONArray> {
    final SlideshowFragment fragment;

    FetchTopicListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray response) {
        // The dump runs before parsing, so the reply is written even when it later proves empty.
        YovoFileManager.getInstance().writeFileToDownloads("getTopicFromUrl.txt", response.toString(), false);
        List<YovoTopicWithPhotos> topics = JSONModel.fromArray(response, YovoTopicWithPhotos.class);
        // Any entries after the first are ignored.
        if (topics != null && topics.size() != 0) {
            fragment.topic = topics.get(0);
            if (TopicUtils.isExpired(fragment.topic)) {
                ToastUtils.showToastAtOffset(fragment.getString(R.string.topic_has_expired), 100);
                fragment.handleBack();
            } else {
                // handleTopic relies on fragment.topic, which is assigned above before the expiry
                // check.
                fragment.handleTopic();
            }
        } else {
            Logger.info(SlideshowFragment.TAG, fragment.getString(R.string.topic_does_not_contain_any_photos));
            ToastUtils.showToastAtOffset(fragment.getString(R.string.topic_does_not_contain_any_photos), 100);

            fragment.handleBack();
        }
    }
}
