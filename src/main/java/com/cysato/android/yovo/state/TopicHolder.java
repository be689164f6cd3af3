/*
 * Wraps one YovoTopicWithPhotos reference set by the constructor and returned as-is by getTopic,
 * without a null check.
 */
package com.cysato.android.yovo.state;

import com.cysato.android.yovo.model.YovoTopicWithPhotos;

public class TopicHolder {

    private YovoTopicWithPhotos topic;

    public TopicHolder(YovoTopicWithPhotos topic) {
        this.topic = topic;
    }

    public YovoTopicWithPhotos getTopic() {
        return topic;
    }
}
