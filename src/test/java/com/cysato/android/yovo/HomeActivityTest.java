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
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v2.0/user/register/?uuid=device-")));
        assertEquals(0, AppController.getInstance().getTopics().size());
    }

    @Test
    public void storiesOnTheServerFillTheList() throws Exception {
        seedStory("other", "beach", 2);
        seedStory("other", "party", 1);
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title_text);
        assertTrue(title.getText().toString(), title.getText().toString().matches("beach|party"));
    }
}
