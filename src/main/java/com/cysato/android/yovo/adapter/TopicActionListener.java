/*
 * Callbacks the topic list fires when it becomes empty and when a topic row is tapped or
 * long-pressed.
 */
package com.cysato.android.yovo.adapter;

import com.cysato.android.yovo.model.YovoTopicWithPhotos;

public interface TopicActionListener {
    void onListEmpty();

    void onTopicClick(YovoTopicWithPhotos item);

    void onTopicLongClick(YovoTopicWithPhotos item);
}
