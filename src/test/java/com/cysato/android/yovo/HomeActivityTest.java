package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startRegistersTheDeviceAndListsItsStories() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> YovoFileManager.getInstance().isSignedIn());
        assertTrue(server.requests().toString(), server.requests().get(0).startsWith("GET /api/v2.0/user/register/?uuid=device-"));
        assertEquals(0, AppController.getInstance().getTopics().size());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
