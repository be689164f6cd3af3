/*
 * Event wrapping a topic; the reference is stored as given, even null, and returned unchanged.
 */
package com.cysato.android.yovo.state;

import com.cysato.android.yovo.model.YovoTopicWithPhotos;

public class TopicCreatedEvent {

    private YovoTopicWithPhotos topic;

    public TopicCreatedEvent(YovoTopicWithPhotos topic) {
        this.topic = topic;
    }

    public YovoTopicWithPhotos getTopic() {
        return topic;
    }
}
