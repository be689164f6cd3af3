/*
 * On a successful follow, ignores the response body and records the follow locally. The fragment's
 * topic is appended to AppController's topic list, a FlagInitializer(true) event is posted on the
 * bus, and YovoFileManager records that a topic has been followed.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.FlagInitializer;
import com.cysato.android.yovo.util2.Logger;

import org.json.JSONArray;

class FollowTopicListener implements Response.Listener<JSONArray> {
    final SlideshowFragment fragment;

    FollowTopicListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray response) {
        Logger.error(SlideshowFragment.TAG, "Follow topic success");
        AppController.getInstance().getTopics().add(fragment.topic);
        BusProvider.post(new FlagInitializer(true));
        YovoFileManager.getInstance().setHasFollowedTopic();
    }
}
