/*
 * Couples a YovoTopicWithPhotos with a boolean flag; both are set once in the constructor and
 * exposed through getters that return the stored values directly.
 */
package com.cysato.android.yovo.state;

import com.cysato.android.yovo.model.YovoTopicWithPhotos;

public class TopicPhotosHolder {

    private YovoTopicWithPhotos topic;
    private boolean flag;

    public TopicPhotosHolder(YovoTopicWithPhotos topic, boolean value) {
        this.topic = topic;
        this.flag = value;
    }

    public boolean getFlag() {
        return flag;
    }

    public YovoTopicWithPhotos getTopic() {
        return topic;
    }
}
